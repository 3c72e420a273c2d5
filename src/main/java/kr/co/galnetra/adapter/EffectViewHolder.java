/*
 * Caches the title and index text views of one effect row for reuse.
 */
package kr.co.galnetra.adapter;

import android.widget.TextView;

public class EffectViewHolder {
	public TextView title;
	public TextView index;
}
