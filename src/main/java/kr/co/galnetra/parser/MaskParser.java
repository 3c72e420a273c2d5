/*
 * Reads the "Mask" array from a reply object and builds a MaskBean for each element, in order.
 */
package kr.co.galnetra.parser;

import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.model.MaskBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaskParser {

	private List<MaskBean> parseMaskArray(JSONArray jsonBody){
		// With a null array, length stays 0 through the swallowed exception, so the result is an
		// empty list rather than null.
		int length = 0;
		try{
			length = jsonBody.length();
		}catch(Exception e){
		}
			
		
		List<MaskBean> maskList = new ArrayList<MaskBean>();
		
		for(int i=0; i<length; i++){
			JSONObject maskJson;
			try{
				maskJson = (JSONObject) jsonBody.get(i);
				// parseMask yields null when mask_idx, mask_name or mask_thumb is missing, and
				// that null is still added.
				maskList.add(parseMask(maskJson));
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		
		return maskList;
	}
	
	private MaskBean parseMask(JSONObject jsonBody){
		MaskBean bean = new MaskBean();
		
		try{
			String maskIdx = jsonBody.getString("mask_idx");
			String maskName = jsonBody.getString("mask_name");
			String maskThumb = jsonBody.getString("mask_thumb");
			bean.setMaskIdx(maskIdx);
			bean.setMaskName(maskName);
			bean.setMaskThumb(maskThumb);
		}catch(JSONException e){
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
	
	public List<MaskBean> parseMaskList(JSONObject jsonBody){
		JSONArray array = null;
		
		try {
			// A missing "Mask" key or a null jsonBody leaves array null, which parseMaskArray
			// turns into an empty list.
			array = jsonBody.getJSONArray("Mask");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
		}
		return parseMaskArray(array);
	}
}
