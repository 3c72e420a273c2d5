/*
 * Holds a category row's icon and title views so a recycled row can skip view lookups.
 */
package kr.co.galnetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
	public ImageView icon;
	public TextView title;
}
