/*
 * Sets the contract for parsers that consume a JSONObject and expose a result afterwards.
 */
package kr.co.galnetra.parser;

import org.json.JSONObject;

public interface JsonParser<T>{

	T getResult();
	
	void parse(JSONObject json);
}
