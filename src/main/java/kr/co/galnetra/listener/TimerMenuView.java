/*
 * A RelativeLayout that also acts as an AnimationListener. Its only constructor is protected and
 * just calls the superclass, and all three animation callbacks do nothing. The timer, label,
 * button and layout fields are declared but given no values here.
 */
package kr.co.galnetra.listener;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import kr.co.galnetra.camera.R;

public class TimerMenuView extends RelativeLayout implements
		Animation.AnimationListener {

	/**
	 * Layout size constants
	 */
	private static final int RFP = RelativeLayout.LayoutParams.FILL_PARENT;
	private static final int RWC = RelativeLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * slide animation
	 */
	private Animation slideUp;
	private Animation slideDown;

	/**
	 * Menu Layout and Parameter
	 */
	private RelativeLayout.LayoutParams layoutParams = null;
	private ToggleListener mListener;
	/**
	 * Timer Variable
	 */
	private static TextView mTimerText;
	/**
	 * This field is static, so all instances share one timer reference.
	 */
	private static CountDownTimer mTimer;
	private int mTimerCount;

	/**
	 * Toggle Button ID
	 */
	private static final int[] BUTTON_IDS = { R.id.tb_photo_take, };
	/**
	 * Status Flag
	 */
	private boolean isGroup;
	/**
	 * This field is static, so all instances share one button reference.
	 */
	private static ToggleButton mBt = null;
	private Context mcontext;
	/**
	 * Because the constructor is protected, only this package and subclasses can create the view.
	 */
	protected TimerMenuView(Context context) {
		super(context);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
