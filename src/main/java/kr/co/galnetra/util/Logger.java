package kr.co.galnetra.util;

import android.util.Log;

/**
 * The Logger class is responsible for running log output and all for debugging.
 */
public class Logger
{
	/**
	 * A public static switch: turning it off silences debugLog everywhere, and level is not
	 * consulted.
	 */
	public static boolean	enabled		= true;

	public static int		level		= 0;

	static String			appName		= "Sample Photo Studio";

	public static void debugLog(String tag, String message)
	{
		if (enabled)
		{
			Log.d(tag, message);
		}
	}
}
