package com.lanrania.smartrankers.ui;

/**
 * Holds one package's fields as strings, with a plain getter and setter for each field.
 */
public class PackageListPojo {
    String package_id;
    String amount;
    String package_mrp;
    /**
     * Kept as text; PackageListAdapter compares it with "0" and "null" to decide whether to show
     * the offer strip.
     */
    String package_offer;
    String end_date_time;
    String package_type;
    /**
     * Shown as is in the adapter's month text view.
     */
    String package_permonth;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPackage_mrp() {
        return package_mrp;
    }

    public void setPackage_mrp(String package_mrp) {
        this.package_mrp = package_mrp;
    }

    public String getPackage_offer() {
        return package_offer;
    }

    public void setPackage_offer(String package_offer) {
        this.package_offer = package_offer;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getPackage_permonth() {
        return package_permonth;
    }

    public void setPackage_permonth(String package_permonth) {
        this.package_permonth = package_permonth;
    }
}
