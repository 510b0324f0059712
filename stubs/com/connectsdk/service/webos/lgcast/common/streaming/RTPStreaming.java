// Stand-in for Connect SDK's LG screen-mirroring (lgcast) RTP streamer (not served by any registry). Only
// the synthetic accessor(s) that app/dispatch calls; they do nothing.

package com.connectsdk.service.webos.lgcast.common.streaming;

import java.util.concurrent.CountDownLatch;

public class RTPStreaming {
    public static void a(RTPStreaming self, CountDownLatch latch) {
    }
}
