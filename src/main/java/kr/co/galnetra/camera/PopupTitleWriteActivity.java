/*
 * Dialog-styled screen for editing a title: it pre-fills the field from stored preferences, and on
 * confirm saves non-empty text, passes it to SettingsFragment.instance and closes. Empty input
 * shows a toast and keeps the popup open.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.fragment.SettingsFragment;
import kr.co.galnetra.util.StringUtil;
import kr.co.galnetra.util.ToastUtil;

public class PopupTitleWriteActivity extends Activity {

	
	// init
    public static SessionController prefStore;
	
	EditText titleEdit;
	
	private PopupTitleWriteActivity mPopupTitleWriteActivity;
	private final int LAYOUT_XML = R.layout.dialog_camera_title_write;
	 
	Boolean titleSaved = false;
	
	private static final String TAG = PopupTitleWriteActivity.class.getSimpleName();
	
    public void goClose(View v) {
		finish();
	}
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	     	lpWindow.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	     	lpWindow.dimAmount = 1.0f;
	     	// Centres the popup window on both axes.
	     	lpWindow.gravity = Gravity.CENTER;
	    getWindow().setAttributes(lpWindow);
	    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	     	
        setContentView(LAYOUT_XML);

        mPopupTitleWriteActivity = this;

    	prefStore = new SessionController(this);
        
        titleEdit = (EditText) findViewById(R.id.et_dialog_camera_title);
        
        // Only a non-empty stored title pre-fills the field; otherwise the layout's default text
        // stays.
        if (StringUtil.isNotEmpty(prefStore.getTitleText())) {
        	titleEdit.setText(prefStore.getTitleText());
        }
    }
 
	public void writeCameraTitle(View v) {

		// The text is read and saved only after this check, so an empty title never reaches the
		// preferences or the settings screen.
		if (StringUtil.isEmptyText(titleEdit)) {
			
			ToastUtil.showToast(mPopupTitleWriteActivity, "제목을 입력해 주세요");

		} else {
	        String titleText = titleEdit.getText().toString();
	        prefStore.setTitleText(titleText);
	        // Called after the preference write, so the settings screen receives the same text
	        // that was just stored.
	        SettingsFragment.instance.accept(titleText);
			
	        finish();
		}
	}
}
