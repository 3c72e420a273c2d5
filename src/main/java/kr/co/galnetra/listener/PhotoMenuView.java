/*
 * Inflates a menu layout of toggle buttons listed in BUTTON_IDS, sizes each button from the width
 * and height it is given, and plays an animation on each. Clicks go to the ToggleListener with the
 * id stored in the button's tag. In group mode the buttons act as a radio set, and outside group
 * mode each button toggles on its own.
 */
package kr.co.galnetra.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import kr.co.galnetra.camera.R;

public class PhotoMenuView extends RelativeLayout implements
		View.OnClickListener, Animation.AnimationListener {
	private Context mcontext;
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
	RelativeLayout menuLayout;
	private RelativeLayout.LayoutParams layoutParams = null;
	private ToggleListener mListener;
	/**
	 * Toggle Button ID
	 */
	private ToggleButton tb;
	/**
	 * Holds one button here. The size formula below divides the width by this count.
	 */
	private static final int[] BUTTON_IDS = { R.id.tb_photo_take, };
	/**
	 * Status Flag
	 */
	private boolean isGroup = true;
	/**
	 * This field is static, so every instance shares the one reset button that setResetButton
	 * stores.
	 */
	private static ToggleButton mBt = null;

	public PhotoMenuView(Context context, ToggleListener listener, int width, int height) {
		super(context);
		this.mcontext = context;
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menuLayout = (RelativeLayout) inflater.inflate(
				R.layout.menu_customphoto, null);
		// Despite the names, slideDown plays slide_in and slideUp plays fade_enter.
		slideDown = AnimationUtils.loadAnimation(mcontext, R.anim.slide_in);
		slideUp = AnimationUtils.loadAnimation(mcontext, R.anim.fade_enter);

		// Example: width 1080 with one button gives 1080 / 1.8 = 600. Height 1920 * 0.07 = 134.4,
		// which truncates to 134.
		int buttonWidth = (int) (width / (BUTTON_IDS.length * 0.9 * 2));
		int buttonHeight = (int) (height * 0.07);
		for (int id : BUTTON_IDS) {
			tb = ((ToggleButton) this.menuLayout.findViewById(id));
			tb.setOnClickListener(this);
			tb.setChecked(false);
			// The tag holds the view id, and onClick parses it back into the buttonId passed to
			// the listener.
			tb.setTag(id);
			tb.setWidth(buttonWidth);
			tb.setHeight(buttonHeight);
			tb.startAnimation(slideDown);
		}
		this.addView(this.menuLayout);
		this.mListener = listener;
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

	@Override
	public void onClick(View v) {
		// A ToggleButton flips its own state before onClick runs. If the clicked button is now
		// unchecked, toggling it back keeps it checked and sends no callback. If it is now
		// checked, it animates and notifies the listener. Any other checked button is unchecked
		// and animated, and the callback gets false with the clicked button's id.
		if (isGroup) {
			for (int id : BUTTON_IDS) {
				tb = (ToggleButton) this.menuLayout.findViewById(id);
				if (tb == v) {
					if (!tb.isChecked()) {
						tb.toggle();
					} else {
						tb.startAnimation(slideDown);
						mListener.onToggled(tb.isChecked(), Integer.parseInt(v
								.getTag().toString()));
					}
				} else if (tb.isChecked()) {
					tb.toggle();
					tb.startAnimation(slideUp);
					mListener.onToggled(tb.isChecked(), Integer.parseInt(v
							.getTag().toString()));
				}
			}
		} else {
			// Outside group mode every click is reported with the button's new state, and the
			// animation depends on that state.
			tb = ((ToggleButton) v);
			if (tb.isChecked()) {
				tb.startAnimation(slideDown);
			} else {
				tb.startAnimation(slideUp);
			}
			mListener.onToggled(tb.isChecked(), Integer.parseInt(v.getTag()
					.toString()));
		}
	}

	/**
	 * setChecked does not fire OnClickListener, so unchecking the button here sends no
	 * ToggleListener callback.
	 */
	public static void setResetButton(ToggleButton reset) {
		mBt = reset;
		mBt.setChecked(false);
	}
}
