/*
 * Data holder for one submodule entry with string id, name, image and api values, each with a
 * getter and setter. The accessors use a VendorSubModule prefix over fields named submodule_, and
 * the api setter is spelled setVendorSubmodule_api with a lowercase m.
 */
package com.lanrania.smartrankers.ui;

public class CoursePojo {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String submodule_id,submodule_name,submodule_image,submodule_api;

    public String getVendorSubModule_id() {
        return submodule_id;
    }

    public void setVendorSubModule_id(String vendorSubModule_id) {
        this.submodule_id = vendorSubModule_id;
    }

    public String getVendorSubModule_name() {
        return submodule_name;
    }

    public void setVendorSubModule_name(String vendorSubModule_name) {
        this.submodule_name = vendorSubModule_name;
    }

    public String getVendorSubModule_image() {
        return submodule_image;
    }

    public void setVendorSubModule_image(String vendorSubModule_image) {
        this.submodule_image = vendorSubModule_image;
    }

    public String getVendorSubModule_api() {
        return submodule_api;
    }

    public void setVendorSubmodule_api(String vendorSubModule_api) {
        this.submodule_api = vendorSubModule_api;
    }

}
