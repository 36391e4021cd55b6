package com.zaldetec.watchfamily.entity;

/**
 * Friend list. dangqingShouhuStatus 1 marks the current guardian, friendStatus 1 an accepted
 * friend; location is the friend's last place, or null.
 */
public class Friendentity {
    public static class DataBean {
        private String type;
        private String beizhu;
        private String nickname;
        private String phone;
        private String headTmg;
        private int dangqingShouhuStatus;
        private int friendStatus;
        private LocationBean location;

        public String getType() {
            return type;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public int getDangqingShouhuStatus() {
            return dangqingShouhuStatus;
        }

        public int getFriendStatus() {
            return friendStatus;
        }

        public LocationBean getLocation() {
            return location;
        }

        public static class LocationBean {
            private String placeName;

            public String getPlaceName() {
                return placeName;
            }
        }
    }
}
