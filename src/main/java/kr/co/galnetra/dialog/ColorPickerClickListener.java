/*
 * Handles the two buttons of ColorPickerDialog. OK reads the picker's current colour and passes it
 * to the dialog's OnColorSelectedListener; Cancel dismisses the dialog; any other button index is
 * ignored.
 */
package kr.co.galnetra.dialog;

import android.content.DialogInterface;

class ColorPickerClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog owner;

    ColorPickerClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                int selectedColor = owner.colorPickerView.getColor();
                owner.onColorSelectedListener.onColorSelected(selectedColor);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
