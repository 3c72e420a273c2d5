/*
 * Shows a message as a short Android toast in the given context.
 */
package kr.co.galnetra.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 처리를 수행하는 유틸리티 클래스
 *
 */
public class ToastUtil {

	public static void showToast(Context context, String msg){

		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
