package kr.co.galnetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 타이머 팝업 영역 (dialog_timer: holds tv_timer)
 */
public class TimerPopup extends FrameLayout {

    /**
     * Adds nothing to FrameLayout. This is only the constructor that layout inflation calls.
     */
    public TimerPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
