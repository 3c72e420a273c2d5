/*
 * Shows the splash layout. When the session is not logged in, it stores default settings and
 * creates the app's folders under GomsCamera. After the two-second delay, SplashTimerTask opens
 * the main screen.
 */
package kr.co.galnetra.camera;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.galnetra.cache.SessionController;
import kr.co.galnetra.util.ImageUtil;

public class SplashActivity extends Activity {

	private SessionController session;
	private long splashDelay = 2000; //2-secs	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_splash);
		
		session = new SessionController(this);
		
		if(!session.isLoggedIn()) {
			session.setDefaults();
			// The parent folder is created before its subfolders.
			ImageUtil.createDirectory("/GomsCamera/");
			ImageUtil.createDirectory("/GomsCamera/Layer");
			ImageUtil.createDirectory("/GomsCamera/Temp");
			ImageUtil.createDirectory("/GomsCamera/Photo");
			ImageUtil.createDirectory("/GomsCamera/Gif");
			ImageUtil.createDirectory("/GomsCamera/Video");
		}
		
		TimerTask task = new SplashTimerTask(this);
		
		Timer timer = new Timer();
		// java.util.Timer runs the task on its own background thread, not on the main thread.
		timer.schedule(task, splashDelay);
	}
}
