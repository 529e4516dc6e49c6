/*
 * Pairs a code string with a list of JDTownModel items held in consignee; getConsignee returns
 * that same list, which is null until setConsignee runs.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class JDTownBean implements Serializable {
	private String code;

	private List<JDTownModel> consignee;

	public List<JDTownModel> getConsignee() {
		return consignee;
	}

	public void setConsignee(List<JDTownModel> consignee) {
		this.consignee = consignee;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
