/*
 * Holds app-wide static values: accepted image extensions, storage folders under external storage,
 * default settings, and mutable flags and counters shared by the app's screens.
 */
package kr.co.galnetra.camera;

import android.os.Environment;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

	/**
	 * The list from Arrays.asList is fixed-size, and contains() is case-sensitive. An extension
	 * must therefore be lowercased and have no dot before it is checked; for example, "JPG" or
	 * ".jpg" does not match.
	 */
	public static final List<String> SUPPORTED_IMAGE_EXTENSIONS = Arrays
			.asList("jpg", "jpeg", "png");

	// Photo DIR
	public static final String PHOTO_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GomsCamera/Photo";
	// Temp DIR
	public static final String TEMP_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GomsCamera/Temp";
	// Gif DIR
	public static final String GIF_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GomsCamera/Gif";
	// Video DIR
	public static final String VIDEO_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GomsCamera/Video";

	/* Application Default Variable */
	public static int selectedTab = 0;
	public static int maxPhotoCount = 10;
	public static int qualityPercent = 50;
	public static int defaultMode = 0;
	public static int pageCount = 3;
	public static double zoomStep = 0.2;
	/* Application Global Variable */
	public static boolean isLoading = false;
	/**
	 * These busy flags are plain static fields with no locking, so any thread reads and writes the
	 * same values.
	 */
	public static boolean isSaving = false;
	public static boolean isDeleting = false;
	public static boolean isSharing = false;
	public static boolean isRecordingGif = false;
	
	public static int lastPosition = 0;
	public static int retryCount = 0;
	public static int defaultTab = 1;



}
