/*
 * Covers the main screen's settings tab, the camera chooser popup, the back-button ad screen and
 * the web page screen. settingsTab launches the main activity and selects tab 3. prefs reads
 * settings through a fresh SessionController, so assertions see what was stored, not only what a
 * view shows. pickBlue drives the colour picker with raw touches, finding the picker by a
 * depth-first walk of the dialog's views. The stamp test renders the running camera preview and
 * counts pixels near a colour to tell whether the title and date stamps are drawn.
 */
package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.camera.AdmobActivity;
import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.GifCameraMainActivity;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.PopupTitleWriteActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.camera.VideoMainActivity;
import kr.co.galnetra.gallery.GalleryWebViewActivity;
import kr.co.galnetra.ui.ColorPickerView;

@RunWith(AppTestRunner.class)
public class SettingsChooserTest {

	static MainActivity settingsTab() throws Exception {
		MainActivity main = TestSupport.launch();
		main.getActionBar().selectTab(main.getActionBar().getTabAt(3));
		// The tab's views are not there right after selecting it, so the test waits for the title
		// view.
		AppStart.waitFor(() -> main.findViewById(R.id.tv_camera_title) != null);
		return main;
	}

	static SessionController prefs() {
		return new SessionController(RuntimeEnvironment.getApplication());
	}

	@Test
	public void titleIsShownAndWrittenThroughThePopup() throws Exception {
		MainActivity main = settingsTab();
		TextView title = (TextView) main.findViewById(R.id.tv_camera_title);
		assertEquals("Goms FX Camera", title.getText().toString());
		// Before any setting is written, the title defaults to this text in red.
		assertEquals(Color.RED, title.getCurrentTextColor());

		title.performClick();
		PopupTitleWriteActivity popup = AppStart.follow(main, PopupTitleWriteActivity.class);
		EditText edit = (EditText) popup.findViewById(R.id.et_dialog_camera_title);
		assertEquals("Goms FX Camera", edit.getText().toString());

		edit.setText("  ");
		popup.writeCameraTitle(edit);
		// Whitespace-only input counts as empty: it is rejected with a toast and the popup stays
		// open.
		assertEquals("제목을 입력해 주세요", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isFinishing());

		edit.setText("My Cam");
		popup.writeCameraTitle(edit);
		assertTrue(popup.isFinishing());
		assertEquals("My Cam", prefs().getTitleText());
		// The settings tab's title updates when the popup stores a new one.
		assertEquals("My Cam", title.getText().toString());
	}

	/** Taps the picker's hue strip two thirds down (blue) and presses OK. */
	static void pickBlue(View swatch) {
		swatch.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		AppStart.waitFor(() -> dialog.isShowing());
		// The picker sits somewhere inside the dialog's layout, so it is searched from the decor
		// view.
		ColorPickerView picker = find(dialog.getWindow().getDecorView());
		// x is 10 pixels in from the right edge, on the hue strip. y skips an 8 dp inset at the
		// top and goes two thirds into the height left after 8 dp at each end. For example, at
		// density 1 with height 316: 8 + 300 * 2 / 3 = 208.
		float x = picker.getWidth() - 10, y = 8 * picker.getResources().getDisplayMetrics().density
				+ (picker.getHeight() - 16 * picker.getResources().getDisplayMetrics().density) * 2 / 3f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point and time make a tap with no drag.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The colour is stored when OK is pressed; waiting for the dialog to close makes sure it
		// has been handled.
		AppStart.waitFor(() -> !dialog.isShowing());
	}

	static ColorPickerView find(View v) {
		// Depth-first, returning the first picker found, or null when the tree has none.
		if (v instanceof ColorPickerView) return (ColorPickerView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ColorPickerView found = find(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void colourSwatchesOpenThePickerAndStoreTheColour() throws Exception {
		MainActivity main = settingsTab();
		View titleSwatch = main.findViewById(R.id.llt_setting_color_title);
		View dateSwatch = main.findViewById(R.id.llt_setting_color_date);
		// The date colour defaults to green.
		assertEquals(Color.GREEN, ((ColorDrawable) dateSwatch.getBackground()).getColor());

		pickBlue(titleSwatch);
		assertEquals(Color.BLUE, prefs().getTitleColor());
		assertEquals(Color.BLUE, ((ColorDrawable) titleSwatch.getBackground()).getColor());
		// One pick updates three things at once: the stored colour, the swatch background and the
		// title's text colour.
		assertEquals(Color.BLUE, ((TextView) main.findViewById(R.id.tv_camera_title)).getCurrentTextColor());

		pickBlue(dateSwatch);
		assertEquals(Color.BLUE, prefs().getDateColor());
		assertEquals(Color.BLUE, ((ColorDrawable) dateSwatch.getBackground()).getColor());
	}

	@Test
	public void togglesStoreTheirFlagsAndTheNextStartShowsThem() throws Exception {
		MainActivity main = settingsTab();
		ToggleButton title = (ToggleButton) main.findViewById(R.id.tb_camera_title);
		ToggleButton date = (ToggleButton) main.findViewById(R.id.tb_camera_date);
		ToggleButton sound = (ToggleButton) main.findViewById(R.id.tb_camera_sound);
		// All three toggles start checked.
		assertTrue(title.isChecked() && date.isChecked() && sound.isChecked());

		title.performClick();
		sound.performClick();
		date.performClick();
		// Two clicks on date bring it back to on, while title and sound stay off.
		date.performClick();
		assertFalse(prefs().isTitleVisible());
		assertTrue(prefs().isDateVisible());
		assertFalse(prefs().isSoundEnabled());

		// A fresh launch reads the stored flags back into the toggles.
		main = settingsTab();
		assertFalse(((ToggleButton) main.findViewById(R.id.tb_camera_title)).isChecked());
		assertTrue(((ToggleButton) main.findViewById(R.id.tb_camera_date)).isChecked());
		assertFalse(((ToggleButton) main.findViewById(R.id.tb_camera_sound)).isChecked());
	}

	static void opens(CameraChoicePopupActivity chooser, Class<?> camera, int requestCode) {
		// The waiting dialog is the latest one shown once a chooser button was pressed.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isFinishing());
		// The chooser finishes first; the camera is then started for result and the waiting dialog
		// dismissed, both after a delay.
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivityForResult() != null && !waiting.isShowing());
		IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(camera.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		assertFalse(waiting.isShowing());
	}

	@Test
	public void chooserOpensTheCamerasThroughTheWaitingDialog() throws Exception {
		MainActivity main = TestSupport.launch();
		// Auto-rotate is switched off so that opening the photo camera has to switch it on.
		Settings.System.putInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

		TestSupport.click(main, "카메라");
		// The main screen opens the chooser with request code 501.
		assertEquals(501, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		CameraChoicePopupActivity chooser = AppStart.follow(main, CameraChoicePopupActivity.class);
		chooser.goCamera(null);
		assertEquals(main.getString(R.string.setting_auto_rotate_on), ShadowToast.getTextOfLatestToast());
		// Opening the photo camera turns auto-rotate on in system settings and says so in a toast.
		assertEquals(1, Settings.System.getInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		opens(chooser, CameraMainActivity.class, 502);

		ShadowToast.reset();
		chooser = TestSupport.chooser(main);
		chooser.goGifCamera(null);
		// Auto-rotate is already on from the step above, so the GIF camera shows no toast.
		assertNull(ShadowToast.getLatestToast());
		opens(chooser, GifCameraMainActivity.class, 503);

		chooser = TestSupport.chooser(main);
		chooser.goVideoCamera(null);
		opens(chooser, VideoMainActivity.class, 504);

		chooser = TestSupport.chooser(main);
		chooser.goClose(null);
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void adtubeOpensTheStoreOrTheInstalledApp() throws Exception {
		CameraChoicePopupActivity chooser = TestSupport.chooser(TestSupport.launch());
		chooser.goAdtubeApp(null);
		Intent market = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// With the package not installed, the store page for it is opened.
		assertEquals("market://details?id=kr.co.adtube.app", market.getDataString());

		ComponentName adtube = new ComponentName("kr.co.adtube.app", "kr.co.adtube.app.Main");
		PackageInfo info = new PackageInfo();
		info.packageName = adtube.getPackageName();
		shadowOf(chooser.getPackageManager()).installPackage(info);
		shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(adtube);
		shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(adtube,
				new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		chooser.goAdtubeApp(null);
		Intent app = shadowOf(chooser).getNextStartedActivity();
		assertEquals(adtube, app.getComponent());
		// Once the package is installed, its launcher activity starts in a new task.
		assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void backOpensTheAdScreenWhichClosesOrEndsTheApp() throws Exception {
		MainActivity main = TestSupport.launch();
		main.onBackPressed();
		// Back does not leave the main screen; it opens the ad screen with request code 9991.
		assertEquals(9991, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		AdmobActivity ad = AppStart.follow(main, AdmobActivity.class);
		ad.goClose(null);
		assertTrue(ad.isFinishing());
		// Closing the ad returns to the main screen, which stays open.
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ad = AppStart.follow(main, AdmobActivity.class);
		SecurityManager before = System.getSecurityManager();
		final int[] exit = {-1};
		// The security manager catches System.exit. checkPermission is empty so every other check
		// passes, and checkExit records the status and throws so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			ad.goFinish(null);
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored in finally, so later tests are not blocked from
			// exiting or checking permissions.
			System.setSecurityManager(before);
		}
		assertEquals(0, exit[0]);
		// Ending the app both exits with status 0 and finishes the main screen.
		assertTrue(main.isFinishing());
	}

	/** Counts the shown preview's pixels near a pure colour (the stamps' ink). */
	static int shownInk(int colour) {
		Bitmap shown = shadowOf(TestSupport.shown(CameraMainActivity.cameraPreview.camera, TestSupport.nv21(128, 128, 128),
				CameraMainActivity.getInstance(), R.id.opencvImageView)).getCreatedFromBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		// A pixel counts as ink when its red, green and blue differences from the colour add up to
		// under 60.
		return (int) Arrays.stream(pixels).filter(p -> Math.abs(Color.red(p) - Color.red(colour))
				+ Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 60).count();
	}

	@Test
	public void cameraStampsFollowTheSettings() throws Exception {
		MainActivity main = settingsTab();
		pickBlue(main.findViewById(R.id.llt_setting_color_title));
		// The title becomes blue and the date stamp is switched off before the camera opens.
		main.findViewById(R.id.tb_camera_date).performClick();

		TestSupport.surface(TestSupport.camera(main, "사진 카메라", CameraMainActivity.class), R.id.cameraView);
		assertTrue(shownInk(Color.BLUE) > 0);
		// No green means the date stamp, green by default, is not drawn.
		assertEquals(0, shownInk(Color.GREEN));

		main.findViewById(R.id.tb_camera_title).performClick();
		main.findViewById(R.id.tb_camera_date).performClick();
		assertEquals(0, shownInk(Color.BLUE));
		// Toggles changed on the settings tab reach the running preview: the title ink disappears
		// and the date ink appears without relaunching the camera.
		assertTrue(shownInk(Color.GREEN) > 0);
	}

	@Test
	public void webPageShowsItsUrlWithProgressAndLeaves() throws Exception {
		File page = File.createTempFile("page", ".html");
		page.deleteOnExit();
		Files.write(page.toPath(), "<html><body>gallery</body></html>".getBytes());
		// A local HTML file gives the web view a file URL to load.
		String url = page.toURI().toString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryWebViewActivity.class).putExtra("url_link", url);
		ActivityController<GalleryWebViewActivity> controller = Robolectric.buildActivity(GalleryWebViewActivity.class, intent).setup();
		GalleryWebViewActivity web = controller.get();
		TestSupport.loads(web, R.id.wv_promotion_site, url);

		web.findViewById(R.id.tv_header_prev).performClick();
		assertTrue(web.isFinishing());
		// The first instance is destroyed before a second is built from the same intent.
		controller.pause().stop().destroy();

		web = Robolectric.buildActivity(GalleryWebViewActivity.class, intent).setup().get();
		web.findViewById(R.id.tv_header_close).performClick();
		// Both the prev and close header buttons finish the screen.
		assertTrue(web.isFinishing());
	}
}
