package kr.co.galnetra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 세로 줌 SeekBar
 * <p>
 * A SeekBar drawn turned by -90 degrees: the bottom is 0 and the top is max. The plain SeekBar
 * lays out and draws along its width, so it is told the sizes swapped, and touches are mapped from
 * Y to progress here.
 * </p>
 */
public class VerticalSeekBarZoom extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBarZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped, so the SeekBar lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The SeekBar measures itself as a wide bar with the specs swapped. The result is then
        // swapped back, so the parent sees a tall, narrow view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // After the -90 degree turn about the top-left, the bar would land above the view. Moving
        // it back by the height brings it into place: a SeekBar x of 0 ends at the bottom and x of
        // h at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /**
     * The SeekBar places its thumb along getWidth(), which is the short side here, so the thumb is
     * placed again along the height.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The current sizes are passed as they are, and onSizeChanged swaps them again for the
        // SeekBar.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch goes on to the views below.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every touch on an enabled bar is consumed, including actions not listed above, so the
        // rest of the gesture keeps coming here.
        return true;
    }

    /**
     * Turned, the SeekBar's left padding is at the bottom (progress 0) and its right padding at
     * the top (max). The listener hears the change once, as from the user.
     */
    private void trackTouch(MotionEvent event) {
        // With height 200 and paddings of 10 and 10, available is 180. A touch at y=100 gives
        // (200-10-100)/180 = 0.5, which is progress 50 of max 100. Touches beyond the ends clamp
        // to 0 or max.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float scale = available > 0
                ? (getHeight() - getPaddingLeft() - event.getY()) / available : 0;
        scale = Math.max(0, Math.min(1, scale));
        int progress = Math.round(scale * getMax());
        // A touch that maps to the current progress makes no call and gives the listener no event.
        if (progress == getProgress()) {
            return;
        }

        // setProgress reports to the listener as not from the user: it is taken off for that call.
        super.setOnSeekBarChangeListener(null);
        setProgress(progress);
        super.setOnSeekBarChangeListener(mListener);
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), true);
        }
    }
}
