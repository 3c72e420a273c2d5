/*
 * Confirms the layer dialog on touch. With no layer selected it shows a toast; otherwise it passes
 * the selected LayerBean to the dialog's listener and then dismisses.
 */
package kr.co.galnetra.dialog;

import android.view.MotionEvent;
import android.view.View;

import kr.co.galnetra.util.ToastUtil;

class LayerConfirmTouchListener implements View.OnTouchListener {
    final LayerChoiceDialog owner;

    LayerConfirmTouchListener(LayerChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(owner.mCurrLayerBean == null) {
            ToastUtil.showToast(view.getContext(), "말풍선을 선택해 주세요");
        } else {

            owner.mListener.onItemSelected(owner.getCurrentLayer());
            owner.dismiss();
        }
        return false;
    }
}
