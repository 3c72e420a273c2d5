/*
 * Tests the video camera screen's recording, preview and buttons, and the main screen's video
 * album tab and player, using Robolectric shadows. Before each test, the phone's storage and
 * MediaStore are set up and the video folder is created. videoCamera goes from the main screen to
 * the chooser to the video screen, and gives the preview a holder with a real Surface before the
 * screen starts. video() writes a small file and registers its duration, size and a frame with the
 * metadata shadow, which the screen and album read back. album() writes its files after launch, so
 * only a pull-down lists them.
 */
package kr.co.galnetra;

import static kr.co.galnetra.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.LocalVideoViewActivity;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.camera.VideoMainActivity;
import kr.co.galnetra.model.MediaFileItem;

/** The video camera, the video album tab and the video player. */
@RunWith(AppTestRunner.class)
public class VideoTest {

	/** The video folder holds only what the test puts there. */
	@Before
	public void phone() {
		TestSupport.phone();
		// The folder exists before any launch, so every listing starts from an empty video folder.
		new File(AppConstants.VIDEO_DIR).mkdirs();
	}

	/** A phone's preview surface, which Robolectric's holder lacks. */
	static class PhoneHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * getSurface hands out this one Surface on every call, backed by its own SurfaceTexture.
		 */
		final Surface surface = new Surface(new SurfaceTexture(false));

		@Override
		public Surface getSurface() {
			return surface;
		}
	}

	/** Main screen, its camera button, the chooser's video camera. */
	static VideoMainActivity videoCamera(int cameras) throws Exception {
		// Cameras must be registered before launch, since the chooser and video screen query them.
		TestSupport.cameras(cameras);
		CameraChoicePopupActivity chooser = TestSupport.chooser(TestSupport.launch());
		click(chooser, "동영상 카메라");
		// The chooser's next activity is waited for, not read at once.
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(VideoMainActivity.class.getName(), next.getComponent().getClassName());
		// Only create runs here, so the preview view exists but has not yet been started. Its
		// mHolder is replaced before start, resume and visible, so those steps see PhoneHolder.
		ActivityController<VideoMainActivity> controller = Robolectric.buildActivity(VideoMainActivity.class, next).create();
		ReflectionHelpers.setField(preview(controller.get()), "mHolder", new PhoneHolder());
		return controller.start().postCreate(null).resume().visible().get();
	}

	static View preview(VideoMainActivity video) {
		// The preview view is the first child of the llt_camera_preview container.
		return ((ViewGroup) video.findViewById(R.id.llt_camera_preview)).getChildAt(0);
	}

	static Camera previewCamera(VideoMainActivity video) {
		// Reads the preview's camera field; test phoneWithoutBackCamera expects null when no
		// camera opened.
		return ReflectionHelpers.getField(preview(video), "camera");
	}

	/** A recorded video as the phone keeps it: a file with its metadata and a frame. */
	static File video(File file, long modified, long millis) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 2048 bytes is what the album row shows as "2.00 KB".
			out.write(new byte[2048]);
		}
		file.setLastModified(modified);
		// The parent gets the same time, so a subfolder such as trip sorts by its video's age.
		file.getParentFile().setLastModified(modified);
		String path = file.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		// The frame sits at the video's middle in microseconds: 3000 ms gives 3000 × 1000 / 2 =
		// 1,500,000 µs. Its 320 width is what the thumbnail check compares.
		ShadowMediaMetadataRetriever.addFrame(path, millis * 1000 / 2, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		return file;
	}

	@Test
	public void previewRecordAndStopSaveRegisterAndListTheVideo() throws Exception {
		VideoMainActivity video = videoCamera(2);
		Camera back = previewCamera(video);
		assertTrue(shadowOf(back).isPreviewing());
		assertEquals(90, shadowOf(back).getDisplayOrientation());

		// The first tap on tb_video_take starts recording; the second, further down, stops it.
		video.findViewById(R.id.tb_video_take).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(video, "mediaRecorder");
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		String path = shadow.getOutputPath();
		// The output name ends in a 14-digit number between goms_photo_video_ and .mp4.
		assertTrue(path, path.matches(AppConstants.VIDEO_DIR + "/goms_photo_video_\\d{14}\\.mp4"));
		// The file is registered with the content resolver while recording, before any stop.
		ContentValues registered = shadowOf(video.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(path, registered.getAsString(MediaStore.Video.VideoColumns.DATA));
		ShadowSystemClock.advanceBy(Duration.ofMillis(3500));
		TextView duration = video.findViewById(R.id.tv_video_duration);
		// The loop runs queued main-looper tasks until the label reads 00:02. At most 20 tasks
		// run, so a label that never gets there fails on the assertion instead of looping forever.
		for (int i = 0; i < 20 && !"00:02".equals(duration.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("00:02", duration.getText().toString());
		assertEquals(View.VISIBLE, duration.getVisibility());

		// The file and its metadata are written before the stop tap, because stopping reads them
		// for the thumbnail and list. A 3000 ms duration shows as "00:03".
		video(new File(path), System.currentTimeMillis(), 3000);
		video.findViewById(R.id.tb_video_take).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertEquals(View.GONE, duration.getVisibility());
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) video.findViewById(R.id.iv_video_thumb)).getDrawable();
		assertEquals(320, thumb.getBitmap().getWidth());
		// The newest recording is the first item on the shared main screen's album tab.
		MediaFileItem listed = (MediaFileItem) albumGrid(MainActivity.getSharedActivity()).getAdapter().getItem(0);
		assertEquals(path, listed.getFullPath());
		assertEquals("00:03", listed.getFileDurationText());
	}

	@Test
	public void pauseWhileRecordingStopsAndSavesAndResumeOpensTheCamera() throws Exception {
		VideoMainActivity video = videoCamera(2);
		Camera back = previewCamera(video);
		video.findViewById(R.id.tb_video_take).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(video, "mediaRecorder");
		video(new File(shadowOf(recorder).getOutputPath()), System.currentTimeMillis(), 3000);
		Instrumentation phone = ReflectionHelpers.getField(video, "mInstrumentation");
		// Pausing goes through the activity's own Instrumentation, bypassing the controller, as a
		// home press does.
		phone.callActivityOnPause(video); // home pressed
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertTrue(shadowOf(back).isReleased());
		assertFalse(ReflectionHelpers.<Boolean>getField(video, "isRecording"));
		assertEquals(View.GONE, video.findViewById(R.id.tv_video_duration).getVisibility());
		phone.callActivityOnResume(video);
		// The camera is fetched again because resume opens a new one.
		assertTrue(shadowOf(previewCamera(video)).isPreviewing());
		video.findViewById(R.id.tb_video_take).performClick();
		// The recorder field is reread; a fresh recorder is expected after resume.
		recorder = ReflectionHelpers.getField(video, "mediaRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
	}

	/** A recorder whose camera another app holds: prepare fails, or when it prepares, start. */
	@Implements(MediaRecorder.class)
	public static class BusyRecorder extends ShadowMediaRecorder {
		/**
		 * The flag picks which step fails. When false, prepare throws; when true, prepare succeeds
		 * and start throws.
		 */
		static boolean prepares;

		@Implementation
		@Override
		protected void prepare() {
			if (!prepares) {
				throw new IllegalStateException();
			}
			super.prepare();
		}

		@Implementation
		@Override
		protected void start() {
			throw new RuntimeException("start failed.");
		}
	}

	@Test
	@Config(shadows = BusyRecorder.class)
	public void aRecorderThatFailsEndsTheScreenWithoutRecording() throws Exception {
		for (String failed : new String[] {"prepareMediaRecorder()", "MediaRecorder start()"}) {
			// "prepareMediaRecorder()" does not start with "Media", so prepare fails.
			// "MediaRecorder start()" does, so start fails. Each label also forms the expected
			// toast text.
			BusyRecorder.prepares = failed.startsWith("Media");
			VideoMainActivity video = videoCamera(2);
			video.findViewById(R.id.tb_video_take).performClick();
			assertEquals("Fail in " + failed + "!\n - Ended -", ShadowToast.getTextOfLatestToast());
			assertTrue(video.isFinishing());
			assertFalse(ReflectionHelpers.<Boolean>getField(video, "isRecording"));
			// After either failure the screen leaves no recorder behind.
			assertNull(ReflectionHelpers.getField(video, "mediaRecorder"));
		}
	}

	@Test
	public void phoneWithoutBackCameraSaysSoAndCloses() throws Exception {
		// cameras(0) still sets the camera features, but adds no camera info, so no camera can
		// open.
		VideoMainActivity video = videoCamera(0);
		assertEquals("Sorry, your phone does not have a camera!", ShadowToast.getTextOfLatestToast());
		assertTrue(video.isFinishing());
		assertNull(previewCamera(video));
	}

	@Test
	public void switchTurnsBetweenBackAndFrontCamera() throws Exception {
		VideoMainActivity video = videoCamera(2);
		Camera back = previewCamera(video);
		video.findViewById(R.id.ib_video_switch).performClick();
		Camera front = previewCamera(video);
		assertTrue(shadowOf(back).isReleased());
		// Camera ids follow TestSupport.cameras, where index 1 is the front-facing one.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(front).isPreviewing());
		video.findViewById(R.id.ib_video_switch).performClick();
		assertTrue(shadowOf(front).isReleased());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void switchOnAPhoneWithOneCameraSaysSo() throws Exception {
		VideoMainActivity video = videoCamera(1);
		Camera back = previewCamera(video);
		video.findViewById(R.id.ib_video_switch).performClick();
		assertEquals("Sorry, your phone has only one camera!", ShadowToast.getTextOfLatestToast());
		// With one camera the switch toast shows and the back camera stays open.
		assertFalse(shadowOf(back).isReleased());
	}

	@Test
	public void zoomBarSetsTheCameraZoom() throws Exception {
		VideoMainActivity video = videoCamera(2);
		View bar = video.findViewById(R.id.sb_zoom);
		// The touch is at the bar's vertical middle. Any zoom strictly between 10 and 20 passes,
		// out of the maximum of 30 that TestSupport.cameras sets.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		int zoom = previewCamera(video).getParameters().getZoom();
		assertTrue("zoom " + zoom, zoom > 10 && zoom < 20);
	}

	@Test
	public void homeGoesToTheMainScreenAndCloseFinishes() throws Exception {
		VideoMainActivity video = videoCamera(2);
		click(video, "홈");
		Intent home = shadowOf(video).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP and SINGLE_TOP, nothing more.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
		click(video, "닫기");
		assertTrue(video.isFinishing());
	}

	/** The album tab as the user selects it. */
	static GridView albumGrid(MainActivity main) {
		// Index 2 is the video tab. Its grid exists only once the tab's content is attached, so it
		// is waited for.
		main.getActionBar().setSelectedNavigationItem(2);
		AppStart.waitFor(() -> main.findViewById(R.id.gv_search_video) != null);
		return main.findViewById(R.id.gv_search_video);
	}

	/** Videos come onto the phone while the app runs; the user opens the tab and pulls it down. */
	static GridView album(File... videos) throws Exception {
		MainActivity main = TestSupport.launch();
		long now = System.currentTimeMillis();
		for (int i = 0; i < videos.length; i++) {
			// The i-th video is (i + 1) minutes old, so the first argument is the newest. Each
			// lasts 65000 ms, shown as "01:05".
			video(videos[i], now - 60000 * (i + 1), 65000);
		}
		GridView grid = albumGrid(main);
		// Files written after launch are not listed until the pull.
		assertEquals(0, grid.getAdapter().getCount());
		TestSupport.pull(grid);
		return grid;
	}

	static View row(GridView grid, int position) {
		// A null convertView makes the adapter build a fresh row for each call.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String name(ListAdapter adapter, int position) {
		return ((MediaFileItem) adapter.getItem(position)).getFileName();
	}

	@Test
	public void pullDownListsVideosNewestFirstWithFoldersThatOpen() throws Exception {
		File dir = new File(AppConstants.VIDEO_DIR);
		new File(dir, "empty").mkdirs();
		new File(dir, "note.txt").createNewFile();
		// b is 1 minute old, trip/c 2 and a 3, so the order is b, trip, a. The empty folder and
		// note.txt are not listed.
		GridView grid = album(new File(dir, "b.mp4"), new File(dir, "trip/c.mp4"), new File(dir, "a.mp4"));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("b.mp4", name(grid.getAdapter(), 0));
		assertEquals("trip", name(grid.getAdapter(), 1));
		assertEquals("a.mp4", name(grid.getAdapter(), 2));
		View row = row(grid, 0);
		assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_video_duration)).getText().toString());
		assertEquals("2.00 KB", ((TextView) row.findViewById(R.id.tv_video_size)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_video_date)).getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d .*"));
		assertTrue(((ImageView) row.findViewById(R.id.iv_video_thumb)).getDrawable() instanceof BitmapDrawable);

		// Clicking the folder row lists only its contents; a pull returns to the top level's three
		// items.
		grid.performItemClick(row(grid, 1), 1, 1);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("c.mp4", name(grid.getAdapter(), 0));
		TestSupport.pull(grid);
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void thumbnailPlaysTheVideoWhoseDeleteReloadsTheAlbum() throws Exception {
		File a = new File(AppConstants.VIDEO_DIR, "a.mp4");
		GridView grid = album(a, new File(AppConstants.VIDEO_DIR, "b.mp4"));
		MainActivity main = MainActivity.getSharedActivity();
		// Row 0 is a.mp4, the newest.
		row(grid, 0).findViewById(R.id.iv_video_thumb).performClick();
		LocalVideoViewActivity player = AppStart.follow(main, LocalVideoViewActivity.class);
		ShadowVideoView shown = shadowOf((VideoView) player.findViewById(R.id.vv_myvideo));
		assertEquals(a.getAbsolutePath(), shown.getVideoURIString());
		// started in onCreate, then onResume's resume()
		assertEquals(ShadowVideoView.START, shown.getPrevVideoState());
		player.findViewById(R.id.ib_myalbum_view_close).performClick();
		assertTrue(player.isFinishing());
		// Closing leaves the result unset, so the album does not reload.
		assertNotEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

		row(grid, 0).findViewById(R.id.iv_video_thumb).performClick();
		// The intent is peeked before follow, so the same intent can be handed to receiveResult
		// below.
		Intent open = shadowOf(main).peekNextStartedActivity();
		player = AppStart.follow(main, LocalVideoViewActivity.class);
		player.findViewById(R.id.ib_myalbum_view_delete).performClick();
		assertFalse(a.exists());
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		// The grid still holds two items until the main screen receives the player's RESULT_OK,
		// and then it reloads to one.
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void rowDeleteRemovesTheVideoAndReloads() throws Exception {
		File a = new File(AppConstants.VIDEO_DIR, "a.mp4");
		GridView grid = album(a, new File(AppConstants.VIDEO_DIR, "b.mp4"));
		// The row's own delete removes the file and reloads, with no player involved.
		row(grid, 0).findViewById(R.id.tv_video_del).performClick();
		assertFalse(a.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("b.mp4", name(grid.getAdapter(), 0));
	}

	@Test
	public void uploadShowsItsNotice() throws Exception {
		GridView grid = album(new File(AppConstants.VIDEO_DIR, "a.mp4"));
		row(grid, 0).findViewById(R.id.tv_video_upload).performClick();
		// Upload only shows its toast text.
		assertEquals("준비중입니다", ShadowToast.getTextOfLatestToast());
	}
}
