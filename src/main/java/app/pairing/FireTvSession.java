/*
 * Holds one Fire TV session over ADB, built on CommandConnection. The constructor seeds a fixed
 * list of offered apps. pair opens the connection with this phone's stored RSA key, then fills the
 * static installedPackages from "pm list packages". pair blocks, so PairingRunnable calls it on
 * its own thread and reports to the session's callback afterwards.
 */
package app.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import connection.CommandConnection;
import data.InstalledApp;

/**
 * The remote's session with a Fire TV: the ADB connection (see CommandConnection), the apps the
 * remote offers and the packages installed on the TV.
 */
public class FireTvSession extends CommandConnection {
    public static final int ADB_PORT = 5555;
    /** The port pair() dials: ADB_PORT on a Fire TV (a test points it at its fake TV). */
    public static volatile int adbPort = ADB_PORT;
    /** Packages installed on the connected TV ("pm list packages"). */
    public static final Set<String> installedPackages = new CopyOnWriteArraySet<>();

    public final Activity activity;
    /**
     * Volatile because PairingRunnable reads it on the main thread when the result arrives,
     * possibly after it was replaced.
     */
    public volatile PairingCallback callback;
    /** The apps offered on the apps tab; those not installed open in the Appstore. */
    public final ArrayList<InstalledApp> installedApps = new ArrayList<>();

    public FireTvSession(Activity activity) {
        this.activity = activity;
        // Each component is package/activity. A leading dot, as in ".MainActivity", is relative to
        // the package name.
        installedApps.add(app("com.netflix.ninja", "com.netflix.ninja/.MainActivity", "Netflix"));
        installedApps.add(app("com.amazon.avod", "com.amazon.avod/com.amazon.ignition.IgnitionActivity", "Prime Video"));
        installedApps.add(app("com.amazon.firetv.youtube", "com.amazon.firetv.youtube/dev.cobalt.app.MainActivity", "YouTube"));
        installedApps.add(app("com.amazon.cloud9", "com.amazon.cloud9/com.amazon.slate.fire_tv.FireTvSlateActivity", "Silk Browser"));
        installedApps.add(app("org.xbmc.kodi", "org.xbmc.kodi/.Splash", "Kodi"));
    }

    private static InstalledApp app(String packageName, String component, String label) {
        InstalledApp app = new InstalledApp();
        // Every seeded app uses the platform's default app icon.
        app.iconRes = android.R.drawable.sym_def_app_icon;
        app.packageName = packageName;
        app.component = component;
        app.label = label;
        return app;
    }

    /** Runs a shell command on the TV, e.g. "input keyevent 3". */
    public void sendShellCommand(String command) {
        sendCommand(command);
    }

    /** Connects to the TV's ADB (blocking; the TV may ask its user first) and reads its packages. */
    public void pair(String address) throws IOException, GeneralSecurityException {
        // Loads or creates the key pair first, then blocks until the connection opens or fails.
        // The name "remote@" plus the model identifies this phone to the TV.
        open(address, adbPort, keyPair(activity), "remote@" + Build.MODEL, 60000);
        // Cleared only after open succeeded. If open throws, the previous TV's packages stay. If
        // the listing throws, the set stays empty.
        installedPackages.clear();
        // Each output line looks like "package:com.example.app", and the prefix is cut to leave
        // com.example.app. trim removes a trailing \r and spaces, and lines without the prefix are
        // skipped.
        for (String line : runCommand("pm list packages").split("\n")) {
            line = line.trim();
            if (line.startsWith("package:")) {
                installedPackages.add(line.substring("package:".length()));
            }
        }
    }

    /** This phone's ADB key pair, made once and kept. */
    private static KeyPair keyPair(Context context) throws GeneralSecurityException {
        // Both halves are stored as Base64 in the adb-key preferences: the public key as X.509,
        // the private key as PKCS#8.
        SharedPreferences prefs = context.getSharedPreferences("adb-key", Context.MODE_PRIVATE);
        String privateKey = prefs.getString("private", null);
        String publicKey = prefs.getString("public", null);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // The stored pair is reused only when both halves are present. If either is missing, a new
        // pair is made and replaces both.
        if (privateKey != null && publicKey != null) {
            return new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Generates 2048-bit RSA keys.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // apply writes asynchronously; the new pair is returned at once and used for this
        // connection.
        prefs.edit()
                .putString("private", Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putString("public", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP))
                .apply();
        return keys;
    }
}
