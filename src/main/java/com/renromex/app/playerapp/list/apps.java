package com.renromex.app.playerapp.list;

/**
 * One launcher tile: its name, its link ("null" where the tile opens a section of the app), the
 * mipmap of its icon and its type, which decides what a tap opens.
 */
public class apps {
    private String name;
    private String link;
    private int icon;
    private String type;

    public apps(String name, String link, int icon, String type) {
        this.name = name;
        this.link = link;
        this.icon = icon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
