/*
 * Timer task that saves one numbered GIF frame per tick through savePhoto until frameCount reaches
 * gifAmount. The tick after that cancels the task and sends a message with result 0 and the
 * capture date to confirmHandler.
 */
package kr.co.galnetra.camera;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

import kr.co.galnetra.util.DateUtil;
import kr.co.galnetra.util.Logger;

class CaptureTimerTask extends TimerTask {
    final GifCameraMainActivity activity;
    private final String currDate;

    CaptureTimerTask(GifCameraMainActivity activity, String currDate) {
        super();
        this.activity = activity;
        this.currDate = currDate;
    }

    @Override
    public void run() {
        // frameCount runs 1..gifAmount; the shutter resets it to 0 for each capture.
        if (activity.frameCount < GifCameraMainActivity.gifAmount) {
            // Incremented before savePhoto, so the first file index is 1; with gifAmount 4, ticks
            // save frames 1 to 4 and a fifth tick finishes.
            activity.frameCount++;

            activity.savePhoto(activity.frameCount, currDate);
            Logger.debugLog(activity.TAG, "time : " + DateUtil.getCurrentMillis());
            Logger.debugLog(activity.TAG, "mTotalCnt : " + activity.frameCount);
        } else {
            Logger.debugLog(activity.TAG, "cancel : " + activity.frameCount);
            // Cancelling stops later runs, so the completion message is sent once per task.
            cancel();
            Message msg = activity.confirmHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("result", 0);
            data.putString("currDate", currDate);
            msg.setData(data);
            activity.confirmHandler.sendMessage(msg);
        }
    }

}
