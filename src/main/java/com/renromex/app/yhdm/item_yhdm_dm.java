/*
 * Immutable record for one card in item_yhdm_adapter: title, uptitle text, cover image URL, and a
 * link that is passed on when the card is tapped.
 */
package com.renromex.app.yhdm;

public class item_yhdm_dm {
    private String title;
    private String uptitle;
    private String imgurl;
    private String link;

    public item_yhdm_dm(String title,String uptitle,String imgurl,String link){
        this.title = title;
        this.uptitle = uptitle;
        this.imgurl = imgurl;
        this.link = link;
    }

    public String getLink(){
        return this.link;
    }
    public String getTitle(){
        return this.title;
    }

    public String getImgurl(){
        return this.imgurl;
    }

    public String getUptitle(){
        return this.uptitle;
    }

}
