// Part of the stand-in TVs (see StandInTvs): a Roku TV at 127.0.0.2, its External Control Protocol (ECP) on
// HTTP port 8060: POST /keypress/<key> (Lit_<char> types a character), POST /launch/<id>, GET /query/apps,
// GET /query/icon/<id>, POST /input?u=<media URL>&t=<type>&n=<title>; its description at "/", found by the
// SSDP search for roku:ecp.
package tvstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Roku {
    public static final String ADDRESS = "127.0.0.2";
    /** Its channels (apps): id, name, version. */
    static final String[][] APPS = {{"12", "Netflix", "4.2.81179021"}, {"837", "YouTube", "2.22.120005"},
            {"2285", "Hulu", "10.32.0"}, {"151908", "The Roku Channel", "2.4.134"}};

    public final Media media = new Media();
    /** The text typed so far (Lit_ keys, Backspace). */
    public volatile String typed = "";
    public volatile boolean power = true;
    public volatile int volume = 15;
    public volatile boolean muted;
    public volatile int channel = 2;
    public volatile String app = "Home";
    public final HttpServer server;
    private final StandInTvs tvs;

    Roku(StandInTvs tvs) throws IOException {
        this.tvs = tvs;
        server = tvs.http(ADDRESS, 8060);
        StandInTvs.serveDescription(server, StandInTvs.description("urn:roku-com:device:player:1-0", "Living Room Roku",
                "Roku", "3930X", StandInTvs.location(server), "<serviceList><service><serviceType>urn:roku-com:service:ecp:1"
                        + "</serviceType><serviceId>urn:roku-com:serviceId:ecp1-0</serviceId><controlURL/><eventSubURL/>"
                        + "<SCPDURL>ecp_SCPD.xml</SCPDURL></service></serviceList>"));
        server.createContext("/keypress/", this::keypress);
        server.createContext("/launch/", this::launch);
        server.createContext("/query/", this::query);
        server.createContext("/input", this::input);
        server.start();
        tvs.answer("roku:ecp", StandInTvs.location(server));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private boolean post(HttpExchange ex) throws IOException {
        StandInTvs.body(ex);
        if (ex.getRequestMethod().equals("POST")) return true;
        tvs.print("Roku", ex.getRequestMethod(), ex.getRequestURI() + " refused (not POST)");
        StandInTvs.reply(ex, 405, "text/plain", "");
        return false;
    }

    private void keypress(HttpExchange ex) throws IOException {
        if (!post(ex)) return;
        String key = ex.getRequestURI().getPath().substring("/keypress/".length());
        String state;
        synchronized (this) {
            if (key.startsWith("Lit_") && key.length() > 4) {
                typed += key.substring(4);
            } else if (key.equals("Backspace") && !typed.isEmpty()) {
                typed = typed.substring(0, typed.length() - 1);
            } else if (key.equals("Power") || key.equals("PowerOff") || key.equals("PowerOn")) {
                power = key.equals("Power") ? !power : key.equals("PowerOn");
            } else if (key.equals("VolumeUp") || key.equals("VolumeDown")) {
                volume = Math.max(0, Math.min(100, volume + (key.equals("VolumeUp") ? 1 : -1)));
                muted = false;
            } else if (key.equals("VolumeMute")) {
                muted = !muted;
            } else if (key.equals("ChannelUp") || key.equals("ChannelDown")) {
                channel = Math.max(1, channel + (key.equals("ChannelUp") ? 1 : -1));
            } else if (key.equals("Home")) {
                app = "Home";
            } else if (key.equals("Play") && !media.pause()) {
                media.play();
            }
            state = "[power " + (power ? "on" : "off") + ", volume " + volume + (muted ? " muted" : "") + ", channel "
                    + channel + ", app " + app + ", typed \"" + typed + "\"]";
        }
        tvs.print("Roku", "keypress", ex.getRequestURI().getRawPath().substring("/keypress/".length()) + " " + state);
        StandInTvs.reply(ex, 200, "text/plain", "");
    }

    private void launch(HttpExchange ex) throws IOException {
        if (!post(ex)) return;
        String id = ex.getRequestURI().getPath().substring("/launch/".length());
        String[] found = find(id);
        if (found != null) app = found[1];
        tvs.print("Roku", "launch", id + (found == null ? " refused (no such channel)" : " " + found[1]));
        StandInTvs.reply(ex, found == null ? 404 : 200, "text/plain", "");
    }

    private void query(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        tvs.print("Roku", "query", path.substring("/query/".length()));
        if (path.equals("/query/apps")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
            for (String[] a : APPS) {
                xml.append("\t<app id=\"").append(a[0]).append("\" type=\"appl\" version=\"").append(a[2]).append("\">")
                        .append(a[1]).append("</app>\n");
            }
            StandInTvs.reply(ex, 200, "text/xml; charset=\"utf-8\"", xml.append("</apps>\n").toString());
        } else if (path.startsWith("/query/icon/") && find(path.substring("/query/icon/".length())) != null) {
            // The channel's icon: a plain tile in a colour of its own.
            BufferedImage icon = new BufferedImage(290, 218, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = icon.createGraphics();
            g.setColor(Color.getHSBColor(Math.abs(path.hashCode() % 360) / 360f, 0.6f, 0.8f));
            g.fillRect(0, 0, 290, 218);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            StandInTvs.reply(ex, 200, "image/png", png.toByteArray());
        } else {
            StandInTvs.reply(ex, 404, "text/plain", "");
        }
    }

    /** ECP input: the name/value pairs go to the running channel, which plays or shows u. */
    private void input(HttpExchange ex) throws IOException {
        if (!post(ex)) return;
        Map<String, String> values = StandInTvs.query(ex.getRequestURI().getRawQuery());
        tvs.print("Roku", "input", values.toString());
        String url = values.get("u");
        if (url != null && !url.isEmpty()) {
            media.set(url, values.getOrDefault("t", ""), values.getOrDefault("n", ""), 0);
            media.play();
            tvs.fetch("Roku", url, media::fetched);
        }
        StandInTvs.reply(ex, 200, "text/plain", "");
    }

    private static String[] find(String id) {
        for (String[] a : APPS) if (a[0].equals(id)) return a;
        return null;
    }
}
