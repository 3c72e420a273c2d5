/*
 * Shows a wait dialog, starts an activity for a result with extras copied from a string map, and
 * then dismisses the dialog. onPreExecute shows the dialog, doInBackground builds the intent and
 * starts the activity through launchActivity, and onPostExecute dismisses the dialog. The target
 * class comes from the static WaitingDialog.clsActivity, so WaitingDialog must set it before this
 * task is executed.
 */
package kr.co.galnetra.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

import kr.co.galnetra.camera.R;

class ActivityLaunchTask extends AsyncTask
{
	private final Dialog			waitDialog;
	private final Context			context;
	private final HashMap			hmData;

	private final Activity			activity;
	private final int				requestCode;

	ActivityLaunchTask(Dialog dialog, Context context, HashMap data,
		Activity activity, int requestCode)
	{
		this.waitDialog = dialog;
		this.context = context;
		this.hmData = data;

		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	protected void onPreExecute()
	{
		waitDialog.show();
	}

	protected Void launchActivity(Void... params)
	{
		Intent intent = new Intent(this.context, WaitingDialog.clsActivity);
		intent.putExtra("user_idx", (String) hmData.get("mb_num"));
		intent.putExtra("is_parody", (String) hmData.get("is_parody"));

		// The two text extras are added only when prev_type equals "mPhotoPreview", ignoring case;
		// a null prev_type gives false, so they are skipped.
		boolean bPhotoPreview = "mPhotoPreview".equalsIgnoreCase((String) hmData.get("prev_type"));
		if (bPhotoPreview)
		{
			intent.putExtra("other_text", (String) hmData.get("other_text"));
			intent.putExtra("is_other_text", (String) hmData.get("is_other_text"));
		}
		intent.putExtra("youtube_link", (String) hmData.get("youtube_link"));

		activity.startActivityForResult(intent, this.requestCode);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		return null;
	}

	protected void dismissDialog(Void result)
	{
		waitDialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The task is executed with a null array, so params is null and the cast to Void[]
		// succeeds.
		return launchActivity((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// launchActivity always returns null, so result is null here and only the dismissal
		// matters.
		dismissDialog((Void) result);
	}

}
