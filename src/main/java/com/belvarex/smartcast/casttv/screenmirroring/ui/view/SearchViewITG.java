/*
 * Support-library SearchView inflated through its XML constructor, which keeps the constructing
 * Context in a field; no search behavior is changed.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public class SearchViewITG extends SearchView {

    public final Context context;

    public SearchViewITG(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private TextView getTextView() {
        return null;
    }
}
