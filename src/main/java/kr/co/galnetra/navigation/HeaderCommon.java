/*
 * Behaves as a plain RelativeLayout: the subclass adds no fields, drawing or touch handling.
 */
package kr.co.galnetra.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 공통 헤더 (activity_gallery_webview: holds tv_header_prev)
 */
public class HeaderCommon extends RelativeLayout {

    /**
     * Layout inflation calls this two-argument form.
     */
    public HeaderCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
