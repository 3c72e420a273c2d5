package kr.co.galnetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.server.CameraAppServer;

/**
 * The app's start in its host: the launcher activity of the manifest, the splash, then the main
 * screen, with the camera-app server stand-in as the JVM's HTTP proxy. Its main prints what the
 * main screen shows and leaves target/main-screen.png.
 */
public class AppStart {

	static CameraAppServer server;

	/**
	 * Starts the server stand-in once (for each sandbox, which has its own statics) and points the
	 * JVM's HTTP proxy at it.
	 */
	public static synchronized void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets a free port be chosen; getPort gives the one in use.
			server = CameraAppServer.start(0);
		}
		// The proxy properties are set on every call, including when the server already runs, so
		// the app's HTTP connections go to it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Runs the main looper until the condition holds (background tasks post to it). */
	public static void waitFor(BooleanSupplier condition) {
		// This runs at most 400 rounds of 25 ms, about 10 s. The looper is idled once more
		// afterwards either way. A condition that is still false is left to the caller's
		// assertions.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Follows an activity's startActivity (waited for) to the started activity, as Android would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// peek leaves the intent in place; getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("not started: " + type.getName() + ", got " + next);
		}
		// setup takes the new activity through create, start and resume, as a real start would.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The storage a phone has that the host lacks by default: mounted, one for the whole run
	 * (AppConstants fixes its folders under the first one), here without GomsCamera.
	 */
	public static void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Two levels above PHOTO_DIR is the root that the app's folders were fixed under.
		File root = new File(AppConstants.PHOTO_DIR).getParentFile().getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		FileUtils.deleteQuietly(new File(root, "GomsCamera"));
	}

	/**
	 * The launcher activity, the splash's timer, then the main screen with its tabs loaded; on a
	 * test's first launch, on a phone as phone() makes it.
	 */
	public static MainActivity launch() throws Exception {
		// phone() runs only when storage is not yet mounted, so a second launch in the same test
		// keeps the files the first one left.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			phone();
		}
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The splash is taken from the manifest's launcher entry rather than named here.
		Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		final Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
		// This waits for the splash's timer, which finishes the splash and starts the next screen.
		waitFor(() -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
		final MainActivity main = follow(splash, MainActivity.class);
		// Four tabs is the sign that the main screen has finished loading.
		waitFor(() -> main.getActionBar().getTabCount() == 4);
		return main;
	}

	@RunWith(AppTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void start() throws Exception {
			startServer();
			MainActivity main = launch();
			ActionBar bar = main.getActionBar();
			System.out.println("title: " + bar.getTitle());
			for (int i = 0; i < bar.getTabCount(); i++) {
				System.out.println("tab " + i + ": " + bar.getTabAt(i).getText()
						+ (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
			}
			System.out.println("pager page: " + MainActivity.pager.getCurrentItem() + " "
					+ MainActivity.tabPagerAdapter.getItem(MainActivity.pager.getCurrentItem()).getClass().getSimpleName());
			View root = main.getWindow().getDecorView();
			// A fixed 480 x 800 layout is used, since the host gives the window no real size.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File out = new File("target/main-screen.png");
			try (FileOutputStream stream = new FileOutputStream(out)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			System.out.println("screenshot: " + out.getAbsolutePath());
			server.stop();
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// The exit code is 0 only when the test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
