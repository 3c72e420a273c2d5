/*
 * Pairs a filter index with a display name; the index defaults to 0 and the name to null until
 * they are set.
 */
package kr.co.galnetra.model;

public class FilterBean {
	
	private int filter_idx;
	private String filter_name;
	
	public int getIdx(){
		return filter_idx;
	}
	
	public void setIdx(int idx){
		filter_idx = idx;
	}
	
	public void setName(String name){
		filter_name = name;
	}
	
	public String getName(){
		return filter_name;
	}
}
