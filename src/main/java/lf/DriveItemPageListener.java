/*
 * Keeps the Drive thumbnail strip and casting in step with the pager. When a page is selected, the
 * adapter's selected flag moves to that position and the strip scrolls there. The position is
 * stored as the activity's media index, and the matching entry in the Drive list from
 * ManagerDataPlay.getInstance() is cast.
 */
package lf;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.connectsdk.ManagerDataPlay;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver.GoogleDriveItem;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.DriveMediaAdapter;

import java.util.List;

public final class DriveItemPageListener implements ViewPager.OnPageChangeListener {
    public final CastMediaActivity activity;
    public final DriveMediaAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public DriveItemPageListener(CastMediaActivity activity, DriveMediaAdapter adapter, LinearLayoutManager layoutManager) {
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
        DriveMediaAdapter driveMediaAdapter = this.adapter;
        List<GoogleDriveItem> list = driveMediaAdapter.items;
        for (GoogleDriveItem googleDriveItem : list) {
            googleDriveItem.isSelected = false;
        }
        // Every flag is cleared first, so only the item at position stays selected. A position
        // outside the adapter's list throws IndexOutOfBoundsException here.
        list.get(position).isSelected = true;
        driveMediaAdapter.notifyDataSetChanged();
        this.layoutManager.scrollToPosition(position);
        CastMediaActivity castMediaActivity = this.activity;
        castMediaActivity.mediaIndex = position;
        // The adapter list and the Drive list are read at the same index, so they must hold the
        // same items in the same order. For example, page 2 casts Drive entry 2 with castType and
        // its name, and passes its thumbnail link as both of the last two arguments.
        String name = ManagerDataPlay.getInstance().getListDriver().get(castMediaActivity.mediaIndex).getName();
        String thumbnailLink = ManagerDataPlay.getInstance().getListDriver().get(castMediaActivity.mediaIndex).getThumbnailLink();
        castMediaActivity.castMedia(castMediaActivity.castType, name, thumbnailLink, ManagerDataPlay.getInstance().getListDriver().get(castMediaActivity.mediaIndex).getThumbnailLink());
    }
}
