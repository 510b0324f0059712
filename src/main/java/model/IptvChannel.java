/*
 * Plain mutable holder with all fields public.
 */
package model;

/**
 * One channel of an IPTV playlist: its name, logo URL, group and stream URL.
 */
public class IptvChannel {
    public String name;
    public String logo;
    public String group;
    public String url;
}
