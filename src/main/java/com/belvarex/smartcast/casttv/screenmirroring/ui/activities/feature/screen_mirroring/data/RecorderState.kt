package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data

import android.util.Log
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantReadWriteLock

object RecorderState {
    const val DEFAULT_STATE: Int = 0

    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    /**
     * Marker type; FrameEncodeTask casts it to FrameListener.
     */
    interface FrameCallback

    /** One background thread encodes the frames, in the order they come. */
    private val encoder: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "frame-encoder").apply { isDaemon = true } }
    }

    /**
     * Encodes one raw RGBA frame to JPEG in the background; FrameEncodeTask publishes it as the
     * recorder's newest frame.
     */
    @JvmStatic
    fun sendFrame(width: Int, height: Int, buffer: ByteBuffer, callback: FrameCallback) {
        encoder.execute {
            try {
                FrameEncodeTask(width, height, buffer, callback).encode()
            } catch (e: Exception) {
                Log.e("RecorderState", "frame encode failed", e)
            }
        }
    }

    /**
     * Copies the pixels out of an image plane, which becomes invalid once its Image is closed.
     */
    @JvmStatic
    fun copyOf(source: ByteBuffer): ByteBuffer {
        val copy = ByteBuffer.allocate(source.remaining())
        copy.put(source.duplicate())
        copy.rewind()
        return copy
    }
}
