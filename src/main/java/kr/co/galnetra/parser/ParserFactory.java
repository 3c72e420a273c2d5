package kr.co.galnetra.parser;

public class ParserFactory{
		
	/**
	 * Any type string, including "common", yields a CommonJsonParser for the given key.
	 */
	public JsonParser<?> create(String type, String key){

		if("common".equalsIgnoreCase(type)){
			return new CommonJsonParser(key);
		}
		
		return new CommonJsonParser(key);
	}
}
