/*
 * Binds GuideItem objects to rows inflated from item_guide_step. onCreateViewHolder inflates a
 * row, StepHolder looks up its three views once, and onBindViewHolder fills them for a position.
 * The number shown comes from the position, not from the item, so it always follows the list
 * order.
 */
package guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the how-to-use steps, numbered, each with its text and picture. The caller may change
 * {@link #items} directly and then call notifyDataSetChanged.
 */
public final class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.StepHolder> {
    public final Context context;
    public final List<GuideItem> items;

    public GuideAdapter(Context context, ArrayList<GuideItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so that the layout parameters from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide_step, parent, false);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        GuideItem item = items.get(position);
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
        holder.number.setText(String.valueOf(position + 1));
        holder.text.setText(item.text);
        // imageRes must be a drawable resource id; it is loaded anew on each bind.
        holder.image.setImageResource(item.imageRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class StepHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView text;
        public final ImageView image;

        public StepHolder(View view) {
            super(view);
            // The lookups are done once per holder, so binding only sets values.
            number = view.findViewById(R.id.guide_step_number);
            text = view.findViewById(R.id.guide_step_text);
            image = view.findViewById(R.id.guide_step_image);
        }
    }
}
