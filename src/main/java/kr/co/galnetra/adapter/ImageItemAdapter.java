/*
 * Lists LayerBean entries using the category dialog's row layout and CategoryViewHolder, showing
 * each layer's name and a thumbnail. The shared ImageLoader loads that thumbnail from the bean's
 * thumbnail path. Views are cached in the holder tag, and the row count is fixed when the adapter
 * is built.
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
import kr.co.galnetra.model.LayerBean;

public class ImageItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private String mCategoryType;

    /**
     * Taken from the list once, so later changes to the list's size don't change getCount.
     */
    int count = 0;

    List<LayerBean> items;

    public ImageItemAdapter(Context context, String categoryType,
            List<LayerBean> items) {
        mInflater = LayoutInflater.from(context);
        this.mCategoryType = categoryType;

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
        CategoryViewHolder holder;
        // New rows reuse the category dialog's item layout, and recycled rows take the holder back
        // from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.dialog_category_content_item, null);
            holder = new CategoryViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_dialog_category_title);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_dialog_category_share_icon);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        LayerBean dataBean = items.get(position);
        holder.title.setText(dataBean.getLayerName());

        // 썸네일 이미지 로드
        ImageLoader.getInstance().displayImage(dataBean.getLayerThumbPath(), holder.icon);
        // The icon is made visible on every bind, so the thumbnail shows whatever visibility the
        // recycled view's icon had before.
        holder.icon.setVisibility(View.VISIBLE);

        return convertView;
    }

}
