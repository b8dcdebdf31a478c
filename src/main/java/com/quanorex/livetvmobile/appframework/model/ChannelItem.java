/*
 * Holds one channel entry: its display data plus the settings PageFetcher uses to find the stream
 * URL. Public fields and the no-argument constructor suit Firebase database mapping, and
 * @IgnoreExtraProperties makes that mapping skip stored properties that have no matching field.
 */
package com.quanorex.livetvmobile.appframework.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class ChannelItem {
    public String order;
    public String name;
    public String iconurl;
    public String movurl; // url yada (url keyi bulmak için )url templatei
    /**
     * Chooses the path in resolveUrl: "1" uses movurl directly, "2" searches the page for key, "3"
     * and "4" apply a regex, and anything else yields an empty URL.
     */
    public String level;
    public String date;
    public String key;
    public String info;
    public String categori;
    public String sublevel = "";
    public String playertype = "default";
    public String playercontrol="false";

    public String opentype="";
    public String keycursor;
    public String keytype;
    /**
     * Serves as the regex in applyPattern, or as the split separator in findLinkByKey.
     */
    public String patterntext="";
    public String patterntextreplace="";//çıkarılacak textler ; ile ayrılır örn  <iframe;<script;999;url:;url=;>;action
    public String statictext="";//başına koyulacak ve sonuna koyulacak static
    public String statictextlast="";
    public String linkindex="";
    public String headers = "";
    public String useragent = "";
    public String country="";
    public String property="";
    public String propertyparse="";//istek başlıkları, json listesi

    public ChannelItem() {

    }


    public ChannelItem(String order, String name, String iconurl, String movurl, String level, String date, String key, String info) {
        this.order = order;
        this.name = name;
        this.iconurl = iconurl;
        this.movurl = movurl;
        this.level = level;
        this.date = date;

        this.key = key;
        this.info = info;

    }


}
