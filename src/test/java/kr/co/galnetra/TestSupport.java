package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.gallery.AdAlbumViewActivity;

/**
 * What the tests add to the start: the phone's MediaStore, cameras and frames, and the taps a
 * user makes on the app's screens.
 */
public class TestSupport {

	/** What phone() gives the test: the phone's MediaStore. */
	public static Media media;

	/** The RGB the app shows for the NV21 frame nv21(200, 128, 128). */
	public static final int GREY = 0xFFD6D6D6;

	/** The phone's image MediaStore: rows as inserted, found by their id or by DATA = ?. */
	public static class Media extends ContentProvider {
		/**
		 * A row's _id is its place in this list plus one, so ids start at 1 and never repeat,
		 * since delete removes nothing.
		 */
		public final List<ContentValues> rows = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) {
			rows.add(v);
			// The _id is put into the same values object that was stored, so later queries see it.
			v.put("_id", rows.size());
			return ContentUris.withAppendedId(uri, rows.size());
		}
		@Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// The cursor always has just these two columns, whatever projection is asked; the sort
			// order is ignored too.
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
			for (ContentValues v : rows) {
				// With selection args, only the first is compared, with _data, and the selection
				// text is ignored. Without them, the uri's last segment is taken as the id, so a
				// uri that ends in no id matches no row.
				if (args != null ? args[0].equals(v.getAsString("_data")) : uri.getLastPathSegment().equals(v.getAsString("_id"))) {
					c.addRow(new Object[] {v.get("_id"), v.get("_data")});
				}
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's storage as AppStart makes it, and a MediaStore (media). */
	public static void phone() {
		AppStart.phone();
		// This registers the provider under MediaStore's authority "media", so the app's
		// MediaStore inserts and queries land in it.
		media = Robolectric.setupContentProvider(Media.class, "media");
	}

	/** The start to the main screen; on a test's first launch, on a phone as phone() makes it. */
	public static MainActivity launch() throws Exception {
		// Once storage already reads as mounted, phone() is skipped, so a second launch in the
		// same test keeps media and the files made so far.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			phone();
		}
		return AppStart.launch();
	}

	/** A phone's cameras (back, then front), which zoom up to 30, its flash and recorder profile. */
	public static void cameras(int count) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		for (int i = 0; i < count; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Camera 0 faces back (CAMERA_FACING_BACK is 0) and camera 1 faces front.
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
			// The camera is opened only to set its parameters, then released, because the app
			// opens it itself.
			Camera camera = Camera.open(i);
			camera.getParameters().set("zoom-supported", "true");
			camera.getParameters().set("max-zoom", 30);
			camera.release();
		}
		// Only camera 0 gets a QUALITY_HIGH profile: 320x240 at 30 fps and 2 Mbit/s video, with 96
		// kbit/s, 44.1 kHz mono audio.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile
				.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 320, 240, 3, 96000, 44100, 1));
	}

	/** Clicks the screen's view labelled text, as a user taps it; returns the dialog on top then. */
	public static Dialog click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText also matches labels that merely contain the text, ignoring case. Only
		// exact matches are kept, so a short label such as "홈" can't hit a longer one.
		found.removeIf(v -> !text.contentEquals(((TextView) v).getText()));
		// If no view has exactly this text, this throws IndexOutOfBoundsException. If several do,
		// the first in view order is clicked.
		found.get(0).performClick();
		// Work the click posts to the main looper runs before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		// This is the latest dialog shown at all, so it may come from an earlier click. It is null
		// if none was ever shown.
		return ShadowDialog.getLatestDialog();
	}

	/** The main screen's camera button: the chooser. */
	public static CameraChoicePopupActivity chooser(MainActivity main) {
		click(main, "카메라");
		return AppStart.follow(main, CameraChoicePopupActivity.class);
	}

	/** The chooser's button of a camera: the camera's screen. */
	public static <T extends Activity> T camera(MainActivity main, String button, Class<T> type) {
		CameraChoicePopupActivity chooser = chooser(main);
		click(chooser, button);
		return AppStart.follow(chooser, type);
	}

	/** The preview SurfaceView's callbacks as it fires them: created, then changed to 480x640. */
	public static void surface(Activity screen, int id) {
		SurfaceView view = screen.findViewById(id);
		// The callbacks are copied first, so a callback that adds or removes callbacks while being
		// called can't break the loops.
		List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks());
		// Every callback gets surfaceCreated before any gets surfaceChanged, and the portrait size
		// is 480 wide by 640 high.
		for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(view.getHolder());
		for (SurfaceHolder.Callback c : callbacks) c.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 640);
	}

	/** A camera screen's zoom bar, album (its newest file, or with none nothing) and home buttons. */
	public static void zoomAlbumHome(Activity cam, Camera camera, File newest) {
		((SeekBar) cam.findViewById(R.id.sb_zoom)).setProgress(12);
		// Progress maps onto zoom one to one: 12 gives zoom 12, within the max-zoom of 30 that
		// cameras() sets.
		assertEquals(12, camera.getParameters().getZoom());
		album(cam, newest);
		click(cam, "홈");
		// getNextStartedActivity takes the intent off the queue, so a later check won't see it
		// again.
		assertEquals(MainActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
	}

	/** A camera screen's album button: the viewer showing the newest file, or with none nothing. */
	public static void album(Activity cam, File newest) {
		click(cam, "앨범");
		if (newest == null) {
			// peek leaves the queue as it is; a null here means the album button started nothing.
			assertNull(shadowOf(cam).peekNextStartedActivity());
			return;
		}
		AdAlbumViewActivity viewer = AppStart.follow(cam, AdAlbumViewActivity.class);
		assertEquals(newest.getPath(), viewer.getIntent().getStringExtra("photo_path"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.iv_myalbum_fullsize_photo)).getDrawable()).getBitmap();
		// Only the width is compared, as proof that the viewer decoded this same file.
		assertEquals(BitmapFactory.decodeFile(newest.getPath()).getWidth(), shown.getWidth());
	}

	/** Pulls the list down at its top, as a user does to refresh it. */
	public static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time, at x 10, going from y 10 through 200 to 400, a
		// pull of 390 px. They go to the list's parent, so it can take the pull before the list
		// sees it.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
			((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
	}

	/** The screen's WebView loads the url; the page load callbacks of a WebView drive the bar. */
	public static void loads(Activity screen, int id, String url) {
		WebView web = screen.findViewById(id);
		ProgressBar bar = screen.findViewById(R.id.pb_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Callbacks are fired in a phone's order: started, 40 %, 100 %, finished. The bar must
		// show in between and be gone at the end.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(100, bar.getProgress());
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** A 640x480 NV21 frame of one colour: luma y, chroma u and v. */
	public static byte[] nv21(int y, int u, int v) {
		// The 640x480 luma bytes are followed by half as many chroma bytes: 307200 + 153600 =
		// 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, 0, 640 * 480, (byte) y);
		for (int i = 640 * 480; i < frame.length; i += 2) {
			// NV21 puts V before U in each chroma pair.
			frame[i] = (byte) v;
			frame[i + 1] = (byte) u;
		}
		return frame;
	}

	/** Feeds the frame through the camera's preview callback; returns the picture the screen's view shows. */
	public static Bitmap shown(Camera camera, byte[] frame, Activity screen, int view) {
		shadowOf(camera).invokePreviewCallback(frame);
		// The picture is posted to the main thread, so the looper is run before the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((BitmapDrawable) ((ImageView) screen.findViewById(view)).getDrawable()).getBitmap();
	}
}
