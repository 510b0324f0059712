package callbacks;

import ff.MediaItem;

import java.util.ArrayList;

/**
 * Receives either the loaded devices, as media items, or a failure.
 */
public interface DeviceListListener {
    void onDevicesLoaded(ArrayList<MediaItem> devices);
    void onDevicesFailed();
}
