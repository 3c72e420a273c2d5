/*
 * Behaves as a plain ImageView; the subclass overrides no drawing or touch handling.
 */
package kr.co.galnetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 사진 미리보기 ImageView (activity_photo_preview, activity_adalbum_view)
 */
public class MyLayerTouchView extends ImageView {

    /**
     * Only the constructor that layout inflation calls is declared.
     */
    public MyLayerTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
