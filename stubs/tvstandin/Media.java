// Part of the stand-in TVs (see StandInTvs): the media a TV was told to show or play, its play state and its
// position, which a playback clock moves while it plays.
package tvstandin;

import java.nio.ByteBuffer;

public final class Media {
    public static final String NO_MEDIA = "NO_MEDIA_PRESENT", STOPPED = "STOPPED", PLAYING = "PLAYING",
            PAUSED = "PAUSED_PLAYBACK";

    public String url = "";
    public String type = "";
    public String title = "";
    /** Length in ms, 0 while unknown (read from an MP4's movie header once fetched, or given). */
    public long durationMs;
    private String state = NO_MEDIA;
    private long positionMs;
    private long since;

    public synchronized void set(String url, String type, String title, long durationMs) {
        this.url = url;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        state = STOPPED;
        positionMs = 0;
    }

    /** The play state (one of the UPnP transport states). */
    public synchronized String state() {
        position();
        return state;
    }

    /** Position in ms: where it was paused or sought to, plus the time played since. */
    public synchronized long position() {
        // Unlike a real player, nothing is decoded here: the position is only wall-clock time
        // since play, and it moves on even if the fetch failed.
        if (state.equals(PLAYING)) {
            long now = System.currentTimeMillis();
            positionMs += now - since;
            since = now;
            if (durationMs > 0 && positionMs >= durationMs) {
                state = STOPPED;
                positionMs = 0;
            }
        }
        return positionMs;
    }

    /** False when there is nothing to play. */
    public synchronized boolean play() {
        if (state.equals(NO_MEDIA)) return false;
        if (!state.equals(PLAYING)) {
            state = PLAYING;
            since = System.currentTimeMillis();
        }
        return true;
    }

    public synchronized boolean pause() {
        if (!state.equals(PLAYING)) return false;
        position();
        state = PAUSED;
        return true;
    }

    public synchronized boolean stop() {
        if (state.equals(NO_MEDIA)) return false;
        state = STOPPED;
        positionMs = 0;
        return true;
    }

    public synchronized boolean seek(long ms) {
        if (state.equals(NO_MEDIA) || ms < 0 || (durationMs > 0 && ms > durationMs)) return false;
        position();
        positionMs = ms;
        return true;
    }

    /** Takes the duration from the fetched bytes when they are an MP4 with its movie header (mvhd) in them. */
    synchronized void fetched(byte[] data) {
        // Only an MP4 movie header gives a duration here; other formats keep 0 (unknown), where a
        // real player would read it from the stream.
        for (int i = 4; durationMs == 0 && i + 32 < data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(data, i + 4, data.length - i - 4);
                boolean wide = box.getInt() >>> 24 == 1;
                box.position(box.position() + (wide ? 16 : 8));
                long scale = box.getInt() & 0xffffffffL;
                long duration = wide ? box.getLong() : box.getInt() & 0xffffffffL;
                if (scale > 0) durationMs = duration * 1000 / scale;
            }
        }
    }

    /** H:MM:SS */
    public static String time(long ms) {
        long s = ms / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** ms of H:MM:SS(.fff); -1 if it is none. */
    public static long parseTime(String text) {
        try {
            String[] parts = text.trim().split(":");
            double seconds = 0;
            for (String part : parts) seconds = seconds * 60 + Double.parseDouble(part);
            return parts.length == 3 ? (long) (seconds * 1000) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
