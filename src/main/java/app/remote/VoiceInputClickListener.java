/*
 * One click handler serves several TV brands. The action fixed at construction selects the command
 * the click sends through the owning RemoteFragment: a speech prompt, a shell-style key event, an
 * LG key lambda, a key name sent as text, or an app launch with a fixed code.
 */
package app.remote;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;

/**
 * Voice/search button; the action picks the TV: 0 Roku speech input (the words are typed on the TV,
 * see RemoteFragment.onActivityResult), 1 Fire TV search, 2 and 3 LG voice, 4 Samsung guide,
 * 5 Sony pause, 6 and above Sony rewind.
 */
public final class VoiceInputClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final int action;

    public VoiceInputClickListener(RemoteFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The speech prompt is used only when a TV is connected and j1_2.e accepts its
                // device. Otherwise the click falls back to the fragment's search screen.
                if (TVConnectController.getInstance().isConnected()
                        && j1_2.e(TVConnectController.getInstance().getConnectableDevice())) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    try {
                        // The recognized words come back to the fragment's onActivityResult under
                        // request code 68, which must match there.
                        fragment.startActivityForResult(intent, 68);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    fragment.openSearch();
                }
                return;
            case 1:
                fragment.sendVoiceQuery("input keyevent 84");
                return;
            case 2:
            case 3:
                fragment.sendLgKey(keyControl -> keyControl.voiceLg(null));
                return;
            case 4:
                fragment.sendText("KEYCODE_GUIDE");
                return;
            case 5:
                fragment.launchApp("AAAAAgAAAJcAAAAZAw==");
                return;
            // Catches every action outside 0 to 5, negative values included.
            default:
                fragment.launchApp("AAAAAgAAAJcAAAAbAw==");
        }
    }
}
