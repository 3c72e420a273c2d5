/*
 * Drives the photo camera and the external capture camera under Robolectric on a simulated phone
 * with two cameras. The tests feed NV21 preview frames and read back the bitmap the screen draws.
 * frameShown feeds a frame through TestSupport.shown and undoes the screen's quarter turn, so
 * coordinates match the 640x480 camera frame. assertMasked compares such a frame with the effect
 * mask blended over grey. The first test follows a timed shot through to the preview intent,
 * MediaStore row and click sound, then toggles flash and the camera; each toggle finishes the
 * activity, which is followed into its relaunch. The second resolves ACTION_IMAGE_CAPTURE to the
 * external camera and checks the file URI it returns.
 */
package kr.co.galnetra;

import static kr.co.galnetra.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.cache.SoundPlayer;
import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.ExternalCameraMainActivity;
import kr.co.galnetra.camera.PhotoPreview;
import kr.co.galnetra.camera.R;

/** The photo camera and the external camera, given the cameras, frames and MediaStore of a phone. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the turned frames are drawn: the saved photo's colours are compared
public class PhotoCameraTest {

	/**
	 * Expected centre pixel of the grey frame once effect 3 is applied; PhotoPreviewAlbumTest
	 * shows that filter 3 toasts "Negative".
	 */
	static final int NEGATIVE = 0xFF292929; // the grey frame's negative

	@Before
	public void phone() {
		TestSupport.phone();
		// Two cameras, so the front camera id 1 exists when the first test switches cameras at its
		// end.
		TestSupport.cameras(2);
	}

	/** Feeds the grey frame; returns the frame the screen drew, before its quarter turn. */
	static Bitmap frameShown(Activity screen, Camera camera) {
		// Chroma values of 128 are neutral in YUV, so this frame has no colour and a uniform luma
		// of 200.
		return frameShown(screen, camera, TestSupport.nv21(200, 128, 128));
	}

	static Bitmap frameShown(Activity screen, Camera camera, byte[] frame) {
		Bitmap shown = TestSupport.shown(camera, frame, screen, R.id.opencvImageView);
		// The screen is portrait, so the drawn preview is 480 wide; a landscape bitmap here would
		// make the turn below wrong.
		assertEquals(480, shown.getWidth());
		Matrix back = new Matrix();
		back.setRotate(-90);
		// Rotating the whole 480x640 bitmap by -90 degrees gives a 640x480 bitmap in camera
		// orientation, so (320, 240) is the frame's centre.
		return Bitmap.createBitmap(shown, 0, 0, 480, 640, back, false);
	}

	/** The 640x480 mask laid over the grey camera by its alpha (the stamps' strips left out). */
	static void assertMasked(int[] mask, Bitmap frame) {
		// A grey has equal channels, so the low byte of GREY serves as the background value for
		// red, green and blue alike.
		int covered = 0, grey = TestSupport.GREY & 255;
		for (int y = 0; y < 480; y++) {
			// Columns 48 to 591 are checked, 544 in all.
			for (int x = 48; x < 592; x++) {
				int m = mask[y * 640 + x], a = m >>> 24, expected = 0xFF000000;
				// For s = 0, 8 and 16 (blue, green, red), each channel is the mask channel
				// weighted by alpha plus grey weighted by 255 minus alpha, with integer division.
				// For example, alpha 128 over black with grey 200 gives 200*127/255 = 99. Alpha
				// 255 gives the mask channel and alpha 0 gives grey.
				for (int s = 0; s < 24; s += 8) expected |= (((m >> s & 255) * a + grey * (255 - a)) / 255) << s;
				assertEquals(expected, frame.getPixel(x, y));
				if (a > 0) covered++;
			}
		}
		// Without at least one covered pixel, a fully transparent mask would pass by comparing
		// grey with grey.
		assertTrue(covered > 0);
	}

	@Test
	public void photoCameraFromTheChooser() throws Exception {
		// Opens the main screen and picks the "사진 카메라" entry in the chooser to reach
		// CameraMainActivity.
		CameraMainActivity cam = TestSupport.camera(TestSupport.launch(), "사진 카메라", CameraMainActivity.class);
		// The preview runs only once its surface exists; the camera is then reachable through the
		// static cameraPreview.
		TestSupport.surface(cam, R.id.cameraView);
		Camera camera = CameraMainActivity.cameraPreview.camera;
		assertEquals(TestSupport.GREY, frameShown(cam, camera).getPixel(320, 240));

		((GridView) click(cam, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 3, 3);
		// Item position 3 of the effect grid selects the same effect the NEGATIVE constant
		// describes.
		assertEquals(NEGATIVE, frameShown(cam, camera).getPixel(320, 240));

		Dialog seconds = click(cam, "타이머");
		((SeekBar) seconds.findViewById(R.id.sb_gif_seconds_seekbar_bar)).setProgress(2);
		// Cancelling the dialog is enough: the seek bar's value is already shown in the seconds
		// label.
		seconds.cancel();
		assertEquals("2", ((TextView) cam.findViewById(R.id.tv_camera_seconds)).getText().toString());
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.5665);
		here.setLongitude(126.978);
		// The last known location must be set before the shot, because the MediaStore row written
		// at capture time takes its longitude from it.
		shadowOf((LocationManager) cam.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		TextView count = click(cam, "촬영").findViewById(R.id.tv_timer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Timeline for the 2-second timer: at 1.5 s the count still reads 1 or 2 and nothing has
		// started. After 2 s more (3.5 s in total) the shot has been taken and the preview
		// launched.
		assertTrue(count.getText().toString().matches("[12]")); // counting down, no shot yet
		assertNull(shadowOf(cam).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent preview = shadowOf(cam).getNextStartedActivity();
		assertEquals(PhotoPreview.class.getName(), preview.getComponent().getClassName());
		File photo = new File(preview.getStringExtra("fileName"));
		assertEquals(new File(AppConstants.PHOTO_DIR), photo.getParentFile());
		// The file must sit directly in PHOTO_DIR, be named goms_photo_ plus fourteen digits, and
		// be non-empty.
		assertTrue(photo.getName(), photo.getName().matches("goms_photo_\\d{14}\\.jpg") && photo.length() > 0);
		// TestSupport.media collects inserted MediaStore rows; the shot is the first one.
		ContentValues row = TestSupport.media.rows.get(0);
		assertEquals(photo.getPath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertEquals(126.978, row.getAsDouble(MediaStore.Images.Media.LONGITUDE), 0);
		assertEquals(Integer.valueOf(0), row.getAsInteger(MediaStore.Images.Media.ORIENTATION));
		// DATE_ADDED is in seconds, so it is compared with the clock divided by 1000, within 60
		// seconds.
		assertEquals(System.currentTimeMillis() / 1000, row.getAsLong(MediaStore.Images.Media.DATE_ADDED), 60); // seconds
		// The SoundPool is private in SoundPlayer, so it is read by reflection to ask its shadow
		// whether the click sound played.
		Field pool = SoundPlayer.class.getDeclaredField("sndPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(cam.soundPlayer)).wasResourcePlayed(R.raw.camera_click));

		TestSupport.zoomAlbumHome(cam, camera, photo);

		cam.findViewById(R.id.tb_flashon).performClick();
		// Toggling flash both stores the flag and finishes the activity; the stored flag drives
		// the relaunch that follows.
		assertTrue(cam.isFinishing() && new SessionController(cam).isFlashEnabled());
		CameraMainActivity lit = AppStart.follow(cam, CameraMainActivity.class);
		TestSupport.surface(lit, R.id.cameraView);
		// With flash stored as on, the relaunched preview sets the camera to torch mode.
		assertEquals("torch", CameraMainActivity.cameraPreview.camera.getParameters().getFlashMode());
		click(lit, "전환");
		assertTrue(lit.isFinishing() && new SessionController(lit).isFrontCamera());
		TestSupport.surface(AppStart.follow(lit, CameraMainActivity.class), R.id.cameraView);
		// The stored front-camera flag makes the relaunched preview open camera id 1, the second
		// of the two set up.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void externalCameraAnswersImageCaptureBeforeTheAppEverRan() throws Exception {
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The manifest maps ACTION_IMAGE_CAPTURE to ExternalCameraMainActivity.
		assertEquals(ExternalCameraMainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(capture, 0).activityInfo.name);
		// Built straight from the capture intent, without the main screen launching first.
		ExternalCameraMainActivity ext = Robolectric.buildActivity(ExternalCameraMainActivity.class, capture).setup().get();
		TestSupport.surface(ext, R.id.cameraView);
		Camera camera = ExternalCameraMainActivity.cameraPreview.camera;
		TestSupport.album(ext, null); // no photo folder yet

		((GridView) click(ext, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 3, 3);
		assertEquals(NEGATIVE, frameShown(ext, camera).getPixel(320, 240));
		((GridView) click(ext, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 16, 16);
		// Effect position 16 draws the static maskPixels over the frame.
		assertMasked(CameraMainActivity.maskPixels, frameShown(ext, camera));
		click(ext, "마스크").findViewById(R.id.ib_popup_close).performClick();
		// "Layer" with no layer loaded: the plain camera from the next frame on, not the last frame
		((GridView) click(ext, "효과").findViewById(R.id.gv_effect_list)).performItemClick(null, 19, 19);
		// First a darker frame (luma 100), then the default frame. If the last frame were kept,
		// the border pixel would not match GREY from the second frame.
		frameShown(ext, camera, TestSupport.nv21(100, 128, 128));
		assertEquals(TestSupport.GREY, frameShown(ext, camera).getPixel(320, 5)); // the mask's border

		Dialog seconds = click(ext, "타이머");
		((SeekBar) seconds.findViewById(R.id.sb_gif_seconds_seekbar_bar)).setProgress(1);
		seconds.cancel();
		click(ext, "촬영");
		// The timer delays the capture, so the activity is still open right after the tap and has
		// finished 3 seconds later.
		assertFalse(ext.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ext.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ext).getResultCode());
		Uri photo = shadowOf(ext).getResultIntent().getData();
		// The result is a file URI pointing at the saved JPEG, not a content URI.
		assertEquals("file", photo.getScheme());
		BufferedImage saved = ImageIO.read(new File(photo.getPath()));
		assertEquals(480, saved.getWidth());
		// The saved photo is portrait. After a clockwise quarter turn, camera point (320, 5) maps
		// to (479 - 5, 320) = (474, 320), so (470, 320) lies in the border. JPEG loss is allowed
		// by a colour distance under 30.
		assertTrue(GifTest.distance(TestSupport.GREY, saved.getRGB(470, 320)) < 30); // the border, turned
		assertEquals(photo.getPath(), TestSupport.media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
	}
}
