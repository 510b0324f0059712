// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// service.config.ServiceDescription, what discovery read for one service of a device: the id of the search it
// answered, its address and LOCATION, and the UPnP device description found there (friendlyName, modelName,
// manufacturer, and the control URL of each service in its serviceList, made absolute against URLBase or LOCATION).
package com.connectsdk.service.config;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceDescription {
    private static final int HTTP_TIMEOUT = 3000;

    public final String serviceId;
    public final String location;
    public final String ipAddress;
    public final Map<String, String> values = new LinkedHashMap<>();
    /** Service type (e.g. urn:schemas-upnp-org:service:AVTransport:1) to its absolute control URL. */
    public final Map<String, String> controlUrls = new LinkedHashMap<>();

    public ServiceDescription(String serviceId, String location) throws Exception {
        this.serviceId = serviceId;
        this.location = location;
        this.ipAddress = new URL(location).getHost();
    }

    public String getFriendlyName() {
        return values.get("friendlyName");
    }

    public String getModelName() {
        return values.get("modelName");
    }

    public String getManufacturer() {
        return values.get("manufacturer");
    }

    /** The first service whose type starts with typePrefix, as {type, control URL}, or null. */
    public String[] control(String typePrefix) {
        for (Map.Entry<String, String> entry : controlUrls.entrySet()) {
            if (entry.getKey().startsWith(typePrefix)) {
                return new String[]{entry.getKey(), entry.getValue()};
            }
        }
        return null;
    }

    /** Fetches and reads the description at location; throws when it can't be had or read. */
    public static ServiceDescription read(String serviceId, String location) throws Exception {
        // Unlike the library's ServiceDescription, a plain holder that discovery fills through
        // setters, this stub fetches and parses the device description itself.
        ServiceDescription description = new ServiceDescription(serviceId, location);
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(HTTP_TIMEOUT);
        connection.setReadTimeout(HTTP_TIMEOUT);
        Map<String, String> relative = new LinkedHashMap<>();
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String serviceType = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("serviceType")) {
                    serviceType = parser.nextText().trim();
                } else if (name.equals("controlURL") && serviceType != null) {
                    relative.put(serviceType, parser.nextText().trim());
                } else if ((name.equals("friendlyName") || name.equals("modelName") || name.equals("manufacturer")
                        || name.equals("URLBase")) && !description.values.containsKey(name)) {
                    description.values.put(name, parser.nextText().trim());
                }
            }
        } finally {
            connection.disconnect();
        }
        URL base = new URL(description.values.getOrDefault("URLBase", location));
        for (Map.Entry<String, String> entry : relative.entrySet()) {
            description.controlUrls.put(entry.getKey(), new URL(base, entry.getValue()).toString());
        }
        return description;
    }
}
