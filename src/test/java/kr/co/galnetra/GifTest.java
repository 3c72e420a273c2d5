package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.w3c.dom.Element;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.CameraPreview2;
import kr.co.galnetra.camera.GifCameraMainActivity;
import kr.co.galnetra.camera.GifPhotoPreview;
import kr.co.galnetra.camera.GomsFXCameraApplication;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.fragment.ImageFolderFragment;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.gallery.GifViewActivity;
import kr.co.galnetra.model.FileItem;

/** The GIF camera, its preview and the GIF album, with the camera, frames and MediaStore a phone gives. */
@RunWith(AppTestRunner.class)
public class GifTest {

	static final int GREY = 0xFFD6D6D6; // NV21 luma 200, neutral chroma

	/** The phone's MediaStore: keeps the rows inserted. */
	public static class Media extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) { rows.add(v); return ContentUris.withAppendedId(uri, rows.size()); }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Media media;

	@Before
	public void phone() throws Exception {
		AppStart.startServer();
		media = Robolectric.setupContentProvider(Media.class, "media");
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id; // 0 back, 1 front
			ShadowCamera.addCameraInfo(id, info);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void click(Activity activity, String text) {
		find(activity.getWindow().getDecorView(), text).performClick();
	}

	/** Main screen, its camera button, the chooser's GIF camera; the surface appears. */
	static GifCameraMainActivity openGifCamera(MainActivity main) {
		click(main, "카메라");
		CameraChoicePopupActivity chooser = AppStart.follow(main, CameraChoicePopupActivity.class);
		click(chooser, "움짤 카메라");
		AppStart.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		return surface(AppStart.follow(chooser, GifCameraMainActivity.class));
	}

	/** Fires the surface callbacks as the SurfaceView would; the camera zooms up to 30. */
	static GifCameraMainActivity surface(GifCameraMainActivity cam) {
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) cam.findViewById(R.id.gifCameraView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		Camera.Parameters parameters = GifCameraMainActivity.cameraController.camera.getParameters();
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", 30);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
		return cam;
	}

	/** Feeds a grey NV21 frame of the preview size; returns the picture the preview shows. */
	static Bitmap frame(GifCameraMainActivity cam) {
		int size = CameraPreview2.previewWidth * CameraPreview2.previewHeight;
		byte[] nv21 = new byte[size * 3 / 2];
		Arrays.fill(nv21, 0, size, (byte) 200);
		Arrays.fill(nv21, size, nv21.length, (byte) 128);
		shadowOf(GifCameraMainActivity.cameraController.camera).invokePreviewCallback(nv21);
		AppStart.waitFor(() -> true);
		return ((BitmapDrawable) ((ImageView) cam.findViewById(R.id.gifOpencvImageView)).getDrawable()).getBitmap();
	}

	/** Opens the dialog of the button, slides its bar and closes it. */
	static void pick(Activity cam, String button, int seekBar, int progress) {
		click(cam, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((SeekBar) dialog.findViewById(seekBar)).setProgress(progress);
		dialog.cancel();
	}

	/** The shutter; the camera opens the preview of the GIF when it is done. */
	static GifPhotoPreview shoot(GifCameraMainActivity cam) {
		cam.findViewById(R.id.tb_photo_take).performClick();
		AppStart.waitFor(() -> shadowOf(cam).peekNextStartedActivity() != null);
		return AppStart.follow(cam, GifPhotoPreview.class);
	}

	static int distance(int a, int b) {
		return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255))
				+ Math.abs((a & 255) - (b & 255));
	}

	/** The screen's WebView loads the GIF; the page load callbacks of a WebView drive the bar. */
	static void loads(Activity screen, File gif) {
		WebView web = screen.findViewById(R.id.wv_gif_preview);
		ProgressBar bar = screen.findViewById(R.id.pb_webview);
		String url = Uri.fromFile(gif).toString();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(100, bar.getProgress());
		assertEquals(View.GONE, bar.getVisibility());
	}

	static List<String> album() {
		List<String> names = new ArrayList<>();
		for (FileItem item : ImageFolderFragment.images) {
			names.add(item.getFileName());
		}
		return names;
	}

	@Test
	public void gifCameraTakesTheChosenFramesAtTheChosenDelayIntoALoopingGif() throws Exception {
		GifCameraMainActivity cam = openGifCamera(AppStart.launch());
		Bitmap shown = frame(cam);
		assertEquals(480, shown.getWidth()); // turned to portrait
		assertEquals(640, shown.getHeight());
		assertEquals(GREY, shadowOf(shown).getCreatedFromBitmap().getPixel(320, 240));

		pick(cam, "장수", R.id.sb_gif_amount_seekbar_bar, 3);
		pick(cam, "간격", R.id.sb_gif_seconds_seekbar_bar, 3);
		assertEquals("4", ((TextView) cam.findViewById(R.id.tv_gifcamera_sheets)).getText().toString());
		assertEquals("0.3", ((TextView) cam.findViewById(R.id.tv_gifcamera_seconds)).getText().toString());

		GifPhotoPreview preview = shoot(cam);
		File gif = new File(preview.getIntent().getStringExtra("fileName"));
		assertTrue(gif.getName(), gif.getName().matches("goms_photo_\\d{14}_umzzal\\.gif"));
		assertEquals(new File(AppConstants.GIF_DIR), gif.getParentFile());
		assertEquals(Arrays.asList(gif.getName()), Arrays.asList(gif.getParentFile().list())); // frames deleted
		ContentValues row = media.rows.get(media.rows.size() - 1);
		assertEquals(gif.getPath(), row.getAsString("_data"));
		assertEquals("image/gif", row.getAsString("mime_type"));
		assertEquals(5, media.rows.size()); // the 4 frames, then the GIF
		// taken 0.3 s apart (stamped after each save, whose time varies)
		long burst = media.rows.get(3).getAsLong("datetaken") - media.rows.get(0).getAsLong("datetaken");
		assertTrue(String.valueOf(burst), burst >= 450);

		assertEquals("GIF89a", new String(Files.readAllBytes(gif.toPath()), 0, 6, "US-ASCII"));
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			reader.setInput(in);
			assertEquals(4, reader.getNumImages(true));
			for (int i = 0; i < 4; i++) {
				Element meta = (Element) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				Element control = (Element) meta.getElementsByTagName("GraphicControlExtension").item(0);
				assertEquals("30", control.getAttribute("delayTime"));
				if (i == 0) {
					Element loop = (Element) meta.getElementsByTagName("ApplicationExtension").item(0);
					assertEquals("NETSCAPE2.0", loop.getAttribute("applicationID") + loop.getAttribute("authenticationCode"));
					assertEquals(Arrays.toString(new byte[] {1, 0, 0}), Arrays.toString((byte[]) ((javax.imageio.metadata.IIOMetadataNode) loop).getUserObject()));
				}
				BufferedImage image = reader.read(i);
				assertEquals(480, image.getWidth());
				assertEquals(660, image.getHeight()); // the frame and the 20 px strip of the stamp
				// the frame as saved: the turned preview picture (only the NATIVE host draws its pixels)
				assertTrue(distance(image.getRGB(240, 320), shown.getPixel(240, 320)) < 30);
			}
		}
	}

	@Test
	public void gifCameraLayerZoomGalleryHomeFlashAndSwitch() throws Exception {
		MainActivity main = AppStart.launch();
		// what the parody chooser leaves: state 19 and a layer, red on the left half
		int[] layer = new int[640 * 480];
		for (int i = 0; i < layer.length; i++) {
			layer[i] = i % 640 < 320 ? 0xFFFF0000 : 0;
		}
		GomsFXCameraApplication app = (GomsFXCameraApplication) main.getApplication();
		app.setState(19);
		app.setLayerData(layer);
		GifCameraMainActivity cam = openGifCamera(main);
		Bitmap shown = shadowOf(frame(cam)).getCreatedFromBitmap();
		assertEquals(0xFFFF0000, shown.getPixel(160, 240));
		assertEquals(GREY, shown.getPixel(480, 240));

		Camera camera = GifCameraMainActivity.cameraController.camera;
		((SeekBar) cam.findViewById(R.id.sb_zoom)).setProgress(12);
		assertEquals(12, camera.getParameters().getZoom());
		click(cam, "앨범");
		assertEquals(AdAlbumViewActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
		click(cam, "홈");
		assertEquals(MainActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());

		// flash: stored, the screen restarts and the camera lights
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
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
		GifCameraMainActivity cam = openGifCamera(AppStart.launch());
		frame(cam);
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

		// back on the camera a second GIF (a second later); its preview's back deletes it
		Thread.sleep(1000);
		GifPhotoPreview second = shoot(cam);
		File other = new File(second.getIntent().getStringExtra("fileName"));
		assertTrue(other.exists() && !other.equals(gif));
		click(second, "뒤로");
		assertTrue(second.isFinishing());
		assertFalse(other.exists());
		assertTrue(gif.exists());
	}

	static File gif(String name, int rgb, long time) throws Exception {
		File file = new File(AppConstants.GIF_DIR, name);
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, rgb);
		ImageIO.write(image, "gif", file);
		file.setLastModified(time);
		return file;
	}

	static View row(int position) {
		ListAdapter adapter = ImageFolderFragment.gridView.getAdapter();
		return adapter.getView(position, null, ImageFolderFragment.gridView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void gifAlbumListsNewestFirstRefreshesOpensAndDeletes() throws Exception {
		MainActivity main = AppStart.launch();
		main.getActionBar().setSelectedNavigationItem(1);
		assertEquals(1, MainActivity.pager.getCurrentItem());
		assertEquals(0, ImageFolderFragment.gridView.getAdapter().getCount());
		long now = System.currentTimeMillis() / 1000 * 1000;
		gif("older.gif", 0xff0000, now - 60000);
		File newer = gif("newer.gif", 0x00ff00, now);

		// pull down at the top of the list
		View swipe = (View) ImageFolderFragment.gridView.getParent();
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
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
		shadowOf(main).receiveResult(viewer.getIntent(), Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("older.gif"), album());

		// close leaves the file; the row's delete removes it and reloads
		row(0).findViewById(R.id.iv_image_thumb).performClick();
		viewer = AppStart.follow(main, GifViewActivity.class);
		viewer.findViewById(R.id.ib_myalbum_view_close).performClick();
		assertTrue(viewer.isFinishing());
		assertEquals(Arrays.asList("older.gif"), album());
		row(0).findViewById(R.id.tv_image_del).performClick();
		assertFalse(new File(AppConstants.GIF_DIR, "older.gif").exists());
		assertEquals(0, ImageFolderFragment.gridView.getAdapter().getCount());
	}
}
