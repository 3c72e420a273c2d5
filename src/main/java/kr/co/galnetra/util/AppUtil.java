/*
 * Static helpers that sleep the current thread, open a package's Play Store page, check whether a
 * package has a launchable activity, and start that activity.
 */
package kr.co.galnetra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil
{
	private static final String	TAG	= AppUtil.class.getSimpleName();

	public static void sleep(long mills)
	{
		try
		{
			Thread.sleep(mills);
		}
		catch (InterruptedException ex)
		{
			// The interrupt is only printed, so the method returns early without sleeping the full
			// time.
			ex.printStackTrace();
		}
	}

	/*
	 * Go Market App
	 */
	public static void openInMarket(Activity activity, String packageName)
	{
		Uri uri = Uri.parse("market://details?id=" + packageName);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		
		try
		{
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			ToastUtil.showToast(activity, "You don't have Google Play installed");
		}
	}

	public static boolean isPackageInstalled(Context context, String targetPackage)
	{
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		// This is null when the package is absent or has no launcher entry, and installed then
		// stays false.
		Intent intent = pm.getLaunchIntentForPackage(targetPackage);
		if (intent != null)
		{
			installed = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.size() > 0;
		}

		return installed;
	}

	public static void launchApp(Activity activity, String appPackageName)
	{
		PackageManager manager = activity.getPackageManager();
		// Precondition: the package must have a launch intent (see isPackageInstalled), because i
		// is used here without a null check.
		Intent i = manager.getLaunchIntentForPackage(appPackageName);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}
}
