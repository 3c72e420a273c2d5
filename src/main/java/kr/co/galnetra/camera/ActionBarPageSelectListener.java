package kr.co.galnetra.camera;

import android.support.v4.view.cp;

class ActionBarPageSelectListener extends cp {
    final MainTabsLoadTask parent;

    ActionBarPageSelectListener(MainTabsLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void a(int position) {
        MainActivity.actionBar.setSelectedNavigationItem(position);
    }
}
