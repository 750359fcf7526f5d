/*
 * Holds one news entry as text fields plus a list of gallery strings. It is read by the news
 * adapters and by DBHelper.addFav, which stores only the id, type, heading, image and date. Every
 * field is set in the constructor, and only the gallery list can be replaced afterwards.
 */
package com.renlanix.item;

import java.util.ArrayList;

public class ItemNews {

    private String id, cid, category_name, type, heading, desc, videoId, videoUrl, date, image, views;
    /**
     * The list passed in is stored as a reference, so changes the caller makes to it show through
     * getGalleryList.
     */
    private ArrayList<String> galleryList;

    public ItemNews(String id, String cid, String category_name, String type, String heading, String desc,
                    String videoId, String videoUrl, String date, String image, String views,
                    ArrayList<String> galleryList) {
        this.id = id;
        this.cid = cid;
        this.category_name = category_name;
        this.type = type;
        this.heading = heading;
        this.desc = desc;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.date = date;
        this.image = image;
        this.views = views;
        this.galleryList = galleryList;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getHeading() {
        return heading;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getViews() {
        return views;
    }

    public ArrayList<String> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<String> galleryList) {
        this.galleryList = galleryList;
    }
}
