// Part of the stand-in TVs (see StandInTvs): a DLNA media renderer, UPnP AVTransport:1 and RenderingControl:1
// over SOAP on a TV's HTTP server, with its device description at "/" and its answer to the SSDP search for
// MediaRenderer:1. A URI it is given is fetched as a player would; play, pause, stop and seek move its Media.
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Dlna {
    public final Media media = new Media();
    public volatile int volume = 20;
    public volatile boolean muted;
    public final HttpServer server;
    private final StandInTvs tvs;
    private final String tv;

    /** Serves the renderer (and the TV's description, named so) on server, starts it and answers the search. */
    Dlna(StandInTvs tvs, String tv, HttpServer server, String name, String maker, String model) {
        this.tvs = tvs;
        this.tv = tv;
        this.server = server;
        StringBuilder services = new StringBuilder();
        for (String service : new String[]{"AVTransport", "RenderingControl"}) {
            String path = "/upnp/" + service + "/";
            services.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service).append(":1</serviceType>")
                    .append("<serviceId>urn:upnp-org:serviceId:").append(service).append("</serviceId><SCPDURL>").append(path)
                    .append("scpd.xml</SCPDURL><controlURL>").append(path).append("control</controlURL><eventSubURL>")
                    .append(path).append("event</eventSubURL></service>");
            server.createContext(path + "control", ex -> control(ex, service));
        }
        StandInTvs.serveDescription(server, "urn:schemas-upnp-org:device:MediaRenderer:1", name, maker, model, services.toString());
        server.start();
        tvs.answer("urn:schemas-upnp-org:device:MediaRenderer:1", StandInTvs.location(server));
    }

    private void control(HttpExchange ex, String service) throws IOException {
        String body = StandInTvs.body(ex);
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        String out = "";
        String arguments = "";
        int error = 0;
        boolean rendering = action.endsWith("Volume") || action.endsWith("Mute");
        // The InstanceID argument is never read, so every value reaches the one Media; a UPnP
        // renderer answers 718 for an instance it does not have.
        switch (rendering == service.equals("RenderingControl") ? action : "") {
            case "SetAVTransportURI": {
                String url = StandInTvs.element(body, "CurrentURI");
                String metadata = StandInTvs.element(body, "CurrentURIMetaData");
                Matcher type = Pattern.compile("protocolInfo=\"[^:\"]*:[^:\"]*:([^:\"]*)").matcher(metadata);
                Matcher duration = Pattern.compile("duration=\"([^\"]*)\"").matcher(metadata);
                if (url.isEmpty()) {
                    error = 402;
                    break;
                }
                media.set(url, type.find() ? type.group(1) : "", StandInTvs.element(metadata, "title"),
                        duration.find() ? Math.max(0, Media.parseTime(duration.group(1))) : 0);
                arguments = url + " " + media.type + " \"" + media.title + "\"";
                tvs.fetch(tv, url, media::fetched);
                break;
            }
            case "Play":
                error = media.play() ? 0 : 701;
                break;
            case "Pause":
                error = media.pause() ? 0 : 701;
                break;
            case "Stop":
                error = media.stop() ? 0 : 701;
                break;
            // The Unit argument is never read, and every Target is taken as a time; a UPnP
            // renderer reads Unit, such as REL_TIME or TRACK_NR, and answers 710 for a mode it
            // lacks.
            case "Seek":
                arguments = StandInTvs.element(body, "Target");
                error = media.seek(Media.parseTime(arguments)) ? 0 : 711;
                break;
            case "GetPositionInfo": {
                String position = Media.time(media.position());
                out = "<Track>1</Track><TrackDuration>" + Media.time(media.durationMs) + "</TrackDuration><TrackMetaData>"
                        + "</TrackMetaData><TrackURI>" + media.url.replace("&", "&amp;").replace("<", "&lt;") + "</TrackURI><RelTime>"
                        + position + "</RelTime><AbsTime>" + position + "</AbsTime><RelCount>2147483647</RelCount><AbsCount>"
                        + "2147483647</AbsCount>";
                break;
            }
            case "GetTransportInfo":
                // The status is always OK and the speed always 1; a UPnP renderer reports
                // ERROR_OCCURRED after playback fails.
                out = "<CurrentTransportState>" + media.state() + "</CurrentTransportState><CurrentTransportStatus>OK"
                        + "</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            case "GetVolume":
                out = "<CurrentVolume>" + volume + "</CurrentVolume>";
                break;
            case "SetVolume":
                arguments = StandInTvs.element(body, "DesiredVolume");
                error = arguments.matches("\\d{1,3}") && Integer.parseInt(arguments) <= 100 ? 0 : 402;
                if (error == 0) volume = Integer.parseInt(arguments);
                break;
            case "GetMute":
                out = "<CurrentMute>" + (muted ? 1 : 0) + "</CurrentMute>";
                break;
            case "SetMute":
                arguments = StandInTvs.element(body, "DesiredMute");
                // Only 1 and true mute; UPnP booleans also accept yes, which unmutes here.
                muted = arguments.equals("1") || arguments.equalsIgnoreCase("true");
                break;
            default:
                error = 401;
        }
        tvs.print(tv, action, arguments + (error != 0 ? " refused (UPnP error " + error + ")" : "") + " [" + media.state() + " "
                + Media.time(media.position()) + " of " + Media.time(media.durationMs) + ", volume " + volume + (muted ? " muted]" : "]"));
        if (error != 0) {
            String description = error == 401 ? "Invalid Action" : error == 402 ? "Invalid Args"
                    : error == 711 ? "Illegal seek target" : "Transition not available";
            out = "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns="
                    + "\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error + "</errorCode><errorDescription>"
                    + description + "</errorDescription></UPnPError></detail></s:Fault>";
        } else {
            out = "<u:" + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:" + service + ":1\">" + out + "</u:" + action + "Response>";
        }
        StandInTvs.reply(ex, error != 0 ? 500 : 200, "text/xml; charset=\"utf-8\"", StandInTvs.soap(out));
    }
}
