/*
 * Stand-in for the support library's SwipeRefreshLayout, which support-v4 r7 lacks: a layout
 * around one scrolling child; a pull down while that child is at its top calls onRefresh.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Calls onRefresh when a drag begun with the first child at its top ends over four touch slops
 * lower, unless refreshing.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private float mDownY = -1;
	private final int mTrigger;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrigger = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** The colours of the progress bar; this stand-in shows none. */
	public void setColorScheme(int color1, int color2, int color3, int color4) {
	}

	public void setRefreshing(boolean refreshing) {
		// Only stores the flag; the library's class also shows or hides its spinner.
		mRefreshing = refreshing;
	}

	private boolean childAtTop() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		return child == null || !child.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = childAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				return mDownY >= 0 && ev.getY() - mDownY > mTrigger / 4;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = childAtTop() ? ev.getY() : -1;
				return mDownY >= 0;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && ev.getY() - mDownY > mTrigger && !mRefreshing && mListener != null) {
					mRefreshing = true;
					mListener.onRefresh();
				}
				mDownY = -1;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDownY = -1;
				return true;
			default:
				return mDownY >= 0;
		}
	}
}
