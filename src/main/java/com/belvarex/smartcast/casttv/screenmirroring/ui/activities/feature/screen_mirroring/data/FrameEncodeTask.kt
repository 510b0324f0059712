/*
 * Turns one raw ARGB_8888 frame into a quality-100 JPEG and stores it in
 * ScreenRecorder.pendingBytes under the write lock. It then updates the recorder's statusText with
 * the current HH:mm:ss time. RecorderState.sendFrame runs encode on its single frame-encoder
 * thread.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date

class FrameEncodeTask(
    private val width: Int,
    private val height: Int,
    private val pixelBuffer: ByteBuffer,
    private val callback: RecorderState.FrameCallback
) {
    // Encodes the raw frame as JPEG and publishes it as the recorder's latest frame
    fun encode() {
        val bitmap: Bitmap? = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // pixelBuffer must hold at least width*height*4 bytes, so a 1280x720 frame needs
        // 3,686,400.
        bitmap?.copyPixelsFromBuffer(pixelBuffer)
        val out = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
        bitmap?.recycle()
        // callback must be a ScreenRecorder.ImageListener.FrameListener, or this cast throws
        // ClassCastException.
        val listener = (callback as ScreenRecorder.ImageListener.FrameListener)
        try {
            ScreenRecorder.lock.writeLock().lock()
            ScreenRecorder.pendingBytes = out.toByteArray()
        } finally {
            ScreenRecorder.lock.writeLock().unlock()
        }
        val text = SimpleDateFormat("HH:mm:ss").format(Date())
        // The string has one-second resolution, so statusText changes at most once per second.
        if (listener.imageListener.recorder.statusText != text) {
            listener.imageListener.recorder.statusText = text
        }
    }
}
