/*
 * Bundles a code string, a list of HomeAdModel items, a list of HomeWishModel items and three more
 * strings into one serializable bean. The getters hand back the stored objects themselves, so
 * adding to the list from getAd or getWish_info changes the bean's own list. Every field stays
 * null until its setter runs.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class HomeADandWishBean implements Serializable {
	private String code;
	private List<HomeAdModel> ad;
	private List<HomeWishModel> wish_info;
	private String is_receive;
	private String activit_name;
	private String user_count;

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<HomeAdModel> getAd() {
		return ad;
	}

	public void setAd(List<HomeAdModel> ad) {
		this.ad = ad;
	}

	public List<HomeWishModel> getWish_info() {
		return wish_info;
	}

	public void setWish_info(List<HomeWishModel> wish_info) {
		this.wish_info = wish_info;
	}

	public String getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	public String getActivit_name() {
		return activit_name;
	}

	public void setActivit_name(String activit_name) {
		this.activit_name = activit_name;
	}

}
