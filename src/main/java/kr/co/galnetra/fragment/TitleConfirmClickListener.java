/*
 * Opens PopupTitleWriteActivity with request code 509 from the hosting activity, so the result
 * goes to the activity's onActivityResult rather than this fragment's.
 */
package kr.co.galnetra.fragment;

import android.content.Intent;
import android.view.View;

import kr.co.galnetra.camera.PopupTitleWriteActivity;

class TitleConfirmClickListener implements View.OnClickListener {
	final SettingsFragment fragment;
	
	TitleConfirmClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), PopupTitleWriteActivity.class);
		
		fragment.getActivity().startActivityForResult(intent, 509);
	}
}
