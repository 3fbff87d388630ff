/*
 * Holds one chapter entry: its id, its title and its zero-based index in the chapter list. All
 * three are set once in the constructor and have no setters.
 */
package com.renromex.app.yhxs;

public class list_chapter {
    private String chapterid;
    private String chaptertitle;
    private int position;

    public list_chapter(String chapterid, String chaptertitle,int position) {
        this.chapterid = chapterid;
        this.chaptertitle = chaptertitle;
        this.position = position;
    }

    public String getChapterid() {
        return chapterid;
    }

    public String getChaptertitle() {
        return chaptertitle;
    }

    public int getPosition() {
        return position;
    }
}
