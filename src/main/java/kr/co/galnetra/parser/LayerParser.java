package kr.co.galnetra.parser;

import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.model.LayerBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerParser {
	/**
	 * Returns null if any of the five fields is missing, and callers add that null to the list.
	 */
	private LayerBean parseLayer(JSONObject jsonBody){
		LayerBean bean = new LayerBean();

		try{
			String layer_name = jsonBody.getString("res_layer_name");
			String layer_path = jsonBody.getString("res_layer_path");
			String layer_mask_path = jsonBody.getString("res_layer_mask_path");
			String layer_thumb_path = jsonBody.getString("res_layer_thumb_path");
			String layer_orderby = jsonBody.getString("res_layer_orderby");

			bean.setLayerName(layer_name);
			bean.setLayerPath(layer_path);
			bean.setLayerMaskPath(layer_mask_path);
			bean.setLayerThumbPath(layer_thumb_path);
			bean.setLayerOrderby(layer_orderby);
		}catch(JSONException e){
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}

	public List<LayerBean> parseLayers(JSONArray jsonBody){
		int length = 0;
		// A null array makes length zero, so the result is an empty list.
		try{
			length = jsonBody.length();
		}catch(Exception e){
		}


		List<LayerBean> layerList = new ArrayList<LayerBean>();

		for(int i=0; i<length; i++){
			JSONObject obj;
			try{
				// An element that is not an object throws ClassCastException, which is not caught
				// here.
				obj = (JSONObject) jsonBody.get(i);
				layerList.add(parseLayer(obj));
			}catch(JSONException e){
				e.printStackTrace();
			}
		}

		return layerList;
	}
}
