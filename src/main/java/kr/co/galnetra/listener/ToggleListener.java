/*
 * Callback that receives a toggle's new checked state and a button id, which PhotoMenuView reads
 * from the button's tag.
 */
package kr.co.galnetra.listener;

public interface ToggleListener {

	void onToggled(boolean isToggled, int buttonId);
}
