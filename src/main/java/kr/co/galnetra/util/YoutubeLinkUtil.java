package kr.co.galnetra.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 공유된 텍스트 안의 유튜브 링크 찾기
 */
public class YoutubeLinkUtil {

	/**
	 * youtube.com/watch?...v=ID (also www. and m.) and youtu.be/ID, with or without http(s)://,
	 * followed by the rest of the link's query. The host must not be part of a longer name
	 * (notyoutube.com), and the link ends before a trailing '.', '?' or '#' of the sentence.
	 */
	private static final Pattern YOUTUBE_LINK = Pattern.compile(
			"(?<![\\w.-])(?:https?://)?(?:(?:www\\.|m\\.)?youtube\\.com/watch\\?(?:[\\w\\-=%.]*&)*v=|youtu\\.be/)"
					+ "[\\w-]+(?:[\\w\\-=%&?#./]*[\\w\\-=%/])?",
			Pattern.CASE_INSENSITIVE);

	public static boolean isYoutubeLink(String text) {
		// find is used, not matches, because the link may sit anywhere in the text. Null text
		// gives false.
		return text != null && YOUTUBE_LINK.matcher(text).find();
	}

	/**
	 * The first YouTube link in text, or null when there is none.
	 */
	public static String extractYoutubeLink(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = YOUTUBE_LINK.matcher(text);
		// For "see youtu.be/abc." this gives "youtu.be/abc". The scheme is kept when the text has
		// one.
		return matcher.find() ? matcher.group() : null;
	}
}
