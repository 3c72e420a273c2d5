/*
 * Positions the label over the thumb the same way as the GIF listeners, and stores the raw
 * progress as whole seconds in the dialog, the label and the static CameraMainActivity.timerMode.
 */
package kr.co.galnetra.listener;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.StringUtil;

class SecondsSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView amountView;
    final SecondsDialog dialog;

    SecondsSeekListener(SecondsDialog dialog, TextView amountView) {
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
        // The progress is used as it stands, so progress 5 means 5 seconds and 0 means 0.
        dialog.seconds = progress;
        Log.e(dialog.TAG, "mSecond : "+dialog.seconds);
        amountView.setText(StringUtil.integerToString(dialog.seconds)+StringUtil.getString(dialog.context, R.string.gif_camera_function_seconds));
        // This static value is written on every change, so it holds the latest choice before
        // dismiss reports it.
        CameraMainActivity.timerMode = dialog.seconds;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
