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
    public static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";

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
        StringBuilder services = new StringBuilder("<serviceList>");
        for (String service : new String[]{"AVTransport", "RenderingControl"}) {
            services.append("<service><serviceType>urn:schemas-upnp-org:service:").append(service)
                    .append(":1</serviceType><serviceId>urn:upnp-org:serviceId:").append(service)
                    .append("</serviceId><SCPDURL>/upnp/").append(service).append("/scpd.xml</SCPDURL><controlURL>/upnp/")
                    .append(service).append("/control</controlURL><eventSubURL>/upnp/").append(service)
                    .append("/event</eventSubURL></service>");
            server.createContext("/upnp/" + service + "/control", ex -> control(ex, service));
        }
        services.append("</serviceList>");
        StandInTvs.serveDescription(server, StandInTvs.description("urn:schemas-upnp-org:device:MediaRenderer:1",
                name, maker, model, StandInTvs.location(server), services.toString()));
        server.start();
        tvs.answer(SEARCH_TARGET, StandInTvs.location(server));
    }

    private void control(HttpExchange ex, String service) throws IOException {
        String body = StandInTvs.body(ex);
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        String out = "";
        boolean ok = true;
        boolean rendering = action.endsWith("Volume") || action.endsWith("Mute");
        if (!ex.getRequestMethod().equals("POST") || rendering != service.equals("RenderingControl")) {
            tvs.print(tv, service, action + " (not an action of it)");
            StandInTvs.fault(ex, 401, "Invalid Action");
            return;
        }
        String arguments = "";
        switch (action) {
            case "SetAVTransportURI": {
                String url = StandInTvs.element(body, "CurrentURI");
                String metadata = String.valueOf(StandInTvs.element(body, "CurrentURIMetaData"));
                if (url == null || url.isEmpty()) {
                    ok = false;
                    break;
                }
                String title = StandInTvs.element(metadata, "title");
                Matcher type = Pattern.compile("protocolInfo=\"[^:\"]*:[^:\"]*:([^:\"]*)").matcher(metadata);
                Matcher duration = Pattern.compile("duration=\"([^\"]*)\"").matcher(metadata);
                media.set(url, type.find() ? type.group(1) : "", title == null ? "" : title,
                        duration.find() ? Math.max(0, Media.parseTime(duration.group(1))) : 0);
                arguments = url + " " + media.type + " \"" + media.title + "\"";
                tvs.fetch(tv, url, media::fetched);
                break;
            }
            case "Play":
                ok = media.play();
                break;
            case "Pause":
                ok = media.pause();
                break;
            case "Stop":
                ok = media.stop();
                break;
            case "Seek": {
                String target = String.valueOf(StandInTvs.element(body, "Target"));
                arguments = target;
                ok = media.seek(Media.parseTime(target));
                break;
            }
            case "GetPositionInfo": {
                long position = media.position();
                out = "<Track>1</Track><TrackDuration>" + Media.time(media.durationMs) + "</TrackDuration><TrackMetaData>"
                        + "</TrackMetaData><TrackURI>" + StandInTvs.escape(media.url) + "</TrackURI><RelTime>"
                        + Media.time(position) + "</RelTime><AbsTime>" + Media.time(position)
                        + "</AbsTime><RelCount>2147483647</RelCount><AbsCount>2147483647</AbsCount>";
                arguments = Media.time(position) + " of " + Media.time(media.durationMs);
                break;
            }
            case "GetTransportInfo":
                arguments = media.state();
                out = "<CurrentTransportState>" + arguments + "</CurrentTransportState><CurrentTransportStatus>OK"
                        + "</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            case "GetVolume":
                out = "<CurrentVolume>" + volume + "</CurrentVolume>";
                arguments = String.valueOf(volume);
                break;
            case "SetVolume": {
                arguments = String.valueOf(StandInTvs.element(body, "DesiredVolume"));
                try {
                    int desired = Integer.parseInt(arguments.trim());
                    ok = desired >= 0 && desired <= 100;
                    if (ok) volume = desired;
                } catch (NumberFormatException e) {
                    ok = false;
                }
                break;
            }
            case "GetMute":
                out = "<CurrentMute>" + (muted ? 1 : 0) + "</CurrentMute>";
                arguments = String.valueOf(muted);
                break;
            case "SetMute":
                arguments = String.valueOf(StandInTvs.element(body, "DesiredMute")).trim();
                muted = arguments.equals("1") || arguments.equalsIgnoreCase("true");
                break;
            default:
                tvs.print(tv, service, action + " (unknown)");
                StandInTvs.fault(ex, 401, "Invalid Action");
                return;
        }
        tvs.print(tv, action, arguments + (ok ? "" : " refused") + stateLine());
        if (!ok) {
            StandInTvs.fault(ex, action.equals("Seek") ? 711 : action.startsWith("Set") ? 402 : 701,
                    action.equals("Seek") ? "Illegal seek target" : action.startsWith("Set") ? "Invalid Args" : "Transition not available");
            return;
        }
        StandInTvs.reply(ex, 200, "text/xml; charset=\"utf-8\"", StandInTvs.soap("<u:" + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:"
                + service + ":1\">" + out + "</u:" + action + "Response>"));
    }

    private String stateLine() {
        return " [" + media.state() + " " + Media.time(media.position()) + ", volume " + volume + (muted ? " muted" : "") + "]";
    }
}
