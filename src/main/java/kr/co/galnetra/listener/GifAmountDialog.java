/*
 * Shows a full-screen dimmed dialog with a seek bar for picking a count. GifAmountSeekListener
 * updates the dialog's amount field and its label while the bar moves. dismiss passes the final
 * amount, as a string, to the SettingCallback under the key AppConstants.retryCount.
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
import kr.co.galnetra.util.AppUtil;
import kr.co.galnetra.util.StringUtil;

public class GifAmountDialog extends Dialog{
    Context context;
    SettingCallback listener;
    private final String TAG="CustomDialog";
    /**
     * Stays at 3 until the bar first moves. After that the listener stores progress + 1, so
     * progress 0 gives 1.
     */
    int amount = 3;

    public GifAmountDialog(Context context, SettingCallback listener) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        param.dimAmount = 1.0f; // 어둡기 (값을 낮추면 밝아진다.)
        param.gravity = Gravity.CENTER; // dialog 위치
        getWindow().setAttributes(param);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.popup_gif_function_customdialog);
        final TextView amountView = (TextView) findViewById(R.id.tv_gif_amount);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_gif_amount_seekbar_bar);
        amountView.setText(amount+StringUtil.getString(context, R.string.gif_camera_function_amounts));
        seekBar.setOnSeekBarChangeListener(new GifAmountSeekListener(this,amountView,seekBar));
        // Only dismiss reads listener, so assigning it after the seek listener is attached is
        // enough.
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The callback runs before the 500 ms pause and before the window closes, so the dialog is
        // still showing while it runs.
        listener.onSettingChanged(AppConstants.retryCount,StringUtil.integerToString(amount));
        AppUtil.sleep(500L);
        super.dismiss();
    }
}
