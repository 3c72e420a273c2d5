/*
 * Downloads JSON from the URL in params[0] on a background thread and parses it into
 * MainActivity.maskList. If parsing throws NullPointerException, masks are built from the
 * mask_arrays string resource instead, using each entry as index, name and thumbnail.
 */
package kr.co.galnetra.camera;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import kr.co.galnetra.model.MaskBean;
import kr.co.galnetra.parser.MaskParser;
import kr.co.galnetra.util.Logger;
import kr.co.galnetra.util.JsonUtil;

import org.json.JSONObject;

/**
 * Description : Mask Data를 쓰레드로 다운로드
 */
class MaskDataLoadTask extends AsyncTask<String, Void, Void> {

	final MainActivity activity;
	
	MaskDataLoadTask(MainActivity activity) {
		this.activity = activity;
    }
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		try {
	
		    String response = JsonUtil.downloadUrl(params[0]);
		    JSONObject json = null;
		    Logger.debugLog(MainActivity.TAG,"encryted : "+response);
		    json = new JSONObject(response);
		    try {
				MainActivity.maskList = new MaskParser().parseMaskList(json);
			} catch (NullPointerException e) {
				// The fallback appends to whatever maskList held before, because the failed parse
				// never assigned it, so that list must already exist.
				List<String> masks = Arrays.asList(activity.getResources().getStringArray(R.array.mask_arrays));
				for(int i=0; masks.size() > i; i++){
					MaskBean mask = new MaskBean();
					mask.setMaskIdx(masks.get(i).toString());
					mask.setMaskName(masks.get(i).toString());
					mask.setMaskThumb(masks.get(i).toString());
					MainActivity.maskList.add(mask);
				}
			}
		    
		} catch (Exception e) {
			// Errors from the download, the JSON or the fallback are only logged, and the task
			// ends with nothing returned.
			Logger.debugLog("Background Task",e.toString());
		}
		return null;
}

	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
