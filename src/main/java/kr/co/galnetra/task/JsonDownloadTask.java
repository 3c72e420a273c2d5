/*
 * Fetches a URL's body on a background thread with AsyncTask and parses it into a JSONObject. It
 * then hands that object to handleResult on the main thread.
 */
package kr.co.galnetra.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import kr.co.galnetra.util.JsonUtil;

import org.json.JSONObject;

public class JsonDownloadTask extends AsyncTask {
	
    Context context;
    private ProgressDialog dialog;
    
    public JsonDownloadTask(Context context) {
    	this.context = context;
    }

	/**
	 * Any failure in the download or the parse returns null, so handleResult must accept null.
	 */
	protected JSONObject downloadJson(String... url) {    
		 try {
			 String result = JsonUtil.downloadUrl(url[0]);
			 return new JSONObject(result);
		 } catch (Exception e) {    
			 return null;
		 }    
	}

	

	protected void handleResult(JSONObject result){
		 super.onPostExecute(result);
		    	 
	}

	protected void handleProgress(Void... progress) {
		
	}

	/**
	 * Expects the first execute argument to be the URL as a String.
	 */
	protected Object doInBackground(Object... url) {
		return downloadJson((String) url[0]);
	}

	protected void onPostExecute(Object result) {
		handleResult((JSONObject) result);
	}

	protected void onPreExecute() {
		
	}

	protected void onProgressUpdate(Object... progress) {
		handleProgress((Void[]) progress);
	}
}
