package kr.co.galnetra.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
	/* Constants related to date comparison */
	private static final int	EQUAL				= 0;

	private static final int	BEFORE				= -1;

	private static final int	AFTER				= 1;

	/* Constants related to default input/output date string formats */
	private static final String	DFLT_IN_FORMAT		= "yyyyMMdd";

	private static final String	DFLT_OUT_FORMAT		= "yyyyMMdd";

	public static long getCurrentMillis()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Returns the current datetime in "yyyyMMddHHmmss" format where HH is 24 hour format.
	 * @return String
	 */
	public static String getCompactDateTime()
	{
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe; it
		// uses the default time zone and locale.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Returns the current datetime in "yyyy-MM-dd HH:mm:ss" format where HH is 24 hour format.
	 * @return String
	 */
	public static String getDateTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Returns the current timemillis.
	 * @return long
	 */
	public static long getTimeMillis()
	{
		return System.currentTimeMillis();
	}
}
