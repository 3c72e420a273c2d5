/*
 * Shows a list of GomsFilterBean entries as text rows, setting each row's title to the bean's
 * name. Rows are inflated once and then recycled, with an EffectViewHolder kept as the row's tag
 * to hold the views already looked up.
 */
package kr.co.galnetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.GomsFilterBean;

public class EffectAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Captured from the list in the constructor, so getCount keeps returning this number even if
     * the list later grows or shrinks.
     */
    int count = 0;

    List<GomsFilterBean> items;

    public EffectAdapter(Context context, List<GomsFilterBean> items) {
        mInflater = LayoutInflater.from(context);
        mContext = context;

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
        EffectViewHolder holder;
        // A fresh row is inflated without a parent and its views are cached in the tag. Recycled
        // rows read the holder back instead.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_camera_effect_content, null);
            holder = new EffectViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_effect_title);

            holder.index = (TextView) convertView
                    .findViewById(R.id.tv_effect_idx);

            convertView.setTag(holder);
        } else {
            holder = (EffectViewHolder) convertView.getTag();
        }

        GomsFilterBean dataBean = items.get(position);
        holder.title.setText(dataBean.getName());

        return convertView;
    }
}
