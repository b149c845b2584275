/*
 * Wraps one ProcessInfoBean; the constructor replaces the default instance, so passing null makes
 * getInfo return null.
 */
package com.auto.speed.clean.common.model;

import com.auto.speed.clean.inside.pb.bean.ProcessInfoBean;

public class BoostInfoHolder {
	
	private ProcessInfoBean info = new ProcessInfoBean();

	public BoostInfoHolder(ProcessInfoBean info) {
		this.info = info;
	}

	public ProcessInfoBean getInfo() {
		return this.info;
	}
	
}
