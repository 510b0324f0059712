/*
 * Runs the web mirroring backend: a RendererTask viewer server on its own thread, plus screen
 * capture through a MediaProjection into a VirtualDisplay backed by an ImageReader. Frames arrive
 * on a dedicated HandlerThread and are throttled, JPEG-encoded and swapped into
 * ScreenRecorder.pendingBytes under its write lock, where the viewer server presumably reads them.
 * Control comes in through EventBus on the main thread and through the notification's stop action,
 * and status goes back out as sticky events. Capture state lives in isRunning, the capture fields
 * and MyApplication's webMirrorState, and is always torn down through stopStreaming and
 * releaseCapture. The server can run without capture, but starting capture also makes sure the
 * server runs.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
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
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvarex.smartcast.casttv.screenmirroring.MyApplication;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import events.MessageEvent;
import rendering.RendererTask;
import settings.AppSettings;

/**
 * Streaming service of the web mirroring page. Started with EXTRA_SERVICE_MESSAGE =
 * SERVICE_MESSAGE_PREPARE_STREAMING it goes to the foreground and starts the viewer server
 * ({@link RendererTask}) on the configured port. The page drives it over EventBus with
 * {@link MessageEvent}s: MESSAGE_ACTION_STREAMING_START (the page has put the granted projection in
 * {@link #mediaProjection}) captures the screen into {@link ScreenRecorder#pendingBytes},
 * MESSAGE_ACTION_STREAMING_STOP stops capturing, MESSAGE_ACTION_HTTP_RESTART moves the server to
 * the configured port, MESSAGE_ACTION_PIN_UPDATE applies the PIN setting. It answers with sticky
 * status events: MESSAGE_STATUS_HTTP_OK, MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE,
 * MESSAGE_STATUS_IMAGE_GENERATOR_ERROR, and MESSAGE_ACTION_STREAMING_TRY_START when a start finds
 * no projection.
 */
public class ForegroundService extends Service {
    public static final String TAG = "ForegroundService";
    public static final String EXTRA_SERVICE_MESSAGE = "EXTRA_SERVICE_MESSAGE";
    public static final String SERVICE_MESSAGE_PREPARE_STREAMING = "SERVICE_MESSAGE_PREPARE_STREAMING";
    public static final String SERVICE_MESSAGE_STOP_STREAMING = "SERVICE_MESSAGE_STOP_STREAMING";
    public static final String MESSAGE_ACTION_STREAMING_START = "MESSAGE_ACTION_STREAMING_START";
    public static final String MESSAGE_ACTION_STREAMING_STOP = "MESSAGE_ACTION_STREAMING_STOP";
    public static final String MESSAGE_ACTION_HTTP_RESTART = "MESSAGE_ACTION_HTTP_RESTART";
    public static final String MESSAGE_ACTION_PIN_UPDATE = "MESSAGE_ACTION_PIN_UPDATE";
    public static final String MESSAGE_ACTION_STREAMING_TRY_START = "MESSAGE_ACTION_STREAMING_TRY_START";
    public static final String MESSAGE_STATUS_HTTP_OK = "MESSAGE_STATUS_HTTP_OK";
    public static final String MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE = "MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE";
    public static final String MESSAGE_STATUS_IMAGE_GENERATOR_ERROR = "MESSAGE_STATUS_IMAGE_GENERATOR_ERROR";
    public static final String CHANNEL_ID = "web_mirroring";
    /**
     * One id for both notifications, so each startForeground call replaces the notification
     * already shown.
     */
    public static final int NOTIFICATION_ID = 7031;
    /** 1000 / 25: at most 25 frames a second are encoded. */
    public static final long FRAME_INTERVAL_MS = 40;

    /** True while the screen is being captured for the viewer. */
    public static boolean isRunning;
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the running service
     * without binding.
     */
    public static ForegroundService instance;

    public MediaProjectionManager projectionManager;
    /** Set by the page after the user allowed the capture, before it posts the start action. */
    public MediaProjection mediaProjection;
    /** JPEG quality of the streamed frames, 1-100. */
    public volatile int jpegQuality = 100;
    /**
     * Null when no server is bound; startServer and stopServer keep it and serverThread in step.
     */
    public RendererTask server;
    public Thread serverThread;

    public final ServiceBinder binder = new ServiceBinder();
    /**
     * Projection callbacks and errors from the capture thread go through this handler, so service
     * state is changed only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The capture thread, reader and display exist only while capturing and are all released
     * together by releaseCapture.
     */
    private HandlerThread captureThread;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Read and written only on the capture thread, by onImageAvailable.
     */
    private long lastFrameTime;
    /**
     * Reset at each start, so at most one image error is posted per streaming attempt.
     */
    private boolean imageErrorPosted;

    public final class ServiceBinder extends Binder {
        public ForegroundService getService() {
            // Hands back the service object itself, so binding works only within the same process.
            return ForegroundService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Registered here and unregistered in onDestroy, so actions reach the service only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown message does nothing and leaves the service as it was.
        String message = intent == null ? null : intent.getStringExtra(EXTRA_SERVICE_MESSAGE);
        if (SERVICE_MESSAGE_PREPARE_STREAMING.equals(message)) {
            // No capture yet, so the plain foreground notification without the stop action or the
            // projection type.
            goForeground(false);
            startServer();
        } else if (SERVICE_MESSAGE_STOP_STREAMING.equals(message)) {
            // Sent by the notification's stop action, built in goForeground.
            stopStreaming();
        }
        // The system does not recreate the service after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Capture and projection are released before the server stops.
        stopStreaming();
        stopServer();
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points here, so a newer service's instance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null || event.message == null) {
            return;
        }
        switch (event.message) {
            case MESSAGE_ACTION_STREAMING_START:
                startStreaming();
                break;
            case MESSAGE_ACTION_STREAMING_STOP:
                stopStreaming();
                break;
            case MESSAGE_ACTION_HTTP_RESTART:
                // startServer re-reads the port from AppSettings. If the new port is taken, server
                // stays null and PORT_IN_USE is posted.
                stopServer();
                startServer();
                break;
            case MESSAGE_ACTION_PIN_UPDATE:
                if (server != null) {
                    // Applies to the running server at once; null when the PIN is switched off.
                    server.pin = currentPin(new AppSettings(this));
                }
                break;
            default:
                break;
        }
    }

    /** Starts the viewer server on the configured port unless it runs; posts the HTTP status. */
    public boolean startServer() {
        // An already running server is kept as it is, without re-reading port or PIN.
        if (server != null) {
            return true;
        }
        AppSettings settings = new AppSettings(this);
        RendererTask task = new RendererTask(settings.httpPort, null);
        task.pin = currentPin(settings);
        // Binding happens before the thread starts, so a failure is reported right here and no
        // thread is left behind.
        if (!task.bind()) {
            // Sticky, so a page that subscribes after this call still gets the last status.
            EventBus.getDefault().postSticky(new MessageEvent(MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE));
            return false;
        }
        server = task;
        serverThread = new Thread(task, "mirror-http");
        serverThread.setDaemon(true);
        serverThread.start();
        EventBus.getDefault().postSticky(new MessageEvent(MESSAGE_STATUS_HTTP_OK));
        return true;
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
            serverThread = null;
        }
    }

    private static String currentPin(AppSettings settings) {
        return settings.pinEnabled ? settings.pin : null;
    }

    /** Captures the screen through {@link #mediaProjection}; asks the page for one if it is missing. */
    public void startStreaming() {
        // A second start while capturing does nothing, which keeps one display and one reader at a
        // time.
        if (isRunning) {
            return;
        }
        if (mediaProjection == null) {
            // Tells the page to ask the user for a projection. Once the page stores it, it posts
            // the start action again.
            EventBus.getDefault().postSticky(new MessageEvent(MESSAGE_ACTION_STREAMING_TRY_START));
            return;
        }
        AppSettings settings = new AppSettings(this);
        // Clamped to 1..100, so 0 becomes 1 and 150 becomes 100; with the option off, quality is
        // 100.
        jpegQuality = settings.imageOptionEnabled ? Math.max(1, Math.min(100, settings.imageOptionValue)) : 100;
        // If this fails, the port-in-use status is posted and capture still goes ahead.
        startServer();
        // Runs before startCapture, so the service is a media-projection foreground service (on Q
        // and later) while the virtual display is made.
        goForeground(true);
        imageErrorPosted = false;
        try {
            startCapture();
        } catch (Exception e) {
            Log.e(TAG, "capture failed to start", e);
            // Frees whatever startCapture made before it threw, for example a started thread with
            // no display.
            releaseCapture();
            postImageError();
            return;
        }
        // isRunning becomes true only after capture has started, so a failed start can be retried.
        isRunning = true;
        setStreaming(true);
    }

    public void stopStreaming() {
        // Taken before clearing, so the notification is swapped back only when capture was
        // actually on.
        boolean wasRunning = isRunning;
        isRunning = false;
        releaseCapture();
        // The field is cleared before stop(). stop() fires the onStop callback, which posts
        // stopStreaming again; that second call finds nothing to release and does not touch the
        // notification.
        if (mediaProjection != null) {
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            try {
                // A stopped projection cannot be reused, so the next start needs a new one from
                // the page.
                projection.stop();
            } catch (Exception e) {
                Log.w(TAG, "projection stop failed", e);
            }
        }
        setStreaming(false);
        if (wasRunning) {
            // Drops the stop action and the projection type but stays in the foreground for the
            // server.
            goForeground(false);
        }
    }

    private static void setStreaming(boolean streaming) {
        // Either may be null, for example before the application has set its state, and then
        // nothing is recorded.
        MyApplication application = MyApplication.instance;
        if (application != null && application.webMirrorState != null) {
            application.webMirrorState.isStreaming = streaming;
        }
    }

    private void startCapture() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Capture uses the full display size read at start, and the frame size stays fixed for the
        // session.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        captureThread = new HandlerThread("mirror-capture");
        captureThread.start();
        Handler captureHandler = new Handler(captureThread.getLooper());
        // Two buffers let one image be held while the next arrives. Listener callbacks run on the
        // capture thread.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(reader -> onImageAvailable(reader, width, height), captureHandler);
        // The callback must be registered before the virtual display is made (required on API 34+).
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // When the projection is ended outside this code, the whole capture is torn down
                // on the main thread.
                mainHandler.post(() -> stopStreaming());
            }
        }, mainHandler);
        // AUTO_MIRROR makes the virtual display show the default screen's content, drawn into the
        // reader's surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("WebMirrorDisplay", width, height,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, captureHandler);
    }

    private void releaseCapture() {
        // The display is released before the reader closes, so no frame is drawn into a closed
        // surface. The listener is removed first.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if (captureThread != null) {
            // quitSafely lets a frame already queued finish before the thread ends.
            captureThread.quitSafely();
            captureThread = null;
        }
    }

    private void onImageAvailable(ImageReader reader, int width, int height) {
        Image image = null;
        try {
            // Takes the newest frame and discards older ones, which keeps latency low when
            // encoding falls behind.
            image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Frames at 0, 16, 33 and 50 ms: only 0 and 50 are published, since 50 − 0 ≥ 40.
            // Skipped images are still closed in finally.
            if (now - lastFrameTime < FRAME_INTERVAL_MS) {
                return;
            }
            lastFrameTime = now;
            Image.Plane plane = image.getPlanes()[0];
            publishFrame(encodeFrame(plane.getBuffer(), plane.getPixelStride(), plane.getRowStride(),
                    width, height, jpegQuality));
        } catch (Exception e) {
            Log.e(TAG, "frame failed", e);
            // Posted to the main thread, where imageErrorPosted is handled, so only the first
            // failure reaches the page.
            mainHandler.post(this::postImageError);
        } finally {
            if (image != null) {
                // Always closed, or the reader would run out of its two images and stop delivering
                // frames.
                image.close();
            }
        }
    }

    private void postImageError() {
        if (!imageErrorPosted) {
            imageErrorPosted = true;
            EventBus.getDefault().postSticky(new MessageEvent(MESSAGE_STATUS_IMAGE_GENERATOR_ERROR));
        }
    }

    /**
     * Turns one RGBA_8888 plane into JPEG bytes. Rows may be longer than width pixels; the padding
     * is cut off.
     */
    public static byte[] encodeFrame(ByteBuffer pixels, int pixelStride, int rowStride, int width,
                                     int height, int quality) {
        // Example: width 1080, pixelStride 4, rowStride 4352 gives paddedWidth 1088, and the last
        // 8 pixels of each row are cropped.
        int paddedWidth = rowStride / pixelStride;
        Bitmap padded = Bitmap.createBitmap(paddedWidth, height, Bitmap.Config.ARGB_8888);
        // The copy starts at the buffer's position, so rewinding makes it read the plane from its
        // first byte.
        pixels.rewind();
        // ARGB_8888 is stored in memory as R, G, B, A bytes, which matches the RGBA_8888 plane
        // byte for byte.
        padded.copyPixelsFromBuffer(pixels);
        Bitmap frame = paddedWidth == width ? padded : Bitmap.createBitmap(padded, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Both bitmaps are recycled after compressing, so only the JPEG bytes outlive the call.
        if (frame != padded) {
            frame.recycle();
        }
        padded.recycle();
        return out.toByteArray();
    }

    /** Makes the frame the newest one that the viewer server sends. */
    public static void publishFrame(byte[] jpeg) {
        ScreenRecorder.lock.writeLock().lock();
        try {
            // Only the reference is swapped; the previous frame is simply replaced, even if it was
            // never sent.
            ScreenRecorder.pendingBytes = jpeg;
        } finally {
            ScreenRecorder.lock.writeLock().unlock();
        }
    }

    private void goForeground(boolean capturing) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created once; later calls reuse it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.mirror_service_channel), NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent stopIntent = new Intent(this, ForegroundService.class)
                .putExtra(EXTRA_SERVICE_MESSAGE, SERVICE_MESSAGE_STOP_STREAMING);
        // Request code 1 plus UPDATE_CURRENT keeps one stop intent. FLAG_IMMUTABLE is required
        // from API 31.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 1, stopIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle(getString(R.string.mirror_service_title))
                .setContentText(getString(R.string.mirror_service_text))
                .setOngoing(true);
        // The stop action is shown only while capturing, since there is nothing to stop otherwise.
        if (capturing) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(this, android.R.drawable.ic_media_pause),
                    getString(R.string.mirror_service_stop), stopPendingIntent).build());
        }
        try {
            // The media-projection type is declared only for capture, and only on Q and later,
            // where the typed overload exists.
            if (capturing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, builder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(NOTIFICATION_ID, builder.build());
            }
        } catch (Exception e) {
            // Android 14 refuses a media-projection foreground service before the user allowed
            // the capture; the service then goes on bound, in the background.
            Log.w(TAG, "can't go to the foreground", e);
        }
    }
}
