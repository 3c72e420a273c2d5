/*
 * Exercises the photo preview, sharing into the app and the photo album under Robolectric. shot()
 * writes a solid JPEG into the photo folder with a chosen modification time, which orders and
 * dates the album, and registers it in the content resolver. preview() opens PhotoPreview with the
 * extras a camera shot passes. Because GL does not run, the filter test pulls the private renderer
 * out by reflection and calls its callbacks in the order a GL thread would: created, changed, then
 * draw. It draws once more after the save is tapped. Album tests reach the list through
 * ImageFragment's static adapter and grid view.
 */
package kr.co.galnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.CameraMainActivity;
import kr.co.galnetra.camera.PhotoPreview;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.filter.GlFilterRenderer;
import kr.co.galnetra.fragment.ImageFragment;
import kr.co.galnetra.gallery.AdAlbumViewActivity;
import kr.co.galnetra.jni.GomsNative;
import kr.co.galnetra.util.YoutubeLinkUtil;

/**
 * Photo preview with filters, sharing into the app, and the photo album. GLES does not
 * run here: the test stands in for the GL thread by calling the preview's renderer itself
 * (Robolectric's GLES20 shadow compiles and links every shader and reads back black pixels).
 */
@RunWith(AppTestRunner.class)
public class PhotoPreviewAlbumTest {

	@Before
	public void phone() {
		TestSupport.phone();
		// The photo folder must exist before shot() writes into it.
		new File(AppConstants.PHOTO_DIR).mkdirs();
	}

	/** A shot as the camera leaves it: a JPEG, registered in MediaStore. */
	File shot(String name, int w, int h, long time) throws Exception {
		File f = new File(AppConstants.PHOTO_DIR, name);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A single flat colour, so only size and path distinguish shots.
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The modification time is what the album sorts by and formats as each row's date.
		f.setLastModified(time);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		// Registering the file makes it reachable by content URI and lets the saved-photo rows
		// appended later be told apart by position.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f;
	}

	/** PhotoPreview with the extras CameraMainActivity.goPhotoPreview passes after a shot. */
	PhotoPreview preview(File shot) {
		// layer_idx is cast to String because a bare null would match several putExtra overloads
		// and not compile.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoPreview.class)
				.putExtra("fileName", shot.getPath()).putExtra("isOtherAppPhoto", true)
				.putExtra("is_other_text", false).putExtra("layer_idx", (String) null).putExtra("orientation", 1);
		return Robolectric.buildActivity(PhotoPreview.class, i).setup().get();
	}

	static View filterRow(Activity a, int i) {
		// filter_list holds one ViewGroup whose children are the filter rows, so row i is child i
		// of that inner group.
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.filter_list)).getChildAt(0)).getChildAt(i);
	}

	@Test
	public void previewListsFiltersDrawsTheTappedOneAndSavesItThroughTheRenderer() throws Exception {
		AppStart.startServer();
		// Launching the main screen builds the album whose adapter is captured below.
		TestSupport.launch();
		PhotoPreview preview = preview(shot("goms_photo_a.jpg", 60, 40, System.currentTimeMillis()));

		String[] filters = preview.getResources().getStringArray(R.array.image_filter_arrays);
		assertEquals(25, ((ViewGroup) filterRow(preview, 0).getParent()).getChildCount());
		for (int i = 0; i < filters.length; i++) {
			// Each array entry has the form index^title. For example, entry 3 must equal "3^" plus
			// the title shown in row 3, and tapping it toasts "Negative".
			assertEquals(filters[i], i + "^" + ((TextView) filterRow(preview, i).findViewById(R.id.tv_filter_title)).getText());
			assertNotNull(((ImageView) filterRow(preview, i).findViewById(R.id.iv_filter_image)).getDrawable());
			// the renderer's shader interface, for every filter listed
			String shader = new GomsNative().getShader(i);
			// The renderer binds these names, so every listed index must produce a shader that
			// declares them.
			assertTrue(filters[i], shader.contains("varying vec2 vTextureCoord;") && shader.contains("uniform sampler2D sTexture;"));
		}

		filterRow(preview, 3).findViewById(R.id.iv_filter_image).performClick();
		assertEquals("Negative", ShadowToast.getTextOfLatestToast());

		// the GL thread: surface made, sized, a frame drawn through filter 3
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(preview, "mFilterRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 300, 300);
		renderer.onDrawFrame(null);
		// The program the renderer built belongs to the tapped filter, and its handle is non-zero;
		// GL uses 0 for no program.
		assertEquals(3, (int) ReflectionHelpers.getField(renderer, "mProgramFilterIdx"));
		assertNotEquals(0, (int) ReflectionHelpers.getField(renderer, "mProgram"));

		// The adapter instance is kept so the end of the test can show the album was rebuilt after
		// the save.
		Object album = ImageFragment.imageAdapter;
		preview.findViewById(R.id.tv_header_next).performClick();
		// Tapping next does not finish the preview by itself; it finishes only after another frame
		// is drawn, hence the second onDrawFrame.
		assertFalse(preview.isFinishing());
		renderer.onDrawFrame(null);
		AppStart.waitFor(preview::isFinishing);

		File saved = new File(GlFilterRenderer.savedPhotoPath);
		// Filtered photos go to a PhotoStudio folder on external storage, not to the camera's
		// photo folder.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoStudio"), saved.getParentFile());
		assertTrue(saved.getName().matches("studio_photo_filter__\\d+\\.jpg"));
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding bounds only yields the size without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), o);
		byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
		// The first two bytes ff d8 are the JPEG start-of-image marker. The size 300x200 keeps the
		// 60x40 shot's 3:2 ratio at the 300-pixel surface width (60 * 5 = 300, 40 * 5 = 200).
		assertEquals("ffd8 300x200", Integer.toHexString(jpeg[0] & 0xff) + Integer.toHexString(jpeg[1] & 0xff) + " " + o.outWidth + "x" + o.outHeight);
		// The save appends its row after the shot's, so it is the last row.
		ContentValues row = TestSupport.media.rows.get(TestSupport.media.rows.size() - 1);
		assertEquals(saved.getPath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertEquals(saved.length(), (long) row.getAsLong(MediaStore.Images.Media.SIZE));
		// A new adapter instance means the album reloaded to include the saved photo.
		assertNotEquals(album, ImageFragment.imageAdapter);
	}

	@Test
	public void saveWithoutFilterKeepsTheShotAndBackDeletesIt() throws Exception {
		File kept = shot("goms_photo_b.jpg", 40, 40, System.currentTimeMillis());
		PhotoPreview preview = preview(kept);
		// Filter 0 leaves the shot as it is, so next keeps the original file and writes nothing
		// into PhotoStudio.
		filterRow(preview, 0).findViewById(R.id.iv_filter_image).performClick();
		preview.findViewById(R.id.tv_header_next).performClick();
		assertTrue(preview.isFinishing() && kept.isFile());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "PhotoStudio").exists());

		File dropped = shot("goms_photo_c.jpg", 40, 40, System.currentTimeMillis());
		preview = preview(dropped);
		// Going back discards the shot: the file is deleted.
		preview.findViewById(R.id.tv_header_prev).performClick();
		assertTrue(preview.isFinishing());
		assertFalse(dropped.exists());
	}

	@Test
	public void sharedImageOpensThePreviewWithIt() throws Exception {
		File image = shot("shared.jpg", 80, 20, System.currentTimeMillis());
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + TestSupport.media.rows.size()));
		assertEquals(PhotoPreview.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(send, 0).activityInfo.name);
		PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, send).setup().get();

		Object renderer = ReflectionHelpers.getField(preview, "mFilterRenderer");
		((GLSurfaceView.Renderer) renderer).onSurfaceCreated(null, null);
		// The renderer resolves the content URI back to the file path and reads the image's width,
		// 80.
		assertEquals(image.getPath(), ReflectionHelpers.getField(renderer, "mImagePath"));
		assertEquals(80, (int) ReflectionHelpers.getField(renderer, "mImageWidth"));
	}

	@Test
	public void sharedTextOpensTheCameraWithTheYoutubeLinkCutOut() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "look at this: https://youtu.be/dQw4w9WgXcQ!");
		assertEquals(PhotoPreview.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(send, 0).activityInfo.name);
		PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, send).setup().get();
		// The camera is started asynchronously, so the test waits for it before asserting.
		AppStart.waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);

		assertTrue(preview.isFinishing());
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(preview).getNextStartedActivityForResult();
		// 502 is the request code the chooser also uses for the photo camera in
		// SettingsChooserTest.
		assertEquals(502, next.requestCode);
		assertEquals(CameraMainActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals("https://youtu.be/dQw4w9WgXcQ", next.intent.getStringExtra("youtube_link"));
		assertEquals("https://youtu.be/dQw4w9WgXcQ", next.intent.getStringExtra("other_text"));
		// The flag is passed as the string "true", not as a boolean extra.
		assertEquals("true", next.intent.getStringExtra("is_other_text"));
	}

	static View row(int i) {
		// A null convertView makes the adapter inflate a fresh row, so each call reflects the
		// adapter's current data.
		return ImageFragment.imageAdapter.getView(i, null, ImageFragment.gridView);
	}

	static String name(int i) {
		return ((TextView) row(i).findViewById(R.id.tv_image_name)).getText().toString();
	}

	@Test
	public void photoAlbumListsRefreshesOpensSharesAndDeletes() throws Exception {
		// The three shots are a minute apart, which fixes the newest-first order: newest, newer,
		// older.
		long now = System.currentTimeMillis() + 3600_000;
		File older = shot("goms_photo_older.jpg", 30, 20, now);
		File newer = shot("goms_photo_newer.jpg", 30, 20, now + 60_000);
		AppStart.startServer();
		Activity main = TestSupport.launch();

		// newest first, each row with name, size, date and thumbnail
		assertEquals("goms_photo_newer.jpg", name(0));
		assertEquals("goms_photo_older.jpg", name(1));
		View first = row(0);
		assertTrue(((TextView) first.findViewById(R.id.tv_image_size)).getText().length() > 0);
		// The date text is the formatted modification time set by shot().
		assertEquals(kr.co.galnetra.util.FileUtil.formatTimestamp(newer.lastModified()),
				((TextView) first.findViewById(R.id.tv_image_date)).getText().toString());
		assertTrue(((ImageView) first.findViewById(R.id.iv_image_thumb)).getDrawable() instanceof BitmapDrawable);

		// pull down at the top rescans
		File newest = shot("goms_photo_newest.jpg", 30, 20, now + 120_000);
		// The newest shot was added after the list was built; it appears only after the pull at
		// the top rescans.
		TestSupport.pull(ImageFragment.gridView);
		assertEquals("goms_photo_newest.jpg", name(0));

		// a thumbnail opens the photo: full size, ad, share, close
		row(1).findViewById(R.id.iv_image_thumb).performClick();
		AdAlbumViewActivity view = AppStart.follow(main, AdAlbumViewActivity.class);
		// Width 30 is the shot's own width: a small photo is shown unscaled.
		assertEquals(30, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_myalbum_fullsize_photo)).getDrawable()).getBitmap().getWidth());
		assertTrue(view.findViewById(R.id.adView) instanceof AdView);
		view.findViewById(R.id.ib_myalbum_view_share).performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing starts a chooser wrapping an ACTION_SEND of image/jpeg.
		assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " image/jpeg", chooser.getAction() + " " + share.getAction() + " " + share.getType());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		try (Cursor c = view.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			// The stream URI must resolve back to the opened photo's file.
			assertEquals(newer.getPath(), c.getString(1));
		}
		view.findViewById(R.id.ib_myalbum_view_close).performClick();
		// Closing the viewer keeps the photo.
		assertTrue(view.isFinishing() && newer.exists());

		// delete in the view: file gone, RESULT_OK, the list reloads
		row(1).findViewById(R.id.iv_image_thumb).performClick();
		// The intent is peeked before following, so the same intent can be used to deliver the
		// viewer's result to the main screen.
		Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
		view = AppStart.follow(main, AdAlbumViewActivity.class);
		view.findViewById(R.id.ib_myalbum_view_delete).performClick();
		assertTrue(view.isFinishing() && !newer.exists());
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
		// The main screen reloads the list only when the result reaches it; after that, row 1 is
		// the older shot, since newer is gone.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals("goms_photo_older.jpg", name(1));

		// the row's delete
		row(0).findViewById(R.id.tv_image_del).performClick();
		assertFalse(newest.exists());
		// Deleting row 0 removes the newest file and leaves the older shot at the top.
		assertEquals("goms_photo_older.jpg", name(0));
	}

	@Test
	public void viewerShrinksALargePhotoAndSharesOneMediaStoreLacks() throws Exception {
		File large = new File(AppConstants.PHOTO_DIR, "large.jpg");
		// Written with ImageIO and not registered in MediaStore, so no content row exists for it.
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", large);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AdAlbumViewActivity.class).putExtra("photo_path", large.getPath());
		AdAlbumViewActivity view = Robolectric.buildActivity(AdAlbumViewActivity.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_myalbum_fullsize_photo)).getDrawable()).getBitmap();
		// 4000 / 4 = 1000.
		assertEquals(1000, shown.getWidth()); // a quarter each way, for the 320x470 screen
		view.findViewById(R.id.ib_myalbum_view_share).performClick();
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// With no MediaStore row, the share falls back to the file's own path.
		assertEquals(large.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void youtubeLinkRules() {
		// Each pair is an input and the link expected from it. Surrounding punctuation such as the
		// trailing dot and the parentheses is left out; query strings, fragments and upper-case
		// scheme and host are kept.
		String[][] taken = {
				{"see https://www.youtube.com/watch?v=abc_1-2&t=10s.", "https://www.youtube.com/watch?v=abc_1-2&t=10s"},
				{"m.youtube.com/watch?feature=share&v=XyZ", "m.youtube.com/watch?feature=share&v=XyZ"},
				{"(youtu.be/Q1w2E3?t=5)", "youtu.be/Q1w2E3?t=5"},
				{"HTTP://YOUTUBE.COM/watch?v=up#top", "HTTP://YOUTUBE.COM/watch?v=up#top"}};
		for (String[] t : taken) {
			assertTrue(t[0], YoutubeLinkUtil.isYoutubeLink(t[0]));
			assertEquals(t[1], YoutubeLinkUtil.extractYoutubeLink(t[0]));
		}
		// Each of these inputs yields false and null: a wrong host, a channel path, youtu.be with
		// no id, plain words, and null.
		for (String left : new String[] {"notyoutube.com/watch?v=x", "https://youtube.com/channel/abc", "youtu.be/", "just words", null}) {
			assertFalse(left, YoutubeLinkUtil.isYoutubeLink(left));
			assertNull(left, YoutubeLinkUtil.extractYoutubeLink(left));
		}
	}
}
