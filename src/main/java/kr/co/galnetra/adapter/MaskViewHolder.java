/*
 * Caches the title, thumbnail and index views of one mask row.
 */
package kr.co.galnetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MaskViewHolder {
	public TextView title;
    public ImageView thumb ;
	public TextView index;
}
