/*
 * A pager adapter that shows one online photo per page. Each page inflates item_slide_image, and
 * Glide loads the photo's thumbnail URL into its ImageView with the default TV icon as
 * placeholder. The inflated view is both the page and its key, which destroyItem and
 * isViewFromObject rely on.
 */
package lf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import ff.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public final class PhotoSlideAdapter extends PagerAdapter {
    public final List<PhotoItem> items;

    public PhotoSlideAdapter(List arrayList) {
        this.items = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        List<PhotoItem> list = this.items;
        // A null list gives zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slide_image, viewGroup, false);
        // The thumbnail URL is shown here, not the full url that PhotoPageChangeListener casts.
        Glide.with(viewGroup.getContext()).load(this.items.get(position).thumbnailUrl).placeholder(R.drawable.ic_icon_default_tv).into((ImageView) inflate.findViewById(R.id.imageView));
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
