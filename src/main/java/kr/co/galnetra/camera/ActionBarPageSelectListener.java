/*
 * Mirrors the pager's selected page onto the action bar, selecting the navigation tab whose index
 * matches the page.
 */
package kr.co.galnetra.camera;

import android.support.v4.view.ViewPager;

class ActionBarPageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    final MainTabsLoadTask parent;

    ActionBarPageSelectListener(MainTabsLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.actionBar.setSelectedNavigationItem(position);
    }
}
