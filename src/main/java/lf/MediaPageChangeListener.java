/*
 * Keeps the local media strip and casting in step with the pager. When a page is selected, the
 * adapter's selected flag moves to that position and the strip scrolls there. The position becomes
 * the activity's media index, and the matching entry in the media list from
 * ManagerDataPlay.getInstance() is cast with the activity's castType.
 */
package lf;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.connectsdk.ManagerDataPlay;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.LocalMediaAdapter;

import ff.MediaItem;

import java.util.List;

public final class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
    public final CastMediaActivity activity;
    public final LocalMediaAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public MediaPageChangeListener(CastMediaActivity activity, LocalMediaAdapter adapter, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        LocalMediaAdapter localMediaAdapter = this.adapter;
        List<MediaItem> list = localMediaAdapter.items;
        for (MediaItem mediaItem : list) {
            mediaItem.selected = false;
        }
        // All flags are cleared first, so only this item stays selected. A position past the
        // adapter's list throws IndexOutOfBoundsException.
        list.get(position).selected = true;
        localMediaAdapter.notifyDataSetChanged();
        this.layoutManager.scrollToPosition(position);
        CastMediaActivity castMediaActivity = this.activity;
        castMediaActivity.mediaIndex = position;
        // The title and path come from the shared media list at the adapter's index, so both lists
        // must keep the same order. For example, page 3 casts entry 3, and its path is passed both
        // as the media and as the last argument.
        String title = ManagerDataPlay.getInstance().getListMedia().get(castMediaActivity.mediaIndex).title;
        String path = ManagerDataPlay.getInstance().getListMedia().get(castMediaActivity.mediaIndex).path;
        castMediaActivity.castMedia(castMediaActivity.castType, title, path, ManagerDataPlay.getInstance().getListMedia().get(castMediaActivity.mediaIndex).path);
    }
}
