/*
 * Applies a picked date color: shows it on the settings swatch and saves it to the preference
 * store so the screen opens with it next time.
 */
package kr.co.galnetra.fragment;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.dialog.OnColorSelectedListener;

class DateColorCallback implements OnColorSelectedListener {
	final DateColorClickListener owner;
	
	DateColorCallback(DateColorClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onColorSelected(int color) {
		owner.fragment.dateColorLayout.setBackgroundColor(color);

		MainActivity.prefStore.setDateColor(color);
	}
}
