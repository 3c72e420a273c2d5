/*
 * Holds one layer entry as LayerParser builds it from a server object: paths to the layer image,
 * its mask and its thumbnail, plus a name and an ordering value.
 */
package kr.co.galnetra.model;

public class LayerBean {

	private String layer_path;			// 레이어 파일 URL
	private String layer_thumb_path;			// 레이어 썸네일 URL
	private String layer_mask_path;
	private String layer_name;		// 레이어 이름
	private String layer_orderby;

	public String getLayerPath(){
		return layer_path;
	}

	public void setLayerPath(String path){
		layer_path = path;
	}

	public String getLayerThumbPath(){
		return layer_thumb_path;
	}

	public void setLayerThumbPath(String path){
		layer_thumb_path = path;
	}

	public String getLayerMaskPath(){
		return layer_mask_path;
	}

	public void setLayerMaskPath(String path){
		layer_mask_path = path;
	}

	public String getLayerName(){
		return layer_name;
	}

	public void setLayerName(String name){
		layer_name = name;
	}
	/**
	 * The ordering value is kept as a string and has no getter.
	 */
	public void setLayerOrderby(String orderby){ layer_orderby = orderby; }
}
