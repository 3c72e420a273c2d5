/*
 * Renders filter rows, each with a name and a sample thumbnail chosen from a fixed set of
 * drawables by the filter's index. A tap on the thumbnail goes through a FilterClickListener,
 * which reads this adapter's TAG and listener fields and passes the tapped filter's index to the
 * IntCallback given at construction. Row views are cached in a FilterViewHolder tag so recycled
 * rows skip lookups. The click listener is replaced on every bind, so it always refers to the
 * filter now shown.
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

import kr.co.galnetra.g.IntCallback;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.FilterBean;
import kr.co.galnetra.util.Logger;

public class FilterAdapter extends BaseAdapter {

    /**
     * Package-visible so FilterClickListener can log under the same tag.
     */
    final String TAG = FilterAdapter.class.getSimpleName();

    private LayoutInflater m_Inflater;

    /**
     * Set once from the list size in the constructor, so getCount does not follow later changes to
     * the list.
     */
    int count = 0;

    List<FilterBean> items;

    /**
     * Receives the tapped filter's index rather than its position. FilterClickListener calls it
     * directly, so a null value would throw on the tap.
     */
    IntCallback listener;

    private Context m_Context;

	public FilterAdapter(Context context, List<FilterBean> items, IntCallback listener) {
		m_Inflater = LayoutInflater.from(context);
        m_Context = context;

        count = items.size();
        this.items = items;
        this.listener = listener;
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
		FilterViewHolder holder;
		// On first use the row is inflated without a parent. After that, the holder tag lets
		// recycled rows skip the two view lookups.
		if (convertView == null) {
			convertView = m_Inflater.inflate(R.layout.filter_item, null);
			holder = new FilterViewHolder();

			holder.thumb     = (ImageView) convertView.findViewById(R.id.iv_filter_image);
			holder.title     = (TextView) convertView.findViewById(R.id.tv_filter_title);

			convertView.setTag(holder);

		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

        FilterBean filter = items.get(position);
        holder.title.setText(filter.getName());

        String filterKey = "icon_filter_sample_" + filter.getIdx();
        Logger.debugLog(TAG, "filterKey : " + filterKey);

        // Each index from 0 to 24 picks the drawable with the same number, so index 7 shows
        // icon_filter_sample_7.
        switch (filter.getIdx()) {
            case 0 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_0);
                break;
            case 1 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_1);
                break;
            case 2 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_2);
                break;
            case 3 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_3);
                break;
            case 4 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_4);
                break;
            case 5 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_5);
                break;
            case 6 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_6);
                break;
            case 7 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_7);
                break;
            case 8 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_8);
                break;
            case 9 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_9);
                break;
            case 10 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_10);
                break;
            case 11 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_11);
                break;
            case 12 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_12);
                break;
            case 13 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_13);
                break;
            case 14 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_14);
                break;
            case 15 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_15);
                break;
            case 16 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_16);
                break;
            case 17 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_17);
                break;
            case 18 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_18);
                break;
            case 19 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_19);
                break;
            case 20 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_20);
                break;
            case 21 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_21);
                break;
            case 22 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_22);
                break;
            case 23 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_23);
                break;
            case 24 :
                holder.thumb.setImageResource(R.drawable.icon_filter_sample_24);
                break;
            // An index outside 0 to 24 sets no image, so the thumbnail keeps whatever the view
            // showed before. On a recycled row that is another filter's sample.
            default :
                break;
        }

        // A new listener per bind ties the tap to this position's filter. Keeping the old one on a
        // recycled row would report the previous filter's index.
        holder.thumb.setOnClickListener(new FilterClickListener(this, filter));

		return convertView;
	}
}
