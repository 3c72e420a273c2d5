/*
 * Static file helpers: readable byte sizes, the newest file in a folder, extension tests,
 * timestamp text, and media duration and resolution. The three media methods each open a
 * MediaMetadataRetriever on the file's path, read metadata strings, release the retriever, and
 * only then turn the strings into text.
 */
package kr.co.galnetra.util;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FileUtil
{
	private static final String TAG = FileUtil.class.getSimpleName();

	public static String formatFileSize(long bytes)
	{
		// Each unit divides by 1024 once more, and the checks run from TB down, taking the first
		// value above 1. For example, 1536 bytes gives kb = 1.5 and mb below 1, so the result is
		// "1.50 KB". Exactly 1024 bytes gives kb = 1.0, which is not above 1, so the result is
		// "1024.00 Bytes".
		double kb = (double)bytes / 1024; // Kilo
		double mb = ((double)bytes / 1024) / 1024; // Mega

		double gb = (((double)bytes / 1024) / 1024) / 1024; // Giga

		double tb = ((((double)bytes / 1024) / 1024) / 1024) / 1024; // Tera

		DecimalFormat format = new DecimalFormat("0.00");

		if (tb > 1)
		{
			return format.format(tb).concat(" TB");
		}
		else if (gb > 1)
		{
			return format.format(gb).concat(" GB");
		}
		else if (mb > 1)
		{
			return format.format(mb).concat(" MB");
		}
		else if (kb > 1)
		{
			return format.format(kb).concat(" KB");
		}
		else
		{
			return format.format((double) bytes).concat(" Bytes");
		}
	}

	/**
	 * The newest file of the folder, first as the album tabs order them (last modified); null when
	 * the folder is empty or missing.
	 */
	public static String newestFile(String dirPath)
	{
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null when the path is missing or is not a directory.
		if (files == null || files.length == 0)
		{
			return null;
		}
		// LASTMODIFIED_REVERSE puts the latest modification time first, so index 0 is the newest.
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		return files[0].getAbsolutePath();
	}

	public static boolean deleteFile(String path)
	{
		File f = new File(path);
		// Returns false when the file does not exist or cannot be deleted.
		return f.delete();
	}
	
	public static boolean isMp4(String filePath)
	{
		// The suffix test is case-sensitive, so "a.MP4" does not match; isImage and isGif behave
		// the same way.
		return filePath.endsWith(".mp4");
	}
	
	public static boolean isImage(String filePath)
	{
		return (filePath.endsWith(".png") ||
				filePath.endsWith(".jpg"));
 	}
	
	public static boolean isGif(String filePath)
	{
		return filePath.endsWith(".gif");
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(long timestamp){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return sdf.format(new Date(timestamp));
	}

	/**
	 * <p>
	 * File에 대한 총 재생시간 표시
	 * <p/>
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDuration(File file) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
		String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			// The retriever is released before the string is parsed, so a parse failure below does
			// not skip the release.
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Duration metadata is in milliseconds, and integer division drops the rest. For example,
		// 3725400 ms becomes 3725 s, so h = 1, m = (3725 - 3600) / 60 = 2, s = 5, giving
		// "01:02:05". A duration of 125 s has h = 0 and gives "02:05". A null duration string
		// makes parseLong throw NumberFormatException.
		long duration = Long.parseLong(durationString) / 1000;
		Logger.debugLog(TAG, "duration : " + duration);
		long h = duration / 3600;
		long m = (duration - h * 3600) / 60;
		String hh = String.format("%02d", h);
		String mm = String.format("%02d", m);
		String ss = String.format("%02d", duration - (h * 3600 + m * 60));
		if (h > 0) {
			return hh + ":" + mm + ":" + ss;
		} else {
			return mm + ":" + ss;
		}
	}
	
	/**
	 * <p>동영상 해상도 표시 (가로x세로, 예: 640x480)<p/>
	 */
	public static String getResolution(File file) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
		String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		try {
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing width or height is concatenated as "null", so a file with no video track can
		// give "nullxnull".
		return width + "x" + height;
	}
	
	/**
	 * <p>파일의 총 재생시간 표시 (초단위)<p/>
	 */
	@SuppressLint("DefaultLocale")
	public static String getDurationSeconds(File file) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
		String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Whole seconds after dropping the milliseconds, for example 2999 ms becomes 2.
		long duration = Long.parseLong(durationString) / 1000;
		return StringUtil.longToString(duration);
	}
}
