/*
 * Bundles a ListView with an integer position so the two travel together. Both are set by the
 * constructor and can be changed later through the setters.
 */
package com.pelvalia.meicun.model.shared;

import android.widget.ListView;

public class LinkifyTextViewClass {
	
	private ListView listView;
	private int position;
	public ListView getListView() {
		return listView;
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public LinkifyTextViewClass(ListView listView, int position) {
		super();
		this.listView = listView;
		this.position = position;
	}
	
	

}
