/*
 * Product-detail reply: a code and an info block with names, an advert picture, three prices,
 * publish_wait, coupons and name/value parameters. It also holds lists of images, notices and rule
 * entries. Serializing the whole object needs DiscountCoupons.DiscountCoupon and
 * RulesBean.RuleBean to be Serializable as well, or Java throws NotSerializableException.
 */
package com.renritor.renrenhudong.bean;

import com.renritor.renrenhudong.activity.DiscountCoupons;
import java.io.Serializable;
import java.util.List;

public class CommodityInfoBean implements Serializable {

    private int code;
    private InfoBean info;
    private List<ImgsBean> imgs;
    private List<NoticeBean> notice;
    /**
     * Named role, but it holds RulesBean.RuleBean entries.
     */
    private List<RulesBean.RuleBean> role;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public List<RulesBean.RuleBean> getRole() {
        return role;
    }

    public static class InfoBean implements Serializable {

        private String name;
        private String sub_name;
        private String advert_pic;
        /**
         * Prices are doubles, so sums drift: 0.1 + 0.2 gives 0.30000000000000004. Format or round
         * them before showing.
         */
        private double origin_price;
        private double current_price;
        private double vip_price;
        private int publish_wait;
        /**
         * Coupons use a class from the activity package, so this bean depends on that class.
         */
        private List<DiscountCoupons.DiscountCoupon> coupon;
        /**
         * Name/value pairs, so a table can be built by walking the list in order.
         */
        private List<ParameterBean> parameter;

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getAdvert_pic() {
            return advert_pic;
        }

        public double getOrigin_price() {
            return origin_price;
        }

        public double getCurrent_price() {
            return current_price;
        }

        public double getVip_price() {
            return vip_price;
        }

        public int getPublish_wait() {
            return publish_wait;
        }

        public List<DiscountCoupons.DiscountCoupon> getCoupon() {
            return coupon;
        }

        public List<ParameterBean> getParameter() {
            return parameter;
        }

        public static class ParameterBean implements Serializable {

            private String parameter_name;
            private String parameter_value;

            public String getParameter_name() {
                return parameter_name;
            }

            public String getParameter_value() {
                return parameter_value;
            }
        }
    }

    public static class ImgsBean implements Serializable {

        private String img;
        /**
         * An int flag, read by comparing it with a number.
         */
        private int is_env;

        public String getImg() {
            return img;
        }

        public int getIs_env() {
            return is_env;
        }
    }

    public static class NoticeBean implements Serializable {

        /**
         * value1 and value2 are read together with this int type.
         */
        private int type;
        private String value1;
        private String value2;

        public int getType() {
            return type;
        }

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }
    }
}
