/*
 * Holds four strings: a title, a chapter text label, a position and a novel id. They match the
 * four parts of the record that viewnovel.getnoveltext writes to "ls/<title>.txt". All four are
 * set once and only read afterwards.
 */
package com.renromex.app.yhxs;

public class list_lsjl {
    private String title;
    private String lstext;
    /**
     * The position is kept as text here, not as an int.
     */
    private String position;
    private String novelid;

    public list_lsjl(String title, String lstext,String position,String novelid) {
        this.title = title;
        this.lstext = lstext;
        this.position = position;
        this.novelid = novelid;
    }

    public String getTitle() {
        return title;
    }

    public String getLstext() {
        return lstext;
    }

    public String getPosition() {
        return position;
    }

    public String getNovelid() {
        return novelid;
    }
}
