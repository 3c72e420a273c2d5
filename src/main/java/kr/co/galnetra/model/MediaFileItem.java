/*
 * Describes one media file for a file list and is read-only after construction. Like FileItem, it
 * fixes the path, name, thumbnail, size and date in the constructor, and it adds two duration
 * strings.
 */
package kr.co.galnetra.model;

import android.graphics.Bitmap;

public class MediaFileItem {
	private boolean isDirectory;
	private String fullPath;
	private String fileName;
	private Bitmap thumbImage;
	private long fileSize;
	private String fileDate;
	/**
	 * Both durations arrive as strings, and only the text form is exposed, through
	 * getFileDurationText.
	 */
	private String fileDurationInt;
	private String fileDurationText;
	
	/**
	 * The two duration strings come last, with the raw value before the display text.
	 */
	public MediaFileItem(boolean isDirectory, String fullPath, String fileName,
			Bitmap thumbImage, long fileSize, String fileDate, String fileDurationInt, String fileDurationText ) {
		super();
		this.isDirectory = isDirectory;
		this.fullPath = fullPath;
		this.fileName = fileName;
		this.thumbImage = thumbImage;
		this.fileSize = fileSize;
		this.fileDate = fileDate;
		this.fileDurationInt = fileDurationInt;
		this.fileDurationText = fileDurationText;
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	public Bitmap getThumbImage() {
		return thumbImage;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileDate() {
		return fileDate;
	}

	public String getFullPath() {
		return fullPath;
	}

	public String getFileName() {
		return fileName;
	}
	
	public String getFileDurationText() {
		return fileDurationText;
	}
}
