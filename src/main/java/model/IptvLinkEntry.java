package model;

import java.util.Objects;

/**
 * A saved IPTV playlist link and when it was added (local date-time text). Two entries are equal
 * when their links are, so saving a link again replaces the older entry.
 */
public final class IptvLinkEntry {
    public String link;
    public String date;

    public IptvLinkEntry(String link, String date) {
        this.link = link;
        this.date = date;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IptvLinkEntry && Objects.equals(link, ((IptvLinkEntry) other).link);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(link);
    }
}
