/*
 * Lists MaskBean entries as rows with a name and a thumbnail that the shared ImageLoader fetches
 * from the bean's thumbnail path. A MaskViewHolder stored as the row tag avoids repeated view
 * lookups, and the row count is fixed from the list size at construction.
 */
package kr.co.galnetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.MaskBean;

public class MaskAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Read once from the list, so getCount does not see items added or removed later.
	 */
	int count = 0;

	List<MaskBean> items;

	public MaskAdapter(Context context, List<MaskBean> items) {
		mInflater = LayoutInflater.from(context);

		count = items.size();
		this.items = items;
	}

	@Override
	public int getCount() {
		return count;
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
		MaskViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mask_content, null);
			holder = new MaskViewHolder();

			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mask_title);

			holder.thumb = (ImageView) convertView
					.findViewById(R.id.iv_photo);

			holder.index = (TextView) convertView
					.findViewById(R.id.tv_mask_idx);

			convertView.setTag(holder);
		} else {
			holder = (MaskViewHolder) convertView.getTag();
		}

		MaskBean maskBean = items.get(position);
        // These display settings are reapplied on every bind, so recycled and new rows look the
        // same. The padding of 8 is in pixels, not density units.
        holder.thumb.setAdjustViewBounds(true);
        holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumb.setPadding(8, 8, 8, 8);

        // 마스크 썸네일 이미지 로드
        ImageLoader.getInstance().displayImage(maskBean.getMaskThumb(), holder.thumb);

		holder.title.setText(maskBean.getMaskName());

		return convertView;
	}
}
