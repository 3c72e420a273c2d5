/*
 * Static helpers, not instantiable because the constructor is private. One copies five response
 * fields from a JSON object into a CommonResponse, one fetches a URL's body as a single string,
 * and two check for or delete a file under external storage. Both file helpers build the same path
 * (storage root, then fileDir, then a separator, then fileName), so they refer to the same file.
 */
package kr.co.galnetra.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.galnetra.model.CommonResponse;

public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();

	private JsonUtil() {
	}
	
    public static CommonResponse commonParser(JSONObject data)
    {	
		String resNum;
		String resResult; 
		String resMessage;
		String resDatetime; 
		String resTotalCount;
		CommonResponse model = new CommonResponse();
		
		try {
			// Every key is read before any setter runs, so a missing key throws here and the
			// caller gets a model with no field set rather than a partly filled one.
			resNum = data.getString("res_num");
			resResult = data.getString("res_result");
			resMessage = data.getString("res_message");
			resDatetime = data.getString("res_datetime");
			resTotalCount = data.getString("res_total_count");
			
			model.setNum(resNum);
			model.setResult(resResult);
			model.setMessage(resMessage);
			model.setDatetime(resDatetime);
			model.setTotalCount(resTotalCount);
			
		} catch (JSONException e) {
            Logger.debugLog(TAG, "error : " + e.toString());
		}
		
		return model;
    }
	
	public static void deleteExistTargetFile(String fileDir, String fileName){
		// fileDir is appended directly to the storage root, so it needs its own leading separator:
		// "/app" with "a.gif" gives root/app/a.gif.
		String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + fileDir;
		File downloadFile = new File(downloadPath + File.separator + fileName);
		if(downloadFile.exists()){
			downloadFile.delete();
		}
	}
	
	public static String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;

		try{
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// A failure while connecting or reading, or an error status, throws its IOException.
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb = new StringBuffer();
			
			String line = "";
			// readLine strips line terminators and nothing adds them back, so a body "a\nb" comes
			// back as "ab".
			while( ( line = br.readLine()) != null){
				sb.append(line);
			}
		
			data = sb.toString();
			br.close();
		}
		finally{
			// Runs on success and on failure; an IOException still reaches the caller once the
			// stream is closed.
			if (iStream != null) {
				iStream.close();
			}
		}
		
		return data;
	}

	public static boolean isExistTargetFile(String fileDir, String fileName) {
		String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + fileDir;
		File downloadFile = new File(downloadPath + File.separator + fileName);
		if(downloadFile.exists()){
			return true;
		}
		return false;
	}	
	
}
