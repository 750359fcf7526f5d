/*
 * Holds one comment on a news item together with its author's id, name and email; it is filled
 * only through the constructor and has no getters.
 */
package com.renlanix.item;

public class ItemComment {

    private String news_id, user_id, user_name, user_email, comment;

    public ItemComment(String news_id, String user_id, String user_name, String user_email, String comment) {
        this.news_id = news_id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_email = user_email;
        this.comment = comment;
    }
}
