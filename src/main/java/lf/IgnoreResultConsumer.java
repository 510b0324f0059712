package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import io.reactivex.functions.Consumer;

/**
 * Accepts and discards every result, null included, and never throws.
 */
public final class IgnoreResultConsumer implements Consumer {
    @Override
    public final void accept(Object result) throws Exception {
        int mode = CastMediaActivity.DEFAULT_MODE;
    }
}
