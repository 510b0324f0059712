/*
 * Keeps the activity's media index in step with edits to its quick list. A move only resyncs the
 * index. A removal first refreshes the whole quick list adapter and then resyncs the index.
 */
package lf;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;

import bh.ItemEditCallback;

public final class AdapterRefreshListener extends ItemEditCallback {
    public final CastMediaActivity activity;

    public AdapterRefreshListener(CastMediaActivity castMediaActivity) {
        this.activity = castMediaActivity;
    }

    @Override
    public final void onItemMoved(int from, int to) {
        this.activity.syncMediaIndex();
    }

    @Override
    public final void onItemRemoved(int position) {
        CastMediaActivity castMediaActivity = this.activity;
        castMediaActivity.quickListAdapter.notifyDataSetChanged();
        castMediaActivity.syncMediaIndex();
    }
}
