/*
 * Shows a full-screen dimmed dialog for picking a frame delay in tenths of a second.
 * GifSecondsSeekListener writes the chosen value into seconds as the bar moves. dismiss first
 * closes the window and then reports the value, as a string, to the SettingCallback under the key
 * AppConstants.defaultTab.
 */
package kr.co.galnetra.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.StringUtil;

public class GifSecondsDialog extends Dialog{
    Context context;
    SettingCallback listener;
    /**
     * The label shows 0.2 until the bar moves. After that the listener only produces values from
     * 0.1 upward.
     */
    double seconds = 0.2;
    final  String TAG = GifSecondsDialog.class.getSimpleName();

    public GifSecondsDialog(Context context, SettingCallback listener) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        param.dimAmount = 1.0f; // 어둡기 (값을 낮추면 밝아진다.)
        param.gravity = Gravity.CENTER; // dialog 위치
        getWindow().setAttributes(param);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.popup_gif_function_seconds_customdialog);
        final TextView amountView = (TextView) findViewById(R.id.tv_gif_seconds);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_gif_seconds_seekbar_bar);
        amountView.setText(seconds+StringUtil.getString(context, R.string.gif_camera_function_seconds));
        seekBar.setOnSeekBarChangeListener(new GifSecondsSeekListener(this,amountView));
        this.listener = listener;

    }

    @Override
    public void dismiss() {
        // The window is closed before the callback runs, which is the reverse of the order in
        // GifAmountDialog.
        super.dismiss();
        listener.onSettingChanged(AppConstants.defaultTab,StringUtil.doubleToString(seconds));
    }
}
