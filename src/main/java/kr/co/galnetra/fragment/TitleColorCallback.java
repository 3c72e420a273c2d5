/*
 * Applies a picked title color in three places: the settings swatch, the stored title color and
 * the title text, so the preview matches the saved value at once.
 */
package kr.co.galnetra.fragment;

import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.dialog.OnColorSelectedListener;

class TitleColorCallback implements OnColorSelectedListener {
	final TitleColorClickListener owner;
	
	TitleColorCallback(TitleColorClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onColorSelected(int color) {
		owner.fragment.titleColorLayout.setBackgroundColor(color);
		
		MainActivity.prefStore.setTitleColor(color);
		
		owner.fragment.titleView.setTextColor(color);
	}
}
