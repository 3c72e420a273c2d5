/*
 * Accepts an entry for listing only when FileUtil.isGif accepts its absolute path, so folders pass
 * only if that check does.
 */
package kr.co.galnetra.fragment;

import java.io.File;
import java.io.FileFilter;

import kr.co.galnetra.util.FileUtil;

/**
 * GIF 파일만 통과시키는 필터
 *
 */
class ImageFolderFilter implements FileFilter {

	final ImageFolderFragment fragment;

	ImageFolderFilter(ImageFolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File pathname) {
		return FileUtil.isGif(pathname.getAbsolutePath());
	}
}
