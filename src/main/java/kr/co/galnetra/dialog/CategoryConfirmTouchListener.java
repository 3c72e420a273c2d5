/*
 * Confirms the category dialog on touch. With nothing selected it shows a toast; otherwise it
 * passes the selected category and the photo path to the dialog's listener and then dismisses.
 */
package kr.co.galnetra.dialog;

import android.view.MotionEvent;
import android.view.View;

import kr.co.galnetra.util.ToastUtil;

class CategoryConfirmTouchListener implements View.OnTouchListener {
    final CategoryChoiceDialog owner;

    CategoryConfirmTouchListener(CategoryChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(owner.mCurrCategoryBean == null) {
            ToastUtil.showToast(view.getContext(), "공유 앱을 선택해 주세요");
        } else {

            owner.mListener.onResult(owner.getCurrentCategory(),owner.mPhotoPath);
            owner.dismiss();
        }
        return false;
    }
}
