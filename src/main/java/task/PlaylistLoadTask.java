/*
 * Fetches the playlist text through the link's URL connection in doInBackground and turns it into
 * IptvChannel objects with parse, which pairs each #EXTINF line with the next line not starting
 * with #. onPostExecute then runs on the main thread, closing ListIPTVActivity's loading dialog
 * first and setting a new IptvChannelAdapter on its list. Every failure, from a blank link to a
 * network error, arrives as null and is shown as an empty list.
 */
package task;

import android.os.AsyncTask;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ListIPTVActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.IptvChannel;

/**
 * Downloads an IPTV playlist (M3U: an #EXTINF line with tvg-logo, group-title and the channel name
 * after the comma, then the stream URL) and shows its channels in the list screen, then closes the
 * screen's loading dialog. A playlist that cannot be fetched shows an empty list.
 */
public final class PlaylistLoadTask extends AsyncTask<Void, Void, ArrayList<IptvChannel>> {
    /**
     * Matches key="value" attributes: group-title="News" gives key group-title and value News; a
     * value cannot contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public final String link;
    public final ListIPTVActivity activity;
    public final Callback callback;

    public PlaylistLoadTask(String link, ListIPTVActivity activity, Callback callback) {
        this.link = link;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected ArrayList<IptvChannel> doInBackground(Void... voids) {
        // A blank link returns null before any connection is made.
        if (link == null || link.trim().isEmpty()) {
            return null;
        }
        try {
            URLConnection connection = new URL(link.trim()).openConnection();
            // Waits at most 15 s to connect and 30 s for any single read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                return parse(reader);
            }
        } catch (IOException | RuntimeException e) {
            // Unchecked errors are caught with the IO ones, so any failure while connecting or
            // parsing ends as null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<IptvChannel> channels) {
        try {
            // Dismissed before the finishing check, so the dialog closes even when the screen is
            // leaving; a failing dismiss is only printed.
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.isFinishing() || activity.playlistRecyclerView == null) {
            return;
        }
        activity.playlistRecyclerView.setAdapter(
                new IptvChannelAdapter(activity, channels != null ? channels : new ArrayList<>()));
    }

    static ArrayList<IptvChannel> parse(BufferedReader reader) throws IOException {
        ArrayList<IptvChannel> channels = new ArrayList<>();
        IptvChannel pending = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Removes the byte order mark U+FEFF a file may start with, so the first line still
            // matches.
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTINF")) {
                pending = new IptvChannel();
                boolean quoted = false;
                int comma = -1;
                // Finds the first comma outside double quotes: in #EXTINF:-1 group-title="A,
                // B",News the quoted comma is skipped, giving name News and group A, B.
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == '"') {
                        quoted = !quoted;
                    } else if (c == ',' && !quoted) {
                        comma = i;
                        break;
                    }
                }
                String name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                // An empty name is stored as null so the stream URL takes its place below.
                pending.name = name.isEmpty() ? null : name;
                // Attributes are read only before that comma, so text in the name is never taken
                // as an attribute.
                Matcher matcher = ATTRIBUTE.matcher(comma >= 0 ? line.substring(0, comma) : line);
                while (matcher.find()) {
                    if (matcher.group(1).equals("tvg-logo")) {
                        pending.logo = matcher.group(2);
                    } else if (matcher.group(1).equals("group-title")) {
                        pending.group = matcher.group(2);
                    }
                }
            } else if (!line.startsWith("#")) {
                // Any line not starting with # is a stream URL; other # lines such as #EXTM3U are
                // skipped, and a URL with no #EXTINF before it becomes a channel named by the URL.
                IptvChannel channel = pending != null ? pending : new IptvChannel();
                channel.url = line;
                if (channel.name == null) {
                    channel.name = line;
                }
                channels.add(channel);
                // Cleared so each #EXTINF pairs with one URL; a second #EXTINF before a URL
                // replaces the first.
                pending = null;
            }
        }
        return channels;
    }

    /** Handed in by the list screen; the task itself shows the result. */
    public interface Callback {
    }
}
