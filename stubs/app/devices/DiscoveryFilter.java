// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a discovery filter read from
// its property map: "ServiceName", "Channels" (comma separated), "TimedSearch", "SameAccount"
// (default true), "CloudOnly" and "Token". Channels other than the passive ones are searched
// actively.
package app.devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DiscoveryFilter {
    public static final List<String> PASSIVE_CHANNELS = Arrays.asList("inet");

    public final HashMap properties;
    public final Boolean sameAccount;
    public final Boolean cloudOnly;
    public final String token;

    public DiscoveryFilter(HashMap properties) {
        this.properties = properties;
        Object same = properties.get("SameAccount");
        this.sameAccount = same == null || Boolean.parseBoolean(same.toString());
        this.cloudOnly = Boolean.parseBoolean(String.valueOf(properties.get("CloudOnly")));
        Object token = properties.get("Token");
        this.token = token == null ? null : token.toString();
    }

    public static List<String> parseChannels(String channels) {
        List<String> list = new ArrayList<>();
        if (channels != null) {
            for (String channel : channels.split(",")) {
                if (!channel.trim().isEmpty()) {
                    list.add(channel.trim());
                }
            }
        }
        return list;
    }

    public String getServiceName() {
        Object name = properties.get("ServiceName");
        return name == null ? null : name.toString();
    }

    public boolean isTimedSearch() {
        return Boolean.parseBoolean(String.valueOf(properties.get("TimedSearch")));
    }

    public List<String> getActiveTransports() {
        List<String> channels = parseChannels((String) properties.get("Channels"));
        channels.removeAll(PASSIVE_CHANNELS);
        return channels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiscoveryFilter && properties.equals(((DiscoveryFilter) o).properties);
    }

    @Override
    public int hashCode() {
        return properties.hashCode();
    }

    @Override
    public String toString() {
        return "Filter" + properties;
    }
}
