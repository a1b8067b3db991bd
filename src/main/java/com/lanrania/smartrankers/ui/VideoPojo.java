/*
 * Plain holder for one video row: six string fields with getters and setters and no checks.
 */
package com.lanrania.smartrankers.ui;

/**
 * Data holder for one video row of a topic.
 */
public class VideoPojo {
    /**
     * All six fields are package-private and stay null until set; video_type and view_count are
     * kept as raw text, with no parsing or validation.
     */
    String id, title, video, video_type, image, view_count;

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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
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
