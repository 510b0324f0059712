package com.belvarex.smartcast.casttv.screenmirroring.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;

public class SamsungChannelsJsonTest {

    @Test
    public void installedAppsAnswerFillsChannelList() {
        String answer = "{\"event\":\"ed.installedApp.get\",\"from\":\"host\",\"data\":{\"data\":["
                + "{\"appId\":\"111299001912\",\"app_type\":2,\"icon\":\"/icons/yt.png\",\"name\":\"YouTube\"},"
                + "{\"appId\":\"3201907018807\",\"app_type\":2,\"icon\":\"/icons/nf.png\",\"name\":\"Netflix\"}]}}";

        ModelChannelsSamsungModel model = new Gson().fromJson(answer, ModelChannelsSamsungModel.class);

        assertEquals("ed.installedApp.get", model.getEvent());
        assertEquals(2, model.getData().getDataChannels().size());
        ChannelsModel first = model.getData().getDataChannels().get(0);
        assertEquals("111299001912", first.getAppId());
        assertEquals("2", first.getApp_type());
        assertEquals("/icons/yt.png", first.getIcon());
        assertEquals("YouTube", first.getName());
    }
}
