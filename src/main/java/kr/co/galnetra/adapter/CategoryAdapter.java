/*
 * Backs a list of category rows: each row shows a CategoryBean's name, and when the category type
 * is "SH" (any case) it also picks one of seven fixed icons by matching that name. Rows are
 * recycled through a CategoryViewHolder stored as the row's tag, so the two view lookups happen
 * only when a row is first inflated. The list is kept by reference, but its size is read once in
 * the constructor.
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

import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.CategoryBean;
import kr.co.galnetra.util.StringUtil;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private String mCategoryType;

    /**
     * Set once from the list size in the constructor, and getCount returns it, so items added or
     * removed from the list later are not counted.
     */
    int count = 0;

    List<CategoryBean> items;

    public CategoryAdapter(Context context, String categoryType,
            List<CategoryBean> items) {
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
        // On first use a row is inflated with no parent and both child views are cached in a
        // holder tag. A recycled row takes that holder back instead of searching again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_category_content_item, null);
            holder = new CategoryViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_dialog_category_title);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_dialog_category_share_icon);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryBean dataBean = items.get(position);
        holder.title.setText(dataBean.getCategoryName());


        // The constant comes first, so a null type fails the test instead of throwing. Any other
        // type leaves the icon untouched.
        if ("SH".equalsIgnoreCase(mCategoryType)) {
            // 공유 카테고리일 때 공유 아이콘 설정
            if (StringUtil.isNotEmpty(dataBean.getCategoryName())) {
                // Each name is compared whole, spaces included, without regard to case. A nonempty
                // name that matches none of the seven keeps the icon's current image but still
                // makes it visible.
                if ("카카오 톡".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_kakaotalk);
                } else if ("카카오 스토리".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_story);
                } else if ("라인".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_line);
                } else if ("밴드".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_band);
                } else if ("페이스 북".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_facebook);
                } else if ("트위터".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_twitter);
                } else if ("메일".equalsIgnoreCase(dataBean.getCategoryName())) {
                    holder.icon.setImageResource(R.drawable.icon_share_gmail);
                }

                holder.icon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
