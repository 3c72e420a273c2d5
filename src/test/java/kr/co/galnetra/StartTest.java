/*
 * Checks the app's start on a test phone. The first test checks that a launch stores default
 * settings, makes five media folders under GomsCamera and shows four tabs with the image tab
 * current. The second test deletes those folders after a launch, then starts the main screen again
 * with AsyncTask background work held in a list. That work runs step by step, and the test checks
 * the screen across a recreate and that finishing it kills the process.
 */
package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.os.Environment;
import android.os.Process;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.fragment.ImageFragment;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void firstRunStoresDefaultsMakesFoldersAndShowsFourTabs() throws Exception {
		MainActivity main = AppStart.launch();

		// A separate SessionController over the application is built here, so the checks read the
		// settings the launch left behind.
		SessionController settings = new SessionController(RuntimeEnvironment.getApplication());
		assertEquals("Goms FX Camera", settings.getTitleText());
		assertTrue(settings.isPreview() && settings.isTitleVisible() && settings.isDateVisible()
				&& settings.isSoundEnabled());
		for (String folder : new String[] {"Photo", "Gif", "Video", "Temp", "Layer"}) {
			// The folder name is the failure message, so a missing directory is named in the
			// report.
			assertTrue(folder, new File(Environment.getExternalStorageDirectory(), "GomsCamera/" + folder).isDirectory());
		}

		ActionBar bar = main.getActionBar();
		String[] tabs = MainActivity.tabTitles;
		assertEquals(4, bar.getTabCount());
		for (int i = 0; i < 4; i++) {
			// Tab texts must match MainActivity.tabTitles position by position.
			assertEquals(tabs[i], bar.getTabAt(i).getText());
		}
		assertEquals(main.getString(kr.co.galnetra.camera.R.string.navigation_main_image), tabs[0]);
		assertEquals(0, MainActivity.pager.getCurrentItem());
		assertTrue(MainActivity.tabPagerAdapter.getItem(0) instanceof ImageFragment);
	}

	@Test
	public void laterStartsWithTheFoldersGoneRotateAndLeave() throws Exception {
		AppStart.launch();
		FileUtils.deleteQuietly(new File(Environment.getExternalStorageDirectory(), "GomsCamera"));
		// a phone runs the tasks' background steps once the screen is up
		List<Runnable> background = new ArrayList<>();
		// The executor only records each task's background Runnable. Nothing runs until the loop
		// below, after setup() has put the screen up.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Two turns: the first covers the fresh screen, and the second covers the tasks queued by
		// the screen recreate() builds.
		for (int turn = 0; turn < 2; turn++) {
			while (!background.isEmpty()) {
				// Each step runs on its own thread and is joined before the next starts, so steps
				// run off the main thread one at a time, in the order they were queued.
				Thread step = new Thread(background.remove(0));
				step.start();
				step.join();
			}
			AppStart.waitFor(() -> screen.get().getActionBar().getTabCount() == 4);
			assertEquals(4, screen.get().getActionBar().getTabCount());
			assertEquals(0, ImageFragment.gridView.getCount()); // no photo folder, an empty album
			if (turn == 0) {
				screen.recreate();
				// A recreate must not end the process; only the real finish below does.
				assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			}
		}
		screen.get().finish();
		screen.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
