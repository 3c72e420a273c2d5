/*
 * Marks the tapped grid item of a LayerChoiceDialog as selected and stores its LayerBean in the
 * dialog. It walks every attached child view, giving the tapped one the pressed background, icon
 * and text colour and resetting all the others to the default look, so at most one visible item
 * appears selected.
 */
package kr.co.galnetra.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.LayerBean;

class LayerItemClickListener implements AdapterView.OnItemClickListener {
    final LayerChoiceDialog owner;

    LayerItemClickListener(LayerChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes the full list, while getChildAt counts only visible children from the
        // first visible position.
        final LayerBean layerBean = owner.mList.get(position);
        TextView categoryTextView = null;
        ImageView categoryImageView = null;

        // Example: if the first visible position is 3 and position 5 is tapped, child 2 is
        // highlighted and every other child is reset. Only views currently attached to the grid
        // are restyled.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // 클릭한 부분 이 외 체인지 해야됨
            if (i == position - parent.getFirstVisiblePosition()) {
                parent.getChildAt(i).setBackgroundColor(owner.mContext.getResources().getColor(R.color.bg_dialog_category_item_press));
                categoryTextView = (TextView) parent.getChildAt(i).findViewById(R.id.tv_dialog_category_title);
                categoryImageView = (ImageView) parent.getChildAt(i).findViewById(R.id.iv_dialog_category_icon);
                categoryImageView.setImageResource(R.drawable.icon_dialog_category_select_press);
                categoryTextView.setTextColor(owner.mContext.getResources().getColor(R.color.text_dialog_category_item_press));
                owner.mCurrLayerBean = layerBean;
            } else {
                parent.getChildAt(i).setBackgroundColor(owner.mContext.getResources().getColor(R.color.bg_white));
                categoryTextView = (TextView) parent.getChildAt(i).findViewById(R.id.tv_dialog_category_title);
                categoryImageView = (ImageView) parent.getChildAt(i).findViewById(R.id.iv_dialog_category_icon);
                categoryImageView.setImageResource(R.drawable.icon_dialog_category_select_default);
                categoryTextView.setTextColor(owner.mContext.getResources().getColor(R.color.text_dialog_category_item));
            }
        }
    }
}
