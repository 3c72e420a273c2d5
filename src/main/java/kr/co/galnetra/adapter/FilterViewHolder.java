/*
 * Caches a filter row's thumbnail and title views for reuse when the row is recycled.
 */
package kr.co.galnetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FilterViewHolder {
	public ImageView thumb;
	public TextView title;
}
