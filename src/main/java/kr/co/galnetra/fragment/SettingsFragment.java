/*
 * Builds the settings screen for the camera title and date stamp: title text, title and date
 * colors, and title, date and sound toggles. onCreateView reads each initial value from
 * MainActivity.prefStore and attaches one listener object per control; those listeners write
 * changes back to the same store. It also publishes itself in the static instance as a
 * StringCallback, so a new title can be pushed in through accept.
 */
package kr.co.galnetra.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import kr.co.galnetra.g.StringCallback;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.util.Logger;

public class SettingsFragment extends Fragment implements StringCallback {

	private static final int LAYOUT_XML = R.layout.fragment_more;
	/**
	 * Set in onCreateView, so it refers to the fragment whose view was created most recently.
	 */
	public static StringCallback instance;

	private static final String TAG = SettingsFragment.class.getSimpleName();

	/**
	 * This fragment root view
	 */
	private View mRootView;

	static String memberInfo = "member_info";

	public static SettingsFragment newInstance(Activity activity) {
		return new SettingsFragment();
	}

	public SettingsFragment() {

	}

	Boolean flag = false;
	
	/**
	 * Package-visible so the listener and callback classes in this package can update these views
	 * directly.
	 */
	TextView titleView;
	TextView confirmView;
	LinearLayout titleColorLayout;
	LinearLayout dateColorLayout;
	
	/**
	 * Uses titleView, so it may only be called after onCreateView has assigned it.
	 */
	@Override
	public void accept(String title) {
		titleView.setText(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(LAYOUT_XML, container, false);

		instance = this;

		// 카메라 title 입력
		titleView = (TextView) mRootView
				.findViewById(R.id.tv_camera_title);

		// The title and its confirm button open the same title popup.
		titleView.setOnClickListener(new TitleWriteClickListener(this));
		
		// 카메라 title 입력후 확인 버튼
		confirmView = (TextView) mRootView
				.findViewById(R.id.tv_camera_confirm);
		confirmView.setOnClickListener(new TitleConfirmClickListener(this));
		
		Logger.debugLog(TAG, "title : "+MainActivity.prefStore.getTitleText());
		
		titleView.setText(MainActivity.prefStore.getTitleText());

		// 카메라 title palette
		this.titleColorLayout = (LinearLayout) mRootView
				.findViewById(R.id.llt_setting_color_title);
		
		this.titleColorLayout.setOnClickListener(new TitleColorClickListener(this));
		
		// Swatch and title text both start from the stored title color; the text color is applied
		// at the end of this method.
		this.titleColorLayout.setBackgroundColor(MainActivity.prefStore.getTitleColor());
		
		// 카메라 title on/off
		final ToggleButton titleToggle = (ToggleButton) mRootView
				.findViewById(R.id.tb_camera_title);
		
		// 카메라 date on/off
		final ToggleButton dateToggle = (ToggleButton) mRootView
				.findViewById(R.id.tb_camera_date);
		
		// 카메라 sound on/off
		final ToggleButton soundToggle = (ToggleButton) mRootView
				.findViewById(R.id.tb_camera_sound);
		
		titleToggle.setOnClickListener(new TitleToggleListener(this, titleToggle)); 
		
		// A lookup that throws leaves check false, so the toggle keeps its layout state.
		boolean check = false;
		try {
			check = MainActivity.prefStore.isTitleVisible();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		// Only a true value is applied; a false value leaves whatever state the layout gave the
		// toggle.
		if (check)
			titleToggle.setChecked(check);
		
		// 카메라 date palette
		this.dateColorLayout = (LinearLayout) mRootView
				.findViewById(R.id.llt_setting_color_date);
		
		this.dateColorLayout.setOnClickListener(new DateColorClickListener(this));
		
		this.dateColorLayout.setBackgroundColor(MainActivity.prefStore.getDateColor());
		
		

		dateToggle.setOnClickListener(new DateToggleListener(this,
				dateToggle)); 	
		// Reset before each lookup so a failed read does not carry over the previous toggle's
		// value.
		check = false;
		try {
			check = MainActivity.prefStore.isDateVisible();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		if (check)
			dateToggle.setChecked(check);
		
		// 카메라 sound on/off 초기값
		soundToggle.setOnClickListener(new SoundToggleListener(this,
				soundToggle)); 
		check = false;
		try {
			check = MainActivity.prefStore.isSoundEnabled();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		if (check)
			soundToggle.setChecked(check);
		
		titleView.setTextColor(MainActivity.prefStore.getTitleColor());
		
		return mRootView;
	}

	public void writeCameraTitle(View view) {
		Logger.debugLog(TAG, "writeCameraTitle");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
