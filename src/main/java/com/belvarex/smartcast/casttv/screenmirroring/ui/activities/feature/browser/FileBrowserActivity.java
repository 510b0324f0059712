/*
 * Shows the phone's web-cast address and waits for the TV's browser to link back. onInitData
 * starts or reuses the shared WebCastServer and builds the address from the Wi-Fi IP and the
 * server's port. It uses the views that initViews found, so it must run after initViews. The
 * server's listener fires on a socket thread and hops to the UI thread to set the result and
 * close. onDestroy unhooks that listener and shuts the server down only when no browser is linked.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.connectsdk.TVConnectController;

import java.io.IOException;

/**
 * Web cast: shows the address that the TV's web browser opens (http://<phone-ip>:<page port>/) and
 * waits. Once the page there links back (WebCastServer), the result is RESULT_OK and the screen
 * closes. Leaving before that stops the server.
 */
public class FileBrowserActivity extends BaseActivity {
    public TextView addressText;
    public TextView statusText;
    public View progressView;
    private WebCastServer server;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web_cast;
    }

    @Override
    public final void initViews() {
        addressText = findViewById(R.id.tv_web_cast_address);
        statusText = findViewById(R.id.tv_web_cast_status);
        progressView = findViewById(R.id.pb_web_cast);
        findViewById(R.id.iv_web_cast_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public final void onInitData() {
        try {
            // Returns the process-wide instance, so a server left running by an earlier visit is
            // reused with its ports and page as they were.
            server = WebCastServer.start(this);
        } catch (IOException e) {
            // A bind failure or a missing asset ends here. The server field stays null, so
            // onDestroy skips the teardown.
            e.printStackTrace();
            statusText.setText(R.string.web_cast_failed);
            progressView.setVisibility(View.GONE);
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress packs the address into an int; formatIpAddress turns it into dotted form,
        // such as 192.168.1.5. With no Wi-Fi address the int is 0 and the text reads 0.0.0.0.
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        addressText.setText("http://" + ipAddress + ":" + server.httpPort + "/");
        // The listener runs on the WebSocket thread, so the screen change is posted to the UI
        // thread. A page that links before this line is reached does not close the screen.
        server.listener = () -> runOnUiThread(this::onBrowserLinked);
    }

    private void onBrowserLinked() {
        // A second link, or one that lands after the user has left, would otherwise set the result
        // and close a second time.
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK);
        closeScreen();
    }

    @Override
    protected void onDestroy() {
        if (server != null) {
            // Dropping the listener keeps later links from calling into this destroyed activity.
            server.listener = null;
            // A linked browser keeps the server alive after the screen closes, so web casting goes
            // on. Otherwise stop() frees both ports.
            if (!TVConnectController.getInstance().isConnectWeb) {
                WebCastServer.stop();
            }
        }
        super.onDestroy();
    }
}
