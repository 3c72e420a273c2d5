/*
 * Callback the dialogs use to report a setting key, such as AppConstants.retryCount, with its
 * value as a string.
 */
package kr.co.galnetra.listener;

public interface SettingCallback {
    void onSettingChanged(int type,String value);
}
