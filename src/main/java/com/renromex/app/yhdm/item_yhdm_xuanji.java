/*
 * Immutable entry for item_yhdm_xjadapter, holding a display title, a video URL and an int
 * position that the adapter forwards unchanged to yh_player.setvodurl.
 */
package com.renromex.app.yhdm;

public class item_yhdm_xuanji {
    private String title;
    private String vodurl;
    private int position;
    public item_yhdm_xuanji(String title,String vodurl,int position){
        this.title=title;
        this.vodurl=vodurl;
        this.position=position;
    }

    public int getPosition(){
        return this.position;
    }

    public String getTitle(){
        return this.title;
    }
    public String getVodurl(){
        return this.vodurl;
    }

}
