/*
 * A display name paired with the devices found under it.
 */
package model;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;

/** TVs found on the network under one name, shown as one row of the search list. */
public class DeviceGroup {
    public String name;
    public ArrayList<ConnectableDevice> devices;

    public DeviceGroup(String name, ArrayList<ConnectableDevice> devices) {
        this.name = name;
        // The list is stored as given and not copied, so the caller's later changes show here.
        this.devices = devices;
    }
}
