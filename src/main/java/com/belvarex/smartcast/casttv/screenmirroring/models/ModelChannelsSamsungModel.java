/*
 * Gson-mapped message envelope with "event" and "from" strings and a nested "data" object. The
 * channel list is reached through getData().getDataChannels(). Each field stays null when its key
 * is absent from the JSON.
 */
package com.belvarex.smartcast.casttv.screenmirroring.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ModelChannelsSamsungModel {
    @SerializedName("data")
    private ChannelsDataModel data;

    @SerializedName("event")
    private String event;

    @SerializedName("from")
    private String from;

    public ChannelsDataModel getData() {return data;}

    public String getEvent() {return event;}

    public String getFrom() {return from;}

    public void setData(ChannelsDataModel data) {this.data = data;}

    public void setEvent(String event) {this.event = event;}

    public void setFrom(String from) {this.from = from;}
}
