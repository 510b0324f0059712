/*
 * Stores a playlist link and its text timestamp. Equality looks only at the link.
 */
package model;

/**
 * A saved IPTV playlist link and the date-time it was added, as text. Two entries are equal when
 * their links are.
 */
public class IptvLinkEntry {
    public String link;
    public String date;

    public IptvLinkEntry(String link, String date) {
        this.link = link;
        this.date = date;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IptvLinkEntry)) {
            return false;
        }
        String otherLink = ((IptvLinkEntry) other).link;
        // The date is ignored, so re-adding a saved link is found as a duplicate. Two null links
        // count as equal.
        return link == null ? otherLink == null : link.equals(otherLink);
    }

    @Override
    public int hashCode() {
        // This matches equals: the hash uses only the link, and a null link hashes to 0.
        return link == null ? 0 : link.hashCode();
    }
}
