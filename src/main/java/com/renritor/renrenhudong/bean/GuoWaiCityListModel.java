/*
 * Wraps a single public list of GuoWaiCityListEntry in field N, which stays null until assigned.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class GuoWaiCityListModel implements Serializable {

	public List<GuoWaiCityListEntry> N;
}
