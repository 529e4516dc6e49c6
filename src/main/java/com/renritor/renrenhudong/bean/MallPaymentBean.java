/*
 * Holds three public strings and a parameters object of six strings, all read and written
 * directly.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class MallPaymentBean implements Serializable {

	public String status;
	public String msg;
	public String name;
	public MallPaymentModel parameters;
	
	/**
	 * A non-static inner class, so each instance keeps a reference to an enclosing MallPaymentBean
	 * and is created as bean.new MallPaymentModel(); serializing one also writes that bean.
	 */
	public class MallPaymentModel implements Serializable {
		public String mchId;
		public String apiKey;
		public String orderId;
		public String nonceStr;
		public String timeStamp;
		public String sign;

	}

}
