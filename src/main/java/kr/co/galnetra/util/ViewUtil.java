package kr.co.galnetra.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 종료되는 화면의 View 트리 해제
 */
public class ViewUtil {

	/**
	 * Drops the background drawables' callbacks (which hold the views, and through them the
	 * activity) in the whole tree, and empties every ViewGroup but AdapterViews, which do not
	 * support removeAllViews.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are handled first and the group is emptied after. Emptying it first would
			// make getChildCount zero, and the children would be skipped.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
