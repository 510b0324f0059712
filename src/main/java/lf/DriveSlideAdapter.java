/*
 * A pager adapter that shows one enlarged Drive thumbnail per page. Each page is an inflated
 * item_slide_image view whose ImageView Glide fills from the item's thumbnail link, with the
 * default TV icon as placeholder. The view itself is the page key, which is why destroyItem
 * removes it and isViewFromObject compares it with equals.
 */
package lf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver.GoogleDriveItem;

import java.util.ArrayList;
import java.util.List;

public final class DriveSlideAdapter extends PagerAdapter {
    public final List<GoogleDriveItem> items;

    public DriveSlideAdapter(List arrayList) {
        this.items = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        List<GoogleDriveItem> list = this.items;
        // A null list counts as zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slide_image, viewGroup, false);
        ImageView imageView = inflate.findViewById(R.id.imageView);
        String thumbnailLink = this.items.get(position).getThumbnailLink();
        // Request a larger thumbnail than the default listing size
        if (thumbnailLink.contains("s220")) {
            thumbnailLink = thumbnailLink.replace("s220", "s800");
        }
        Glide.with(viewGroup.getContext()).load(thumbnailLink).placeholder(R.drawable.ic_icon_default_tv).into(imageView);
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
