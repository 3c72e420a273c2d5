/*
 * Behaves exactly as a RelativeLayout, adding no state or handling of its own; only the type
 * differs.
 */
package kr.co.galnetra.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 미리보기 헤더 (activity_photo_preview, activity_gif_photo_preview: holds tv_header_prev, tv_header_next)
 */
public class HeaderPhotoPreview extends RelativeLayout {

    /**
     * XML inflation needs this form; it passes the layout's attributes on unchanged.
     */
    public HeaderPhotoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
