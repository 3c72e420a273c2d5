/*
 * Carries the common header of a server JSON reply plus an optional array payload.
 * CommonParamJsonParser fills it through the setters, and callers read back only the result string
 * and the array.
 */
package kr.co.galnetra.model;

import org.json.JSONArray;

public class CommonResponse {
	private String res_num;			// 응답번호
	private String res_result;		// 응답결과
	private String res_message;		// 응답메시지
	private String res_datetime;	// 응답일시
	private String res_total_count;	// 총 개수
    /**
     * Stays null unless the parser was given a non-empty key.
     */
    private JSONArray  res_array;    // JSONArray

	public void setNum(String num){
		res_num = num;
	}
    public void setArray(JSONArray array){res_array = array;}
    public JSONArray getArray(){return res_array;}
	public void setResult(String result){
		res_result = result;
	}
	
	public void setMessage(String message){
		res_message = message;
	}
	
	public void setDatetime(String datetime){
		res_datetime = datetime;
	}
	
	public void setTotalCount(String count){
		res_total_count = count;
	}
	
	public String getResult(){
		return res_result;
	}
}
