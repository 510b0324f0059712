/*
 * Single shared holder reached through the lazily created getInstance(); callers read and write
 * the public cast fields directly, with no locking beyond creation. Each list starts empty, and a
 * setter stores the caller's list itself rather than a copy, so later changes made by either side
 * are seen by both.
 */
package com.connectsdk;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver.GoogleDriveItem;

import java.util.ArrayList;

import ff.AudioItem;
import ff.MediaItem;
import ff.PhotoItem;

/**
 * Hands the item to cast, and the list it belongs to, from the picking screens to the cast screen,
 * which writes the item back on every cast. typeCast is one of PHOTO_OFFLINE, VIDEO_OFFLINE,
 * AUDIO_OFFLINE, YOUTUBE_ONLINE, PHOTO_ONLINE, IMAGE_DRIVER or IPTV; currentPosCast is the index of
 * the item in its list. duration is the length in milliseconds of the medium played through the
 * web browser link, or null when unknown.
 */
public final class ManagerDataPlay {
    private static ManagerDataPlay instance;

    public String typeCast;
    public String titleCast;
    public String pathCast;
    public String thumbCast;
    /**
     * Index into the list that matches typeCast; the caller keeps it within that list's size.
     */
    public int currentPosCast;
    public Long duration;

    private ArrayList<MediaItem> listMedia = new ArrayList<>();
    private ArrayList<PhotoItem> listPhotoOnl = new ArrayList<>();
    private ArrayList<GoogleDriveItem> listDriver = new ArrayList<>();
    private ArrayList<AudioItem> listAudio = new ArrayList<>();

    public static synchronized ManagerDataPlay getInstance() {
        if (instance == null) {
            instance = new ManagerDataPlay();
        }
        return instance;
    }

    public ArrayList<MediaItem> getListMedia() {
        return listMedia;
    }

    public void setListMedia(ArrayList<MediaItem> listMedia) {
        this.listMedia = listMedia;
    }

    public ArrayList<PhotoItem> getListPhotoOnl() {
        return listPhotoOnl;
    }

    public void setListPhotoOnl(ArrayList<PhotoItem> listPhotoOnl) {
        this.listPhotoOnl = listPhotoOnl;
    }

    /**
     * No setter exists, so this list changes only through the returned reference.
     */
    public ArrayList<GoogleDriveItem> getListDriver() {
        return listDriver;
    }

    public ArrayList<AudioItem> getListAudio() {
        return listAudio;
    }

    public void setListAudio(ArrayList<AudioItem> listAudio) {
        this.listAudio = listAudio;
    }
}
