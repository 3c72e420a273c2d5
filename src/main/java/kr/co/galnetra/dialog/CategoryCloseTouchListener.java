/*
 * Dismisses the owning category dialog as soon as a touch event reaches the close button, without
 * waiting for a full click, and returns false so the event is not consumed.
 */
package kr.co.galnetra.dialog;

import android.view.MotionEvent;
import android.view.View;

class CategoryCloseTouchListener implements View.OnTouchListener {
    final CategoryChoiceDialog owner;

    CategoryCloseTouchListener(CategoryChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.dismiss();
        return false;
    }
}
