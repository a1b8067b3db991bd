/*
 * Holds data for one category entry at either level. A main category carries an id, a title and a
 * list of child entries of this same type. A child entry fills the sub-category id, title, image
 * and description, and both levels carry status and expiry-status strings. Each getter returns its
 * field exactly as last set, and is null until a setter runs.
 */
package com.lanrania.smartrankers.ui;

import java.util.ArrayList;

public class CategoryPojo {

    String cat_id;
    String cat_title;
    /**
     * CategoryAdapter calls size() on this list for every row, so it must be set, even if empty,
     * before the row is bound.
     */
    ArrayList<CategoryPojo> coursesPojoList;
    String status;
    String expstatus;

    String subCat_Id, subCat_Title, subCat_Image, subCat_Description;

    public String getSubCat_Id() {
        return subCat_Id;
    }

    public void setSubCat_Id(String subCat_Id) {
        this.subCat_Id = subCat_Id;
    }

    public String getSubCat_Title() {
        return subCat_Title;
    }

    public void setSubCat_Title(String subCat_Title) {
        this.subCat_Title = subCat_Title;
    }

    public String getSubCat_Image() {
        return subCat_Image;
    }

    public void setSubCat_Image(String subCat_Image) {
        this.subCat_Image = subCat_Image;
    }

    public String getSubCat_Description() {
        return subCat_Description;
    }

    public void setSubCat_Description(String subCat_Description) {
        this.subCat_Description = subCat_Description;
    }

    /**
     * Reads the field named status; the setter below writes the same field.
     */
    public String getCate_Status() {
        return status;
    }

    public void setCate_Status(String status) {
        this.status = status;
    }

    public String getCate_ExpStatus() {
        return expstatus;
    }

    public void setCate_ExpStatus(String expstatus) {
        this.expstatus = expstatus;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public ArrayList<CategoryPojo> getCoursesPojoList() {
        return coursesPojoList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through the
     * getter.
     */
    public void setCoursesPojoList(ArrayList<CategoryPojo> coursesPojoList) {
        this.coursesPojoList = coursesPojoList;
    }
}
