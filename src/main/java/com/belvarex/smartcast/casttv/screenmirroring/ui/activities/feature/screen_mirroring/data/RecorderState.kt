package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data

import java.util.concurrent.locks.ReentrantReadWriteLock

object RecorderState {
    const val DEFAULT_STATE: Int = 0

    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    /**
     * Marker type; FrameEncodeTask casts it to FrameListener.
     */
    interface FrameCallback
}
