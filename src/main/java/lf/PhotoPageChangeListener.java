/*
 * Keeps the online photo strip and casting in step with the pager. When a page is selected, the
 * adapter's selected flag moves to that position and the strip scrolls there. The position becomes
 * the activity's media index, and the matching photo from the list returned by
 * ManagerDataPlay.getInstance().getListPhotoOnl() is cast with the activity's castType.
 */
package lf;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.connectsdk.ManagerDataPlay;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.OnlinePhotoAdapter;

import ff.PhotoItem;

import java.util.List;

public final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final CastMediaActivity activity;
    public final OnlinePhotoAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public PhotoPageChangeListener(CastMediaActivity castMediaActivity, OnlinePhotoAdapter onlinePhotoAdapter, LinearLayoutManager linearLayoutManager) {
        this.activity = castMediaActivity;
        this.adapter = onlinePhotoAdapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        OnlinePhotoAdapter onlinePhotoAdapter = this.adapter;
        List<PhotoItem> list = onlinePhotoAdapter.items;
        for (PhotoItem photoItem : list) {
            photoItem.selected = false;
        }
        // All flags are cleared first, so only this photo stays selected. A position past the
        // adapter's list throws IndexOutOfBoundsException.
        list.get(position).selected = true;
        onlinePhotoAdapter.notifyDataSetChanged();
        this.layoutManager.scrollToPosition(position);
        CastMediaActivity castMediaActivity = this.activity;
        castMediaActivity.mediaIndex = position;
        // The photo list is read at the adapter's index, so both lists must keep the same order.
        // For example, page 1 casts entry 1 with its title and full url, and passes its
        // thumbnailUrl as the last argument.
        String title = ManagerDataPlay.getInstance().getListPhotoOnl().get(castMediaActivity.mediaIndex).title;
        String url = ManagerDataPlay.getInstance().getListPhotoOnl().get(castMediaActivity.mediaIndex).url;
        castMediaActivity.castMedia(castMediaActivity.castType, title, url, ManagerDataPlay.getInstance().getListPhotoOnl().get(castMediaActivity.mediaIndex).thumbnailUrl);
    }
}
