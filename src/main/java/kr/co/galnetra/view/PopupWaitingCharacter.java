/*
 * A plain FrameLayout with no behaviour of its own, serving only as a distinct type.
 */
package kr.co.galnetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 대기 팝업 영역 (dialog_waiting: holds iv_minidoll_waiting)
 */
public class PopupWaitingCharacter extends FrameLayout {

    /**
     * Attributes from XML pass straight to FrameLayout.
     */
    public PopupWaitingCharacter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
