/*
 * Holds seven public String fields, the six of GuoNeiCityListEntry plus country_name, each null
 * until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class GuoWaiCityListEntry implements Serializable {

	public String id;
	public String pid;
	public String uname;
	public String name;
	public String sort;
	public String byname;
	public String country_name;

}
