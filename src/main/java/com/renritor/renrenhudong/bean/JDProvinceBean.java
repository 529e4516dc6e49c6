/*
 * Pairs a code string with a list of JDProvinceModel items held in consignee; getConsignee returns
 * that same list, which is null until setConsignee runs.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class JDProvinceBean implements Serializable {
	private String code;

	private List<JDProvinceModel> consignee;

	public List<JDProvinceModel> getConsignee() {
		return consignee;
	}

	public void setConsignee(List<JDProvinceModel> consignee) {
		this.consignee = consignee;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
