package kr.co.galnetra.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kr.co.galnetra.fragment.ImageFragment;
import kr.co.galnetra.fragment.ImageFolderFragment;
import kr.co.galnetra.fragment.SettingsFragment;
import kr.co.galnetra.fragment.VideoFragment;

/**
 * Pager adapter with four fixed pages: images, image folders, video and settings.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    Activity activity;

    public MenuPagerAdapter(FragmentManager fm, Activity activity, String[] titles) {
        super(fm);
        this.activity = activity;
        this.mTitles = titles;
    }

    // 항상 -2 (POSITION_NONE) 반환: 갱신 시 모든 페이지를 다시 생성
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // 위치별 페이지 프래그먼트 생성
    @Override
    public Fragment getItem(int position) {
        // Any position outside 0..3 falls through and returns null, so the page count from mTitles
        // must not exceed four.
        Fragment f = null;

        switch (position) {
            case 0:
                f = ImageFragment.newInstance();
                break;
            case 1:
                f = ImageFolderFragment.newInstance();
                break;
            case 2:
                f = VideoFragment.newInstance();
                break;
            case 3:
                f = SettingsFragment.newInstance(activity);
                break;
        }

        return f;
    }

    // 페이지 개수
    @Override
    public int getCount() {
        // The page count comes from the titles array, not from the switch, so both have to stay in
        // step.
        return mTitles.length;
    }

}
