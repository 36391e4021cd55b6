package com.zaldetec.watchfamily.entity;

/**
 * One button of a menu: its title, a drawable resource id and the type passed on click.
 */
public class Myitementity {
    private String name;
    private int image;
    private int type;

    public Myitementity(String name, int image, int type) {
        this.name = name;
        this.image = image;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
