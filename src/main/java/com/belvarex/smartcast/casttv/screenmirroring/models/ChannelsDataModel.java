/*
 * Gson-mapped wrapper for a JSON "data" array of ChannelsModel entries; @Keep stops code shrinking
 * from renaming or removing the class, which reflection-based mapping needs.
 */
package com.belvarex.smartcast.casttv.screenmirroring.models;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChannelsDataModel {

    @SerializedName("data")
    private ArrayList<ChannelsModel> dataChannels;

    public ChannelsDataModel() {
        // Starts with an empty list, so the getter returns non-null unless deserialization or
        // setDataChannels stores something else.
        this.dataChannels = new ArrayList<>();
    }

    public ArrayList<ChannelsModel> getDataChannels() {return dataChannels;}

    public void setDataChannels(ArrayList<ChannelsModel> dataChannels) {this.dataChannels = dataChannels;}

}
