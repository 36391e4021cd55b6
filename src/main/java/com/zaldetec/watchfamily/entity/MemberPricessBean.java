package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * The server's price list: one entry per goods name and pay channel (payType "wx" or "zfb");
 * quanZhong is the sort weight.
 */
public class MemberPricessBean {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "MemberPricessBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {
        private String id;
        private String goodsName;
        private String payType;
        private String price;
        private String yuanPrice;
        private String huiyuanDays;
        private String description;
        private String quanZhong;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPayType() {
            return payType;
        }

        public String getPrice() {
            return price;
        }

        public String getYuanPrice() {
            return yuanPrice;
        }

        public String getHuiyuanDays() {
            return huiyuanDays;
        }

        public String getDescription() {
            return description;
        }

        public String getQuanZhong() {
            return quanZhong;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", payType='" + payType + '\'' +
                    ", price='" + price + '\'' +
                    ", quanZhong='" + quanZhong + '\'' +
                    '}';
        }
    }
}
