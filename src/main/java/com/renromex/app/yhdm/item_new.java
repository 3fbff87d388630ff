package com.renromex.app.yhdm;

/**
 * One row of the latest-updates list: title, update time, play link and the cast line.
 */
public class item_new {
    private String title;
    private String time;
    private String link;
    private String js;

    public item_new(String title, String time, String link, String js) {
        this.title = title;
        this.time = time;
        this.link = link;
        this.js = js;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTime() {
        return this.time;
    }

    public String getLink() {
        return this.link;
    }

    public String getJs() {
        return this.js;
    }
}
