/*
 * Turns a reply's five common header fields into a CommonResponse, and attaches the JSON array
 * stored under the given key when that key is non-empty.
 */
package kr.co.galnetra.parser;

import kr.co.galnetra.model.CommonResponse;
import kr.co.galnetra.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamJsonParser implements ParamJsonParser{

	private CommonResponse mCommonBean;

	@Override
	public Object getResult() {
		return mCommonBean;
	}

	@Override
	public void parse(JSONObject jsonBody, String key) {
		// Each parse replaces the previous result.
		mCommonBean = new CommonResponse();
		
		try{
			String resNum = jsonBody.getString("res_num");
			String resResult = jsonBody.getString("res_result");
			String resMessage = jsonBody.getString("res_message");
			String resDatetime = jsonBody.getString("res_datetime");
			String resTotalCount = jsonBody.getString("res_total_count");
			
			// The setters run only after all five reads succeed, so a missing res_ field leaves
			// every field null.
			mCommonBean.setNum(resNum);
			mCommonBean.setResult(resResult);
			mCommonBean.setMessage(resMessage);
			mCommonBean.setDatetime(resDatetime);
			mCommonBean.setTotalCount(resTotalCount);

			// A missing array key throws after the header is set, so the result then has header
			// values but a null array.
			if(StringUtil.isEmpty(key)==false){
				JSONArray array = jsonBody.getJSONArray(key);
				mCommonBean.setArray(array);
			}

		}catch (JSONException e){
			e.printStackTrace();
		}
	}
}
