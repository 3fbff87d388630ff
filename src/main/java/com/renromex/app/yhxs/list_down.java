package com.renromex.app.yhxs;

/**
 * One downloaded novel: its folder name under down/ and its place in the list.
 */
public class list_down {
    private String filename;
    private int position;

    public list_down(String filename, int position) {
        this.filename = filename;
        this.position = position;
    }

    public String getFilename() {
        return filename;
    }
}
