package kr.co.galnetra;

import static kr.co.galnetra.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.GomsFXCameraApplication;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.PopupMaskActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.dialog.CategoryChoiceDialog;
import kr.co.galnetra.dialog.LayerChoiceDialog;
import kr.co.galnetra.model.CategoryBean;
import kr.co.galnetra.model.CommonResponse;
import kr.co.galnetra.model.LayerBean;
import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.parser.JsonParser;
import kr.co.galnetra.parser.LayerParser;
import kr.co.galnetra.parser.ParserFactory;
import kr.co.galnetra.task.JsonDownloadTask;
import kr.co.galnetra.util.JsonUtil;

/** Masks and the parody camera, read from the camera-app server stand-in. */
@RunWith(AppTestRunner.class)
public class MaskParodyTest {

	static final String SERVER = "http://www.camera-app.example";

	static void touch(View view) {
		// Sends only a down event at (1, 1), with no up; the checks after each call show the
		// confirm and close views here act on it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** The grid's cells once their images have come from the server: title, and the image shown. */
	static List<String> cells(GridView grid, int title, int image) {
		// The grid's children must already be laid out. Each wait gives up after 400 rounds of 25
		// ms, about 10 s, and the cast on the next line then fails.
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumb = grid.getChildAt(i).findViewById(image);
			AppStart.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
			assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() > 0);
			cells.add(((TextView) grid.getChildAt(i).findViewById(title)).getText().toString());
		}
		return cells;
	}

	static CameraChoicePopupActivity chooser() throws Exception {
		AppStart.startServer();
		return TestSupport.chooser(TestSupport.launch());
	}

	/** A slow network: each download task starts two seconds late, on a thread of its own. */
	static final Executor SLOW = task -> new Thread(() -> {
		// An interruption is ignored and the task still runs. Each task gets its own thread, so no
		// task waits behind another.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		task.run();
	}).start();

	/** The parody button on a slow network: the chooser does not wait for the layer list; then its dialog. */
	static LayerChoiceDialog layers(CameraChoicePopupActivity chooser) {
		// The slow executor is installed only for the click, so the assertion sees the click
		// return before any list arrives. Then null is set before the wait on the dialog.
		ShadowPausedAsyncTask.overrideExecutor(SLOW);
		assertFalse(click(chooser, "패러디 카메라") instanceof LayerChoiceDialog);
		ShadowPausedAsyncTask.overrideExecutor(null);
		AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LayerChoiceDialog);
		return (LayerChoiceDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void masksLoadAtStartAndTheCameraMaskDialogLaysThePickOverTheCamera() throws Exception {
		AppStart.startServer();
		MainActivity main = TestSupport.launch();
		// The mask list fills in the background after launch; the third entry is the oval.
		AppStart.waitFor(() -> MainActivity.maskList.size() == 3);
		assertEquals(SERVER + "/mask/oval.png", MainActivity.maskList.get(2).getMaskThumb());
		CameraMainActivity camera = TestSupport.camera(main, "사진 카메라", CameraMainActivity.class);
		TestSupport.surface(camera, R.id.cameraView);

		Dialog masks = click(camera, "마스크");
		GridView grid = masks.findViewById(R.id.gv_filter);
		assertEquals(Arrays.asList("bar", "frame", "oval"), cells(grid, R.id.tv_mask_title, R.id.iv_photo));
		// Cell 0 is bar; picking it sets effect type 16 and a full 640x480 mask.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(16, CameraMainActivity.effectType);
		int[] mask = CameraMainActivity.maskPixels;
		assertEquals(640 * 480, mask.length);
		// The index is y * 640 + x, here rows 100 and 400 at column 320. Shifting with >>> 24
		// takes alpha without sign extension.
		assertEquals(0, mask[100 * 640 + 320] >>> 24); // bar.png: clear above, a green bar below
		assertEquals(0xFF1EA03C, mask[400 * 640 + 320]);
		// getCreatedFromBitmap gives the picture before any turn. So row 100 meets the clear part
		// of the mask and row 400 the bar.
		Bitmap shown = shadowOf(TestSupport.shown(CameraMainActivity.cameraPreview.camera, TestSupport.nv21(200, 128, 128),
				camera, R.id.opencvImageView)).getCreatedFromBitmap();
		assertEquals(TestSupport.GREY, shown.getPixel(320, 100)); // the camera where the mask is clear
		assertEquals(0xFF1EA03C, shown.getPixel(320, 400));

		View close = masks.findViewById(R.id.ib_popup_close);
		close.performClick(); // the layout's goClose is PopupMaskActivity's: no throw here
		touch(close);
		assertFalse(masks.isShowing());
	}

	@Test
	public void popupMaskShowsTheMasksAPickSetsTheCameraMaskAndClosesCloseCloses() throws Exception {
		AppStart.startServer();
		TestSupport.launch();
		ShadowPausedAsyncTask.overrideExecutor(SLOW);
		// Built while downloads are slow, so onCreate returns before the list arrives. The
		// executor is cleared at once, so the image loads that follow are not delayed.
		PopupMaskActivity popup = Robolectric.buildActivity(PopupMaskActivity.class).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(null);
		GridView grid = popup.findViewById(R.id.gv_filter);
		assertNull(grid.getAdapter()); // up while the list is on its way: no wait on the UI thread
		AppStart.waitFor(() -> grid.getChildCount() == 3);
		assertEquals(Arrays.asList("bar", "frame", "oval"), cells(grid, R.id.tv_mask_title, R.id.iv_photo));
		// Cell 2 is the oval: its centre (320, 240) is clear and the corner pixel (5, 5) opaque.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(popup.isFinishing());
		assertEquals(16, CameraMainActivity.effectType);
		assertEquals(0, CameraMainActivity.maskPixels[240 * 640 + 320] >>> 24); // oval.png: clear middle
		assertEquals(255, CameraMainActivity.maskPixels[5 * 640 + 5] >>> 24);

		PopupMaskActivity again = Robolectric.buildActivity(PopupMaskActivity.class).setup().get();
		GridView masks = again.findViewById(R.id.gv_filter);
		AppStart.waitFor(() -> masks.getChildCount() == 3);
		MaskBean gone = (MaskBean) masks.getAdapter().getItem(0);
		gone.setMaskThumb(gone.getMaskThumb().replace("bar.png", "gone.png"));
		masks.performItemClick(masks.getChildAt(0), 0, 0); // its image fails: the popup stays, the mask too
		assertFalse(again.isFinishing());
		// Still the oval's clear centre, so the failed pick left the earlier mask in place.
		assertEquals(0, CameraMainActivity.maskPixels[240 * 640 + 320] >>> 24);
		again.findViewById(R.id.ib_popup_close).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the layer is turned (Matrix) before its pixels are read
	public void parodyCameraListsLayersAndOpensTheCameraDrawingThePick() throws Exception {
		CameraChoicePopupActivity chooser = chooser();
		LayerChoiceDialog dialog = layers(chooser);
		GridView grid = dialog.findViewById(R.id.gv_dialog_category);
		assertEquals(Arrays.asList("circle", "frame"), cells(grid, R.id.tv_dialog_category_title, R.id.iv_dialog_category_share_icon));
		// Confirming with nothing picked shows the toast and keeps the dialog open.
		touch(dialog.findViewById(R.id.llt_custom_dialog_confirm));
		assertEquals("말풍선을 선택해 주세요", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// Cell 1 is frame. After confirm the chooser starts the camera later, hence the wait on
		// the started activity.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		touch(dialog.findViewById(R.id.llt_custom_dialog_confirm));
		assertFalse(dialog.isShowing());
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		assertEquals("true", shadowOf(chooser).peekNextStartedActivity().getStringExtra("is_parody"));
		CameraMainActivity camera = AppStart.follow(chooser, CameraMainActivity.class);
		assertEquals(View.GONE, camera.findViewById(R.id.llt_camera_filter).getVisibility());
		assertEquals(19, CameraMainActivity.effectType);
		assertEquals(640 * 480, ((GomsFXCameraApplication) camera.getApplication()).getLayerMaskData().length);

		TestSupport.cameras(1);
		TestSupport.surface(camera, R.id.cameraView);
		Bitmap shown = TestSupport.shown(CameraMainActivity.cameraPreview.camera, TestSupport.nv21(200, 128, 128),
				camera, R.id.opencvImageView);
		// In the turned picture, (240, 320) lies inside the frame layer and (24, 320) on its
		// border.
		assertEquals(TestSupport.GREY, shown.getPixel(240, 320)); // the camera inside the frame layer
		assertEquals(0xFFFA8C00, shown.getPixel(24, 320)); // the layer's orange border over it
	}

	@Test
	public void aLayerWhoseImageFailsFallsBackToThePlainCamera() throws Exception {
		CameraChoicePopupActivity chooser = chooser();
		GridView grid = layers(chooser).findViewById(R.id.gv_dialog_category);
		LayerBean layer = (LayerBean) grid.getAdapter().getItem(0);
		// The image of the adapter's own bean now fails to load. The checks below show the result:
		// the plain camera starts, with no parody extra and no layer data.
		layer.setLayerPath(layer.getLayerPath().replace("layer.png", "gone.png"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.llt_custom_dialog_confirm));
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.showedToast("이미지를 적용하지 못했습니다. 일반 카메라를 호출합니다."));
		Intent next = shadowOf(chooser).peekNextStartedActivity();
		assertEquals(CameraMainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(next.getStringExtra("is_parody"));
		assertNull(((GomsFXCameraApplication) chooser.getApplication()).getLayerData());
	}

	@Test
	public void withTheServerDownOrNoNetworkTheChooserSaysSoAndShowsNoLayers() throws Exception {
		AppStart.startServer();
		MainActivity main = TestSupport.launch();
		CameraChoicePopupActivity down = TestSupport.chooser(main);
		AppStart.server.stop();
		// Without this, a later startServer in the same sandbox would point the proxy at the
		// stopped server's port.
		AppStart.server = null; // the next startServer starts it again
		Dialog shown = ShadowDialog.getLatestDialog();
		int toasts = ShadowToast.shownToastCount();
		// The click hands back the dialog that was already latest, so no layer dialog opened. The
		// toast comes from the failed request, hence the wait on the toast count.
		assertEquals(shown, click(down, "패러디 카메라"));
		AppStart.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(shown, ShadowDialog.getLatestDialog());
		assertEquals("Failed to get information from the server. \nPlz! Check Networks!!", ShadowToast.getTextOfLatestToast());
		assertFalse(down.isFinishing());

		shadowOf((ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CameraChoicePopupActivity chooser = TestSupport.chooser(main);
		Dialog before = ShadowDialog.getLatestDialog();
		// With no active network, the toast is already there when click returns, and no waiting is
		// needed.
		assertEquals(before, click(chooser, "패러디 카메라"));
		assertFalse(before instanceof LayerChoiceDialog);
		assertEquals("Failed to get information from the server. \nPlz! Check Networks!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedReplyGivesNoLayersAndALayerMissingAFieldIsNull() throws Exception {
		AppStart.startServer();
		JsonParser<?> parser = new ParserFactory().create("common", "Layer");
		parser.parse(new JSONObject(JsonUtil.downloadUrl(
				SERVER + "/layer/layerList.json?displayType=all&requestType=layer&categoryNum=999")));
		CommonResponse reply = (CommonResponse) parser.getResult();
		assertEquals("404", reply.getResult());
		assertNull(reply.getArray());
		assertThrows(IOException.class, () -> JsonUtil.downloadUrl(SERVER + "/layer/none.json")); // no empty reply
		JSONObject[] quoted = new JSONObject[1];
		new JsonDownloadTask(null) {
			@Override
			protected void handleResult(JSONObject result) {
				quoted[0] = result;
			}
		}.execute(SERVER + "/layer/layerList.json?displayType=all&requestType=layer&categoryNum=it's");
		AppStart.waitFor(() -> quoted[0] != null);
		assertEquals("unknown category it's", quoted[0].optString("res_message"));

		String full = "{'res_layer_name':'a','res_layer_path':'p','res_layer_mask_path':'m','res_layer_thumb_path':'t','res_layer_orderby':'1'}";
		// org.json accepts the single quotes. The second object lacks the thumb path; the parser
		// keeps a null in its place, so the size stays 2.
		List<LayerBean> layers = new LayerParser().parseLayers(new JSONArray("[" + full + "," + full.replace(",'res_layer_thumb_path':'t'", "") + "]"));
		assertEquals(2, layers.size());
		assertEquals("m", layers.get(0).getLayerMaskPath());
		assertNull(layers.get(1));
	}

	/** Scrolls the dialog's grid to its end and taps its last cell: that cell alone is marked. */
	static int tapScrolled(Dialog dialog) {
		GridView grid = dialog.findViewById(R.id.gv_dialog_category);
		// Idling lets the grid lay out before the 2000 px scroll; first > 0 proves the scroll
		// moved past the first row.
		shadowOf(Looper.getMainLooper()).idle();
		grid.scrollListBy(2000);
		int first = grid.getFirstVisiblePosition(), last = grid.getLastVisiblePosition();
		assertTrue(first > 0);
		// getChildAt counts only visible children, so the child index is the position minus the
		// first visible position.
		grid.performItemClick(grid.getChildAt(last - first), last, last);
		int marked = dialog.getContext().getColor(R.color.text_dialog_category_item_press);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only the tapped child may carry the pressed colour, so a mark left on a recycled
			// view fails here.
			assertEquals(i == last - first, marked == ((TextView) grid.getChildAt(i).findViewById(R.id.tv_dialog_category_title)).getCurrentTextColor());
		}
		return last;
	}

	@Test
	public void aCellTappedInAScrolledLayerOrShareGridIsMarkedAndConfirmed() throws Exception {
		CameraChoicePopupActivity chooser = chooser();
		List<LayerBean> layers = new ArrayList<>();
		List<CategoryBean> shares = new ArrayList<>();
		// Thirty blank beans make each grid taller than its dialog, so it can scroll.
		for (int i = 0; i < 30; i++) {
			layers.add(new LayerBean());
			shares.add(new CategoryBean());
		}
		LayerChoiceDialog layerDialog = new LayerChoiceDialog(chooser, "", layers);
		layerDialog.show();
		tapScrolled(layerDialog);

		Object[] chosen = new Object[2];
		// The callback records the bean and the picture path that confirm hands over.
		CategoryChoiceDialog shareDialog = new CategoryChoiceDialog(chooser, "", shares, "p.jpg", (bean, path) -> {
			chosen[0] = bean;
			chosen[1] = path;
		});
		shareDialog.show();
		int last = tapScrolled(shareDialog);
		touch(shareDialog.findViewById(R.id.llt_custom_dialog_confirm));
		assertEquals(Arrays.asList(shares.get(last), "p.jpg"), Arrays.asList(chosen));
		assertFalse(shareDialog.isShowing());
	}
}
