/*
 * Accepts an entry for listing only when FileUtil.isImage accepts its absolute path, so folders
 * pass only if that check does.
 */
package kr.co.galnetra.fragment;

import java.io.File;
import java.io.FileFilter;

import kr.co.galnetra.util.FileUtil;

/**
 * 이미지 파일만 통과시키는 필터
 *
 */
class ImageFileFilter implements FileFilter {

	final ImageFragment fragment;

	ImageFileFilter(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File pathname) {
		return FileUtil.isImage(pathname.getAbsolutePath());
	}
}
