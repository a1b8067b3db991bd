/*
 * Holds one banner's image string, exposed through a getter and setter.
 */
package com.lanrania.smartrankers.ui;

public class BannerPojo {
    String banner_image;


    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }
}
