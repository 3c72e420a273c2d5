/*
 * Dialog-styled screen that downloads a mask list as JSON, shows it in a grid, and on a tap loads
 * the chosen mask image, scales it to 640 by 480 and hands its ARGB pixels to CameraMainActivity
 * through a static field before closing. Opening it sets CameraMainActivity.effectType to 16. If
 * parsing throws a NullPointerException, the grid falls back to the names in a string array
 * resource, each used as index, name and thumbnail.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

import kr.co.galnetra.adapter.MaskAdapter;
import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.parser.MaskParser;
import kr.co.galnetra.task.JsonDownloadTask;
import kr.co.galnetra.util.Logger;

public class PopupMaskActivity extends Activity implements AdapterView.OnItemClickListener {

	
	// init
    public static SessionController prefStore;
	
	GridView gridView;
	List<String> maskNames;
	MaskParser maskParser;
	
	private PopupMaskActivity mPopupMaskActivity;
	private final int LAYOUT_XML = R.layout.dialog_camera_mask;
	 
	Boolean isLoaded = false;
	
	// 마스크 레이어 데이터 파싱 변수
	List<MaskBean> maskList = null;
	private boolean mSelectItem = false;
	private static final String TAG = PopupMaskActivity.class.getSimpleName();
	 
    public void goClose(View v) {
		finish();
	}
 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; only the returning animation is set.
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set as soon as the popup opens, so closing it without a pick still leaves the effect
        // type at 16.
        CameraMainActivity.effectType = 16;
        
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	     	lpWindow.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	     	// A dim amount of 1.0 fully darkens the screen behind the popup.
	     	lpWindow.dimAmount = 1.0f;
	     	// Gravity.CENTER is CENTER_HORIZONTAL | CENTER_VERTICAL, which centres the popup window.
	     	lpWindow.gravity = Gravity.CENTER;
	    getWindow().setAttributes(lpWindow);
	    // The transparent window background leaves only the layout's own content over the dimmed
	    // screen.
	    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	     	
        setContentView(LAYOUT_XML);

        mPopupMaskActivity = this;

    	prefStore = new SessionController(this);
        gridView = (GridView) findViewById(R.id.gv_filter);
        
        gridView.setOnItemClickListener(this);
        
    	// GET, 파서를 이용해서 마스크 리스트 구성
		
		// The grid is filled in handleResult once the download ends, so the UI thread does not wait for it.
		new JsonDownloadTask(this) {
			@Override
			protected void handleResult(JSONObject json) {
				try {

					Logger.debugLog(TAG, "maskJson : " + json);
					maskParser = new MaskParser();

					// Only a NullPointerException from parsing switches to the fallback; other
					// exceptions are not caught here.
					maskList = maskParser.parseMaskList(json);

				} catch (NullPointerException e) {
					// 예외가 발생하면, 비상용 위젯 사용
					maskList = new ArrayList<MaskBean>();
					maskNames = Arrays.asList(getResources().getStringArray(R.array.mask_arrays));
					for (int i = 0; i < maskNames.size(); i++) {
						MaskBean maskBean = new MaskBean();
						maskBean.setMaskIdx(maskNames.get(i).toString());
						maskBean.setMaskName(maskNames.get(i).toString());
						maskBean.setMaskThumb(maskNames.get(i).toString());
						maskList.add(maskBean);
					}
				}
				// Runs after either branch, so the grid gets an adapter once the download task
				// reports.
				MaskAdapter adapter = new MaskAdapter(gridView.getContext(), maskList);
				gridView.setAdapter(adapter);
			}
		}.execute("http://www.camera-app.example/mask/maskJSON.txt");
        
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelectItem = true;
		 
		// Reads from the grid's adapter, which holds the maskList built in handleResult.
		MaskBean currMaskBean = (MaskBean) gridView.getItemAtPosition(position);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither=true;
		opt.inScaled = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;

        Bitmap maskBitmap = null;

        // loadImageSync blocks the UI thread until the thumbnail has loaded.
        maskBitmap = ImageLoader.getInstance().loadImageSync(currMaskBean.getMaskThumb());
        Bitmap filteredBitmap = null;

        // Evaluates to 640; with height 480 every mask becomes 640 by 480 whatever its source
        // aspect, and filter false scales without bilinear smoothing.
        int dstWidth = (int) ((float) 640 * 1);

		try {

            filteredBitmap = Bitmap.createScaledBitmap(maskBitmap, dstWidth, 480, false);
            maskBitmap = filteredBitmap;

		} catch (NullPointerException e) {
			// The thumbnail did not load; the popup stays open and the camera's mask is kept.
			return;
		}

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        maskBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);

        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();

        Logger.debugLog(TAG, "filter_width : " + maskWidth);
        Logger.debugLog(TAG, "filter_height : " + maskHeight);

		// One packed ARGB int per pixel, row by row with stride maskWidth: 640 times 480 gives
		// 307200 entries.
		int[] icons = new int[maskWidth * maskHeight];
		maskBitmap.getPixels(icons, 0, maskWidth, 0, 0, maskWidth, maskHeight);

		try {
            blob.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

		// Replaced only after a successful pick, so a failed load keeps the camera's previous
		// mask.
		CameraMainActivity.maskPixels = icons;

        // Closes the popup through back navigation.
        onBackPressed();
	}

}
