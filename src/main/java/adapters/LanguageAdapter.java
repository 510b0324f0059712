/*
 * Draws each LanguageItem with its flag resource, its name and a radio mark taken from
 * item.selected, and gives the row view the same selected state. The adapter never changes the
 * selection itself: a tap only hands the item to the LanguageSelectionListener. The rows change
 * once the caller updates the items and notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;

import listeners.LanguageSelectionListener;
import models.LanguageItem;

/**
 * Rows of the language list: flag, name and a mark on the selected row. A tap goes to the
 * listener, which updates the selection.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    public final Context context;
    public final ArrayList<LanguageItem> items;
    public final LanguageSelectionListener listener;

    public LanguageAdapter(Context context, ArrayList<LanguageItem> items, LanguageSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(context).inflate(R.layout.core_item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, int position) {
        LanguageItem item = items.get(position);
        holder.flagView.setImageResource(item.icon);
        holder.nameView.setText(item.name);
        // Both marks are set on every bind, so a recycled row that showed a selected language is
        // cleared when its new item is not selected.
        holder.checkView.setChecked(item.selected);
        holder.itemView.setSelected(item.selected);
        // The lambda captures the item rather than the position, so the listener always gets the
        // item this row was bound to.
        holder.itemView.setOnClickListener(v -> listener.onLanguageSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class LanguageHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView nameView;
        public final RadioButton checkView;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.core_language_flag);
            nameView = itemView.findViewById(R.id.core_language_name);
            checkView = itemView.findViewById(R.id.core_language_check);
        }
    }
}
