/*
 * Sets the parser contract whose parse also receives a key string alongside the JSON object.
 */
package kr.co.galnetra.parser;

import org.json.JSONObject;

public interface ParamJsonParser<T>{

	T getResult();
	
	void parse(JSONObject json, String key);
}
