/*
 * Shows a full-screen dimmed dialog for picking a whole number of seconds. SecondsSeekListener
 * writes the raw progress into seconds. dismiss closes the window and then passes the value to the
 * AmountListener.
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

import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.StringUtil;

public class SecondsDialog extends Dialog{
    Context context;
    AmountListener listener;
    /**
     * Starts at 0, and 0 is also a value the bar can produce, because the listener applies no
     * offset.
     */
    int seconds = 0;
    final String TAG = SecondsDialog.class.getSimpleName();

    public SecondsDialog(Context context, AmountListener listener) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        param.dimAmount = 1.0f; // 어둡기 (값을 낮추면 밝아진다.)
        param.gravity = Gravity.CENTER; // dialog 위치
        getWindow().setAttributes(param);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.popup_function_seconds_customdialog);
        // This layout is separate from the GIF dialog's layout but uses the same view ids, so the
        // lookups here depend on popup_function_seconds_customdialog declaring those ids.
        final TextView amountView = (TextView) findViewById(R.id.tv_gif_seconds);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_gif_seconds_seekbar_bar);
        amountView.setText(seconds+StringUtil.getString(context, R.string.gif_camera_function_seconds));
        seekBar.setOnSeekBarChangeListener(new SecondsSeekListener(this,amountView));
        this.listener = listener;

    }

    @Override
    public void dismiss() {
        // The listener receives the last value the seek bar set, or 0 if the bar never moved.
        super.dismiss();
        listener.onAmountChanged(seconds);
    }
}
