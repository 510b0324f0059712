/*
 * Runs a foreground service that mirrors the screen through a MediaProjection into an
 * ImageReader-backed virtual display and hands throttled RGBA frames to RecorderState.sendFrame.
 * Intent actions drive it: the start action creates the notification channel, sets isRecording and
 * calls startCapture, which gets the projection (retrying after 500 ms if needed), builds the
 * reader and display, and posts the ongoing notification. ImageListener handles each image: it
 * drops frames above 25 per second, rebuilds the display on rotation and passes on the pixel
 * buffer. stopCapture, reached from the stop action or the projection's onStop callback, tells the
 * bound listener, swaps in a finished notification and releases display, reader and projection.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import screen.mirror.ui.ScreenCaptureFragment;

public class ScreenRecorder extends Service {

    /**
     * Set to the running service on every onStartCommand so other code can reach it statically;
     * this class never resets it.
     */
    public static ScreenRecorder instance;
    public static byte[] pendingBytes;

    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * The start, stop and more actions are matched by string equality in onStartCommand; the stop
     * action also comes back from the notification's Stop button.
     */
    public static final String startRecordingAction = "screen.mirroring.START_RECORDING";
    public static final String stopRecordingAction = "screen.mirroring.STOP_RECORDING";
    public static final String moreAction = "screen.mirroring.MORE";
    /**
     * Carried by the content intent of the finished notification; onStartCommand has no branch for
     * it.
     */
    public static final String activityFinishedAction = "screen.mirroring.ACTIVITY_FINISHED_FILE";
    public static final String channelId = "notifications";
    /**
     * Separate ids keep the finished notification apart from the foreground one, so
     * stopForeground's removal of 7023 leaves 7024 on screen.
     */
    public static final int foregroundNotificationId = 7023;
    public static final int finishedNotificationId = 7024;
    public NotificationManager notificationManager;
    /**
     * Gates onImageAvailable, so frames are ignored once stopCapture clears it, and decides
     * whether a null-intent restart gives up.
     */
    public boolean isRecording = false;
    /**
     * SystemClock.elapsedRealtime base for the notification chronometer; 0 while stopped.
     */
    public long recordingStartTime = 0;
    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    /**
     * The result code and data passed to getMediaProjection, so they must be set before the start
     * action runs.
     */
    public int projectionResultCode;
    public Intent projectionData;

    /**
     * Told onRecorderStopped when capture stops; anything it throws is caught so teardown
     * continues.
     */
    public ScreenCaptureFragment.RecorderBinder listener = null;

    /**
     * Read from the system display metrics in startCapture and reused unchanged when the display
     * is rebuilt on rotation.
     */
    public int screenWidth;
    public int screenHeight;
    public final LocalBinder binder = new LocalBinder();

    /**
     * Integer division gives 40 ms; a frame arriving less than 40 ms after the last accepted one
     * is dropped.
     */
    public static final int frameIntervalMs = 1000 / 25; // 25 FPS
    /**
     * Starts at 0, so the first frame taken at any other rotation triggers a display rebuild.
     */
    public int lastRotation = 0;
    /**
     * Wall-clock time of the last accepted frame; 0 at first, so the first frame always passes the
     * throttle.
     */
    public long lastFrameTime = 0;

    public String duration = "";
    /** Time of the newest encoded frame, HH:mm:ss; set by FrameEncodeTask. */
    public String statusText = "";

    /**
     * Bound clients read recorder to reach this service instance directly.
     */
    public final class LocalBinder extends Binder {
        public final ScreenRecorder recorder = ScreenRecorder.this;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Set before dispatch so it holds on every path, including the null-intent one.
        instance = this;

        // A null intent reaches here when the system recreates a sticky service; with no capture
        // running, the service shows an error and stops itself.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(startRecordingAction)) {
                // Failures are printed and swallowed, so a failed start leaves the service alive.
                try {
                    createChannelAndStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(stopRecordingAction)) {
                try {
                    stopCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(moreAction)) {
                // Only logs; no state changes.
                Log.e("ScreenRecorder", "onStartCommand: action_more");
            }
        } else if (!isRecording) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is how
        // the null-intent branch above is reached.
        return START_STICKY;
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChannelAndStart() {
        // stopCapture reads this field on API 26 and up, so it depends on this method having run
        // first.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created once; later starts reuse the existing channel.
            if (notificationManager.getNotificationChannel(channelId) == null) { // Check if already created
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.notifications_channel), importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Set before startCapture so the first frames the virtual display produces are not dropped
        // by the isRecording check.
        isRecording = true;

        startCapture();
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startCapture() {
        // Reset on each call, including the delayed retry, so the chronometer counts from the last
        // attempt.
        recordingStartTime = SystemClock.elapsedRealtime();

        // When the projection is not ready, a retry is posted 500 ms later on this thread's
        // looper; it requests the projection from the stored code and data and calls startCapture
        // again, which reruns the whole method including the notification. The rest of this call
        // still runs.
        if (mediaProjection == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaProjection == null) {
                        try {
                            MediaProjectionManager mpManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                            mediaProjection = mpManager.getMediaProjection(projectionResultCode, projectionData);
                            startCapture();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 500);
        }

        // If the projection is still null, only the notification part below runs.
        if (mediaProjection != null) {
            // Raw metrics of the physical display in its current orientation; the reader and
            // display are then sized with screenHeight as width and screenWidth as height, so a
            // 1080x2340 portrait screen gives a 2340-wide, 1080-high buffer.
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenDpi = getResources().getDisplayMetrics().densityDpi;

            // Two buffers let one image be held while the next is produced; acquireLatestImage
            // discards older ones.
            imageReader = ImageReader.newInstance(screenHeight, screenWidth, PixelFormat.RGBA_8888, 2);
            // A null handler delivers callbacks on the calling thread's looper.
            imageReader.setOnImageAvailableListener(new ImageListener(), null);

            // Only onStop does any work: when the projection ends, capture is torn down through
            // stopCapture.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onCapturedContentResize(int width, int height) {
                    super.onCapturedContentResize(width, height);
                }

                @Override
                public void onCapturedContentVisibilityChanged(boolean isVisible) {
                    super.onCapturedContentVisibilityChanged(isVisible);
                }

                @Override
                public void onStop() {
                    super.onStop();
                    stopCapture();
                }
            }, null);

            // Sized like the reader so each frame fills its surface.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenStreamVirtualDisplay",
                    screenHeight, screenWidth, screenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    (imageReader == null) ? null : imageReader.getSurface(), null, null);
        }

        Intent stopIntent = new Intent(this, ScreenRecorder.class);
        stopIntent.setAction(stopRecordingAction);
        // FLAG_IMMUTABLE intent that delivers stopRecordingAction to onStartCommand when Stop is
        // tapped.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Icon icon1 = Icon.createWithResource(this, R.drawable.ic_arrange_grid);
            Icon icon2 = Icon.createWithResource(this, R.drawable.ic_arrange_grid);
            Icon icon3 = Icon.createWithResource(this, R.drawable.ic_arrange_grid);
            Notification.Action.Builder stopActionBuilder = new Notification.Action.Builder(
                    icon1,
                    getString(R.string.notifications_stop), stopPendingIntent);

            // setWhen turns the elapsed-time start into wall-clock time: if capture began 5000 ms
            // ago, when is now minus 5000 and the chronometer shows 00:05.
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.recording_started_title))
                    .setContentText(getString(R.string.recording_started_text))
                    .setTicker(getString(R.string.recording_started_text))
                    .setSmallIcon(icon2)
                    .setLargeIcon(icon3)
                    .setUsesChronometer(true)
                    .setWhen(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - recordingStartTime))
                    .setOngoing(true)
                    .addAction(stopActionBuilder.build());

            // On API 29 and up the overload declares the media-projection foreground type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(foregroundNotificationId, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(foregroundNotificationId, notificationBuilder.build());
            }
        } else {
            // Below API 26: posts a compat notification with notify under id 0 instead of calling
            // startForeground.
            String actionText = getString(R.string.notifications_stop);
            int actionIcon = R.drawable.ic_play_media_player;
            IconCompat iconCompat = IconCompat.createWithResource(this, actionIcon);
            Bundle bundle = new Bundle();

            Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
            builder.setContentTitle(getString(R.string.recording_started_title));
            builder.setContentText(getString(R.string.recording_started_text));
            builder.setTicker(getString(R.string.recording_started_text));
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
            builder.setLargeIcon(notificationLargeIconBitmap);
            builder.setUsesChronometer(true);
            builder.setWhen(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - recordingStartTime));
            builder.setOngoing(true);

            NotificationCompat.Action stopAction = new NotificationCompat.Action.Builder(iconCompat, actionText, stopPendingIntent)
                    .addExtras(bundle).setAllowGeneratedReplies(true).build();

            builder.addAction(stopAction);

            NotificationManager systemNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                systemNotificationManager.createNotificationChannel(
                        new NotificationChannel("notify_001",
                                "Channel human readable title",
                                NotificationManager.IMPORTANCE_DEFAULT));
            }

            Notification foregroundNotification = builder.build();
            systemNotificationManager.notify(0, foregroundNotification);
        }
    }

    /**
     * Flags are cleared first so onImageAvailable stops processing, then the listener is told, the
     * notifications are swapped and capture resources are released.
     */
    public final void stopCapture() {
        recordingStartTime = 0;

        isRecording = false;

        if (listener != null) {
            try {
                listener.onRecorderStopped();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent finishedIntent = new Intent(this, ScreenRecorder.class);
        finishedIntent.setAction(activityFinishedAction);
        PendingIntent finishedPendingIntent = PendingIntent.getService(this, 0, finishedIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder notificationBuilder = null;

        Icon icon = Icon.createWithResource(this, R.drawable.ic_arrange_grid);
        Icon icon4 = Icon.createWithResource(this, R.drawable.ic_arrange_grid);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.recording_finished_title))
                    .setContentText(getString(R.string.recording_finished_text))
                    .setContentIntent(finishedPendingIntent)
                    .setSmallIcon(icon)
                    .setLargeIcon(icon4)
                    .setAutoCancel(true);

            // Posted under id 7024 before stopForeground removes 7023, so the user still sees it;
            // auto-cancel dismisses it on tap.
            notificationManager.notify(finishedNotificationId, notificationBuilder.build());

            // Leave the foreground state and remove its notification
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Removes the id-0 notification posted by the pre-26 path.
            notificationManager.cancelAll();
            ScreenRecorder.this.stopService(new Intent(ScreenRecorder.this, ScreenRecorder.class));
        }
        // The display is released before the reader whose surface it draws into; the projection is
        // then stopped and nulled so the next startCapture requests a new one.
        if (virtualDisplay != null) virtualDisplay.release();
        if (imageReader != null) imageReader.close();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // Ends the service after its resources are released.
        ScreenRecorder.this.stopSelf();
    }

    /**
     * Runs on the looper of the thread that created the reader and turns each accepted image into
     * a frame for RecorderState.sendFrame.
     */
    @SuppressLint("NewApi")
    public final class ImageListener implements ImageReader.OnImageAvailableListener {
        public final ScreenRecorder recorder = ScreenRecorder.this;

        /** The frame callback FrameEncodeTask expects; it leads back to this listener. */
        public final class FrameListener implements RecorderState.FrameCallback {
            public final ImageListener imageListener = ImageListener.this;
        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onImageAvailable(ImageReader reader) {
            // Frames that arrive after stopCapture are ignored.
            if (!isRecording) return;

            try {
                // Returns the newest image and discards older ones, or null when none is queued.
                Image image = imageReader.acquireLatestImage();
                if (image == null) return;

                long now = System.currentTimeMillis();

                // Throttle to target FPS before doing any work
                if (now - lastFrameTime < frameIntervalMs) {
                    // Closing returns the buffer; with two buffers, holding images would make
                    // later acquires fail. Frames at 0, 16, 33 and 50 ms keep 0 and 50 (50 - 0 >=
                    // 40) and drop the other two.
                    image.close();
                    return;
                }
                lastFrameTime = now;

                // Recreate the ImageReader and virtual display when the rotation changes
                int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                // The rebuild reuses the stored dimensions, so only the reader, its listener and
                // the display flags change; the frame in hand still comes from the old reader,
                // which is closed below.
                if (rotation != lastRotation) {
                    int screenDpi = getResources().getDisplayMetrics().densityDpi;
                    virtualDisplay.release();
                    imageReader = ImageReader.newInstance(screenHeight, screenWidth,
                            PixelFormat.RGBA_8888, 2);
                    imageReader.setOnImageAvailableListener(new ImageListener(), null);
                    virtualDisplay = mediaProjection.createVirtualDisplay("ScreenStreamVirtualDisplay",
                            screenHeight, screenWidth, screenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                            imageReader != null ? imageReader.getSurface() : null, null, null);
                }
                // Stored on every frame so the rebuild runs once per change.
                lastRotation = rotation;

                // --- Extract raw RGBA bytes from the Image ---
                Image.Plane[] planes = image.getPlanes();
                // The plane's buffer is valid only until image.close(), which is why this call
                // comes first.
                ByteBuffer buffer = RecorderState.copyOf(planes[0].getBuffer());
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Bytes per row beyond the visible pixels: for a 2340-wide frame at 4 bytes per
                // pixel a row holds 9360 bytes, so a 9472-byte stride gives 112 bytes of padding.
                int rowPadding = rowStride - pixelStride * screenHeight;

                // Row padding is folded into the frame width
                int width = screenHeight + rowPadding / pixelStride;
                // Matches the reader's height, which was created from screenWidth.
                int height = screenWidth;

                // Closed before the frame is handed on, freeing the buffer for the next image.
                image.close();
                // After a rotation above, the reader this frame came from is no longer used.
                if (reader != imageReader) reader.close();

                // Process the frame in the background
                RecorderState.sendFrame(width, height, buffer, new FrameListener());

            } catch (Exception e) {
                // Failures are printed per frame, so one bad frame does not stop later callbacks.
                e.printStackTrace();
            }
        }
    }
}
