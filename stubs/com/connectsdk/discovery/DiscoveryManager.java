// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// discovery.DiscoveryManager. start() runs a real SSDP search on a background thread: an M-SEARCH for the
// search target of each registered service is sent to searchAddress:searchPort (the SSDP multicast group
// unless the ssdp.searchAddress property or a test points it elsewhere) every 10 s; for an answer that a device
// has no service for yet, its LOCATION description is fetched over HTTP and read (ServiceDescription), and each
// registration for that search target makes the device's service from it (or declines it). The devices found are
// kept by IP address in getCompatibleDevices(). Listeners hear onDeviceAdded (new address), onDeviceUpdated (a
// new service on a known address), onDeviceRemoved (no answer for three searches) and onDiscoveryFailed (the
// search could not be sent), on the main looper. The services registered: webOS TV (WebOSTVService), Netcast TV
// (a plain service that offers nothing), DLNA (DLNAService), DIAL (DIALService), Fire TV (FireTVService, for a DIAL
// answer from Amazon) and Roku (RokuService); no mDNS (Zeroconf) search is done.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class DiscoveryManager {
    public enum PairingLevel {
        OFF, ON
    }

    private static final long RESCAN_INTERVAL = 10000;
    private static final int RESCAN_ATTEMPTS = 3;

    private static DiscoveryManager instance;

    /**
     * Where the M-SEARCH goes: the SSDP multicast group and port, or a test's responder. The system
     * property ssdp.searchAddress overrides the group (the build's test runs point it at this machine).
     */
    public volatile String searchAddress = System.getProperty("ssdp.searchAddress", "239.255.255.250");
    public volatile int searchPort = 1900;

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Found> found = new LinkedHashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private DatagramSocket socket;

    private static final class Registration {
        final Class<?> serviceClass;
        final Class<?> providerClass;
        final String serviceId;
        final String searchTarget;
        /** Makes the service from the answer's description, or null when it declines the device. */
        final Function<ServiceDescription, DeviceService> factory;

        Registration(Class<?> serviceClass, Class<?> providerClass, String serviceId, String searchTarget,
                     Function<ServiceDescription, DeviceService> factory) {
            this.serviceClass = serviceClass;
            this.providerClass = providerClass;
            this.serviceId = serviceId;
            this.searchTarget = searchTarget;
            this.factory = factory;
        }
    }

    private static final class Found {
        final ConnectableDevice device;
        long lastSeen;

        Found(ConnectableDevice device) {
            this.device = device;
        }
    }

    private DiscoveryManager() {
        registrations.add(new Registration(WebOSTVService.class, SSDPDiscoveryProvider.class, "webOS TV",
                "urn:lge-com:service:webos-second-screen:1", WebOSTVService::new));
        registrations.add(new Registration(DeviceService.class, SSDPDiscoveryProvider.class, "Netcast TV",
                "udap:rootservice", DeviceService::new));
        registrations.add(new Registration(DLNAService.class, SSDPDiscoveryProvider.class, "DLNA",
                "urn:schemas-upnp-org:device:MediaRenderer:1", DLNAService::new));
        registrations.add(new Registration(DIALService.class, SSDPDiscoveryProvider.class, "DIAL",
                "urn:dial-multiscreen-org:service:dial:1", DIALService::new));
        registrations.add(new Registration(FireTVService.class, SSDPDiscoveryProvider.class, "Fire TV",
                "urn:dial-multiscreen-org:service:dial:1", d -> FireTVService.isFireTV(d) ? new FireTVService(d) : null));
        registrations.add(new Registration(RokuService.class, SSDPDiscoveryProvider.class, "Roku", "roku:ecp", RokuService::new));
    }

    /**
     * Ignores the context here, while the library's manager keeps it to watch the network and take
     * a Wi-Fi multicast lock.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    /**
     * Throws IllegalStateException here; the library's getInstance throws an Error with this
     * message.
     */
    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public void unregisterDeviceService(Class<?> deviceClass, Class<?> discoveryClass) {
        for (Registration registration : registrations) {
            if (registration.serviceClass == deviceClass && registration.providerClass == discoveryClass) {
                registrations.remove(registration);
            }
        }
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /** The devices found so far, by IP address. */
    public Map<String, ConnectableDevice> getCompatibleDevices() {
        Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
        synchronized (found) {
            for (Map.Entry<String, Found> entry : found.entrySet()) {
                devices.put(entry.getKey(), entry.getValue().device);
            }
        }
        return devices;
    }

    /** A new listener first hears onDeviceAdded for each device already found. */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : getCompatibleDevices().values()) {
            Util.runOnUI(() -> listener.onDeviceAdded(this, device));
        }
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (socket != null) {
            return;
        }
        DatagramSocket searchSocket;
        try {
            searchSocket = new DatagramSocket();
        } catch (SocketException e) {
            reportFailure(e);
            return;
        }
        socket = searchSocket;
        Thread thread = new Thread(() -> search(searchSocket), "SSDP search");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void search(DatagramSocket searchSocket) {
        byte[] buffer = new byte[8192];
        long nextSearch = 0;
        while (!searchSocket.isClosed()) {
            long now = System.currentTimeMillis();
            if (now >= nextSearch) {
                sendSearches(searchSocket);
                removeLostDevices(now);
                nextSearch = now + RESCAN_INTERVAL;
            }
            try {
                searchSocket.setSoTimeout((int) Math.max(1, nextSearch - now));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                searchSocket.receive(packet);
                handleAnswer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            } catch (SocketTimeoutException e) {
                // next search
            } catch (IOException e) {
                if (!searchSocket.isClosed()) {
                    synchronized (this) {
                        if (socket == searchSocket) {
                            socket = null;
                        }
                    }
                    searchSocket.close();
                    reportFailure(e);
                }
                return;
            }
        }
    }

    private void sendSearches(DatagramSocket searchSocket) {
        try {
            InetAddress address = InetAddress.getByName(searchAddress);
            int port = searchPort;
            Set<String> searchTargets = new LinkedHashSet<>();
            for (Registration registration : registrations) {
                if (registration.providerClass == SSDPDiscoveryProvider.class) {
                    searchTargets.add(registration.searchTarget);
                }
            }
            for (String searchTarget : searchTargets) {
                String message = "M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + searchAddress + ":" + port + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: 3\r\n"
                        + "ST: " + searchTarget + "\r\n\r\n";
                byte[] data = message.getBytes(StandardCharsets.UTF_8);
                searchSocket.send(new DatagramPacket(data, data.length, address, port));
            }
        } catch (IOException e) {
            if (!searchSocket.isClosed()) {
                reportFailure(e);
            }
        }
    }

    private void handleAnswer(String answer) {
        String[] lines = answer.split("\r?\n");
        if (lines.length == 0 || !lines[0].toUpperCase(Locale.ROOT).startsWith("HTTP/1.1 200")) {
            return;
        }
        String searchTarget = null;
        String location = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("ST")) {
                searchTarget = value;
            } else if (name.equals("LOCATION")) {
                location = value;
            }
        }
        if (searchTarget == null || location == null) {
            return;
        }
        String ipAddress;
        try {
            ipAddress = new URL(location).getHost();
        } catch (IOException e) {
            return;
        }
        for (Registration registration : registrations) {
            if (registration.providerClass == SSDPDiscoveryProvider.class && registration.searchTarget.equalsIgnoreCase(searchTarget)) {
                addService(registration, ipAddress, location);
            }
        }
    }

    /** Gives the device at ipAddress the registration's service, unless it has it (then it is only seen again). */
    private void addService(Registration registration, String ipAddress, String location) {
        synchronized (found) {
            Found entry = found.get(ipAddress);
            if (entry != null) {
                for (DeviceService service : entry.device.getServices()) {
                    if (service.getServiceId().equals(registration.serviceId)) {
                        entry.lastSeen = System.currentTimeMillis();
                        return;
                    }
                }
            }
        }
        DeviceService service;
        try {
            service = registration.factory.apply(ServiceDescription.read(registration.serviceId, location));
        } catch (Exception e) {
            return;
        }
        if (service == null) {
            return;
        }
        ServiceDescription description = service.getServiceDescription();
        ConnectableDevice device;
        boolean added;
        synchronized (found) {
            Found entry = found.get(ipAddress);
            added = entry == null;
            if (added) {
                device = new ConnectableDevice(ipAddress, description.getFriendlyName(),
                        description.getModelName(), description.getManufacturer());
                entry = new Found(device);
                found.put(ipAddress, entry);
            } else {
                device = entry.device;
            }
            entry.lastSeen = System.currentTimeMillis();
            device.addService(service);
        }
        if (added) {
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceAdded(this, device);
                }
            });
        } else {
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceUpdated(this, device);
                }
            });
        }
    }

    private void removeLostDevices(long now) {
        List<ConnectableDevice> lost = new ArrayList<>();
        synchronized (found) {
            Iterator<Found> iterator = found.values().iterator();
            while (iterator.hasNext()) {
                Found entry = iterator.next();
                if (now - entry.lastSeen > RESCAN_INTERVAL * RESCAN_ATTEMPTS) {
                    iterator.remove();
                    lost.add(entry.device);
                }
            }
        }
        for (ConnectableDevice device : lost) {
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceRemoved(this, device);
                }
            });
        }
    }

    private void reportFailure(Exception e) {
        ServiceCommandError error = new ServiceCommandError("SSDP search failed: " + e.getMessage());
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                listener.onDiscoveryFailed(this, error);
            }
        });
    }
}
