package com.solnoro.app.MicroCity.entity;

/**
 * A system notice. The list rows carry article_id for the detail screen; article_content is HTML.
 */
public class Notice extends BaseBean {
    private String article_id;
    private String article_title;
    private String article_time;
    private String article_content;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_time() {
        return article_time;
    }

    public String getArticle_content() {
        return article_content;
    }
}
