package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.cache.SoundPlayer;
import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.ExternalCameraMainActivity;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.PhotoPreview;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.util.ImageUtil;

/** The photo camera and the external camera, given the cameras, frames and MediaStore of a phone. */
@RunWith(AppTestRunner.class)
public class PhotoCameraTest {

	static final int GREY = 0xFFD6D6D6, NEGATIVE = 0xFF292929; // NV21 luma 200 in RGB, and its negative

	/** MediaStore as the phones of the app's time keep it: rows with their file path. */
	public static class Media extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) { rows.add(v); return ContentUris.withAppendedId(uri, rows.size()); }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id"});
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).getAsString("_data").equals(args[0])) c.addRow(new Object[] {i + 1});
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Media media;

	@Before
	public void phone() {
		AppStart.phone();
		// AppConstants fixed its folders under the first test's storage; a phone's storage stays put
		ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.PHOTO_DIR).getParentFile().getParentFile().toPath());
		media = Robolectric.setupContentProvider(Media.class, "media");
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Clicks the button labelled text; returns the dialog on top afterwards. */
	static Dialog click(Activity screen, String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The preview surface appears, its callbacks fired as the SurfaceView would; the camera zooms to 30. */
	static Camera surface(Activity screen, Supplier<Camera> opened) {
		SurfaceView view = screen.findViewById(R.id.cameraView);
		List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks());
		for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(view.getHolder());
		Camera camera = opened.get();
		camera.getParameters().set("zoom-supported", "true");
		camera.getParameters().set("max-zoom", "30");
		for (SurfaceHolder.Callback c : callbacks) c.surfaceChanged(view.getHolder(), 0, 480, 640);
		return camera;
	}

	/** Feeds a grey 640x480 NV21 frame; returns the frame the screen drew, before its quarter turn. */
	static Bitmap frameShown(Activity screen, Camera camera) {
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, 0, 640 * 480, (byte) 200);
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
		shadowOf(camera).invokePreviewCallback(nv21);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.opencvImageView)).getDrawable()).getBitmap();
		assertEquals(480, shown.getWidth());
		return shadowOf(shown).getCreatedFromBitmap();
	}

	/** The 640x480 mask laid over the grey camera by its alpha (the stamps' strips left out). */
	static void assertMasked(int[] mask, Bitmap frame) {
		int covered = 0, grey = GREY & 255;
		for (int y = 0; y < 480; y++) {
			for (int x = 48; x < 592; x++) {
				int m = mask[y * 640 + x], a = m >>> 24, expected = 0xFF000000;
				for (int s = 0; s < 24; s += 8) expected |= (((m >> s & 255) * a + grey * (255 - a)) / 255) << s;
				assertEquals(expected, frame.getPixel(x, y));
				if (a > 0) covered++;
			}
		}
		assertTrue(covered > 0);
	}

	@Test
	public void photoCameraFromTheChooser() throws Exception {
		AppStart.startServer();
		MainActivity main = AppStart.launch();
		AppStart.waitFor(() -> !MainActivity.maskList.isEmpty());
		click(main, "카메라");
		CameraChoicePopupActivity chooser = AppStart.follow(main, CameraChoicePopupActivity.class);
		click(chooser, "사진 카메라");
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		CameraMainActivity cam = AppStart.follow(chooser, CameraMainActivity.class);
		Camera camera = surface(cam, () -> CameraMainActivity.cameraPreview.camera);
		assertEquals(GREY, frameShown(cam, camera).getPixel(320, 240));

		((GridView) click(cam, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 3, 3);
		assertEquals(NEGATIVE, frameShown(cam, camera).getPixel(320, 240));

		int[] dots = CameraMainActivity.dotIcons;
		Dialog masks = click(cam, "마스크");
		((GridView) masks.findViewById(R.id.gv_filter)).performItemClick(null, 0, 0);
		assertNotSame(dots, CameraMainActivity.dotIcons);
		assertMasked(CameraMainActivity.dotIcons, frameShown(cam, camera));
		View close = masks.findViewById(R.id.ib_popup_close);
		close.performClick(); // the layout's goClose is PopupMaskActivity's: no throw here
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(masks.isShowing());

		Dialog seconds = click(cam, "타이머");
		((SeekBar) seconds.findViewById(R.id.sb_gif_seconds_seekbar_bar)).setProgress(2);
		seconds.cancel();
		assertEquals("2", ((TextView) cam.findViewById(R.id.tv_camera_seconds)).getText().toString());
		click(cam, "촬영");
		TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.tv_timer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(count.getText().toString().matches("[12]")); // counting down, no shot yet
		assertNull(shadowOf(cam).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent preview = shadowOf(cam).getNextStartedActivity();
		assertEquals(PhotoPreview.class.getName(), preview.getComponent().getClassName());
		File photo = new File(preview.getStringExtra("fileName"));
		assertEquals(new File(AppConstants.PHOTO_DIR), photo.getParentFile());
		assertTrue(photo.getName(), photo.getName().matches("goms_photo_\\d{14}\\.jpg") && photo.length() > 0);
		assertEquals(photo.getPath(), media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
		Field pool = SoundPlayer.class.getDeclaredField("sndPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(cam.soundPlayer)).wasResourcePlayed(R.raw.camera_click));

		((SeekBar) cam.findViewById(R.id.sb_zoom)).setProgress(12);
		assertEquals(12, camera.getParameters().getZoom());
		click(cam, "앨범");
		assertEquals(AdAlbumViewActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
		click(cam, "홈");
		assertEquals(MainActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());

		cam.findViewById(R.id.tb_flashon).performClick();
		assertTrue(cam.isFinishing() && new SessionController(cam).isFlashEnabled());
		CameraMainActivity lit = AppStart.follow(cam, CameraMainActivity.class);
		assertEquals("torch", surface(lit, () -> CameraMainActivity.cameraPreview.camera).getParameters().getFlashMode());
		click(lit, "전환");
		assertTrue(lit.isFinishing() && new SessionController(lit).isFrontCamera());
		surface(AppStart.follow(lit, CameraMainActivity.class), () -> CameraMainActivity.cameraPreview.camera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void externalCameraAnswersImageCapture() throws Exception {
		ImageUtil.createDirectory("/GomsCamera/Photo"); // made by the app's first run
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals(ExternalCameraMainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(capture, 0).activityInfo.name);
		ExternalCameraMainActivity ext = Robolectric.buildActivity(ExternalCameraMainActivity.class, capture).setup().get();
		Camera camera = surface(ext, () -> ExternalCameraMainActivity.cameraPreview.camera);

		((GridView) click(ext, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 3, 3);
		assertEquals(NEGATIVE, frameShown(ext, camera).getPixel(320, 240));
		((GridView) click(ext, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 16, 16);
		assertMasked(CameraMainActivity.dotIcons, frameShown(ext, camera));
		click(ext, "마스크").findViewById(R.id.ib_popup_close).performClick();

		Dialog seconds = click(ext, "타이머");
		((SeekBar) seconds.findViewById(R.id.sb_gif_seconds_seekbar_bar)).setProgress(1);
		seconds.cancel();
		click(ext, "촬영");
		assertFalse(ext.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ext.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ext).getResultCode());
		Uri photo = shadowOf(ext).getResultIntent().getData();
		assertEquals("file", photo.getScheme());
		assertTrue(new File(photo.getPath()).length() > 0);
		assertEquals(photo.getPath(), media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
	}
}
