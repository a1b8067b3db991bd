/*
 * Plain holder for one document row: five string fields with getters and setters, no checks and no
 * parsing.
 */
package com.lanrania.smartrankers.ui;

/**
 * Data holder for one document row of a topic.
 */
public class DocPojo {
    /**
     * All five fields are package-private and stay null until set; view_count is kept as text, not
     * as a number.
     */
    String id, title, document, image, view_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }
}
