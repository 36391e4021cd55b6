package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * The plans as the membership pages show them, one per goods name.
 */
public class MemberPricesBean {
    private boolean wx;
    private boolean zfb;
    private List<PersonalvipBean> personalvip;

    public MemberPricesBean(boolean wx, boolean zfb, List<PersonalvipBean> personalvip) {
        this.wx = wx;
        this.zfb = zfb;
        this.personalvip = personalvip;
    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    /**
     * zfbStatus and wxStatus tell which channels sell the plan; price is the Alipay price, wxprice
     * the WeChat one; mean is the per-day price text and daytitle the goods name.
     */
    public static class PersonalvipBean {
        private boolean zfbStatus;
        private boolean wxStatus;
        private String id;
        private String price;
        private String wxprice;
        private String originalPrice;
        private String day;
        private String mean;
        private String daytitle;
        private String description;
        private String vtype;

        public PersonalvipBean(boolean zfbStatus, boolean wxStatus, String id, String price, String wxprice, String originalPrice, String day, String mean, String daytitle, String description) {
            this.zfbStatus = zfbStatus;
            this.wxStatus = wxStatus;
            this.id = id;
            this.price = price;
            this.wxprice = wxprice;
            this.originalPrice = originalPrice;
            this.day = day;
            this.mean = mean;
            this.daytitle = daytitle;
            this.description = description;
        }

        public boolean isWxStatus() {
            return wxStatus;
        }

        public boolean isZfbStatus() {
            return zfbStatus;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getWxprice() {
            return wxprice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDay() {
            return day;
        }

        public String getMean() {
            return mean;
        }

        public String getDaytitle() {
            return daytitle;
        }

        public String getDescription() {
            return description;
        }

        public String getVtype() {
            return vtype;
        }
    }
}
