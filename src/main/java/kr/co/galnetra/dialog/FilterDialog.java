/*
 * Shows a full-screen dialog with a grid of filters built from CameraMainActivity.filterNames, and
 * sets CameraMainActivity.effectType to the index of the tapped filter. Each GomsFilterBean takes
 * its name and its array index, so the effect mode written on a tap equals that filter's position
 * in filterNames. All setup happens in the constructor.
 */
package kr.co.galnetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.adapter.EffectAdapter;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.GomsFilterBean;

public class FilterDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "CustomDialog";
	private ToggleButton mBt = null;
	private GridView mGridView;
	private EffectAdapter mEffectAdapter;

	FilterSelectListener listener;
	List<GomsFilterBean> filterList = null;

	Context context;

	public FilterDialog(Context context,  FilterSelectListener listener) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams(); //다이얼로그외부 화면 흐리게표현
		// FLAG_FULLSCREEN hides the status bar while the dialog is shown, and a dimAmount of 1.0
		// darkens the area behind it fully. The transparent background means only the layout's own
		// content is visible.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lpWindow.dimAmount = 1.0f;
		lpWindow.gravity = Gravity.CENTER;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.popup_filter_customdialog);
		this.listener = listener;
		
		String[] filterNames = CameraMainActivity.filterNames;
		int gomsFilterTotal = filterNames.length;
		Log.e(TAG, "gomsFilterTotal : " + gomsFilterTotal);
		Log.e(TAG, "gomsFilter 0 : " + filterNames[0]);
		Log.e(TAG, "gomsFilter 1 : " + filterNames[1]);
		
		filterList = new ArrayList<GomsFilterBean>();
		
		if (gomsFilterTotal > 0) {
			// Example: the names {A, B, C} give beans with indexes 0, 1 and 2, in that order.
			for (int i = 0; i < gomsFilterTotal ; i++) {
				GomsFilterBean filter = new GomsFilterBean();
				filter.setName(filterNames[i]);
				filter.setIdx(i);
				filterList.add(filter);
			}
		}
		
		mGridView = (GridView)findViewById(R.id.gv_effect_list);
		mGridView.setOnItemClickListener(this);
		mEffectAdapter = new EffectAdapter(this.context, filterList);
		mGridView.setAdapter(mEffectAdapter);
	}

	/**
	 * After the dialog closes, a toggle button that is set and checked is switched back off.
	 */
	public void dismiss() {
		super.dismiss();
		if(mBt != null && mBt.isChecked()) {
			mBt.toggle();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		GomsFilterBean filter = (GomsFilterBean) mGridView.getItemAtPosition(position);
		// Written to CameraMainActivity's static effect mode.
		CameraMainActivity.effectType = filter.getIdx(); 
	}
}
