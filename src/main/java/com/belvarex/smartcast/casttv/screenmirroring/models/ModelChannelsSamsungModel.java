package com.belvarex.smartcast.casttv.screenmirroring.models;

import androidx.annotation.Keep;

import ld.b;

/**
 * Unlike the list inside ChannelsDataModel, data starts null here and stays null until setData is
 * called.
 */
@Keep
public class ModelChannelsSamsungModel {
    @b("data")
    private ChannelsDataModel data;

    @b("event")
    private String event;

    @b("from")
    private String from;

    public ChannelsDataModel getData() {return data;}

    public String getEvent() {return event;}

    public String getFrom() {return from;}

    public void setData(ChannelsDataModel data) {this.data = data;}

    public void setEvent(String event) {this.event = event;}

    public void setFrom(String from) {this.from = from;}
}
