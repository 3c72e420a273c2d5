/*
 * Shows the video directory as a grid of mp4 files and non-empty subfolders, newest first, and
 * lets the user step into a subfolder by tapping it. loadFolder scans a path with scanVideos and
 * binds a new VideoListAdapter to the static grid; onCreateView, swipe refresh and reloadFragment
 * scan the root VIDEO_DIR, while an item click scans the tapped folder. The grid, list and adapter
 * are static, shared by all instances and replaced on every load.
 */
package kr.co.galnetra.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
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

import kr.co.galnetra.adapter.VideoListAdapter;
import kr.co.galnetra.camera.AppConstants;
import kr.co.galnetra.camera.MainActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.model.MediaFileItem;
import kr.co.galnetra.util.FileUtil;
import kr.co.galnetra.util.Logger;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

// 비디오 목록을 보여주는 Fragment
public class VideoFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		android.widget.AdapterView.OnItemClickListener {

	private static final int LAYOUT_XML = R.layout.fragment_main_video;

	private static final String TAG = VideoFragment.class.getSimpleName();

	private View mRootView;

	private String mErrorMessage;

	private SwipeRefreshLayout mSwipeLayout;

	private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

	public static VideoFragment newInstance() {
		return new VideoFragment();
	}

	public VideoFragment() {

	}

	public static GridView gridView;
	/**
	 * Positions passed to onItemClick index this list, which each load replaces.
	 */
	public static List<MediaFileItem> videos;
	public static VideoListAdapter videoAdapter;
	Boolean loaded = false;

	private void loadFolder(String path) {
		videos = scanVideos(path);
 
		videoAdapter = new VideoListAdapter(MainActivity.getSharedActivity(), MainActivity.getSharedActivity(), videos);	
		gridView.setAdapter(videoAdapter);
		gridView.setOnItemClickListener(this);

	}

	/**
	 * Returns folder entries (flag true, no thumbnail, size 0, null metadata) for subdirectories
	 * with at least one entry the filter accepts, and full entries for mp4 files with duration,
	 * resolution and a frame thumbnail.
	 */
	private List<MediaFileItem> scanVideos(String path) {
		List<MediaFileItem> tempFiles = new ArrayList<MediaFileItem>();
		// 폴더와 mp4 파일만 가져온다
		File[] files = new File(path).listFiles(new VideoFileFilter(this));
		if (files == null) return tempFiles;
	  
		// 수정된 날짜 기준 정렬
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		
		// Reassigned per file; folder entries pass null instead.
		String duration = null;
		String resolution = null;
		Bitmap bitmap;
		
		for (File file : files) {
			
			// A subfolder counts if it holds any mp4 or any further directory, even an empty one,
			// since the same filter accepts every directory.
			if (file.isDirectory() && file.listFiles(new VideoFileFilter(this)).length > 0) {
				tempFiles.add(new MediaFileItem(true, file.getAbsolutePath(), file.getName(),
						null, 0, null, null, null));
			} else if (!file.isDirectory()) {
				duration = FileUtil.formatDuration(file);
				resolution = FileUtil.getResolution(file);
				
				Logger.debugLog(TAG, "duration : " + duration);
				
				// ThumbnailUtils returns null when no frame can be extracted, so an item's bitmap
				// may be null.
				bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
				
				
				tempFiles.add(new MediaFileItem(false, file.getAbsolutePath(),
						file.getName(), bitmap, file.length(),
						FileUtil.formatTimestamp(file.lastModified()), resolution,
						duration));
			}
		}

		return tempFiles;
	}

	@Override
	public void onRefresh() { 
		// Always returns to the root video directory, even if a subfolder was open.
		loadFolder(AppConstants.VIDEO_DIR);
		videoAdapter.notifyDataSetChanged();

		mSwipeLayout.setRefreshing(false);
	}

	/**
	 * Rescans the root video directory and binds a new adapter; gridView must already be set by
	 * onCreateView.
	 */
	public void reloadFragment() {
		Logger.debugLog(TAG, "delete reloadFragment");

		videos = scanVideos(AppConstants.VIDEO_DIR);
		videoAdapter = new VideoListAdapter(MainActivity.getSharedActivity(), MainActivity.getSharedActivity(), videos);
		gridView.setAdapter(videoAdapter);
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
		gridView = (GridView) mRootView.findViewById(R.id.gv_search_video);

		loadFolder(AppConstants.VIDEO_DIR);

		return mRootView;
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Tapping a folder replaces videos with that folder's contents, e.g. a tap on a folder at
		// position 0 turns the grid into its listing; tapping a file does nothing here.
		if (videos.get(position).isDirectory()) {
			loadFolder(videos.get(position).getFullPath());
		}

		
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
