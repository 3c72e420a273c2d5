package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.fragment.ImageFragment;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void firstRunStoresDefaultsMakesFoldersAndShowsFourTabs() throws Exception {
		MainActivity main = AppStart.launch();

		SessionController settings = new SessionController(RuntimeEnvironment.getApplication());
		assertEquals("Goms FX Camera", settings.getTitleText());
		assertTrue(settings.isPreview() && settings.isTitleVisible() && settings.isDateVisible()
				&& settings.isSoundEnabled());
		for (String folder : new String[] {"Photo", "Gif", "Video", "Temp", "Layer"}) {
			assertTrue(folder, new File(Environment.getExternalStorageDirectory(), "GomsCamera/" + folder).isDirectory());
		}

		ActionBar bar = main.getActionBar();
		String[] tabs = MainActivity.tabTitles;
		assertEquals(4, bar.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(tabs[i], bar.getTabAt(i).getText());
		}
		assertEquals(main.getString(kr.co.galnetra.camera.R.string.navigation_main_image), tabs[0]);
		assertEquals(0, MainActivity.pager.getCurrentItem());
		assertTrue(MainActivity.tabPagerAdapter.getItem(0) instanceof ImageFragment);
	}
}
