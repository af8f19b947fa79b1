package app.ads;

import d7.a_2;

/**
 * id is an Integer and stays null when its key is absent; type is an int and defaults to 0.
 */
public class AdBanner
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

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
