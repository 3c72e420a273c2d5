package kr.co.galnetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kr.co.galnetra.adapter.MaskAdapter;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.util.Logger;

/**
 * ImageView에 적용할 이미지 선택을 위한 반투명 레이어 형태의 dialog class 마스크 편집에 쓰임
 */
public class MaskChoiceDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	Context context;

	private final String TAG = MaskChoiceDialog.class.getSimpleName();

	/**
	 * dismiss 시 토글을 해제할 ToggleButton
	 */
	private ToggleButton mBt = null;

	/**
	 * 이미 아이템이 선택되었는지 여부
	 */
	private boolean mSelectItem = false;

	/**
	 * 아이템을 담을 GridView
	 */
	private GridView mGridView;

	/**
	 * 마스크 선택 dialog를 생성한다
	 * 
	 * @param context
	 */
	public MaskChoiceDialog(Context context) {
		// The dialog is fully built here, so one instance is reusable and the grid content is
		// fixed at construction time.
		super(context);
		this.context = context;
		// 타이틀바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// These two flags are set before any content is attached, so the window opens with them
		// already applied.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 생성될때(불투명)부터 full flag
													// 설정, WindowManager.LayoutParams.flags
													// : “Enable, Disable” flag
		lpWindow.dimAmount = 1.0f; // 팝업 장 밑에 깔리는 화면의 어두운 정도, WindowManager.LayoutParams
									// : 창의 크기, 위치, 외적 특성과 관련한 여러 가지 사항 지정
		lpWindow.gravity = Gravity.CENTER;
		// Replaces the window attributes with a fresh LayoutParams, so width and height take its
		// MATCH_PARENT defaults. A dimAmount of 1.0 makes the screen behind fully dark.
		getWindow().setAttributes(lpWindow);
		// The background is transparent, so only the layout's own drawing shows around the grid.
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// Content is set after requestWindowFeature, because Android refuses window features once
		// content exists.
		setContentView(R.layout.dialog_camera_mask);

		mGridView = (GridView) findViewById(R.id.gv_filter);

		mGridView.setOnItemClickListener(this);
		// The adapter reads the shared static MainActivity.maskList, so that list must be filled
		// before this dialog is created.
		MaskAdapter adapter = new MaskAdapter(mGridView.getContext(),
				MainActivity.maskList);
		mGridView.setAdapter(adapter);

		ImageButton closeButton = (ImageButton) findViewById(R.id.ib_popup_close);
		// A touch listener rather than a click listener, so the dialog closes on the first touch
		// event, not on release.
		closeButton.setOnTouchListener(new DismissTouchListener(this));
		// The layout's android:onClick (goClose) is PopupMaskActivity's; the dialog takes the click.
		closeButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		// The toggle is reset only after the window is gone; mBt is never assigned in this class,
		// so the branch runs only if something sets it.
		super.dismiss();

		/**
		 * 토글된 상태라면 토글을 해제한다.
		 */
		if (mBt != null && mBt.isChecked()) {
			mBt.toggle();
		}

	}

	/**
	 * Does nothing. Closing is handled by the touch listener.
	 */
	@Override
	public void onClick(View v) {
	}


	/**
	 * Builds a 640 by 480 ARGB pixel array from the chosen mask and hands it to CameraMainActivity
	 * through static fields.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		mSelectItem = true;

		MaskBean bean = (MaskBean) mGridView.getItemAtPosition(position);
		// These options are configured but never passed to the decode below, so they have no
		// effect on sourceImage.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = true;
		opt.inScaled = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		// loadImageSync blocks the click's thread until the image is decoded.
		Bitmap sourceImage = ImageLoader.getInstance().loadImageSync(bean.getMaskThumb());

		float holeScale = 1;

		// With holeScale 1 the width stays 640; a scale of 0.5 would give 320 while the height
		// remains 480.
		int customWidth = (int) (640 * holeScale);

		int customHeight = 480;

		Bitmap bitmapImg = null;

		try {
			// A null sourceImage leaves bitmapImg null here, and the compress call below then
			// throws.
			bitmapImg = Bitmap.createScaledBitmap(sourceImage, customWidth,
					customHeight, false);
		} catch (NullPointerException e) {
		}

		ByteArrayOutputStream jpegData = new ByteArrayOutputStream();
		bitmapImg.compress(Bitmap.CompressFormat.JPEG, 100, jpegData);

		// 화면에 맞게 커스텀 이미지의 배열을 만들어 놓음
		int width = bitmapImg.getWidth();

		int height = bitmapImg.getHeight();

		Logger.debugLog(TAG, "filter_width : " + width);
		Logger.debugLog(TAG, "filter_height : " + height);

		// 640 by 480 gives 307200 ints, about 1.2 MB held in the static maskPixels after this
		// returns.
		int[] pixels = new int[width * height];

		// The stride equals the width, so rows are packed: pixel (x, y) is at y * width + x.
		bitmapImg.getPixels(pixels, 0, width, 0, 0, width, height);

		try {
			jpegData.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// effectType is written before maskPixels, so a reader checking the mode alone may briefly
		// see the old array.
		CameraMainActivity.effectType = 16;

		// Each choice allocates a new array that replaces the old one; the arrays are never
		// merged.
		CameraMainActivity.maskPixels = pixels;

	}

}
