// Part of the stand-in TVs (see StandInTvs): a Roku TV at 127.0.0.2, its External Control Protocol (ECP) on
// HTTP port 8060: POST /keypress/<key> (Lit_<URL-encoded char> types a character; Play plays or pauses the media,
// Rev and Fwd step it 10 s), POST /launch/<id>,
// GET /query/apps, GET /query/icon/<id>, POST /input?u=<media URL>&t=<type>&n=<title>; its description at "/",
// found by the SSDP search for roku:ecp.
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
    public final StandInTvs.Screen screen = new StandInTvs.Screen(15, 2, "Home");
    public final HttpServer server;
    private final StandInTvs tvs;

    Roku(StandInTvs tvs) throws IOException {
        this.tvs = tvs;
        server = tvs.http(ADDRESS, 8060);
        StandInTvs.serveDescription(server, "urn:roku-com:device:player:1-0", "Living Room Roku", "Roku", "3930X",
                "<service><serviceType>urn:roku-com:service:ecp:1</serviceType><serviceId>urn:roku-com:serviceId:ecp1-0"
                        + "</serviceId><controlURL/><eventSubURL/><SCPDURL>ecp_SCPD.xml</SCPDURL></service>");
        server.createContext("/keypress/", this::ecp);
        server.createContext("/launch/", this::ecp);
        server.createContext("/input", this::ecp);
        server.createContext("/query/", this::query);
        server.start();
        tvs.answer("roku:ecp", StandInTvs.location(server));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The ECP commands, all POST. */
    private void ecp(HttpExchange ex) throws IOException {
        StandInTvs.body(ex);
        String[] path = ex.getRequestURI().getPath().split("/", 3);
        String argument = path.length > 2 ? path[2] : "";
        int code = 200;
        synchronized (this) {
            if (!ex.getRequestMethod().equals("POST")) {
                code = 405;
            } else if (path[1].equals("keypress")) {
                key(argument);
                argument = ex.getRequestURI().getRawPath().substring("/keypress/".length());
            } else if (path[1].equals("launch")) {
                String[] channel = find(argument);
                if (channel == null) code = 404;
                else screen.app = channel[1];
            } else {
                // ECP input: the name/value pairs go to the running channel, which plays or shows u.
                Map<String, String> values = StandInTvs.query(ex.getRequestURI().getRawQuery());
                argument = values.toString();
                if (values.containsKey("u")) {
                    media.set(values.get("u"), values.getOrDefault("t", ""), values.getOrDefault("n", ""), 0);
                    media.play();
                    tvs.fetch("Roku", values.get("u"), media::fetched);
                }
            }
        }
        tvs.print("Roku", path[1], argument + (code != 200 ? " refused (HTTP " + code + ")" : "") + " [" + screen + ", typed \"" + typed
                + "\", media " + media.state() + "]");
        StandInTvs.reply(ex, code, "text/plain", "");
    }

    private void key(String key) {
        if (key.startsWith("Lit_")) {
            // Typing only appends to this string; no keyboard or search field is shown, as a real
            // Roku would show one.
            typed += key.substring(4);
        } else if (key.equals("Backspace") && !typed.isEmpty()) {
            typed = typed.substring(0, typed.length() - 1);
        } else if (key.equals("Play") && !media.pause()) {
            media.play();
        } else if (key.equals("Rev") || key.equals("Fwd")) {
            // A step of 10 s back or on, within the medium.
            long to = media.position() + (key.equals("Rev") ? -10_000 : 10_000);
            media.seek(Math.max(0, media.durationMs > 0 ? Math.min(to, media.durationMs) : to));
        }
        screen.key(key);
    }

    private void query(HttpExchange ex) throws IOException {
        String what = ex.getRequestURI().getPath().substring("/query/".length());
        tvs.print("Roku", "query", what);
        if (what.equals("apps")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
            for (String[] a : APPS) {
                xml.append("\t<app id=\"").append(a[0]).append("\" type=\"appl\" version=\"").append(a[2]).append("\">")
                        .append(a[1]).append("</app>\n");
            }
            StandInTvs.reply(ex, 200, "text/xml; charset=\"utf-8\"", xml.append("</apps>\n").toString());
        } else if (what.startsWith("icon/") && find(what.substring(5)) != null) {
            // The channel's icon: a plain tile in a colour of its own.
            BufferedImage icon = new BufferedImage(290, 218, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = icon.createGraphics();
            g.setColor(Color.getHSBColor(Math.abs(what.hashCode() % 360) / 360f, 0.6f, 0.8f));
            g.fillRect(0, 0, 290, 218);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            StandInTvs.reply(ex, 200, "image/png", png.toByteArray());
        } else {
            StandInTvs.reply(ex, 404, "text/plain", "");
        }
    }

    private static String[] find(String id) {
        for (String[] a : APPS) if (a[0].equals(id)) return a;
        return null;
    }
}
