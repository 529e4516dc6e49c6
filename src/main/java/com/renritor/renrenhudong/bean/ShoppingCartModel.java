/*
 * Holds one cart entry's values: session, user and account ids, the deal it points at, its names
 * and options, several pictures, prices and counts, return money and score, status values and
 * times. Nearly every value is a String; the exceptions are an int stock, an int is_effect and a
 * boolean select flag. Every field has a plain getter and setter. No method computes one value
 * from another, so totals, differences and counts are only what was last set. The class is
 * Serializable with no declared serialVersionUID, so adding or removing members changes its
 * default serial version and breaks reading back instances serialized earlier.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShoppingCartModel implements Serializable{
    /**
     * id, session_id, user_id and account_id are all Strings, and nothing here checks that any of
     * them is set before use.
     */
    private String id;
    private String session_id;
    private String user_id;
    /**
     * image_path, icon, compress_image, cart_pic and advert_pic are five separate String fields;
     * no getter falls back to another when its own value is null.
     */
    private String image_path;
    private String account_id;
    private String deal_id;
    private String name;
    private String attr;
    private String unit_price;
    private String origin_price;
    private String vip_price;
    private String kb_unit_price;
    /**
     * number and kb_number are Strings, so changing a quantity means parsing, editing and
     * formatting it back; setNumber alone leaves total_price and total_vip_price as they were.
     */
    private String number;
    private String kb_number;
    /**
     * total_price is stored, not computed: with unit_price "5" and number "3" it keeps whatever
     * value was set, not "15", until setTotal_price is called.
     */
    private String total_price;
    /**
     * kb_difference_price is likewise set directly and is not derived from kb_unit_price, kb_price
     * or unit_price.
     */
    private String kb_difference_price;
    private String verify_code;
    /**
     * The return money and score fields come in per-item and total pairs; nothing here multiplies
     * the per-item value by number to get the total.
     */
    private String return_money;
    private String return_total_money;
    private String return_score;
    private String return_total_score;
    private String buy_type;
    private String sub_name;
    private String supplier_id;
    private String attr_str;
    /**
     * create_time and update_time are Strings, so ordering by time needs parsing, and no setter
     * here touches update_time.
     */
    private String create_time;
    private String update_time;
    /**
     * specs, flavor, flavor_two, flavor_four, deal_flavor, deal_flavor_two, custom_spec and
     * attr_str are independent Strings; setting one does not change any other.
     */
    private String specs;
    private String flavor;
    private String flavor_two;
    private String flavor_four;
    private String carid;
    /**
     * print_status, coupon_status and buy_type are held as free text with no check against a fixed
     * set of values.
     */
    private String print_status;
    private String memo;
    private String memo_str;
    private String pack_id;
    private String coupon_status;
    private String type;
    /**
     * The extra spaces in these two declarations have no effect; both are ordinary private String
     * fields.
     */
    private       String appointment_carid_id;
    /**
     * is_use_kb is a String, not a boolean, so callers compare its text, and an unset value reads
     * as null rather than false.
     */
    private       String is_use_kb;
    private String icon;
    private String compress_image;
    private String cart_pic;
    private String deal_flavor;
    private String deal_flavor_two;
    private String custom_spec;
    private String advert_pic;
    private String s_name;
    private String total_vip_price;
    private String kb_price;
    /**
     * is_effect is an int that reads 0 when unset, unlike the String status fields around it.
     */
    private int is_effect;


    public String getAdvert_pic() {
        return advert_pic;
    }

    public void setAdvert_pic(String advert_pic) {
        this.advert_pic = advert_pic;
    }

    public String getCustom_spec() {
        return custom_spec;
    }

    public void setCustom_spec(String custom_spec) {
        this.custom_spec = custom_spec;
    }

    public String getDeal_flavor_two() {
        return deal_flavor_two;
    }

    public void setDeal_flavor_two(String deal_flavor_two) {
        this.deal_flavor_two = deal_flavor_two;
    }

    public String getDeal_flavor() {
        return deal_flavor;
    }

    public void setDeal_flavor(String deal_flavor) {
        this.deal_flavor = deal_flavor;
    }

    /**
     * Because the getter is isSelect and the setter is setSelect, the JavaBeans property name is
     * select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        // No this. prefix is needed because the parameter is named select while the field is
        // isSelect.
        isSelect = select;
    }

    /**
     * Starts false on a new instance and changes only through setSelect; it is not transient, so
     * Java serialization carries it along with the other fields.
     */
    private boolean isSelect;

    public String getCart_pic() {
        return cart_pic;
    }

    public void setCart_pic(String cart_pic) {
        this.cart_pic = cart_pic;
    }

    public String getCompress_image() {
        return compress_image;
    }

    public void setCompress_image(String compress_image) {
        this.compress_image = compress_image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;

    }

    public String getIs_use_kb() {
        return is_use_kb;
    }

    public void setIs_use_kb(String is_use_kb) {
        this.is_use_kb = is_use_kb;
    }

    public String getAppointment_carid_id() {
        return appointment_carid_id;
    }

    public void setAppointment_carid_id(String appointment_carid_id) {
        this.appointment_carid_id = appointment_carid_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getMemo_str() {
        return memo_str;
    }

    public void setMemo_str(String memo_str) {
        this.memo_str = memo_str;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPrint_status() {
        return print_status;
    }

    public void setPrint_status(String print_status) {
        this.print_status = print_status;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getFlavor_two() {
        return flavor_two;
    }

    public void setFlavor_two(String flavor_two) {
        this.flavor_two = flavor_two;
    }

    public String getFlavor_four() {
        return flavor_four;
    }

    public void setFlavor_four(String flavor_four) {
        this.flavor_four = flavor_four;
    }

    public String getAttr_str() {
        return attr_str;
    }

    public void setAttr_str(String attr_str) {
        this.attr_str = attr_str;
    }

    public String getKb_unit_price() {
        return kb_unit_price;
    }

    public void setKb_unit_price(String kb_unit_price) {
        this.kb_unit_price = kb_unit_price;
    }

    public String getKb_number() {
        return kb_number;
    }

    public void setKb_number(String kb_number) {
        this.kb_number = kb_number;
    }

    public String getKb_difference_price() {
        return kb_difference_price;
    }

    public void setKb_difference_price(String kb_difference_price) {
        this.kb_difference_price = kb_difference_price;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getKb_price() {
        return kb_price;
    }

    public void setKb_price(String kb_price) {
        this.kb_price = kb_price;
    }

    public String getTotal_vip_price() {
        return total_vip_price;
    }

    public void setTotal_vip_price(String total_vip_price) {
        this.total_vip_price = total_vip_price;
    }

    public String getS_name() {

        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    /**
     * stock is an int that defaults to 0, so an unset stock cannot be told apart from a stock of
     * zero.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    private int stock;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getReturn_money() {
        return return_money;
    }

    public void setReturn_money(String return_money) {
        this.return_money = return_money;
    }

    public String getReturn_total_money() {
        return return_total_money;
    }

    public void setReturn_total_money(String return_total_money) {
        this.return_total_money = return_total_money;
    }

    public String getReturn_score() {
        return return_score;
    }

    public void setReturn_score(String return_score) {
        this.return_score = return_score;
    }

    public String getReturn_total_score() {
        return return_total_score;
    }

    public void setReturn_total_score(String return_total_score) {
        this.return_total_score = return_total_score;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_effect() {
        return is_effect;
    }

    public void setIs_effect(int is_effect) {
        this.is_effect = is_effect;
    }
}
