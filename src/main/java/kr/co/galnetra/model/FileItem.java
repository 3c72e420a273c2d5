/*
 * Describes one file or directory entry that is read-only once built. The constructor sets every
 * field, including a thumbnail bitmap and a preformatted date string, and the class offers only
 * getters, so a changed entry needs a new instance.
 */
package kr.co.galnetra.model;

import android.graphics.Bitmap;

public class FileItem {
	private boolean isDirectory;
	private String fullPath;
	private String fileName;
	private Bitmap thumbImage;
	private long fileSize;
	private String fileDate;
	
	public FileItem(boolean isDirectory, String fullPath, String fileName,
			Bitmap thumbImage, long fileSize, String fileDate) {
		super();
		this.isDirectory = isDirectory;
		this.fullPath = fullPath;
		this.fileName = fileName;
		this.thumbImage = thumbImage;
		this.fileSize = fileSize;
		this.fileDate = fileDate;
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
	
}
