package com.zaldetec.watchfamily.entity;

import java.util.List;

/**
 * One tutorial section: a title and the URLs of its images, in order.
 */
public class Courseentity {
    private String title;
    private List<String> list;

    public Courseentity(String title, List<String> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }
}
