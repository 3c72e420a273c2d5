package kr.co.galnetra.model;

/**
 * Pixel data for a layer and its mask, passed to the native applyLayer call.
 */
public class LayerData {

	private int[] layer_data;			// 레이어 원본 매트릭스
	private int[] layer_mask_data;			// 레이어 마스크 매트릭스


}
