/*
 * Hosts the main tabbed album screen: a ViewPager driven by action bar tabs, a banner ad, and
 * app-wide state kept in public static fields (preferences, sound player, pager, adapter, mask
 * list) that other screens read. onCreate publishes this instance through a weak reference and a
 * plain static field, builds the four tab titles, starts MainTabsLoadTask and MaskDataLoadTask,
 * and initialises the image loader singleton. Child screens that return RESULT_OK with request
 * codes 506 to 508 make reloadAlbum ask the matching pager fragment to reload. Back opens an ad
 * screen instead of leaving, and a destroy that is not a configuration change ends the process.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.adapter.MenuPagerAdapter;
import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.cache.SoundPlayer;
import kr.co.galnetra.fragment.ImageFolderFragment;
import kr.co.galnetra.fragment.ImageFragment;
import kr.co.galnetra.fragment.VideoFragment;
import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.StringUtil;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

    // init (static)
    public static SessionController prefStore;
    public static SoundPlayer soundPlayer;
    /**
     * Read in onCreate to restore the selected tab; a null value there is caught and the restore
     * skipped.
     */
    public static ActionBar actionBar;
    public static MenuPagerAdapter tabPagerAdapter;
    public static ViewPager pager;
    // empty until this screen loads the masks; the external camera may start without it
    public static List<MaskBean> maskList = new ArrayList<MaskBean>();
    /**
     * Strong static reference to the most recently created instance; closeActivity and
     * onBackPressed use it as their context.
     */
    static MainActivity mMainActivity;
    // static final
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Weak handle for other classes; getSharedActivity returns null before the first onCreate or
     * once the activity has been collected.
     */
    private static WeakReference<MainActivity> mSharedActivity = null;
    // variable (static)
    public static String[] tabTitles = null;
    private final int LAYOUT_XML = R.layout.activity_main;
    private final int LAYOUT_XML_HEADER = R.layout.header;
    private int mPrevPosition;
    ImageLoaderConfiguration imageLoaderConfig;
    private AdView mAdView = null;

    /**
     * @param spinnerIdx 스피너의 위치 (0 : 내부(카메라 / 편집) 앨범 (1 : 외부(눈짤 등) 앨범 (2 : 동영상 앨범
     */
    public static void reloadAlbum(int spinnerIdx) {
        // Each index selects the pager position of the same number and casts to that page's
        // fragment type: 0 ImageFragment, 1 ImageFolderFragment, 2 VideoFragment; any other value
        // does nothing. Only NullPointerException is caught, for instance while tabPagerAdapter is
        // still null, so the reload is then skipped and logged.
        if (spinnerIdx == 0) {
            try {
                ImageFragment imageFragment = (ImageFragment) tabPagerAdapter.getItem(0);
                imageFragment.reloadFragment();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.debugLog(TAG, "외부 앨범 시, 에러남. 이렇게 처리하면 리로딩이 없겠지!!");
            }
        } else if (spinnerIdx == 1) {
            try {
                ImageFolderFragment imageFolderFragment = (ImageFolderFragment) tabPagerAdapter.getItem(1);
                imageFolderFragment.reloadFragment();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.debugLog(TAG, "외부 앨범 시, 에러남. 이렇게 처리하면 리로딩이 없겠지!!");
            }
        } else if (spinnerIdx == 2) {
            try {
                VideoFragment videoFragment = (VideoFragment) tabPagerAdapter.getItem(2);
                videoFragment.reloadFragment();
            } catch (NullPointerException e) {
                e.printStackTrace();
                Logger.debugLog(TAG, "외부 앨범 시, 에러남. 이렇게 처리하면 리로딩이 없겠지!!");
            }
        }
    }

    public static MainActivity getSharedActivity() {

        MainActivity activity;

        try {
            // mSharedActivity is null until the first onCreate; get() then throws
            // NullPointerException, caught here so callers receive null in both cases.
            activity = mSharedActivity.get();
        } catch (Exception e) {
            activity = null;
        }
        return activity;
    }

    public void clickCamera(View view) {
        Intent cameraIntent = new Intent(view.getContext(), CameraChoicePopupActivity.class);
        // Request code 501 is not among those onActivityResult reacts to, so returning from the
        // camera choice popup reloads nothing.
        startActivityForResult(cameraIntent, 501);
    }

    public void closeActivity(View v) {
        // Finishes the instance held in the static field, that is the latest created MainActivity.
        mMainActivity.finish();
    }

    public void loadMaskJson() {
        // Runs asynchronously with this activity and the mask JSON URL; onCreate has already
        // emptied maskList before calling it.
        new MaskDataLoadTask(this).execute("http://www.camera-app.example/mask/maskJSON.txt");
    }

    public void restartApp() {
        // Sends the task to the back and finishes, then ends the process with System.exit.
        moveTaskToBack(true);
        finish();
        moveTaskToBack(true);
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());
    }

    public void moveMainActivity(View v) {
        // Jumps to the first page only when another page is showing.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debugLog(TAG, "resultCode : " + resultCode);
        Logger.debugLog(TAG, "requestCode : " + requestCode);

        // The switch is on resultCode first, so a cancelled child never reloads whatever its
        // request code; for example request 507 with RESULT_OK reloads album index 1.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 506) {
                    Logger.debugLog(TAG, "reload");
                    reloadAlbum(0);
                }
                if (requestCode == 507) {
                    Logger.debugLog(TAG, "reload");
                    reloadAlbum(1);
                }
                if (requestCode == 508) {
                    Logger.debugLog(TAG, "reload");
                    reloadAlbum(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; it opens AdmobActivity for request 9991, and the flags bring
        // an existing instance forward, clearing screens above it, rather than stacking a new one.
        Intent intent = new Intent(mMainActivity, AdmobActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 9991);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Both references are set before MainTabsLoadTask below, which receives mMainActivity.
        mSharedActivity = new WeakReference<MainActivity>(this);
        mMainActivity = this;

        // Replaced on every onCreate, including after a rotation, so other screens always see the
        // current context.
        prefStore = new SessionController(this);
        soundPlayer = new SoundPlayer(this);

        // init
        pager = (ViewPager) findViewById(R.id.pager);

        mAdView = (AdView) findViewById(R.id.adView);

        tabTitles = new String[]{
                StringUtil.getString(mMainActivity, R.string.navigation_main_image),
                StringUtil.getString(mMainActivity, R.string.navigation_main_unzzal),
                StringUtil.getString(mMainActivity, R.string.navigation_main_video),
                StringUtil.getString(mMainActivity, R.string.navigation_more),
        };

        new MainTabsLoadTask(this, mMainActivity).execute();


        // Restores the tab saved under "tab" by onSaveInstanceState; if actionBar is still null
        // the exception is swallowed and the pager keeps its default page.
        if (savedInstanceState != null) {
            try {
                actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab",
                        0));
            } catch (NullPointerException e) {

            }
        }

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // mask Layer JSON
        maskList = new ArrayList<MaskBean>();
        // maskList was just replaced with a new empty list, so masks from an earlier instance are
        // dropped before the download starts.
        loadMaskJson();

        // The Universal Image Loader singleton must be initialised before any screen uses it, such
        // as the loadImageSync call in PopupMaskActivity.
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Leaving the main screen ends the process and all static state with it; a configuration
        // change only recreates the screen.
        if (!isChangingConfigurations())
            android.os.Process.killProcess(android.os.Process.myPid());

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads back; getActionBar() here is the platform call, not
        // the static actionBar field.
        outState.putInt("tab", getActionBar()
                .getSelectedNavigationIndex());
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

        // Keeps the pager on the same page as the chosen tab.
        pager.setCurrentItem(tab.getPosition());
        mPrevPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        mPrevPosition = tab.getPosition();
    }

}
