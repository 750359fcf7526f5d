/*
 * Holds the app details as strings, with getters only for the live TV value and the newspaper
 * value. JsonUtils.EPaper opens the newspaper value with ACTION_VIEW when no visible home fragment
 * handles the request.
 */
package com.renlanix.item;

public class ItemAbout {

    private String app_name, app_logo, app_desc, app_version, app_author, app_contact, app_email,
            app_website, app_privacy, app_developedby, live_tv, news_paper;

    public ItemAbout(String app_name, String app_logo, String app_desc, String app_version, String app_author,
                     String app_contact, String app_email, String app_website, String app_privacy,
                     String app_developedby, String live_tv, String news_paper) {
        this.app_name = app_name;
        this.app_logo = app_logo;
        this.app_desc = app_desc;
        this.app_version = app_version;
        this.app_author = app_author;
        this.app_contact = app_contact;
        this.app_email = app_email;
        this.app_website = app_website;
        this.app_privacy = app_privacy;
        this.app_developedby = app_developedby;
        this.live_tv = live_tv;
        this.news_paper = news_paper;
    }

    public String getLiveTv() {
        return live_tv;
    }

    /**
     * JsonUtils.EPaper passes this value through Uri.parse to an ACTION_VIEW intent, so it must be
     * a URI that some installed app can open.
     */
    public String getNews_paper() {
        return news_paper;
    }
}
