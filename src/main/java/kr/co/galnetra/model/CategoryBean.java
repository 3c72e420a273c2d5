/*
 * Holds three category string fields, and only the name has an accessor.
 */
package kr.co.galnetra.model;

public class CategoryBean {
	
	private String category_name;
	private String category_num;
	private String category_order;
	
	public String getCategoryName(){
		return category_name;
	}
}
