/*
 * Lets through every directory and any file FileUtil.isMp4 accepts, so folders are listed whatever
 * they contain.
 */
package kr.co.galnetra.fragment;

import java.io.File;
import java.io.FileFilter;

import kr.co.galnetra.util.FileUtil;

class VideoFileFilter implements FileFilter {

	final VideoFragment fragment;
	VideoFileFilter(VideoFragment fragment) {
		this.fragment = fragment;
	}
 
	@Override
	public boolean accept(File pathname) {
		return (pathname.isDirectory() || FileUtil.isMp4(pathname
				.getAbsolutePath()));
	} 
}
