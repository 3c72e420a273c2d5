package kr.co.galnetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * GIF 카메라 화면의 터치 영역 (activity_camera_gif: left_top_view)
 */
public class CameraTouchView extends FrameLayout {

    /**
     * Adds nothing to FrameLayout. This is only the constructor that layout inflation calls.
     */
    public CameraTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
