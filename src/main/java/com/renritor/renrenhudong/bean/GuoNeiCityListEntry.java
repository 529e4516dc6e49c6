/*
 * Holds six public String fields, read and written directly with no checks, each null until
 * assigned.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class GuoNeiCityListEntry implements Serializable {

	public String id;
	public String pid;
	public String uname;
	public String name;
	public String sort;
	public String byname;

}
