/*
 * Holds the same index-and-name pair as FilterBean in a separate type; until the setters run,
 * getIdx returns 0 and getName returns null.
 */
package kr.co.galnetra.model;

public class GomsFilterBean {
	
	private int goms_filter_idx;
	private String goms_filter_name;
	
	public int getIdx(){
		return goms_filter_idx;
	}
	
	public void setIdx(int idx){
		goms_filter_idx = idx;
	}
	
	public void setName(String name){
		goms_filter_name = name;
	}
	
	public String getName(){
		return goms_filter_name;
	}
}
