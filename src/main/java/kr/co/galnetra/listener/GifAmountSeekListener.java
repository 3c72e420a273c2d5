/*
 * On every progress change, whether from the user or from code, this listener moves the amount
 * label to follow the thumb. It stores progress + 1 both in the dialog's amount and in the static
 * GifCameraMainActivity.gifAmount, and rewrites the label text.
 */
package kr.co.galnetra.listener;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.galnetra.camera.GifCameraMainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.StringUtil;

class GifAmountSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GifAmountDialog dialog;
    private final TextView amountView;
    private final SeekBar seekBar;

    GifAmountSeekListener(GifAmountDialog dialog, TextView amountView, SeekBar seekBar) {
        this.dialog = dialog;
        this.amountView = amountView;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("CustomDialog", "Seekbar : "+progress);
        // This static value is updated on each change, so it holds the latest count even before
        // the dialog is dismissed.
        GifCameraMainActivity.gifAmount = progress + 1;
        int left = seekBar.getLeft();
        int right = seekBar.getRight();
        int seekBarWidth = right - left;
        int thumbWidth = 40;
        int progressWidth = 18;
        // Example: a bar 400 px wide with max 9 at progress 4 gives (18 + 1600) / 10 = 161 by
        // integer division, so the label x is left + 161 - 40 = left + 121.
        int curProgress = seekBar.getProgress();
        // move the label so it follows the thumb
        int thumbPos = seekBar.getLeft() + ((progressWidth + seekBarWidth * curProgress)/(seekBar.getMax()+1)) - thumbWidth;
        amountView.setX(thumbPos);
        // Reads the bar the dialog registered, which is the same bar as the callback parameter, so
        // this equals progress + 1.
        dialog.amount = this.seekBar.getProgress() + 1;
        amountView.setText(StringUtil.integerToString(dialog.amount)+StringUtil.getString(dialog.context, R.string.gif_camera_function_amounts));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
