/*
 * Holds a downloaded chapter's file name, without its ".txt", and its index in the folder listing.
 * Both are fixed at construction.
 */
package com.renromex.app.yhxs;

public class list_chapterdown {
    private String chapterfilename;
    private int position;

    public list_chapterdown(String chapterfilename, int position) {
        this.chapterfilename = chapterfilename;
        this.position = position;
    }

    public String getChapterfilename() {
        return chapterfilename;
    }

    public int getPosition() {
        return position;
    }
}
