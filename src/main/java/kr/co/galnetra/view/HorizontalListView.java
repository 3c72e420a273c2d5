package kr.co.galnetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 가로 스크롤 리스트
 * <p>
 * One row of the adapter's views side by side, scrolled sideways. All of them are made at once,
 * which suits short lists such as the filter list.
 * </p>
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is WRAP_CONTENT wide, so it can be wider than the view and scroll. It is the
        // scroll view's only child.
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        mRow.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convert view is passed, so each item gets a new view. Later changes in the
            // adapter show only after the next setAdapter.
            mRow.addView(adapter.getView(i, null, mRow));
        }
    }
}
