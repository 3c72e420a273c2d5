/*
 * Converts a JSON array of layer objects into LayerBean instances, one per element, in array
 * order.
 */
package kr.co.galnetra.parser;

import java.util.ArrayList;
import java.util.List;

import kr.co.galnetra.model.LayerBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerParser {
	/**
	 * Any missing res_layer_ key makes this return null.
	 */
	private LayerBean parseLayer(JSONObject jsonBody){
		LayerBean bean = new LayerBean();

		try{
			String layerName = jsonBody.getString("res_layer_name");
			String layerPath = jsonBody.getString("res_layer_path");
			String layerMaskPath = jsonBody.getString("res_layer_mask_path");
			String layerThumbPath = jsonBody.getString("res_layer_thumb_path");
			String layerOrderby = jsonBody.getString("res_layer_orderby");

			bean.setLayerName(layerName);
			bean.setLayerPath(layerPath);
			bean.setLayerMaskPath(layerMaskPath);
			bean.setLayerThumbPath(layerThumbPath);
			bean.setLayerOrderby(layerOrderby);
		}catch(JSONException e){
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}

	public List<LayerBean> parseLayers(JSONArray jsonBody){
		// A null array makes length() throw; the empty catch leaves length at 0, giving an empty
		// list.
		int length = 0;
		try{
			length = jsonBody.length();
		}catch(Exception e){
		}


		List<LayerBean> layerList = new ArrayList<LayerBean>();

		for(int i=0; i<length; i++){
			JSONObject layerJson;
			try{
				layerJson = (JSONObject) jsonBody.get(i);
				// A null bean from parseLayer is still added, so list positions match array
				// positions.
				layerList.add(parseLayer(layerJson));
			}catch(JSONException e){
				e.printStackTrace();
			}
		}

		return layerList;
	}
}
