/*
 * Keeps the action bar's tab selection in step with the pager, and hides the soft keyboard
 * whenever a swipe settles.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import kr.co.galnetra.util.Logger;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainTabsLoadTask parent;

    TabPageChangeListener(MainTabsLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the update while actionBar has not been assigned yet.
        if (MainActivity.actionBar != null) {
            MainActivity.actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    	Logger.debugLog(MainActivity.TAG, "state : 0");
        // On SCROLL_STATE_IDLE the soft keyboard is hidden using the pager's window token.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
        	Logger.debugLog(MainActivity.TAG, "Hide the keyboard");
            // Uses the task's activity to get the input service and the pager's window token, so
            // the keyboard closes for whichever view in that window has focus.
            InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(MainActivity.pager.getWindowToken(), 0);
        }
    }
}
