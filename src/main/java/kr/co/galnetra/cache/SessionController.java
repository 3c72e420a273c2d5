/*
 * Stores the camera's overlay settings and a login flag in one private SharedPreferences file. The
 * constructor opens the file and creates one editor, and every setter reuses that editor and
 * commits right away, so each value is on disk when the call returns. setDefaults seeds every key
 * in a single commit. Getters read straight from prefs, and their fallbacks (false, 0, empty
 * string) differ from the seeded values. A file that setDefaults never wrote therefore reports
 * every option as off and both colors as 0.
 */
package kr.co.galnetra.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SessionController {
	Context context;
	SharedPreferences prefs;
	/**
	 * A single editor is shared by all setters, so each commit also writes any puts still pending
	 * from an earlier call on this instance.
	 */
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;

	private static final String PREF_NAME = "GomsCamera";

	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String TAG = "SessionController";

	public SessionController(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(PREF_NAME, mode);
		editor = prefs.edit();
	}

	/**
	 * Keys such as IsTimer, soundIdx, timerIdx, user, token and regid have no setter of their own
	 * here, so this method is the only place in this class that writes them.
	 */
	public void setDefaults() {
		editor.putBoolean(IS_LOGIN, true);
		editor.putBoolean("IsPreview", true);
		editor.putBoolean("IsTitle", true);
		editor.putBoolean("IsDate", true);
		editor.putBoolean("IsSound", true);
		editor.putBoolean("IsFrontCamera", false);
		editor.putBoolean("IsTimer", false);
		editor.putBoolean("IsFlash", false);
		editor.putInt("soundIdx", 0);

		editor.putString("titleTxt", "Goms FX Camera");
		editor.putInt("timerIdx", 0);

		editor.putString("user", "");
		editor.putString("token", "");
		editor.putString("regid", "");

		editor.putInt("titleColor", Color.RED);
		editor.putInt("dateColor", Color.GREEN);
		// commit writes synchronously, so a getter called after this returns sees every seeded
		// value.
		editor.commit();
	}

	public void setTitleColor(int titleColor) {
		editor.putInt("titleColor", titleColor);
		editor.commit();
	}

	public void setTitleText(String text) {
		editor.putString("titleTxt", text);
		editor.commit();
	}

	public void setTitleVisible(boolean visible) {
		editor.putBoolean("IsTitle", visible);
		editor.commit();
	}

	public void setDateColor(int dateColor) {
		editor.putInt("dateColor", dateColor);
		editor.commit();
	}

	public void setDateVisible(boolean visible) {
		editor.putBoolean("IsDate", visible);
		editor.commit();
	}

	public boolean isPreview() {
		return prefs.getBoolean("IsPreview", false);
	}

	public void setSoundEnabled(boolean enabled) {
		editor.putBoolean("IsSound", enabled);
		editor.commit();
	}

	public boolean isTitleVisible() {
		return prefs.getBoolean("IsTitle", false);
	}

	public void setFrontCamera(boolean isFront) {
		editor.putBoolean("IsFrontCamera", isFront);
		editor.commit();
	}

	public boolean isDateVisible() {
		return prefs.getBoolean("IsDate", false);
	}

	public void setFlashEnabled(boolean enabled) {
		editor.putBoolean("IsFlash", enabled);
		editor.commit();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("IsSound", false);
	}

	public boolean isFrontCamera() {
		return prefs.getBoolean("IsFrontCamera", false);
	}

	public boolean isTimerEnabled() {
		return prefs.getBoolean("IsTimer", false);
	}

	public boolean isFlashEnabled() {
		return prefs.getBoolean("IsFlash", false);
	}

	public int getSoundIdx() {
		return prefs.getInt("soundIdx", 0);
	}

	public int getTitleColor() {
		// The fallback 0 is the color int 0x00000000, fully transparent, not the red that
		// setDefaults writes.
		return prefs.getInt("titleColor", 0);
	}

	public int getDateColor() {
		return prefs.getInt("dateColor", 0);
	}

	public String getTitleText() {
		return prefs.getString("titleTxt", "");
	}

	public int getTimerIdx() {
		return prefs.getInt("timerIdx", 0);
	}

	/**
	 * Check Login Status
	 * 
	 * @return boolean
	 */
	public boolean isLoggedIn() {
		return prefs.getBoolean(IS_LOGIN, false);
	}
}
