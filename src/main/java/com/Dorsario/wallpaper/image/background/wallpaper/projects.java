/*
 * Holds the configuration that Gson fills from the "childbirth" JSON in nirad. Fields missing from
 * the JSON stay null or 0, which is why nirad replaces null strings with empty ones.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

public class projects  {
    public String scarce;
    public long flowering;
    public String wetland11;
    public String wetland12;
    public String wetland21;
    public String wetland22;
    public String wetland31;
    public String seasons;
    public String container;
    public String wetland32;
    public String wetland41;
    public String wetland42;
    public long create;
    public long headaches;

    public String post;

    public long cheshire;
    public long annapolis;


    public projects() {
    }


}
