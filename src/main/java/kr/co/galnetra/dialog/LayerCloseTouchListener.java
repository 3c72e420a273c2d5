/*
 * Dismisses the owning layer dialog as soon as a touch event reaches the close button, and returns
 * false so the event is not consumed.
 */
package kr.co.galnetra.dialog;

import android.view.MotionEvent;
import android.view.View;

class LayerCloseTouchListener implements View.OnTouchListener {
    final LayerChoiceDialog owner;

    LayerCloseTouchListener(LayerChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.dismiss();
        return false;
    }
}
