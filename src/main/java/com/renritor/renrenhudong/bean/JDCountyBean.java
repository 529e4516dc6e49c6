/*
 * Pairs a code string with a list of JDCountyModel items held in consignee; getConsignee returns
 * that same list, which is null until setConsignee runs.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class JDCountyBean implements Serializable {
	private String code;

	private List<JDCountyModel> consignee;

	public List<JDCountyModel> getConsignee() {
		return consignee;
	}

	public void setConsignee(List<JDCountyModel> consignee) {
		this.consignee = consignee;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
