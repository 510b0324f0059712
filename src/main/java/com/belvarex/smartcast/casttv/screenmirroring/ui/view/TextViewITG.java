/*
 * Text view whose typeface is replaced at construction with Quicksand Medium loaded from app
 * assets; each instance loads the font again, and a missing asset makes inflation throw.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewITG extends AppCompatTextView {
    public final Context context;

    public TextViewITG(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Medium.ttf"));
    }
}
