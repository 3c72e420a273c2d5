/*
 * Lists image files as rows with name, formatted size, date and thumbnail. Tapping the thumbnail
 * opens the image through ImageOpenListener, and tapping the delete label removes it through
 * ImageDeleteListener. Child views are looked up again on every bind rather than cached in a
 * holder, and the count follows the list's current size. The listeners read the activity field.
 */
package kr.co.galnetra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.FileItem;
import kr.co.galnetra.util.FileUtil;

public class ImageListAdapter extends BaseAdapter {

	List<FileItem> items;

	MainActivity activity;
	
	LayoutInflater inflater;

	public ImageListAdapter(MainActivity activity, Context context,
			List<FileItem> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated views. Every text, the thumbnail and both listeners
		// are reset below for the new item.
		View v = convertView;

		if (v == null)
			v = inflater.inflate(R.layout.item_search_image, null);

		FileItem imageItem = items.get(position);
		TextView tvName = (TextView) v.findViewById(R.id.tv_image_name);
		tvName.setText(imageItem.getFileName());

		TextView tvSize = (TextView) v.findViewById(R.id.tv_image_size);
		tvSize.setText(FileUtil.formatFileSize(imageItem.getFileSize()));

		TextView tvDate = (TextView) v.findViewById(R.id.tv_image_date);
		tvDate.setText(imageItem.getFileDate());

		ImageView imgThumb = (ImageView) v.findViewById(R.id.iv_image_thumb);

		Bitmap img = imageItem.getThumbImage();

		// A null thumbnail clears the recycled row's previous image.
		imgThumb.setImageBitmap(img);

		// New listeners on each bind make a tap act on this item, not on the one the recycled row
		// showed before.
		imgThumb.setOnClickListener(new ImageOpenListener(this, imageItem));

		TextView tvDel = (TextView) v.findViewById(R.id.tv_image_del);
		tvDel.setOnClickListener(new ImageDeleteListener(this, imageItem));

		return v;
	}

}
