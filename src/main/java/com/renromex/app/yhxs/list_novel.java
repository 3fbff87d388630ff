/*
 * Holds a novel's title, author, description, image and id as strings. Each is set in the
 * constructor and returned unchanged by its getter, with no check for null or empty values and no
 * setters.
 */
package com.renromex.app.yhxs;

//小说的类
public class list_novel {
    private String novel_title;
    private String novel_auther;
    private String novel_desc;
    private String novel_image;
    private String novel_id;

    public list_novel(String novel_title, String novel_auther, String novel_desc, String novel_image,String novel_id) {
        this.novel_title = novel_title;
        this.novel_auther = novel_auther;
        this.novel_desc = novel_desc;
        this.novel_image = novel_image;
        this.novel_id = novel_id;
    }

    public String getNovel_auther() {
        return novel_auther;
    }

    public String getNovel_desc() {
        return novel_desc;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public String getNovel_image() {
        return novel_image;
    }

    public String getNovel_title() {
        return novel_title;
    }
}
