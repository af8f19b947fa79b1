/*
 * Gson model of an IP lookup answer. Gson fills its private fields by reflection from the JSON
 * names in the annotations, and the getters expose them read-only.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * The ip-api style answer about the caller's public address.
 */
public class IpInfo {

    @SerializedName("status")
    private String status;
    @SerializedName("country")
    private String country;
    /**
     * A primitive, so when the answer has no "lat", as in a failed lookup, it stays 0.0 rather
     * than null; the same holds for lon.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("as")
    private String as;
    @SerializedName("timezone")
    private String timezone;
    /**
     * The JSON field "query" carries the address and is exposed as getIp().
     */
    @SerializedName("query")
    private String ip;
    /**
     * The JSON field "reverse" is exposed as getHostname().
     */
    @SerializedName("reverse")
    private String hostname;

    public String getStatus() {
        return status;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAs() {
        return as;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getIp() {
        return ip;
    }

    public String getHostname() {
        return hostname;
    }
}
