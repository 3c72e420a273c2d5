package kr.co.galnetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 네트워크 연결 상태 확인
 */
public class NetworkHelper {

	/**
	 * The Context is held for the helper's whole life, so an activity passed here stays reachable
	 * as long as the helper does.
	 */
	private final Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected; no active network gives false.
	 */
	public boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
