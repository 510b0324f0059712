/*
 * Handles a channel response by parsing the JSON returned from the fragment's readChannelsJson
 * with Gson into a Samsung channels model, then updating the UI on the main thread. The response
 * string itself is not parsed. On success, the fragment's channelModels and the adapter's own list
 * are both replaced and the empty view is hidden. If parsing failed or produced null, the empty
 * view shows the empty string resource instead.
 */
package app.channels;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.models.ChannelsModel;
import com.belvarex.smartcast.casttv.screenmirroring.models.ModelChannelsSamsungModel;

import java.util.ArrayList;

import app.input.InputController;

public final class SamsungChannelResponseHandler implements InputController.ResponseListener {
    public final ChannelsFragment fragment;

    public SamsungChannelResponseHandler(ChannelsFragment channelsFragment) {
        this.fragment = channelsFragment;
    }

    @Override
    public final void onResponse(String str) {
        ChannelsFragment fragment = this.fragment;
        try {
            ModelChannelsSamsungModel modelChannelsSamsungModel = null;
            try {
                if (!str.contains("")) {
                    fragment.readChannelsJson();
                } else {
                    fragment.readChannelsJson();
                }
                // readChannelsJson is called again here for the parse; malformed JSON leaves the
                // model null, which later selects the empty-view branch.
                modelChannelsSamsungModel = (ModelChannelsSamsungModel) new com.google.gson.Gson().fromJson(fragment.readChannelsJson(), ModelChannelsSamsungModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            final ModelChannelsSamsungModel result = modelChannelsSamsungModel;
            // getActivity() is not checked here, so a detached fragment throws, and the outer
            // catch prints and drops the error.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (result != null) {
                        SamsungChannelResponseHandler.this.fragment.channelModels.clear();
                        SamsungChannelResponseHandler.this.fragment.channelModels.addAll(result.getData().getDataChannels());
                        SamsungChannelAdapter channelAdapter = SamsungChannelResponseHandler.this.fragment.adapter;
                        ArrayList<ChannelsModel> models = SamsungChannelResponseHandler.this.fragment.channelModels;
                        ArrayList<ChannelsModel> adapterChannels = channelAdapter.channels;
                        // The adapter holds a separate list, so it must be cleared and refilled
                        // from channelModels before notifyDataSetChanged, or the tiles would keep
                        // the old entries.
                        adapterChannels.clear();
                        adapterChannels.addAll(models);
                        channelAdapter.notifyDataSetChanged();
                        SamsungChannelResponseHandler.this.fragment.emptyView.setVisibility(View.GONE);
                        SamsungChannelResponseHandler.this.fragment.channelModels.size();
                    } else {
                        TextView emptyView = SamsungChannelResponseHandler.this.fragment.emptyView;
                        String emptyText = SamsungChannelResponseHandler.this.fragment.getString(R.string.empty);
                        emptyView.setText(emptyText);
                        SamsungChannelResponseHandler.this.fragment.emptyView.setVisibility(View.VISIBLE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
