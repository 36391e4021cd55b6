package com.zaldetec.watchfamily.entity;

/**
 * Shared photos: who sent each one, when, and the image URL in handle_content.
 */
public class Fileurlentity {
    public static class DataBean {
        private String nickname;
        private String ctime;
        private String handle_content;

        public String getNickname() {
            return nickname;
        }

        public String getCtime() {
            return ctime;
        }

        public String getHandle_content() {
            return handle_content;
        }
    }
}
