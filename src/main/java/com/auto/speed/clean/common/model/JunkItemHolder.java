/*
 * Final wrapper around one JunkItem, passed to the constructor and returned unchanged by getItem.
 */
package com.auto.speed.clean.common.model;

import com.auto.speed.clean.inside.junk.model.JunkItem;

public final class JunkItemHolder {
	
	private JunkItem item = null;
	
	public JunkItemHolder(JunkItem item){
		this.item = item;
	}

	public final JunkItem getItem(){
		return this.item;
	}

}
