package app.ads;

import d7.a_2;

/**
 * shouldUpdate and isForced are Integer, not Boolean, so they may be null when absent; type is an
 * int and defaults to 0.
 */
public class AdEntry
{
    @a_2
    @d7.c_2("versionCode")
    public Integer versionCode;

    @a_2
    @d7.c_2("versionName")
    public String versionName;

    @a_2
    @d7.c_2("shouldUpdate")
    public Integer shouldUpdate;

    @a_2
    @d7.c_2("isForced")
    public Integer isForced;

    @a_2
    @d7.c_2("link")
    public String link;

    @a_2
    @d7.c_2("description")
    public String description;

    @a_2
    @d7.c_2("type")
    public int type;

    public String getDescription() {
        return description;
    }

    public Integer getIsForced() {
        return isForced;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
