package com.soldebex.seller;

/**
 * model to store the actual position of the section and its corresponding title
 *
 */
public class TitledItem {
	int sortKey;
	int index;
	CharSequence title; 
	
	public TitledItem(int sortKey, CharSequence title) {
		this.sortKey = sortKey;
		this.title = title;
	}
}
