/*
 * A pager adapter that shows one local image per page. Each page inflates item_slide_image, and
 * Glide loads the item's path as a file Uri into its ImageView with no placeholder set. The
 * inflated view is both the page and its key, so destroyItem removes it and isViewFromObject
 * compares the two with equals.
 */
package lf;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import ff.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaSlideAdapter extends PagerAdapter {
    public final List<MediaItem> items;

    /**
     * The list is stored as given, not copied, so later changes by the caller are seen through it.
     */
    public MediaSlideAdapter(List arrayList) {
        this.items = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        List<MediaItem> list = this.items;
        // A null list gives zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slide_image, viewGroup, false);
        Glide.with(viewGroup.getContext()).load(Uri.fromFile(new File(this.items.get(position).path))).into((ImageView) inflate.findViewById(R.id.imageView));
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
