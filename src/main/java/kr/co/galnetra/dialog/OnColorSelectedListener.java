/*
 * The callback through which ColorPickerDialog reports, as an int, the colour chosen with OK.
 */
package kr.co.galnetra.dialog;

public interface OnColorSelectedListener {

	public void onColorSelected(int selectedColor);
}
