/*
 * Drives the GIF camera as a user would. It opens the camera from the main screen through the
 * chooser and feeds NV21 frames through TestSupport. It sets the sheet count and interval with
 * their seek-bar dialogs, then shoots and follows the app to the preview screen. The written GIF
 * is checked with ImageIO, along with the MediaStore rows kept in TestSupport.media and the album
 * tab's grid. The helpers read statics that the app fills: the camera controller, and
 * ImageFolderFragment's list and grid. So each helper sees what the last screen left there.
 */
package kr.co.galnetra;

import static kr.co.galnetra.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.GifCameraMainActivity;
import kr.co.galnetra.camera.GifPhotoPreview;
import kr.co.galnetra.camera.GomsFXCameraApplication;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.fragment.ImageFolderFragment;
import kr.co.galnetra.gallery.GifViewActivity;
import kr.co.galnetra.model.FileItem;

/** The GIF camera, its preview and the GIF album, with the camera, frames and MediaStore a phone gives. */
@RunWith(AppTestRunner.class)
public class GifTest {

	/**
	 * Runs before each test. Two cameras give the switch button a second one to open, which the
	 * second test checks as id 1.
	 */
	@Before
	public void phone() throws Exception {
		AppStart.startServer();
		TestSupport.cameras(2);
	}

	/** Main screen, its camera button, the chooser's GIF camera; the surface appears. */
	static GifCameraMainActivity openGifCamera(MainActivity main) {
		// Tapping the chooser's GIF camera entry and then waiting for its surface gives an
		// activity that can take frames. Restarted screens come back through follow and need only
		// surface().
		return surface(TestSupport.camera(main, "움짤 카메라", GifCameraMainActivity.class));
	}

	static GifCameraMainActivity surface(GifCameraMainActivity cam) {
		TestSupport.surface(cam, R.id.gifCameraView);
		return cam;
	}

	/** Feeds the NV21 frame; returns the picture the preview shows. */
	static Bitmap frame(GifCameraMainActivity cam, byte[] nv21) {
		// The frame goes to the camera held in the static controller, so this works only once a
		// surface has opened a camera.
		return TestSupport.shown(GifCameraMainActivity.cameraController.camera, nv21, cam, R.id.gifOpencvImageView);
	}

	/** Opens the dialog of the button, slides its bar and closes it. */
	static void pick(Activity cam, String button, int seekBar, int progress) {
		// click returns the dialog the button opened; the assert fails early if nothing is
		// showing.
		Dialog dialog = click(cam, button);
		assertTrue(dialog.isShowing());
		((SeekBar) dialog.findViewById(seekBar)).setProgress(progress);
		// The dialog is cancelled, not confirmed. The labels checked after each pick show that the
		// seek bar's change alone sets the value.
		dialog.cancel();
	}

	/** The shutter; the camera opens the preview of the GIF when it is done. */
	static GifPhotoPreview shoot(GifCameraMainActivity cam) {
		cam.findViewById(R.id.tb_photo_take).performClick();
		// follow waits for the shot to finish and fails unless the next started activity is the
		// preview.
		return AppStart.follow(cam, GifPhotoPreview.class);
	}

	/**
	 * Sums the absolute differences of red, green and blue; masking with 255 drops alpha. For
	 * example, 0xFF6F9EFF against 0xFF6F9EF0 gives 15, inside the tolerance of 30 used below.
	 */
	static int distance(int a, int b) {
		return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255))
				+ Math.abs((a & 255) - (b & 255));
	}

	static void loads(Activity screen, File gif) {
		TestSupport.loads(screen, R.id.wv_gif_preview, Uri.fromFile(gif).toString());
	}

	/**
	 * Kept in the order of ImageFolderFragment's list, which the newest-first assertion relies on.
	 */
	static List<String> album() {
		List<String> names = new ArrayList<>();
		for (FileItem item : ImageFolderFragment.images) {
			names.add(item.getFileName());
		}
		return names;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the turned frames are drawn: the GIF's colours are compared
	public void gifCameraTakesTheChosenFramesAtTheChosenDelayIntoALoopingGif() throws Exception {
		GifCameraMainActivity cam = openGifCamera(TestSupport.launch());
		byte[] nv21 = TestSupport.nv21(150, 100, 180), blue = TestSupport.nv21(150, 180, 100);
		// Both frames are 640x480 NV21 and differ only in their last two arguments. The luma plane
		// takes 640*480 bytes and the interleaved chroma follows it. So 640*600 is where the
		// chroma of image rows 240 onward starts, and 640*120 bytes run to the end; the luma is
		// left alone.
		System.arraycopy(blue, 640 * 600, nv21, 640 * 600, 640 * 120); // orange above, blue below
		Bitmap shown = frame(cam, nv21);
		// 640x480 goes in and 480x640 comes out. The turn puts the frame's lower half at x 0 to
		// 239, so x 120 is blue and x 360 orange.
		assertEquals(480, shown.getWidth()); // turned to portrait
		assertEquals(640, shown.getHeight());
		assertEquals(0xFF6F9EFF, shown.getPixel(120, 320)); // the frame's bottom turned to the left
		assertEquals(0xFFEF7D64, shown.getPixel(360, 320));

		// Progress 3 on the amount bar shows 4 sheets, and the third test's progress 0 shows 1.
		// Progress 3 on the interval bar shows 0.3.
		pick(cam, "장수", R.id.sb_gif_amount_seekbar_bar, 3);
		pick(cam, "간격", R.id.sb_gif_seconds_seekbar_bar, 3);
		assertEquals("4", ((TextView) cam.findViewById(R.id.tv_gifcamera_sheets)).getText().toString());
		assertEquals("0.3", ((TextView) cam.findViewById(R.id.tv_gifcamera_seconds)).getText().toString());

		GifPhotoPreview preview = shoot(cam);
		File gif = new File(preview.getIntent().getStringExtra("fileName"));
		// The 14 digits are the yyyyMMddHHmmss stamp that the third test's folder names also use.
		assertTrue(gif.getName(), gif.getName().matches("goms_photo_\\d{14}_umzzal\\.gif"));
		assertEquals(new File(AppConstants.GIF_DIR), gif.getParentFile());
		assertEquals(Arrays.asList(gif.getName()), Arrays.asList(gif.getParentFile().list())); // frames deleted
		// The last row is the GIF's; rows 0 to 3 are the four frames registered before it.
		ContentValues row = TestSupport.media.rows.get(TestSupport.media.rows.size() - 1);
		assertEquals(gif.getPath(), row.getAsString("_data"));
		assertEquals("image/gif", row.getAsString("mime_type"));
		assertEquals(5, TestSupport.media.rows.size()); // the 4 frames, then the GIF
		// its dates: taken after the frames, in ms; added and modified in seconds
		long taken = row.getAsLong("datetaken");
		assertTrue(taken >= TestSupport.media.rows.get(3).getAsLong("datetaken"));
		assertEquals(taken / 1000, (long) row.getAsLong("date_added"));
		assertEquals(taken / 1000, (long) row.getAsLong("date_modified"));
		// taken 0.3 s apart (stamped after each save, whose time varies)
		long burst = TestSupport.media.rows.get(3).getAsLong("datetaken") - TestSupport.media.rows.get(0).getAsLong("datetaken");
		assertTrue(String.valueOf(burst), burst >= 450);

		assertEquals("GIF89a", new String(Files.readAllBytes(gif.toPath()), 0, 6, "US-ASCII"));
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			reader.setInput(in);
			assertEquals(4, reader.getNumImages(true));
			for (int i = 0; i < 4; i++) {
				Element meta = (Element) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				Element control = (Element) meta.getElementsByTagName("GraphicControlExtension").item(0);
				// GIF delays are counted in hundredths of a second, so 30 is the chosen 0.3 s.
				assertEquals("30", control.getAttribute("delayTime"));
				if (i == 0) {
					Element loop = (Element) meta.getElementsByTagName("ApplicationExtension").item(0);
					// The looping extension sits on the first image. Its data 1, 0, 0 is sub-block
					// id 1 followed by a little-endian repeat count of 0, which loops without end.
					assertEquals("NETSCAPE2.0", loop.getAttribute("applicationID") + loop.getAttribute("authenticationCode"));
					assertEquals(Arrays.toString(new byte[] {1, 0, 0}), Arrays.toString((byte[]) ((javax.imageio.metadata.IIOMetadataNode) loop).getUserObject()));
				}
				BufferedImage image = reader.read(i);
				assertEquals(480, image.getWidth());
				assertEquals(660, image.getHeight()); // the frame and the 20 px strip of the stamp
				// the frame as saved: the turned preview picture
				for (int x : new int[] {120, 360}) {
					// Apart from the stamp strip, the saved frame has the preview's turned layout.
					// So the same x on row 320 keeps its blue or orange within the tolerance.
					assertTrue(distance(image.getRGB(x, 320), shown.getPixel(x, 320)) < 30);
				}
			}
		}
	}

	@Test
	public void gifCameraLayerZoomGalleryHomeFlashAndSwitch() throws Exception {
		MainActivity main = TestSupport.launch();
		// what the parody chooser leaves: state 19 and a layer, red on the left half
		int[] layer = new int[640 * 480];
		for (int i = 0; i < layer.length; i++) {
			layer[i] = i % 640 < 320 ? 0xFFFF0000 : 0;
		}
		GomsFXCameraApplication app = (GomsFXCameraApplication) main.getApplication();
		app.setState(19);
		app.setLayerData(layer);
		GifCameraMainActivity cam = openGifCamera(main);
		// Without native graphics, the shown bitmap is checked through the bitmap it was created
		// from. That bitmap is still wider than 480, in the frame's layout, so x 160 is red and x
		// 480 grey.
		Bitmap shown = shadowOf(frame(cam, TestSupport.nv21(200, 128, 128))).getCreatedFromBitmap();
		assertEquals(0xFFFF0000, shown.getPixel(160, 240));
		assertEquals(TestSupport.GREY, shown.getPixel(480, 240));

		Camera camera = GifCameraMainActivity.cameraController.camera;
		// null is passed because no GIF exists yet for the album step.
		TestSupport.zoomAlbumHome(cam, camera, null); // no GIF yet

		// flash: stored, the screen restarts and the camera lights
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// The flash button restarts the screen rather than changing the open camera. The old
		// camera is released, and the restarted screen's camera reads the stored torch mode.
		cam.findViewById(R.id.tb_flashon).performClick();
		assertTrue(cam.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		cam = surface(AppStart.follow(cam, GifCameraMainActivity.class));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, GifCameraMainActivity.cameraController.camera.getParameters().getFlashMode());

		// switch: the front camera opens after the restart
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		click(cam, "전환");
		assertTrue(cam.isFinishing());
		cam = surface(AppStart.follow(cam, GifCameraMainActivity.class));
		assertTrue(cam.isFrontCamera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void gifPreviewShowsTheGifSaveKeepsItBackDeletesIt() throws Exception {
		GifCameraMainActivity cam = openGifCamera(TestSupport.launch());
		frame(cam, TestSupport.nv21(200, 128, 128));
		pick(cam, "장수", R.id.sb_gif_amount_seekbar_bar, 0);
		assertEquals("1", ((TextView) cam.findViewById(R.id.tv_gifcamera_sheets)).getText().toString());
		GifPhotoPreview preview = shoot(cam);
		File gif = new File(preview.getIntent().getStringExtra("fileName"));
		loads(preview, gif);

		assertFalse(album().contains(gif.getName()));
		click(preview, "저장");
		assertTrue(preview.isFinishing());
		assertTrue(gif.exists());
		assertEquals(Arrays.asList(gif.getName()), album());
		TestSupport.album(cam, gif);

		// back on the camera a second GIF (a second later); its preview's back deletes it
		Thread.sleep(1000);
		// The earlier one-second sleep moves the clock on, so this GIF's stamped name differs from
		// the saved one.
		GifPhotoPreview second = shoot(cam);
		File other = new File(second.getIntent().getStringExtra("fileName"));
		assertTrue(other.exists() && !other.equals(gif));
		click(second, "뒤로");
		assertTrue(second.isFinishing());
		assertFalse(other.exists());
		assertTrue(gif.exists());

		// a GIF that cannot be written (a folder holds its name) is neither registered nor shown
		for (int s = 0; s < 5; s++) {
			new File(AppConstants.GIF_DIR, new SimpleDateFormat("'goms_photo_'yyyyMMddHHmmss'_umzzal.gif'")
					.format(System.currentTimeMillis() + s * 1000)).mkdir();
		}
		int rows = TestSupport.media.rows.size();
		// Remembering the latest dialog lets the wait tell the shot's own progress dialog apart
		// and stop once it is dismissed.
		Dialog spinner = ShadowDialog.getLatestDialog();
		cam.findViewById(R.id.tb_photo_take).performClick();
		AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != spinner && !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(cam).peekNextStartedActivity());
		// The sheet count is still 1 from the pick above, so one frame row is added and no GIF
		// row.
		assertEquals(rows + 1, TestSupport.media.rows.size()); // the frame only
	}

	/**
	 * A 40x30 GIF, black apart from its top-left pixel. Its last-modified time is what the album's
	 * order and date column are checked against.
	 */
	static File gif(String name, int rgb, long time) throws Exception {
		File file = new File(AppConstants.GIF_DIR, name);
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, rgb);
		ImageIO.write(image, "gif", file);
		file.setLastModified(time);
		return file;
	}

	/**
	 * Asks the adapter for a new view with none to recycle, so the view reflects the adapter's
	 * current data.
	 */
	static View row(int position) {
		ListAdapter adapter = ImageFolderFragment.gridView.getAdapter();
		return adapter.getView(position, null, ImageFolderFragment.gridView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void gifAlbumListsNewestFirstRefreshesOpensAndDeletes() throws Exception {
		MainActivity main = TestSupport.launch();
		// Tab 1 is the GIF album; the pager check confirms the page that the grid statics belong
		// to.
		main.getActionBar().setSelectedNavigationItem(1);
		assertEquals(1, MainActivity.pager.getCurrentItem());
		assertEquals(0, ImageFolderFragment.gridView.getAdapter().getCount());
		// Rounded down to a whole second, so a file system that keeps only seconds still returns
		// now. The date text, formatted to seconds, then matches.
		long now = System.currentTimeMillis() / 1000 * 1000;
		gif("older.gif", 0xff0000, now - 60000);
		File newer = gif("newer.gif", 0x00ff00, now);

		// pull down at the top of the list
		TestSupport.pull(ImageFolderFragment.gridView);
		assertEquals(Arrays.asList("newer.gif", "older.gif"), album());
		View first = row(0);
		assertEquals("newer.gif", text(first, R.id.tv_image_name));
		assertEquals(kr.co.galnetra.util.FileUtil.formatFileSize(newer.length()), text(first, R.id.tv_image_size));
		assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(now), text(first, R.id.tv_image_date));
		assertNotNull(((ImageView) first.findViewById(R.id.iv_image_thumb)).getDrawable());

		// thumbnail: the GIF viewer; its delete removes the file and the main screen reloads
		first.findViewById(R.id.iv_image_thumb).performClick();
		GifViewActivity viewer = AppStart.follow(main, GifViewActivity.class);
		loads(viewer, newer);
		viewer.findViewById(R.id.ib_myalbum_view_delete).performClick();
		assertFalse(newer.exists());
		assertTrue(viewer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		// The viewer's result is delivered to main by hand; the album reloads from it.
		shadowOf(main).receiveResult(viewer.getIntent(), Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("older.gif"), album());

		// close leaves the file; the row's delete removes it and reloads
		row(0).findViewById(R.id.iv_image_thumb).performClick();
		viewer = AppStart.follow(main, GifViewActivity.class);
		viewer.findViewById(R.id.ib_myalbum_view_close).performClick();
		assertTrue(viewer.isFinishing());
		assertEquals(Arrays.asList("older.gif"), album());
		// The row's own delete removes the file, and the adapter's count of 0 shows the grid
		// reloaded.
		row(0).findViewById(R.id.tv_image_del).performClick();
		assertFalse(new File(AppConstants.GIF_DIR, "older.gif").exists());
		assertEquals(0, ImageFolderFragment.gridView.getAdapter().getCount());
	}
}
