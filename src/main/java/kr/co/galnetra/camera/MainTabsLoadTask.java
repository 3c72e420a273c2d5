/*
 * Sets up the main screen's tab pager and action bar tabs through an AsyncTask whose background
 * step does nothing, so all the work runs on the main thread. onPreExecute hides the pager.
 * onPostExecute builds the adapter, shows the pager, puts the action bar into tabs mode, adds four
 * tabs from MainActivity.tabTitles and installs the page listener. All state is kept in
 * MainActivity's static fields, and pager and tabTitles must be set before the task runs.
 */
package kr.co.galnetra.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import kr.co.galnetra.adapter.MenuPagerAdapter;

/**
 * Description : 상단 Tab 처리 Task
 */
class MainTabsLoadTask extends AsyncTask<String, Void, Boolean> {

    final MainActivity activity;
    Context context;

    public MainTabsLoadTask(MainActivity activity, Context context){
    	this.activity = activity;
    	this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // hide the pager until the tabs are loaded
        MainActivity.pager.setVisibility(View.GONE);

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Returns null, so onPostExecute always receives a null result.
        return null;
    }

    /**
     * Called from onPostExecute, on the main thread, since it changes the pager. It always
     * returns null.
     */
    protected Boolean loadTabs(String... params) {
        MainActivity.tabPagerAdapter = new MenuPagerAdapter(activity.getSupportFragmentManager(), MainActivity.mMainActivity, MainActivity.tabTitles);
        MainActivity.pager.setAdapter(MainActivity.tabPagerAdapter);
        
        // This listener is replaced at the end of onPostExecute by TabPageChangeListener, because
        // a pager holds only one listener set this way.
        MainActivity.pager.setOnPageChangeListener(new ActionBarPageSelectListener(this));

        return null;
    }

    @Override
    @SuppressLint("NewApi")
	protected void onPostExecute(Boolean result) {
        // The adapter is attached while the pager is still hidden, and the pager is shown only
        // afterwards.
        loadTabs();

        // show the pager again
        MainActivity.pager.setVisibility(View.VISIBLE);

        super.onPostExecute(result);
        
        // Keeps up to two pages alive on each side of the current one. From the first tab this
        // covers tabs 1 and 2 but not tab 3.
        MainActivity.pager.setOffscreenPageLimit(2);

        MainActivity.actionBar = activity.getActionBar();
        MainActivity.actionBar.setLogo(R.drawable.ic_launcher);
        MainActivity.actionBar.setDisplayShowTitleEnabled (true);
        applyActionBarSettings();

        MainActivity.actionBar.setDisplayShowCustomEnabled(true);
        MainActivity.actionBar.setDisplayShowHomeEnabled(true);      // show icon on actionbar
        MainActivity.actionBar.setDisplayUseLogoEnabled(true);
        MainActivity.actionBar.setDisplayShowTitleEnabled(true);
        MainActivity.actionBar.setTitle(  activity.getString( R.string.app_name)  );
        MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        View decorView = LayoutInflater.from(activity).inflate( R.layout.header, null);
        MainActivity.actionBar.setCustomView(decorView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));


        // tabTitles needs at least four entries, otherwise an ArrayIndexOutOfBoundsException is
        // thrown. The activity is the TabListener for every tab, so selecting a tab calls back
        // into MainActivity.
        MainActivity.actionBar.addTab( MainActivity.actionBar.newTab().setText( MainActivity.tabTitles[0].toString() ).setTabListener(activity));
        MainActivity.actionBar.addTab( MainActivity.actionBar.newTab().setText( MainActivity.tabTitles[1].toString() ).setTabListener(activity));
        MainActivity.actionBar.addTab( MainActivity.actionBar.newTab().setText( MainActivity.tabTitles[2].toString() ).setTabListener(activity));
        MainActivity.actionBar.addTab( MainActivity.actionBar.newTab().setText( MainActivity.tabTitles[3].toString() ).setTabListener(activity));

        // when swiping between different app sections, select the corresponding tab
        MainActivity.pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }


    /**
     * The annotation only keeps lint from flagging setHomeButtonEnabled; there is no runtime
     * version check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyActionBarSettings(){
        MainActivity.actionBar.setHomeButtonEnabled(true);
    }
}
