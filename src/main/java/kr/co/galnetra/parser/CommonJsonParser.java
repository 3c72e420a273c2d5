/*
 * Adapts CommonParamJsonParser to the one-argument JsonParser interface by storing the array key
 * at construction and passing it on with each parse.
 */
package kr.co.galnetra.parser;

import kr.co.galnetra.model.CommonResponse;

import org.json.JSONObject;

public class CommonJsonParser implements JsonParser<Object>{

	CommonResponse bean = null;
	String key = null;
	public CommonJsonParser(String jsonKey ){
		key = jsonKey;
	}
	@Override
	public Object getResult() {
		// Returns null until parse has run.
		return bean;
	}

	@Override
	public void parse(JSONObject json) {
		ParamJsonParser jsonParser = new CommonParamJsonParser();
		jsonParser.parse(json, key);
		bean = (CommonResponse)jsonParser.getResult();
	}
	
}
