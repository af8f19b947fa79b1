package app.ads;

import d7.a_2;

/**
 * Same JSON keys as AdBanner, with more getters. id may be null, and type defaults to 0 when
 * missing.
 */
public class AdUnit
{
    @a_2
    @d7.c_2("id")
    public Integer id;

    @a_2
    @d7.c_2("link")
    public String link;

    @a_2
    @d7.c_2("image")
    public String image;

    @a_2
    @d7.c_2("title")
    public String title;

    @a_2
    @d7.c_2("description")
    public String description;

    @a_2
    @d7.c_2("button")
    public String button;

    @a_2
    @d7.c_2("type")
    public int type;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
