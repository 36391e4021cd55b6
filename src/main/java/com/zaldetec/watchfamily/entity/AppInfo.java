/*
 * Holds five String fields describing one application entry. toString renders them as a
 * JSON-shaped object.
 */
package com.zaldetec.watchfamily.entity;

public class AppInfo {
    private String name;//应用名称
    private String loadtime;//下载时间
    private String size;//应用大小
    private String packagename;//应用包名
    private String shiyongtime;

    @Override
    public String toString() {
        // Values are inserted without escaping, so a null field appears quoted, for example
        // {"name":"null",...}.
        return "{" +
                "\"name\":\"" + name + "\"" +
                ",\"loadtime\":\"" + loadtime + "\"" +
                ",\"size\":\"" + size + "\"" +
                ",\"packagename\":\"" + packagename + "\"" +
                ",\"shiyongtime\":\"" + shiyongtime + "\"" +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(String loadtime) {
        this.loadtime = loadtime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getShiyongtime() {
        return shiyongtime;
    }

    public void setShiyongtime(String shiyongtime) {
        this.shiyongtime = shiyongtime;
    }
}
