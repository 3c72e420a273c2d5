/*
 * Bitmap and MediaStore helpers: decoding at a reduced power-of-two sample size, rotation,
 * registering image and video files as MediaStore rows, mapping between file paths and content
 * URIs, writing bitmaps and empty files, and reading pixel arrays. decodeSampledBitmap runs two
 * decode passes, using calculateInSampleSize between them. Each of the three insert methods fills
 * a row from its arguments and the file, deriving the bucket id and name from the lowercased
 * parent folder.
 */
package kr.co.galnetra.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

	private static final String	TAG					= "ImageUtil";

	private static final long	MIN_SMALL_CLASS		= 24;
	private static final long	MIN_NORMAL_CLASS	= 32;

	/**
	 * The argument order is height before width, matching decodeSampledBitmap.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqHeight, int reqWidth) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The sample size stays 1 unless the image is larger than requested in either dimension.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				// Doubling continues while both halved sides, divided by the current size, still
				// exceed the request. For example, 4000 wide by 3000 high with a 1000 x 1000
				// request has halves 2000 and 1500: size 1 passes and becomes 2, then 1500 / 2 =
				// 750 fails, so the result is 2 and the image decodes at 2000 x 1500.
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap rotateBitmap(Bitmap b, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// Filtering is on (true), so the rotated bitmap is smoothed; the int overload below builds
		// the same matrix.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
	}

	public static Bitmap rotateBitmap(Bitmap b, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
	}

	public static Bitmap decodeSampledBitmap(String pathName, int reqHeight,
			int reqWidth) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
		// outHeight for the size calculation.
		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqHeight,
				reqWidth);
		// This flag must be cleared, or the second decode would again return only the bounds.
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(pathName, options);
	}

	public static Uri getImageUriFromPath(Context ctx, String uripath) {
		Uri uri = Uri.parse(uripath);
		Cursor cursor = null;

		try {
			String path = uri.getPath();

			cursor = ctx.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null,
					MediaStore.Images.Media.DATA + " = ?",
					new String[] { path },
					null);
			// A path with no matching row keeps the parsed uri.
			if (cursor.moveToNext()) {
				// The first matching row's _ID turns the result into an images content URI for
				// that row.
				int imageId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				uri = ContentUris.withAppendedId(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						imageId);
			}
		} finally {
			// The cursor is closed even when the query or the read throws.
			if (cursor != null)
				cursor.close();
		}

		return uri;
	}

	public static Uri insertImageWithLocation(Context ctx, String filePath,
			String fileName, String desc, double lat, double lng, long dateTaken,
			int orientation) {
		ContentValues values = new ContentValues();
		values.put(ImageColumns.TITLE, fileName);
		values.put(ImageColumns.DISPLAY_NAME, fileName);
		values.put(ImageColumns.DESCRIPTION, desc);
		// DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds, so
		// 12345 ms is stored as 12 in the first two.
		values.put(ImageColumns.DATE_ADDED, dateTaken / 1000);
		values.put(ImageColumns.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.ImageColumns.LATITUDE, lat);
		values.put(MediaStore.Images.ImageColumns.LONGITUDE, lng);
		values.put(ImageColumns.DATE_MODIFIED, dateTaken / 1000);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);

		File file = new File(filePath);
		File parentDir = new File(filePath).getParentFile();
		// The bucket id is the hash of the lowercased parent path, so every file in one folder
		// shares a bucket. For example, "/sdcard/DCIM/Cam/a.jpg" hashes "/sdcard/dcim/cam" and
		// gets the display name "cam".
		String parentPath = parentDir.toString().toLowerCase();
		String parentName = parentDir.getName().toLowerCase();
		values.put(ImageColumns.BUCKET_ID, parentPath.hashCode());
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, parentName);
		// File.length returns 0 when the file does not exist.
		values.put(ImageColumns.SIZE, file.length());

		values.put(ImageColumns.DATA, filePath);
		ContentResolver cr = ctx.getContentResolver();

		return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Builds the same row as insertImageWithLocation, but without the LATITUDE and LONGITUDE
	 * columns.
	 */
	public static Uri insertImage(Context ctx, String filePath, String fileName,
			String desc, long dateTaken, int orientation) {
		ContentValues values = new ContentValues();
		values.put(ImageColumns.TITLE, fileName);
		values.put(ImageColumns.DISPLAY_NAME, fileName);
		values.put(ImageColumns.DESCRIPTION, desc);
		values.put(ImageColumns.DATE_ADDED, dateTaken / 1000);
		values.put(ImageColumns.DATE_TAKEN, dateTaken);
		values.put(ImageColumns.DATE_MODIFIED, dateTaken / 1000);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);

		File file = new File(filePath);
		File parentDir = new File(filePath).getParentFile();
		String parentPath = parentDir.toString().toLowerCase();
		String parentName = parentDir.getName().toLowerCase();
		values.put(ImageColumns.BUCKET_ID, parentPath.hashCode());
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, parentName);
		values.put(ImageColumns.SIZE, file.length());

		values.put(ImageColumns.DATA, filePath);
		ContentResolver cr = ctx.getContentResolver();

		return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Like the image rows, but the MIME type comes from the caller, there is no orientation, and
	 * ARTIST is fixed; the row goes to the video table.
	 */
	public static Uri insertVideo(Context ctx, String filePath, String fileName,
			String desc, long dateTaken, String mimeType) {
		ContentValues values = new ContentValues();
		values.put(VideoColumns.TITLE, fileName);
		values.put(VideoColumns.DISPLAY_NAME, fileName);
		values.put(VideoColumns.DESCRIPTION, desc);
		values.put(VideoColumns.DATE_ADDED, dateTaken / 1000);
		values.put(VideoColumns.DATE_TAKEN, dateTaken);
		values.put(VideoColumns.DATE_MODIFIED, dateTaken / 1000);
		values.put(VideoColumns.MIME_TYPE, mimeType);
		values.put(VideoColumns.ARTIST, "Sample Photo Studio");

		File file = new File(filePath);
		File parentDir = new File(filePath).getParentFile();
		String parentPath = parentDir.toString().toLowerCase();
		String parentName = parentDir.getName().toLowerCase();
		values.put(VideoColumns.BUCKET_ID, parentPath.hashCode());
		values.put(VideoColumns.BUCKET_DISPLAY_NAME, parentName);
		values.put(VideoColumns.SIZE, file.length());

		values.put(VideoColumns.DATA, filePath);
		ContentResolver cr = ctx.getContentResolver();

		return cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	public static String getPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			// Only the DATA column is projected, which is why getColumnIndexOrThrow finds it.
			cursor = context.getContentResolver()
					.query(contentUri, proj, null, null, null);
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// With an empty result, moveToFirst returns false and the following getString throws.
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public static String saveBitmap(Bitmap bmp, String path, String fName) {
		String filePath = path + File.separator + fName;
		File file = new File(filePath);
		OutputStream outStream = null;

		try {
			// If the file already exists, createNewFile leaves it, and the stream below overwrites
			// its content.
			file.createNewFile();
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The path is returned even when writing failed, because every exception above is only
		// printed.
		return filePath;
	}

	public static String createFile(String path, String fileName) {
		String filePath = path + File.separator + fileName;
		File file = new File(filePath);

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// As in saveBitmap, the path is returned whether or not the file could be created.
		return filePath;
	}

	public static void createDirectory(String path) {
		try {
			// Nothing is created unless external storage is mounted. path is appended straight to
			// the storage root, so it needs a leading separator, for example "/Studio".
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + path);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
		} catch (Exception e) {
			// Any exception is dropped here, because getStackTrace only returns the trace.
			e.getStackTrace();
		}
	}

	public static int[] getResourcePixels(Activity act, int resolution,
			int rawResourceId) {

		int resolutionWidth = 640;
		int resolutionHeight = 480;

		// A resolution of 2 selects 40 x 40; any other value keeps 640 x 480.
		if (resolution == 2) {
			resolutionWidth = 40;
			resolutionHeight = 40;
		}

		int height = resolutionHeight;
		// The aspect factor is integer division: 640/480 is 1 and 40/40 is 1, so the width always
		// equals resolutionWidth.
		int width = (int) ((float) resolutionWidth * (resolutionWidth / resolutionHeight));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		Bitmap inputBmp = BitmapFactory.decodeResource(act.getResources(),
				rawResourceId,
				options);
		// Filtering is off, so the resource is scaled to width x height with no smoothing.
		Bitmap bitmap = Bitmap.createScaledBitmap(inputBmp, width, height, false);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// One ARGB int per pixel; a 640 x 480 bitmap gives 307200 entries.
		int[] colorArray = new int[bitmapWidth * bitmapHeight];

		bitmap.getPixels(colorArray,
				0,
				bitmapWidth,
				0,
				0,
				bitmapWidth,
				bitmapHeight);

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return colorArray;
	}

	public static int[] getPixels(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int[] pixels = new int[bitmapWidth * bitmapHeight];

		// The stride equals the width, so pixel (x, y) lands at index y * width + x.
		bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		return pixels;
	}

}
