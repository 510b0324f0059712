/*
 * Gson-mapped record for one channel entry with four string fields, each bound to the JSON key in
 * its @SerializedName. It has no constructor defaults, so a key missing from the JSON leaves that
 * field null; accessors only read and write the fields.
 */
package com.belvarex.smartcast.casttv.screenmirroring.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChannelsModel {

    @SerializedName("appId")
    private String appId;

    /**
     * The JSON key and the Java field are both app_type, so the accessors keep the underscore in
     * their names.
     */
    @SerializedName("app_type")
    private String app_type;

    @SerializedName("icon")
    private String icon;

    @SerializedName("name")
    private String name;

    public String getAppId() {return appId;}

    public String getApp_type() {return app_type;}

    public String getIcon() {return icon;}

    public String getName() {return name;}

    public void setAppId(String appId) {this.appId = appId;}

    public void setApp_type(String app_type) {this.app_type = app_type;}

    public void setIcon(String icon) {this.icon = icon;}

    public void setName(String name) {this.name = name;}
}
