/*
 * Holds one record as a plain serializable bean made of private String fields, each reached only
 * through a getter and setter pair that store and return the value unchanged. No method checks,
 * converts or derives anything, so every amount, status, time and identifier comes in and goes out
 * as text, and a field never set stays null. The fields share no state with each other and no call
 * order is needed: any setter may run at any time, and the last write to a field wins.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * Serializable is implemented without a declared serialVersionUID, so Java computes the version
 * from the class shape; adding, removing or renaming a field or accessor changes that value, and
 * copies serialized before the change then fail to read back.
 */
public class FunnyBeansListModel implements Serializable {

	/**
	 * Accessors keep the underscore, so JavaBeans introspection reports the property as kb_amount,
	 * matching the field name; this pair sits above the field list, and its place in the file has
	 * no effect.
	 */
	public String getKb_amount() {
		return kb_amount;
	}

	/**
	 * Stores the argument with no check, so null or an empty string replaces any earlier value;
	 * being text, it must be parsed before any arithmetic, e.g. new BigDecimal("12.50") gives
	 * 12.50, while an empty string throws NumberFormatException.
	 */
	public void setKb_amount(String kb_amount) {
		this.kb_amount = kb_amount;
	}

	/**
	 * Every field below is a String that starts as null; no constructor or initializer gives a
	 * default, so readers must expect null for any field the filler did not set.
	 */
	private String id;
	private String code_date;
	private String order_sn;
	private String type;
	private String user_id;
	private String user_type;
	private String ck_code;
	/**
	 * A count kept as text, e.g. "3", must be parsed by callers before it can be added to or
	 * compared as a number.
	 */
	private String num_month;
	/**
	 * Times are plain strings with no format enforced; compareTo orders them character by
	 * character, so "9" sorts after "10" unless both values share one fixed-width layout.
	 */
	private String start_time;
	private String end_time;
	private String account_id;
	private String supplier_user_id;

	private String create_time;

	private String self_time;

	private String update_time;

	/**
	 * Status and flag fields hold whatever code the setter received; test them with equals rather
	 * than ==, since two equal strings can be different objects.
	 */
	private String pay_status;

	/**
	 * Price fields are text, so "10" and "10.0" are unequal under equals even though they give the
	 * same amount; new BigDecimal("10").compareTo(new BigDecimal("10.0")) returns 0 and is the way
	 * to match values.
	 */
	private String total_price;

	private String give_price;

	private String kb_price;
	
	private String kb_amount;

	/**
	 * No code ties this value to total_price, kb_price, kb_amount or pay_amount; any sum or
	 * difference among these amounts is kept by whatever fills the bean, not here.
	 */
	private String kb_difference_price;

	private String pay_amount;

	private String meal_fee;

	private String freight;

	private String reduce_price;

	private String reduce_status;

	private String plat_price;

	private String shop_price;

	private String is_take;

	private String rice_num;

	private String rice_money;

	private String delivery_status;

	private String order_status;

	private String verify_status;
	private String print_status;

	/**
	 * Because this flag is a String, it cannot be used directly in an if condition; callers
	 * compare it with a literal through equals, and a null value must be handled first.
	 */
	private String is_delete;

	private String return_total_score;

	private String refund_amount;

	private String memo;

	private String bill_memo;

	private String check_memo;

	private String bill_status;

	/**
	 * The four region levels are separate fields; nothing checks that a lower level fits the one
	 * above it, or that all four are set together.
	 */
	private String region_lv1;

	private String region_lv2;

	private String region_lv3;

	private String region_lv4;

	private String address;

	private String mobile;

	/**
	 * The capital first letter makes this field name differ in case from the property name
	 * deviceCreateIp that the accessors expose; anything that maps by field name sees
	 * DeviceCreateIp, while anything that maps through the getter sees deviceCreateIp.
	 */
	private String DeviceCreateIp;

	private String consignee_id;

	private String consignee;

	private String deal_total_price;

	private String discount_price;

	private String delivery_fee;

	private String ecv_money;

	private String account_money;

	private String delivery_id;

	private String payment_id;

	private String payment_type;

	private String payment_fee;

	private String return_total_money;

	private String extra_status;

	private String after_sale;

	private String refund_money;

	private String bank_id;

	private String referer;

	/**
	 * Held as one string; any split into separate parts is left to callers, and an empty or null
	 * value is passed through as it is.
	 */
	private String deal_ids;

	private String user_name;

	private String refund_status;

	private String retake_status;

	private String order_code;

	private String order_place;

	/**
	 * juli is kept as text like the rest, so any numeric use needs parsing first, and a value that
	 * is not a number throws at that point.
	 */
	private String juli;

	private String code_num;

	private String supplier_id;

	private String coupon_id;

	private String coupon_reduce_price;

	private String supplier_location_id;

	private String real_name;

	private String carid;

	private String pack_id;

	private String desk_num;

	private String print_id;

	private String status;

	private String out_way;

	private String openid;

	private String order_sn_callback;

	private String ms_service_fee;

	private String yl_service_fee;

	private String order_fee;

	private String platform;

	private String upper_one_money;

	private String upper_two_money;

	private String upper_three_money;

	private String ku_money;

	private String kcard_num;

	private String is_invoice;

	private String kuaidi_id;

	private String kuaidi_num;

	private String dada_dm_name;

	private String dada_dm_mobile;
	/**
	 * The last fields follow the same rule as all the others: String, null until set, never
	 * checked.
	 */
	private String recharge_check_sn;
	private String share_id;
	private String origin_price;
	private String md_sn;
	private String jd_order_id;

	/**
	 * Getters return the stored reference itself; since String is immutable, a caller cannot
	 * change the bean through the returned value and must call the setter instead.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Setters copy nothing and validate nothing; passing null clears the field, and the matching
	 * getter then returns null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getCode_date() {
		return code_date;
	}

	public void setCode_date(String code_date) {
		this.code_date = code_date;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getCk_code() {
		return ck_code;
	}

	public void setCk_code(String ck_code) {
		this.ck_code = ck_code;
	}

	public String getNum_month() {
		return num_month;
	}

	public void setNum_month(String num_month) {
		this.num_month = num_month;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getSupplier_user_id() {
		return supplier_user_id;
	}

	public void setSupplier_user_id(String supplier_user_id) {
		this.supplier_user_id = supplier_user_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSelf_time() {
		return self_time;
	}

	public void setSelf_time(String self_time) {
		this.self_time = self_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	/**
	 * Returns the raw text; a stored value with a leading space such as " 5" makes new BigDecimal
	 * throw NumberFormatException, so trimming before parsing is the caller's task.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getGive_price() {
		return give_price;
	}

	public void setGive_price(String give_price) {
		this.give_price = give_price;
	}

	public String getKb_price() {
		return kb_price;
	}

	public void setKb_price(String kb_price) {
		this.kb_price = kb_price;
	}

	public String getKb_difference_price() {
		return kb_difference_price;
	}

	public void setKb_difference_price(String kb_difference_price) {
		this.kb_difference_price = kb_difference_price;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getMeal_fee() {
		return meal_fee;
	}

	public void setMeal_fee(String meal_fee) {
		this.meal_fee = meal_fee;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getReduce_price() {
		return reduce_price;
	}

	public void setReduce_price(String reduce_price) {
		this.reduce_price = reduce_price;
	}

	public String getReduce_status() {
		return reduce_status;
	}

	public void setReduce_status(String reduce_status) {
		this.reduce_status = reduce_status;
	}

	public String getPlat_price() {
		return plat_price;
	}

	public void setPlat_price(String plat_price) {
		this.plat_price = plat_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getIs_take() {
		return is_take;
	}

	public void setIs_take(String is_take) {
		this.is_take = is_take;
	}

	public String getRice_num() {
		return rice_num;
	}

	public void setRice_num(String rice_num) {
		this.rice_num = rice_num;
	}

	public String getRice_money() {
		return rice_money;
	}

	public void setRice_money(String rice_money) {
		this.rice_money = rice_money;
	}

	public String getDelivery_status() {
		return delivery_status;
	}

	public void setDelivery_status(String delivery_status) {
		this.delivery_status = delivery_status;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}

	public String getPrint_status() {
		return print_status;
	}

	public void setPrint_status(String print_status) {
		this.print_status = print_status;
	}

	/**
	 * Callers read this as text and decide for themselves which values count as set; the bean
	 * gives no boolean view of it.
	 */
	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getReturn_total_score() {
		return return_total_score;
	}

	public void setReturn_total_score(String return_total_score) {
		this.return_total_score = return_total_score;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getBill_memo() {
		return bill_memo;
	}

	public void setBill_memo(String bill_memo) {
		this.bill_memo = bill_memo;
	}

	public String getCheck_memo() {
		return check_memo;
	}

	public void setCheck_memo(String check_memo) {
		this.check_memo = check_memo;
	}

	public String getBill_status() {
		return bill_status;
	}

	public void setBill_status(String bill_status) {
		this.bill_status = bill_status;
	}

	public String getRegion_lv1() {
		return region_lv1;
	}

	public void setRegion_lv1(String region_lv1) {
		this.region_lv1 = region_lv1;
	}

	public String getRegion_lv2() {
		return region_lv2;
	}

	public void setRegion_lv2(String region_lv2) {
		this.region_lv2 = region_lv2;
	}

	public String getRegion_lv3() {
		return region_lv3;
	}

	public void setRegion_lv3(String region_lv3) {
		this.region_lv3 = region_lv3;
	}

	public String getRegion_lv4() {
		return region_lv4;
	}

	public void setRegion_lv4(String region_lv4) {
		this.region_lv4 = region_lv4;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Exposes DeviceCreateIp under the property name deviceCreateIp, the lower-cased form the
	 * JavaBeans Introspector derives from the name getDeviceCreateIp.
	 */
	public String getDeviceCreateIp() {
		return DeviceCreateIp;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no this. prefix; renaming the parameter to DeviceCreateIp would turn the line into a
	 * self-assignment that leaves the field unchanged.
	 */
	public void setDeviceCreateIp(String deviceCreateIp) {
		DeviceCreateIp = deviceCreateIp;
	}

	public String getConsignee_id() {
		return consignee_id;
	}

	public void setConsignee_id(String consignee_id) {
		this.consignee_id = consignee_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDeal_total_price() {
		return deal_total_price;
	}

	public void setDeal_total_price(String deal_total_price) {
		this.deal_total_price = deal_total_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public String getEcv_money() {
		return ecv_money;
	}

	public void setEcv_money(String ecv_money) {
		this.ecv_money = ecv_money;
	}

	public String getAccount_money() {
		return account_money;
	}

	public void setAccount_money(String account_money) {
		this.account_money = account_money;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	public String getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public String getPayment_fee() {
		return payment_fee;
	}

	public void setPayment_fee(String payment_fee) {
		this.payment_fee = payment_fee;
	}

	public String getReturn_total_money() {
		return return_total_money;
	}

	public void setReturn_total_money(String return_total_money) {
		this.return_total_money = return_total_money;
	}

	public String getExtra_status() {
		return extra_status;
	}

	public void setExtra_status(String extra_status) {
		this.extra_status = extra_status;
	}

	public String getAfter_sale() {
		return after_sale;
	}

	public void setAfter_sale(String after_sale) {
		this.after_sale = after_sale;
	}

	public String getRefund_money() {
		return refund_money;
	}

	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	/**
	 * Returns the single stored string; splitting or counting its parts is done by the caller,
	 * never here.
	 */
	public String getDeal_ids() {
		return deal_ids;
	}

	public void setDeal_ids(String deal_ids) {
		this.deal_ids = deal_ids;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getRetake_status() {
		return retake_status;
	}

	public void setRetake_status(String retake_status) {
		this.retake_status = retake_status;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_place() {
		return order_place;
	}

	public void setOrder_place(String order_place) {
		this.order_place = order_place;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getCode_num() {
		return code_num;
	}

	public void setCode_num(String code_num) {
		this.code_num = code_num;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_reduce_price() {
		return coupon_reduce_price;
	}

	public void setCoupon_reduce_price(String coupon_reduce_price) {
		this.coupon_reduce_price = coupon_reduce_price;
	}

	public String getSupplier_location_id() {
		return supplier_location_id;
	}

	public void setSupplier_location_id(String supplier_location_id) {
		this.supplier_location_id = supplier_location_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getPack_id() {
		return pack_id;
	}

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public String getDesk_num() {
		return desk_num;
	}

	public void setDesk_num(String desk_num) {
		this.desk_num = desk_num;
	}

	public String getPrint_id() {
		return print_id;
	}

	public void setPrint_id(String print_id) {
		this.print_id = print_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOut_way() {
		return out_way;
	}

	public void setOut_way(String out_way) {
		this.out_way = out_way;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOrder_sn_callback() {
		return order_sn_callback;
	}

	public void setOrder_sn_callback(String order_sn_callback) {
		this.order_sn_callback = order_sn_callback;
	}

	public String getMs_service_fee() {
		return ms_service_fee;
	}

	public void setMs_service_fee(String ms_service_fee) {
		this.ms_service_fee = ms_service_fee;
	}

	public String getYl_service_fee() {
		return yl_service_fee;
	}

	public void setYl_service_fee(String yl_service_fee) {
		this.yl_service_fee = yl_service_fee;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getUpper_one_money() {
		return upper_one_money;
	}

	public void setUpper_one_money(String upper_one_money) {
		this.upper_one_money = upper_one_money;
	}

	public String getUpper_two_money() {
		return upper_two_money;
	}

	public void setUpper_two_money(String upper_two_money) {
		this.upper_two_money = upper_two_money;
	}

	public String getUpper_three_money() {
		return upper_three_money;
	}

	public void setUpper_three_money(String upper_three_money) {
		this.upper_three_money = upper_three_money;
	}

	public String getKu_money() {
		return ku_money;
	}

	public void setKu_money(String ku_money) {
		this.ku_money = ku_money;
	}

	public String getKcard_num() {
		return kcard_num;
	}

	public void setKcard_num(String kcard_num) {
		this.kcard_num = kcard_num;
	}

	public String getIs_invoice() {
		return is_invoice;
	}

	public void setIs_invoice(String is_invoice) {
		this.is_invoice = is_invoice;
	}

	public String getKuaidi_id() {
		return kuaidi_id;
	}

	public void setKuaidi_id(String kuaidi_id) {
		this.kuaidi_id = kuaidi_id;
	}

	public String getKuaidi_num() {
		return kuaidi_num;
	}

	public void setKuaidi_num(String kuaidi_num) {
		this.kuaidi_num = kuaidi_num;
	}

	public String getDada_dm_name() {
		return dada_dm_name;
	}

	public void setDada_dm_name(String dada_dm_name) {
		this.dada_dm_name = dada_dm_name;
	}

	public String getDada_dm_mobile() {
		return dada_dm_mobile;
	}

	public void setDada_dm_mobile(String dada_dm_mobile) {
		this.dada_dm_mobile = dada_dm_mobile;
	}

	public String getRecharge_check_sn() {
		return recharge_check_sn;
	}

	public void setRecharge_check_sn(String recharge_check_sn) {
		this.recharge_check_sn = recharge_check_sn;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getMd_sn() {
		return md_sn;
	}

	public void setMd_sn(String md_sn) {
		this.md_sn = md_sn;
	}

	public String getJd_order_id() {
		return jd_order_id;
	}

	/**
	 * The last setter, like every one before it, overwrites the field with no check and returns
	 * nothing, so a caller cannot tell from the call whether a value was already there.
	 */
	public void setJd_order_id(String jd_order_id) {
		this.jd_order_id = jd_order_id;
	}
	
}
