/*
 * Holds a mask's name, thumbnail and index strings as MaskParser reads them; the index can be set
 * but has no getter.
 */
package kr.co.galnetra.model;

public class MaskBean {

	private String mask_name;			// 마스크 파일 URL
	private String mask_thumb;			// 마스크 썸네일 URL
	private String mask_idx;		// 마스크 인덱스

	public String getMaskName(){
		return mask_name;
	}
	
	public void setMaskIdx(String mask_idx){
		this.mask_idx = mask_idx;
	}
	
	public String getMaskThumb(){
		return mask_thumb;
	}
	
	public void setMaskName(String name){
		mask_name = name;
	}
	
	public void setMaskThumb(String thumb){
		mask_thumb = thumb;
	}
}
