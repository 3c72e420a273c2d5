package kr.co.galnetra.util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FileUtil
{
	/**
	 * Each unit is chosen only when the value is strictly above 1: exactly 1024 bytes prints
	 * "1024.00 Bytes", and 1536 prints "1.50 KB".
	 */
	public static String formatFileSize(long lBytes)
	{
		double kb = (double)lBytes / 1024; // Kilo
		double mb = ((double)lBytes / 1024) / 1024; // Mega

		double gb = (((double)lBytes / 1024) / 1024) / 1024; // Giga

		double tb = ((((double)lBytes / 1024) / 1024) / 1024) / 1024; // Tera

		DecimalFormat format = new DecimalFormat("0.00");

		if (tb > 1)
		{
			String tbStr = format.format(tb).concat(" TB");
			return tbStr;
		}
		else if (gb > 1)
		{
			String gbStr = format.format(gb).concat(" GB");
			return gbStr;
		}
		else if (mb > 1)
		{
			String mbStr = format.format(mb).concat(" MB");
			return mbStr;
		}
		else if (kb > 1)
		{
			String kbStr = format.format(kb).concat(" KB");
			return kbStr;
		}
		else
		{
			String byteStr = format.format((double) lBytes).concat(" Bytes");
			return byteStr;
		}
	}

	/**
	 * The newest file of the folder, first as the album tabs order them (last modified); null when
	 * the folder is empty or missing.
	 */
	public static String newestFile(String dirPath)
	{
		File[] files = new File(dirPath).listFiles();
		if (files == null || files.length == 0)
		{
			return null;
		}
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		return files[0].getAbsolutePath();
	}

	public static boolean deleteFile(String path)
	{
		File f = new File(path);
		return f.delete();
	}
	
	public static boolean isMp4(String filePath)
	{
		// Case-sensitive, so ".MP4" is not matched; the same applies to the checks below.
		return filePath.endsWith(".mp4");
	}
	
	public static boolean isImage(String filePath)
	{
		// ".jpeg" is not treated as an image.
		return (filePath.endsWith(".png") ||
				filePath.endsWith(".jpg"));
 	}
	
	public static boolean isGif(String filePath)
	{
		return filePath.endsWith(".gif");
	}
}
