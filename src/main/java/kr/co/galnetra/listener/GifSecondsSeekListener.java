/*
 * Positions the seconds label over the thumb and maps progress to a delay in steps of 0.1 s. It
 * writes the delay to the dialog, to the label and to the static
 * GifCameraMainActivity.gifSecondsDelay.
 */
package kr.co.galnetra.listener;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.galnetra.camera.GifCameraMainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.StringUtil;

class GifSecondsSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView amountView;
    final GifSecondsDialog dialog;

    GifSecondsSeekListener(GifSecondsDialog dialog, TextView amountView) {
        this.dialog = dialog;
        this.amountView = amountView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int left = seekBar.getLeft();
        int right = seekBar.getRight();
        int seekBarWidth = right - left;
        int thumbWidth = 40;
        int progressWidth = 18;
        int curProgress = seekBar.getProgress();
        // move the label so it follows the thumb
        int thumbPos = (seekBar.getLeft() + ((progressWidth + seekBarWidth * curProgress)/(seekBar.getMax()+1)) - thumbWidth) ;
        amountView.setX(thumbPos);
        Log.e(dialog.TAG, "progress : "+progress);
        // Progress 0 is raised to 1, so the smallest delay is 0.1 s. Progress 7 gives 7, which the
        // next line turns into 0.7.
        dialog.seconds = progress==0?1:progress;
        dialog.seconds = 0.1*dialog.seconds;
        // Formatting to one decimal and parsing back drops the floating-point noise: 0.1 * 3 is
        // 0.30000000000000004, which becomes "0.3" and then 0.3.
        dialog.seconds = StringUtil.parseDouble(String.format("%.1f", dialog.seconds));
        Log.e(dialog.TAG, "mSecond : "+dialog.seconds);
        amountView.setText(StringUtil.doubleToString(dialog.seconds)+StringUtil.getString(dialog.context, R.string.gif_camera_function_seconds));
        // This static value is written on every change, so it holds the latest delay even before
        // the dialog is dismissed.
        GifCameraMainActivity.gifSecondsDelay = dialog.seconds;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
