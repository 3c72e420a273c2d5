/*
 * Builds an AlertDialog whose content is a ColorPickerView, started at the given colour and
 * centred in a full-size RelativeLayout. OK and Cancel share one ColorPickerClickListener, which
 * tells them apart by button index and reports the chosen colour.
 */
package kr.co.galnetra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import kr.co.galnetra.ui.ColorPickerView;

public class ColorPickerDialog extends AlertDialog {
	ColorPickerView colorPickerView;
	final OnColorSelectedListener onColorSelectedListener;

	/**
	 * This field is set before the constructor body runs, so it already exists when setButton uses
	 * it. It reads onColorSelectedListener only on a click, after the constructor has assigned it.
	 */
	private DialogInterface.OnClickListener onClickListener = new ColorPickerClickListener(this);

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener onColorSelectedListener) {
		super(context);
		
		this.onColorSelectedListener = onColorSelectedListener;
		
		RelativeLayout relLayout = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		colorPickerView = new ColorPickerView(context);
		colorPickerView.setColor(initialColor);
		
		relLayout.addView(colorPickerView, layoutParams);
		
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);
		
		setView(relLayout);
	}



}
