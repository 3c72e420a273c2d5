/*
 * Lists the GIF files in the GIF directory as a grid of thumbnails, newest first. onCreateView
 * finds the grid and calls loadFolder, which runs scanImages and binds a fresh GifListAdapter; a
 * swipe refresh and the public reloadFragment repeat that scan. The grid, list and adapter are
 * static fields, so every instance and any outside caller shares the last ones assigned, and
 * reloadFragment needs onCreateView to have run first so the grid is set.
 */
package kr.co.galnetra.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.galnetra.adapter.GifListAdapter;
import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.FileItem;
import kr.co.galnetra.util.FileUtil;
import kr.co.galnetra.util.ImageUtil;
import kr.co.galnetra.util.Logger;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * GIF 폴더의 파일 목록을 보여주는 Fragment
 */
public class ImageFolderFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * 레이아웃
	 */
	private static final int LAYOUT_XML = R.layout.fragment_main_image;

	private static final String TAG = ImageFolderFragment.class.getSimpleName();

	/**
	 * This fragment root view
	 */
	private View mRootView;

	private String mErrorMessage;

	private SwipeRefreshLayout mSwipeLayout;

	private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

	/**
	 * 새로운 인스턴스를 생성한다
	 * 
	 * @return ImageFolderFragment
	 */
	public static ImageFolderFragment newInstance() {
		return new ImageFolderFragment();
	}

	/**
	 * Default constructor, takes no arguments
	 */
	public ImageFolderFragment() {

	}
	
	/**
	 * Static and overwritten by each onCreateView, so it holds the grid of the instance whose view
	 * was created last.
	 */
	public static GridView gridView;
	/**
	 * Replaced as a whole on every scan; it is the list the current adapter was built from.
	 */
	public static List<FileItem> images;
	public static GifListAdapter imageAdapter;
	Boolean loaded = false;

	/**
	 * Rebuilds the list from path and swaps in a new adapter rather than updating the old one, so
	 * the grid shows the latest scan.
	 */
	private void loadFolder(String path) {
		images = scanImages(path);

		imageAdapter = new GifListAdapter(MainActivity.getSharedActivity(), MainActivity.getSharedActivity(), images);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);

	}

	/**
	 * Returns one FileItem per non-directory entry the GIF filter lets through, each with a
	 * thumbnail, size and formatted modified time; the list is empty when nothing matches.
	 */
	private List<FileItem> scanImages(String path) {
		List<FileItem> tempFiles = new ArrayList<FileItem>();
		// A missing or unreadable GIF folder lists no files.
		File[] files = new File(path).listFiles(new ImageFolderFilter(this));
		if (files == null) return tempFiles;

		Logger.debugLog(TAG, "file size : " + files.length);

		// 수정된 날짜 기준 정렬
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		
		// Thumbnails are requested at 50 by 50 and decoded on the calling thread, one decode per
		// file; the sort above puts the newest file first, e.g. one saved a minute ago ahead of
		// yesterday's.
		int width = 50;
		int height = 50;
		Bitmap bitmap;
		
		for (File file : files) {
			// Directories are skipped, so every item built here carries the directory flag false.
			if (!file.isDirectory()) {
				bitmap = ImageUtil.decodeSampledBitmap(file.getAbsolutePath(), width, height); 
				tempFiles.add(new FileItem(false, file.getAbsolutePath(),
						file.getName(), bitmap, file.length(), FileUtil
						.formatTimestamp(file.lastModified())));
			}
			
			
		}

		return tempFiles;
	}

	@Override
	public void onRefresh() {
		// The reload runs synchronously, so the new list is already bound when
		// setRefreshing(false) stops the spinner.
		loadFolder(AppConstants.GIF_DIR);
		imageAdapter.notifyDataSetChanged();

		mSwipeLayout.setRefreshing(false);
	}

	/**
	 * Rescans the GIF directory and binds a new adapter without re-registering the click listener;
	 * gridView must already be set by an earlier onCreateView.
	 */
	public void reloadFragment() {
		Logger.debugLog(TAG, "delete reloadFragment");

		images = scanImages(AppConstants.GIF_DIR);
		imageAdapter = new GifListAdapter(MainActivity.getSharedActivity(), MainActivity.getSharedActivity(), images);
		gridView.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(LAYOUT_XML, container, false);

		mSwipeLayout = (SwipeRefreshLayout) mRootView
				.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Must be assigned before loadFolder, which sets the adapter on this grid.
		gridView = (GridView) mRootView.findViewById(R.id.gv_search_image);

		loadFolder(AppConstants.GIF_DIR);

		return mRootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
