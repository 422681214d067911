package com.radio.core.model;

/**
 * One radio station of the list: its name, the address of its image and the address of its
 * stream.
 */
public class Station {

    public String name;
    public String image;
    public String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
