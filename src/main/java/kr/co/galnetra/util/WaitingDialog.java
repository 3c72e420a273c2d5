/*
 * Resolves an activity class by name into the shared static clsActivity, builds a translucent
 * fullscreen dialog holding a waiting character view, and passes the dialog to ActivityLaunchTask.
 * That task shows the dialog, launches the class for a result with the map's extras, and then
 * dismisses it. Because clsActivity is static, the most recent call decides which class the next
 * launch uses.
 */
package kr.co.galnetra.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.HashMap;

import kr.co.galnetra.camera.R;
import kr.co.galnetra.view.PopupWaitingCharacter;

public class WaitingDialog
{
	/**
	 * Package-visible, so ActivityLaunchTask reads it when it builds its intent.
	 */
	static Class<?>	clsActivity	= null;

	public static void showWaitingDialog(Activity activity, Context context,
		String className, int requestCode, HashMap<String, String> data)
	{
		try
		{
			clsActivity = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A failed lookup is only printed, so clsActivity keeps its previous value, which is
			// null on the first call.
			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_waiting, null);

		PopupWaitingCharacter popupLayout = (PopupWaitingCharacter) v.findViewById(R.id.popupWaiting);
		popupLayout.setVisibility(View.VISIBLE);

		// minidoll
		ImageView ivMinidoll = (ImageView) popupLayout.findViewById(R.id.iv_minidoll_waiting);
		ivMinidoll.setImageResource(R.drawable.ic_launcher);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims the content behind the dialog by 80 percent; this takes effect together with the
		// FLAG_DIM_BEHIND added below.
		lp.dimAmount = 0.80f;
		lp.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(lp);
		dialog.getWindow()
			.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true); // closes when touched outside

		// The map, the activity and the request code go to the task, which shows this dialog
		// before launching and dismisses it afterwards.
		new ActivityLaunchTask(dialog, context, data, activity, requestCode).execute((Object[]) null);
	}
}
