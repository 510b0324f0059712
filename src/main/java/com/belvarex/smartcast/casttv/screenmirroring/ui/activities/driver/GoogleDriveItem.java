/*
 * Holds one Drive file's name and thumbnail link, which are read through getters and have no
 * setters here, plus a selection flag.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver;

/**
 * A photo file of the user's Google Drive, with the fields of the Drive file listing that the cast
 * screen shows: its name and its thumbnail link.
 */
public class GoogleDriveItem {
    private String name;
    private String thumbnailLink;
    /**
     * Public and mutable, so callers flip selection on the item itself.
     */
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }
}
