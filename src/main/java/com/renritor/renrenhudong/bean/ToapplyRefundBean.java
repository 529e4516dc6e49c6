/*
 * Holds a reply made of an int code and one order record (MsgBean), where the record carries many
 * order fields plus a list of DealListBean line items. No method here computes, checks or converts
 * anything: every accessor shown only stores or returns a private field. A caller reaches line
 * items in two steps, getMsg() and then getDeal_list(), and either step returns null if that value
 * was never set. Only the innermost line-item class implements Serializable, and it alone has a
 * boolean selection flag.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer holder with a public implicit no-arg constructor, since none is declared. It is not
 * Serializable, so only DealListBean objects taken out of it can go through Java serialization.
 */
public class ToapplyRefundBean {

    /**
     * Starts at 0 until setCode is called; nothing here gives any particular number a meaning or
     * rejects one.
     */
    private int code;
    /**
     * Starts as null, so getMsg().getDeal_list() throws NullPointerException on a fresh object
     * unless setMsg ran first.
     */
    private MsgBean msg;

    /**
     * Returns the stored int as is, including the default 0 when setCode was never called.
     */
    public int getCode() {
        return code;
    }

    /**
     * Any int is accepted, negative values and 0 included, and a second call overwrites the first.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same MsgBean object that setMsg stored, not a copy, so changes made through the
     * result show up in this holder.
     */
    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Keeps the reference it is given, null included. A MsgBean shared between two holders is
     * changed for both by a setter on either.
     */
    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so `new ToapplyRefundBean.MsgBean()` works without an outer instance
     * and it holds no hidden reference to one. Fields named like those in DealListBean (id,
     * is_check, kb_price, total_price, memo and others) are separate storage. Setting one on the
     * order never changes a line item.
     */
    public static class MsgBean {

        /**
         * Like every other int field here, it defaults to 0, so a 0 from getId() cannot tell an
         * unset value from a stored 0.
         */
        private int id;
        /**
         * Held as int, so values outside -2147483648..2147483647 cannot be stored. A long passed
         * in needs an explicit cast, which keeps only the low 32 bits.
         */
        private int code_date;
        /**
         * String fields such as this one default to null rather than "", so callers that call
         * methods on the result need a null check.
         */
        private String order_sn;
        private int type;
        private int is_check;
        private int user_id;
        private int paid_user;
        private int paid_time;
        private int user_type;
        private String ck_code;
        /**
         * Declared as Object, so the getter hands back whatever was stored with no type. A caller
         * must test with instanceof before casting, or a wrong cast throws ClassCastException.
         */
        private Object cdk_code;
        private int num_month;
        private int start_time;
        private int end_time;
        private int account_id;
        private int supplier_account_id;
        private int supplier_user_id;
        private int create_time;
        private int self_time;
        private int update_time;
        private int pay_status;
        /**
         * One of the few order amounts typed double, so it can hold fractions.
         * setTotal_price(19.9) followed by getTotal_price() gives back the double nearest 19.9,
         * not an exact decimal.
         */
        private double total_price;
        private int give_price;
        private int kb_price;
        private int kb_difference_price;
        /**
         * Typed double like total_price, so a stored 12.5 reads back as 12.5. Sums of several such
         * doubles can show binary rounding, for example 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double pay_amount;//支付金额
        /**
         * From here the money-like fields are int. A value such as 5.5 can only be passed after a
         * cast, and (int) 5.5 truncates to 5.
         */
        private int meal_fee;
        private int freight;
        private int reduce_price;
        private int reduce_status;
        private int plat_price;
        private int shop_price;
        private int is_take;
        private int rice_num;
        private int rice_money;
        private int delivery_status;
        private int order_status;
        private int verify_status;
        private int print_status;
        private int is_delete;
        private int return_total_score;
        /**
         * Unlike pay_amount this is int, so it holds only whole numbers. Nothing in this class
         * compares it with pay_amount or total_price.
         */
        private int refund_amount;
        private String memo;
        private String bill_memo;
        private String check_memo;
        private int bill_status;
        /**
         * The four region_lv fields are independent ints, and no code links them or checks that a
         * lower level fits a higher one.
         */
        private int region_lv1;
        private int region_lv2;
        private int region_lv3;
        private int region_lv4;
        private String address;
        private String mobile;
        /**
         * This field begins with a capital letter, unlike its neighbours. Its accessor
         * getDeviceCreateIp maps under JavaBeans naming to a property called deviceCreateIp, which
         * differs from the field name, so tools that match by field name and tools that match by
         * property name see different keys.
         */
        private String DeviceCreateIp;
        private int consignee_id;
        private String consignee;
        /**
         * Another double amount, kept apart from total_price. Each is set and read on its own, and
         * neither is derived from the other here.
         */
        private double deal_total_price;
        private int discount_price;
        private int delivery_fee;
        private int ecv_money;
        private int account_money;
        private int delivery_id;
        private int payment_id;
        private int payment_type;
        private int payment_fee;
        private int return_total_money;
        private int extra_status;
        private int after_sale;
        private int refund_money;
        private String bank_id;
        /**
         * Object-typed like cdk_code, print_id and openid, so any value, null included, is stored
         * and returned unchanged.
         */
        private Object referer;
        private String deal_ids;
        private String user_name;
        private int refund_status;
        private int retake_status;
        private String order_code;
        private int order_place;
        private int juli;
        private String code_num;
        private int supplier_id;
        private String coupon_id;
        private int coupon_reduce_price;
        private int supplier_location_id;
        private String real_name;
        private String carid;
        private int pack_id;
        private String desk_num;
        private Object print_id;
        private int status;
        private int out_way;
        private Object openid;
        private String order_sn_callback;
        private int ms_service_fee;
        private int yl_service_fee;
        private int order_fee;
        private int platform;
        private int upper_one_money;
        private int upper_two_money;
        private int upper_three_money;
        private int ku_money;
        private int kcard_num;
        private int is_invoice;
        private int kuaidi_id;
        private String kuaidi_num;
        private String dada_dm_name;
        private String dada_dm_mobile;
        private String recharge_check_sn;
        private int share_id;
        private int origin_price;
        private String md_sn;
        private int jd_order_id;
        private int membership_day;
        private String supplier_name;
        private String tel;
        /**
         * Starts as null, not as an empty list. Code that loops over getDeal_list() without a null
         * check fails on a MsgBean whose list was never set.
         */
        private List<DealListBean> deal_list;

        /**
         * Plain read of the order's own id, which is separate from the id of each DealListBean in
         * deal_list.
         */
        public int getId() {
            return id;
        }

        /**
         * Stores the given int with no uniqueness or range check. Two orders may carry the same id
         * as far as this class is concerned.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getCode_date() {
            return code_date;
        }

        public void setCode_date(int code_date) {
            this.code_date = code_date;
        }

        /**
         * Returns the stored String reference, or null if setOrder_sn was never called.
         */
        public String getOrder_sn() {
            return order_sn;
        }

        /**
         * Keeps the reference given. Since String is immutable, later changes by the caller cannot
         * alter what this field holds.
         */
        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_check() {
            return is_check;
        }

        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getPaid_user() {
            return paid_user;
        }

        public void setPaid_user(int paid_user) {
            this.paid_user = paid_user;
        }

        public int getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(int paid_time) {
            this.paid_time = paid_time;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getCk_code() {
            return ck_code;
        }

        public void setCk_code(String ck_code) {
            this.ck_code = ck_code;
        }

        /**
         * Return type is Object, so `(String) msg.getCdk_code()` compiles but throws
         * ClassCastException at run time if something else was stored.
         */
        public Object getCdk_code() {
            return cdk_code;
        }

        /**
         * Accepts any object, null included, with no copy made. A mutable object passed in stays
         * shared with the caller.
         */
        public void setCdk_code(Object cdk_code) {
            this.cdk_code = cdk_code;
        }

        public int getNum_month() {
            return num_month;
        }

        public void setNum_month(int num_month) {
            this.num_month = num_month;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getSupplier_account_id() {
            return supplier_account_id;
        }

        public void setSupplier_account_id(int supplier_account_id) {
            this.supplier_account_id = supplier_account_id;
        }

        public int getSupplier_user_id() {
            return supplier_user_id;
        }

        public void setSupplier_user_id(int supplier_user_id) {
            this.supplier_user_id = supplier_user_id;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getSelf_time() {
            return self_time;
        }

        public void setSelf_time(int self_time) {
            this.self_time = self_time;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        /**
         * Returns the double unchanged. Formatting it for display, for example to two decimals, is
         * left to the caller.
         */
        public double getTotal_price() {
            return total_price;
        }

        /**
         * Any double is stored, including negative values, NaN and infinities, because nothing
         * here checks the argument.
         */
        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public int getGive_price() {
            return give_price;
        }

        public void setGive_price(int give_price) {
            this.give_price = give_price;
        }

        public int getKb_price() {
            return kb_price;
        }

        public void setKb_price(int kb_price) {
            this.kb_price = kb_price;
        }

        public int getKb_difference_price() {
            return kb_difference_price;
        }

        public void setKb_difference_price(int kb_difference_price) {
            this.kb_difference_price = kb_difference_price;
        }

        /**
         * Reads the double behind the existing payment-amount comment. A default object returns
         * 0.0.
         */
        public double getPay_amount() {
            return pay_amount;
        }

        /**
         * Overwrites the previous amount with no rounding, so setPay_amount(9.999) keeps 9.999.
         */
        public void setPay_amount(double pay_amount) {
            this.pay_amount = pay_amount;
        }

        public int getMeal_fee() {
            return meal_fee;
        }

        public void setMeal_fee(int meal_fee) {
            this.meal_fee = meal_fee;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public int getReduce_price() {
            return reduce_price;
        }

        public void setReduce_price(int reduce_price) {
            this.reduce_price = reduce_price;
        }

        public int getReduce_status() {
            return reduce_status;
        }

        public void setReduce_status(int reduce_status) {
            this.reduce_status = reduce_status;
        }

        public int getPlat_price() {
            return plat_price;
        }

        public void setPlat_price(int plat_price) {
            this.plat_price = plat_price;
        }

        public int getShop_price() {
            return shop_price;
        }

        public void setShop_price(int shop_price) {
            this.shop_price = shop_price;
        }

        public int getIs_take() {
            return is_take;
        }

        public void setIs_take(int is_take) {
            this.is_take = is_take;
        }

        public int getRice_num() {
            return rice_num;
        }

        public void setRice_num(int rice_num) {
            this.rice_num = rice_num;
        }

        public int getRice_money() {
            return rice_money;
        }

        public void setRice_money(int rice_money) {
            this.rice_money = rice_money;
        }

        public int getDelivery_status() {
            return delivery_status;
        }

        public void setDelivery_status(int delivery_status) {
            this.delivery_status = delivery_status;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public void setVerify_status(int verify_status) {
            this.verify_status = verify_status;
        }

        public int getPrint_status() {
            return print_status;
        }

        public void setPrint_status(int print_status) {
            this.print_status = print_status;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getReturn_total_score() {
            return return_total_score;
        }

        public void setReturn_total_score(int return_total_score) {
            this.return_total_score = return_total_score;
        }

        /**
         * Returns an int, so any fraction was dropped before this field was set.
         */
        public int getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(int refund_amount) {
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

        public int getBill_status() {
            return bill_status;
        }

        public void setBill_status(int bill_status) {
            this.bill_status = bill_status;
        }

        public int getRegion_lv1() {
            return region_lv1;
        }

        public void setRegion_lv1(int region_lv1) {
            this.region_lv1 = region_lv1;
        }

        public int getRegion_lv2() {
            return region_lv2;
        }

        public void setRegion_lv2(int region_lv2) {
            this.region_lv2 = region_lv2;
        }

        public int getRegion_lv3() {
            return region_lv3;
        }

        public void setRegion_lv3(int region_lv3) {
            this.region_lv3 = region_lv3;
        }

        public int getRegion_lv4() {
            return region_lv4;
        }

        public void setRegion_lv4(int region_lv4) {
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

        public String getDeviceCreateIp() {
            return DeviceCreateIp;
        }

        public void setDeviceCreateIp(String DeviceCreateIp) {
            this.DeviceCreateIp = DeviceCreateIp;
        }

        public int getConsignee_id() {
            return consignee_id;
        }

        public void setConsignee_id(int consignee_id) {
            this.consignee_id = consignee_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        /**
         * Returns the value from setDeal_total_price, or 0.0 if it was never set. It is not
         * computed from deal_list.
         */
        public double getDeal_total_price() {
            return deal_total_price;
        }

        /**
         * Stores the given double only. It does not update total_price, pay_amount or any line
         * item.
         */
        public void setDeal_total_price(double deal_total_price) {
            this.deal_total_price = deal_total_price;
        }

        public int getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(int discount_price) {
            this.discount_price = discount_price;
        }

        public int getDelivery_fee() {
            return delivery_fee;
        }

        public void setDelivery_fee(int delivery_fee) {
            this.delivery_fee = delivery_fee;
        }

        public int getEcv_money() {
            return ecv_money;
        }

        public void setEcv_money(int ecv_money) {
            this.ecv_money = ecv_money;
        }

        public int getAccount_money() {
            return account_money;
        }

        public void setAccount_money(int account_money) {
            this.account_money = account_money;
        }

        public int getDelivery_id() {
            return delivery_id;
        }

        public void setDelivery_id(int delivery_id) {
            this.delivery_id = delivery_id;
        }

        public int getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(int payment_id) {
            this.payment_id = payment_id;
        }

        public int getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(int payment_type) {
            this.payment_type = payment_type;
        }

        public int getPayment_fee() {
            return payment_fee;
        }

        public void setPayment_fee(int payment_fee) {
            this.payment_fee = payment_fee;
        }

        public int getReturn_total_money() {
            return return_total_money;
        }

        public void setReturn_total_money(int return_total_money) {
            this.return_total_money = return_total_money;
        }

        public int getExtra_status() {
            return extra_status;
        }

        public void setExtra_status(int extra_status) {
            this.extra_status = extra_status;
        }

        public int getAfter_sale() {
            return after_sale;
        }

        public void setAfter_sale(int after_sale) {
            this.after_sale = after_sale;
        }

        public int getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(int refund_money) {
            this.refund_money = refund_money;
        }

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        /**
         * Object return type, so callers get back exactly the instance stored, with no conversion.
         */
        public Object getReferer() {
            return referer;
        }

        public void setReferer(Object referer) {
            this.referer = referer;
        }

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

        public int getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(int refund_status) {
            this.refund_status = refund_status;
        }

        public int getRetake_status() {
            return retake_status;
        }

        public void setRetake_status(int retake_status) {
            this.retake_status = retake_status;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public int getOrder_place() {
            return order_place;
        }

        public void setOrder_place(int order_place) {
            this.order_place = order_place;
        }

        public int getJuli() {
            return juli;
        }

        public void setJuli(int juli) {
            this.juli = juli;
        }

        public String getCode_num() {
            return code_num;
        }

        public void setCode_num(String code_num) {
            this.code_num = code_num;
        }

        public int getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(int supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public int getCoupon_reduce_price() {
            return coupon_reduce_price;
        }

        public void setCoupon_reduce_price(int coupon_reduce_price) {
            this.coupon_reduce_price = coupon_reduce_price;
        }

        public int getSupplier_location_id() {
            return supplier_location_id;
        }

        public void setSupplier_location_id(int supplier_location_id) {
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

        public int getPack_id() {
            return pack_id;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public String getDesk_num() {
            return desk_num;
        }

        public void setDesk_num(String desk_num) {
            this.desk_num = desk_num;
        }

        /**
         * Typed Object like referer, so a number or a string stored here comes back as that same
         * object.
         */
        public Object getPrint_id() {
            return print_id;
        }

        public void setPrint_id(Object print_id) {
            this.print_id = print_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOut_way() {
            return out_way;
        }

        public void setOut_way(int out_way) {
            this.out_way = out_way;
        }

        /**
         * Returns the stored Object, possibly null. Nothing in this class sets a default.
         */
        public Object getOpenid() {
            return openid;
        }

        public void setOpenid(Object openid) {
            this.openid = openid;
        }

        public String getOrder_sn_callback() {
            return order_sn_callback;
        }

        public void setOrder_sn_callback(String order_sn_callback) {
            this.order_sn_callback = order_sn_callback;
        }

        public int getMs_service_fee() {
            return ms_service_fee;
        }

        public void setMs_service_fee(int ms_service_fee) {
            this.ms_service_fee = ms_service_fee;
        }

        public int getYl_service_fee() {
            return yl_service_fee;
        }

        public void setYl_service_fee(int yl_service_fee) {
            this.yl_service_fee = yl_service_fee;
        }

        public int getOrder_fee() {
            return order_fee;
        }

        public void setOrder_fee(int order_fee) {
            this.order_fee = order_fee;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getUpper_one_money() {
            return upper_one_money;
        }

        public void setUpper_one_money(int upper_one_money) {
            this.upper_one_money = upper_one_money;
        }

        public int getUpper_two_money() {
            return upper_two_money;
        }

        public void setUpper_two_money(int upper_two_money) {
            this.upper_two_money = upper_two_money;
        }

        public int getUpper_three_money() {
            return upper_three_money;
        }

        public void setUpper_three_money(int upper_three_money) {
            this.upper_three_money = upper_three_money;
        }

        public int getKu_money() {
            return ku_money;
        }

        public void setKu_money(int ku_money) {
            this.ku_money = ku_money;
        }

        public int getKcard_num() {
            return kcard_num;
        }

        public void setKcard_num(int kcard_num) {
            this.kcard_num = kcard_num;
        }

        public int getIs_invoice() {
            return is_invoice;
        }

        public void setIs_invoice(int is_invoice) {
            this.is_invoice = is_invoice;
        }

        public int getKuaidi_id() {
            return kuaidi_id;
        }

        public void setKuaidi_id(int kuaidi_id) {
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

        public int getShare_id() {
            return share_id;
        }

        public void setShare_id(int share_id) {
            this.share_id = share_id;
        }

        public int getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(int origin_price) {
            this.origin_price = origin_price;
        }

        public String getMd_sn() {
            return md_sn;
        }

        public void setMd_sn(String md_sn) {
            this.md_sn = md_sn;
        }

        public int getJd_order_id() {
            return jd_order_id;
        }

        public void setJd_order_id(int jd_order_id) {
            this.jd_order_id = jd_order_id;
        }

        public int getMembership_day() {
            return membership_day;
        }

        public void setMembership_day(int membership_day) {
            this.membership_day = membership_day;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        /**
         * Hands back the stored list itself, so adding or removing items through the result
         * changes this MsgBean's line items directly.
         */
        public List<DealListBean> getDeal_list() {
            return deal_list;
        }

        /**
         * Keeps the caller's list reference without copying. Later changes to that list by the
         * caller show up here, and passing null resets to the unset state.
         */
        public void setDeal_list(List<DealListBean> deal_list) {
            this.deal_list = deal_list;
        }

        /**
         * Static nested class implementing Serializable. It can be written with ObjectOutputStream
         * on its own because every field is a primitive or a String, and as a static class it
         * holds no reference to the non-serializable MsgBean. Its implicit public no-arg
         * constructor lets it be created as `new ToapplyRefundBean.MsgBean.DealListBean()`.
         */
        public static class DealListBean implements Serializable {

            /**
             * Line-item id, stored apart from the order's id. Nothing here checks that order_id
             * below matches the enclosing MsgBean.
             */
            private int id;
            private int deal_id;
            private int is_check;
            /**
             * Item counts such as number, kb_number and bill_number are separate ints with no
             * checks between them, and each defaults to 0.
             */
            private int number;
            private int kb_number;
            private int kb_price;
            private int bill_number;
            /**
             * Fractional price, typed double, while kb_unit_price just below is int. The two are
             * set on their own and never derived from each other here.
             */
            private double unit_price;
            private int kb_unit_price;
            /**
             * Not computed from unit_price and number. A line with unit_price 3.5 and number 2
             * reports 7.0 only if someone stores 7.0.
             */
            private double total_price;
            private int kb_difference_price;
            /**
             * Another double that defaults to 0.0. Nothing here compares it with unit_price or
             * current_price.
             */
            private double floor_price;
            private int delivery_status;
            private int is_use_coupon;
            private String name;
            private int return_score;
            private int return_total_score;
            /**
             * attr and attr_str are two independent String fields, and setting one leaves the
             * other unchanged.
             */
            private String attr;
            private String verify_code;
            private int order_id;
            private int brand_id;
            private int is_delete;
            private int specs_id;
            private int return_money;
            private int return_total_money;
            private int buy_type;
            private String sub_name;
            private String attr_str;
            private int time;
            private int update_time;
            private String memo;
            private int is_give;
            private int is_use_kb;
            private int reduce_full_piece;
            private int shop_id;
            /**
             * icon and advert_pic are plain Strings with no format check, so any text, null
             * included, is kept as given.
             */
            private String icon;
            /**
             * current_price, kb_origin_price and vip_price are doubles stored without rounding or
             * cross-checks.
             */
            private double current_price;
            private double kb_origin_price;
            private String advert_pic;
            private double vip_price;
            private int is_return;
            /**
             * The only field in these classes not shown as part of the order data and only changed
             * through setSelect. As a primitive boolean it starts as false for every new line
             * item.
             */
            private boolean isSelect;

            /**
             * Boolean getter named with the is prefix, so JavaBeans introspection reports a
             * property called select rather than isSelect.
             */
            public boolean isSelect() {
                return isSelect;
            }

            /**
             * The parameter is named select, so the plain assignment reaches the field without
             * this. Renaming the parameter to isSelect would assign it to itself and leave the
             * field unchanged.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            /**
             * Returns the line item's own id, 0 if unset, and it is separate from deal_id and
             * order_id.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDeal_id() {
                return deal_id;
            }

            public void setDeal_id(int deal_id) {
                this.deal_id = deal_id;
            }

            public int getIs_check() {
                return is_check;
            }

            public void setIs_check(int is_check) {
                this.is_check = is_check;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getKb_number() {
                return kb_number;
            }

            public void setKb_number(int kb_number) {
                this.kb_number = kb_number;
            }

            public int getKb_price() {
                return kb_price;
            }

            public void setKb_price(int kb_price) {
                this.kb_price = kb_price;
            }

            public int getBill_number() {
                return bill_number;
            }

            public void setBill_number(int bill_number) {
                this.bill_number = bill_number;
            }

            /**
             * Returns the stored double, so a line priced 3.5 reads back as 3.5.
             */
            public double getUnit_price() {
                return unit_price;
            }

            /**
             * Accepts any double, negative and NaN included, with no rounding.
             */
            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public int getKb_unit_price() {
                return kb_unit_price;
            }

            public void setKb_unit_price(int kb_unit_price) {
                this.kb_unit_price = kb_unit_price;
            }

            /**
             * Returns only what setTotal_price stored. It is not recalculated when number or
             * unit_price changes.
             */
            public double getTotal_price() {
                return total_price;
            }

            /**
             * Writing this has no effect on the enclosing MsgBean's total_price or
             * deal_total_price.
             */
            public void setTotal_price(double total_price) {
                this.total_price = total_price;
            }

            public int getKb_difference_price() {
                return kb_difference_price;
            }

            public void setKb_difference_price(int kb_difference_price) {
                this.kb_difference_price = kb_difference_price;
            }

            /**
             * Returns 0.0 until set, which cannot be told apart from a stored 0.0.
             */
            public double getFloor_price() {
                return floor_price;
            }

            public void setFloor_price(double floor_price) {
                this.floor_price = floor_price;
            }

            public int getDelivery_status() {
                return delivery_status;
            }

            public void setDelivery_status(int delivery_status) {
                this.delivery_status = delivery_status;
            }

            public int getIs_use_coupon() {
                return is_use_coupon;
            }

            public void setIs_use_coupon(int is_use_coupon) {
                this.is_use_coupon = is_use_coupon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getReturn_score() {
                return return_score;
            }

            public void setReturn_score(int return_score) {
                this.return_score = return_score;
            }

            public int getReturn_total_score() {
                return return_total_score;
            }

            public void setReturn_total_score(int return_total_score) {
                this.return_total_score = return_total_score;
            }

            public String getAttr() {
                return attr;
            }

            public void setAttr(String attr) {
                this.attr = attr;
            }

            public String getVerify_code() {
                return verify_code;
            }

            public void setVerify_code(String verify_code) {
                this.verify_code = verify_code;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(int brand_id) {
                this.brand_id = brand_id;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public int getSpecs_id() {
                return specs_id;
            }

            public void setSpecs_id(int specs_id) {
                this.specs_id = specs_id;
            }

            public int getReturn_money() {
                return return_money;
            }

            public void setReturn_money(int return_money) {
                this.return_money = return_money;
            }

            public int getReturn_total_money() {
                return return_total_money;
            }

            public void setReturn_total_money(int return_total_money) {
                this.return_total_money = return_total_money;
            }

            public int getBuy_type() {
                return buy_type;
            }

            public void setBuy_type(int buy_type) {
                this.buy_type = buy_type;
            }

            public String getSub_name() {
                return sub_name;
            }

            public void setSub_name(String sub_name) {
                this.sub_name = sub_name;
            }

            public String getAttr_str() {
                return attr_str;
            }

            public void setAttr_str(String attr_str) {
                this.attr_str = attr_str;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public int getIs_give() {
                return is_give;
            }

            public void setIs_give(int is_give) {
                this.is_give = is_give;
            }

            public int getIs_use_kb() {
                return is_use_kb;
            }

            public void setIs_use_kb(int is_use_kb) {
                this.is_use_kb = is_use_kb;
            }

            public int getReduce_full_piece() {
                return reduce_full_piece;
            }

            public void setReduce_full_piece(int reduce_full_piece) {
                this.reduce_full_piece = reduce_full_piece;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Returns the stored double, independent of unit_price, floor_price and vip_price.
             */
            public double getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(double current_price) {
                this.current_price = current_price;
            }

            /**
             * Typed double although the kb_price and kb_unit_price fields above are int, so
             * fractions are kept only here.
             */
            public double getKb_origin_price() {
                return kb_origin_price;
            }

            public void setKb_origin_price(double kb_origin_price) {
                this.kb_origin_price = kb_origin_price;
            }

            public String getAdvert_pic() {
                return advert_pic;
            }

            public void setAdvert_pic(String advert_pic) {
                this.advert_pic = advert_pic;
            }

            /**
             * Returns 0.0 when unset. Callers that treat 0.0 as "no special price" cannot tell
             * that from a stored 0.0.
             */
            public double getVip_price() {
                return vip_price;
            }

            public void setVip_price(double vip_price) {
                this.vip_price = vip_price;
            }

            /**
             * Returns the stored int as is. This class gives no meaning to particular values and
             * checks no range.
             */
            public int getIs_return() {
                return is_return;
            }

            /**
             * Last setter of the line item. Like the others, it overwrites the field directly with
             * no validation.
             */
            public void setIs_return(int is_return) {
                this.is_return = is_return;
            }
        }
    }
}
