/*
 * Callback that receives a chosen CategoryBean together with a category string.
 */
package kr.co.galnetra.listener;

import kr.co.galnetra.model.CategoryBean;

public interface SelectionListener {

	void onResult(CategoryBean bean, String category);
}
