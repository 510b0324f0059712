/*
 * Shows a four-page guide: a ViewPager2 of fragments from GuidePagerAdapter, four dot indicators
 * and a description line. Swipes and the next button both end in showPage, which records
 * currentPage and updates the dots and the text. The dots list and guideTexts are matched by
 * index, so both must hold four entries in the same order.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.guide.GuidePagerAdapter;
import app.remote.KeypadClickListener;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;

public final class GuideDialog extends Dialog {
    public static final int DEFAULT_PAGE = 0;
    public final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Filled in onCreate. Before that, showPage only stores the page, because its loop has nothing
     * to visit.
     */
    public final ArrayList<ImageView> dots;
    /**
     * String ids in page order. Entry i is shown when dot i is the selected one.
     */
    public final int[] guideTexts;
    /**
     * Shared by showPage and the next button. The page-change callback keeps it in step with the
     * pager.
     */
    public int currentPage;
    public ImageView closeButton;

    public ViewPager2 guidePager;
    public TextView nextButton;
    public TextView previousButton;
    public TextView descriptionText;
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    public ImageView dot4;

    public GuideDialog(androidx.appcompat.app.AppCompatActivity hostActivity) {
        super(hostActivity);
        this.dots = new ArrayList<>();
        this.guideTexts = new int[]{R.string.guide_1, R.string.guide_2, R.string.guide_3, R.string.guide_4};
        this.currentPage = 0;
        this.activity = hostActivity;
    }

    /**
     * Highlights the page's dot and shows its text. Outside 0..3, every dot is unselected and the
     * description keeps its previous text.
     */
    public final void showPage(int page) {
        this.currentPage = page;
        int index = 0;
        while (true) {
            // Example: showPage(2) marks the dot at index 2 selected, sets the text to guide_3,
            // and marks indices 0, 1 and 3 unselected.
            if (index < this.dots.size()) {
                if (page == index) {
                    this.dots.get(index).setBackgroundResource(R.drawable.bg_select_guide);
                    this.descriptionText.setText(this.guideTexts[index]);
                } else {
                    this.dots.get(index).setBackgroundResource(R.drawable.bg_unselect_guide);
                }
                index++;
            } else {
                return;
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide_sm);
        this.guidePager = findViewById(R.id.vpg_guide);
        this.nextButton = findViewById(R.id.next_guide);
        this.previousButton = findViewById(R.id.previous_guide);
        this.closeButton = findViewById(R.id.img_close);
        this.descriptionText = findViewById(R.id.des);
        this.dot1 = findViewById(R.id.img_1);
        this.dot2 = findViewById(R.id.img_2);
        this.dot3 = findViewById(R.id.img_3);
        this.dot4 = findViewById(R.id.img_4);
        this.dots.add(this.dot1);
        this.dots.add(this.dot2);
        this.dots.add(this.dot3);
        this.dots.add(this.dot4);
        this.guidePager.setAdapter(
                new GuidePagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle()));
        // A limit of 4 keeps every one of the four pages alive off screen, so swiping between them
        // does not recreate the page views.
        this.guidePager.setOffscreenPageLimit(4);
        this.guidePager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    public final void onPageSelected(int position) {
                        // Swipes reach showPage through this callback, which also keeps
                        // currentPage in sync for the buttons.
                        showPage(position);
                    }
                });
        // Sets the dots and text for page 0 before any user input.
        showPage(0);
        this.nextButton.setOnClickListener(v -> {
                // Forward from the last page wraps to page 0, the mirror of the previous button.
                currentPage = currentPage >= 3 ? 0 : currentPage + 1;
                // When the page actually changes, setCurrentItem also triggers onPageSelected.
                // showPage then runs a second time with the same page, which leaves the same
                // state.
                guidePager.setCurrentItem(currentPage);
                showPage(currentPage);
        });
        this.previousButton.setOnClickListener(new KeypadClickListener(this, 7));
        this.closeButton.setOnClickListener(v -> dismiss());
    }
}
