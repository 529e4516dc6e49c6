/*
 * Holds one record as plain mutable data in three levels: an outer object with an int code and a
 * MsgBean, a MsgBean with the record's flat fields, and two nested beans for an address and a
 * receipt. Every accessor reads or writes exactly one field, with no validation, conversion,
 * defaulting or copying, so values come back exactly as they were set. Data is reached top down,
 * from the outer bean to msg and then to supplier_address or receipt, and each of these links can
 * be null. No call order is required. A fresh instance reads zero for numbers and null for
 * references until its setters run.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the runtime computes one from the
 * class structure. Adding, removing or retyping a field therefore changes that id, and instances
 * serialized before such a change fail to deserialize afterwards. Serializing this object also
 * writes msg and, through it, supplier_address and receipt. All three nested types implement
 * Serializable, so that chain can be written.
 */
public class RefundMallDetailBean implements Serializable {

    /**
     * The int defaults to 0, so a bean whose setCode was never called cannot be told apart from
     * one that was set to 0. Nothing in this class gives 0 or any other value a special meaning.
     */
    private int code;
    /**
     * Stays null until setMsg runs. Code that chains getMsg().getX() throws NullPointerException
     * on a bean built without a msg, so callers that may see a bare instance must check this
     * first.
     */
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * MsgBean is static, so an instance holds no hidden reference to an enclosing
     * RefundMallDetailBean. It can be created, stored and serialized on its own, for example with
     * new RefundMallDetailBean.MsgBean(), and serializing it never pulls in an outer object.
     */
    public static class MsgBean implements Serializable{

        /**
         * This order_id lives only in MsgBean. ReceiptBean has its own order_id field, and no code
         * here keeps the two equal.
         */
        private int order_id;
        /**
         * Unlike order_id, this identifier is a String, so it must be compared with equals rather
         * than ==. Mixing it with the int ids needs an explicit conversion, and Integer.parseInt
         * throws NumberFormatException on null or non-digit text.
         */
        private String order_item_id;
        /**
         * This is the only float among the money-like fields; the rest are int. A float keeps
         * about seven significant digits, so setting 12345.67f actually stores 12345.669921875.
         * Likewise an int above 16777216 (2^24) loses precision when converted to float: 16777217
         * becomes 16777216.0f. Keep this in mind before combining it with refund_amount or
         * refund_money.
         */
        private float refund_price;
        private int id;
        /**
         * The time-like fields here, such as this one, create_time and update_time, are plain
         * 32-bit ints. Any value must fit between -2147483648 and 2147483647, and nothing converts
         * or checks them.
         */
        private int code_date;
        private String order_sn;
        private int type;
        private int is_check;
        private int user_id;
        private int paid_user;
        private int paid_time;
        private int user_type;
        private String ck_code;
        /**
         * Declared as Object, so getCdk_code returns whatever was stored: a String, a number, a
         * map or null. Callers must test the type before casting, because a wrong cast throws
         * ClassCastException. Serializing the bean also throws NotSerializableException if the
         * stored value is not Serializable.
         */
        private Object cdk_code;
        private int num_month;
        /**
         * Nothing here relates start_time to end_time. A bean can hold an end before its start, or
         * both as 0, and reading them back never reports that.
         */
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
         * Most amounts, including this one, are ints, so they carry no fractional part. Any code
         * that sums them together with refund_price gets the result promoted to float, with the
         * precision limits noted on refund_price.
         */
        private int total_price;
        private int give_price;
        private int kb_price;
        private int kb_difference_price;
        private int pay_amount;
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
         * refund_amount, refund_money and refund_price are three independent fields of two
         * different types. Setting one never updates the others, so code that needs them to agree
         * must set each one itself.
         */
        private int refund_amount;
        /**
         * The three text notes memo, bill_memo and check_memo default to null, not to an empty
         * string. Null-safe handling is needed before calling methods such as length() or trim()
         * on them.
         */
        private String memo;
        private String bill_memo;
        private String check_memo;
        private int bill_status;
        /**
         * The four region levels are separate int fields rather than an array. Adding a fifth
         * level means adding a new field with its own getter and setter, and that also changes the
         * computed serialization id described on the class.
         */
        private int region_lv1;
        private int region_lv2;
        private int region_lv3;
        private int region_lv4;
        private String address;
        private String mobile;
        /**
         * This field alone starts with an uppercase letter. Under the JavaBeans naming rule, the
         * getter getDeviceCreateIp yields the property name deviceCreateIp, because only the first
         * letter is lowercased when the second letter is lowercase. The field name and the
         * property name therefore differ in case, so a tool that matches by field name sees a
         * different spelling from one that matches by accessor.
         */
        private String DeviceCreateIp;
        private int consignee_id;
        private String consignee;
        private int deal_total_price;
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
        /**
         * Like the other int fields, this one reads 0 both when it was explicitly set to 0 and
         * when it was never set.
         */
        private int refund_money;
        private String bank_id;
        /**
         * Typed as Object, so it follows the same casting and serialization rules as cdk_code.
         */
        private Object referer;
        /**
         * Holds several ids in a single String. No parsing happens in this class, so splitting the
         * string and handling null or an empty value are left to whoever reads it.
         */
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
        /**
         * Typed as Object like referer and openid. Its runtime type decides whether serializing
         * the bean succeeds.
         */
        private Object print_id;
        private int status;
        private int out_way;
        /**
         * Holds an Object that may be null. The getter returns it unchanged, so equality checks
         * should use Objects.equals to stay null-safe.
         */
        private Object openid;
        private String order_sn_callback;
        private int ms_service_fee;
        private int yl_service_fee;
        private int order_fee;
        private int platform;
        /**
         * The three upper_*_money levels are three separate ints with no array and no total. Any
         * sum across them is computed by callers, and an int sum overflows silently past
         * 2147483647.
         */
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
        /**
         * Stored as int, unlike order_sn and order_code, which are Strings. An id with leading
         * zeros or more than ten digits cannot round-trip through this field.
         */
        private int jd_order_id;
        private int membership_day;
        private String receive_card_id;
        private String refund_address;
        /**
         * Stays null until setSupplier_address runs. No default instance is created, so
         * getSupplier_address().getPhone() throws NullPointerException on a fresh MsgBean.
         */
        private SupplierAddressBean supplier_address;
        /**
         * Like supplier_address, this starts null and is never created automatically.
         */
        private ReceiptBean receipt;

        /**
         * Every getter and setter from here to the nested classes follows the same pattern: return
         * the field, or assign the argument to it. There are no side effects and no cross-field
         * updates, so the order in which setters are called never changes the result.
         */
        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_item_id() {
            return order_item_id;
        }

        public void setOrder_item_id(String order_item_id) {
            this.order_item_id = order_item_id;
        }

        /**
         * Returns the float exactly as stored. It performs no rounding, so formatting for display,
         * for example to two decimals, happens outside this class.
         */
        public float getRefund_price() {
            return refund_price;
        }

        /**
         * An int argument such as 5 widens to 5.0f automatically. A double argument needs an
         * explicit cast and may lose precision.
         */
        public void setRefund_price(float refund_price) {
            this.refund_price = refund_price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCode_date() {
            return code_date;
        }

        public void setCode_date(int code_date) {
            this.code_date = code_date;
        }

        public String getOrder_sn() {
            return order_sn;
        }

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
         * Returns the stored Object as is, with no type check. See the field note on cdk_code for
         * the casting and serialization rules.
         */
        public Object getCdk_code() {
            return cdk_code;
        }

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

        public int getTotal_price() {
            return total_price;
        }

        public void setTotal_price(int total_price) {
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

        public int getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(int pay_amount) {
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

        public int getDeal_total_price() {
            return deal_total_price;
        }

        public void setDeal_total_price(int deal_total_price) {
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

        public String getReceive_card_id() {
            return receive_card_id;
        }

        public void setReceive_card_id(String receive_card_id) {
            this.receive_card_id = receive_card_id;
        }

        public String getRefund_address() {
            return refund_address;
        }

        public void setRefund_address(String refund_address) {
            this.refund_address = refund_address;
        }

        /**
         * Returns the same SupplierAddressBean instance that was passed to the setter, not a copy.
         * Changes made through the returned object are visible through this MsgBean as well.
         */
        public SupplierAddressBean getSupplier_address() {
            return supplier_address;
        }

        /**
         * Stores the caller's reference directly. Two MsgBeans given the same SupplierAddressBean
         * share it, so editing one changes both. Passing null clears the link.
         */
        public void setSupplier_address(SupplierAddressBean supplier_address) {
            this.supplier_address = supplier_address;
        }

        /**
         * Returns the stored ReceiptBean reference, or null when none was set. Changes to the
         * returned object affect this MsgBean directly.
         */
        public ReceiptBean getReceipt() {
            return receipt;
        }

        /**
         * Like setSupplier_address, this keeps the caller's reference, so the receipt is shared
         * rather than copied.
         */
        public void setReceipt(ReceiptBean receipt) {
            this.receipt = receipt;
        }

        /**
         * SupplierAddressBean is static and Serializable, so it can exist and be serialized apart
         * from any MsgBean. Its three String fields default to null.
         */
        public static class SupplierAddressBean implements Serializable{

            /**
             * This user_name and the address below are separate from MsgBean's fields of the same
             * names. Setting one never changes the other, so a MsgBean can carry two different
             * values for each.
             */
            private String user_name;
            private String phone;
            private String address;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * ReceiptBean is a static Serializable holder with two ints, two Strings and one int time.
         * Like the other beans, it performs no checks and no copying.
         */
        public static class ReceiptBean implements Serializable{

            private int id;
            /**
             * Independent of MsgBean.order_id. Nothing links a receipt to the order that holds it
             * except values the caller sets, so a receipt with order_id 7 can sit inside a MsgBean
             * whose order_id is 9.
             */
            private int order_id;
            private String receipt_img;
            private String remarks;
            /**
             * Separate from MsgBean.create_time and subject to the same 32-bit int range.
             */
            private int create_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            /**
             * Returns the String as stored, or null. No check is made on its content or format.
             */
            public String getReceipt_img() {
                return receipt_img;
            }

            public void setReceipt_img(String receipt_img) {
                this.receipt_img = receipt_img;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public int getCreate_time() {
                return create_time;
            }

            /**
             * This is the last setter. As with all the others, calling it again simply overwrites
             * the previous value, and it keeps no history.
             */
            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }
        }
    }
}
