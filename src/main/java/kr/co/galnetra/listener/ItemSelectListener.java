package kr.co.galnetra.listener;

import kr.co.galnetra.model.LayerBean;

/**
 * Called with the layer the user picked.
 */
public interface ItemSelectListener {

	void onItemSelected(LayerBean item);
}
