/*
 * Shows a dialog for entering an IPTV link. On OK, the link gets a timestamp and is merged into a
 * JSON list kept in the "app-content" preferences under "iptv_list_link". The list is then saved
 * back, a LoadIptvLinksTask is started and ListIPTVActivity opens with the link. The stored list
 * is read with Gson through IptvListType and written back in full through a JsonWriter. The click
 * handlers use views bound in onCreate, so they depend on onCreate having run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddIPTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddPlaylistDialogCallback;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ListIPTVActivity;

import task.LoadIptvLinksTask;
import model.IptvLinkEntry;
import provider.IptvLinksCallback;
import prefs.AppContextHolder;
import data.IptvListType;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class AddIptvDialog extends Dialog {
  public Button cancelButton;
  public Button okButton;
  public EditText linkInput;
  public final Context context;
  /**
   * In practice this holds an AddPlaylistDialogCallback, since the constructor accepts only that
   * type; the OK handler casts it back to reach the activity.
   */
  public final AddIptvListener listener;

  public AddIptvDialog(AddIPTVActivity context, AddPlaylistDialogCallback listener) {
    super(context);
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.dialog_add_iptv);
    linkInput = findViewById(R.id.edt_link);
    cancelButton = findViewById(R.id.btn_cancel);
    okButton = findViewById(R.id.btn_oke);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          dismiss();
        }
      }
    });
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // Read as typed; the same string becomes the stored entry and the extra for the list
          // screen.
          String link = linkInput.getText().toString();
          AddIPTVActivity activity = ((AddPlaylistDialogCallback) listener).clickListener.activity;
          AppContextHolder holder = AppContextHolder.getInstance(activity);
          // Each entry pairs the link with the current date and time, formatted in the default
          // locale and style.
          IptvLinkEntry entry = new IptvLinkEntry(link, DateFormat.getDateTimeInstance().format(new Date()));
          Context appContext = holder.context;
          // Mode 0 is MODE_PRIVATE. A missing key yields null, and the else branch then starts an
          // empty list.
          String storedJson = appContext.getSharedPreferences("app-content", 0).getString("iptv_list_link", null);
          ArrayList list;
          if (storedJson != null) {
            Gson gson = new Gson();
            TypeToken listType = new IptvListType();
            // IptvListType is a TypeToken subclass, and its getType supplies the target type Gson
            // builds the list from.
            list = gson.fromJson(storedJson, listType.getType());
          } else {
            list = new ArrayList<>();
          }
          // contains and remove both use IptvLinkEntry's equals. An entry that matches is dropped
          // and re-added at the end instead of being stored twice, and remove drops only the first
          // match.
          if (list.contains(entry)) {
            list.remove(entry);
          }
          list.add(entry);
          Gson gson = new Gson();
          // The declared type handed to Gson is the list's runtime class.
          Class listClass = list.getClass();
          StringWriter writer = new StringWriter();
          try {
            // keeps the IOException handler reachable for the compiler
            if (false) {
              throw (IOException) null;
            }
            JsonWriter jsonWriter = new JsonWriter(writer);
            // Writer settings: htmlSafe comes from gson.htmlSafe(), parsing is not lenient, and null fields
            // are omitted.
            jsonWriter.setHtmlSafe(gson.htmlSafe());
            jsonWriter.setLenient(false);
            jsonWriter.setSerializeNulls(false);
            // Serializes into the StringWriter through the configured JsonWriter, so the writer
            // settings above apply.
            gson.toJson(list, listClass, jsonWriter);
          } catch (IOException e) {
            // Wraps the checked IOException in Gson's unchecked JsonIOException, which propagates
            // out of the click handler.
            throw new JsonIOException(e);
          }
          String listJson = writer.toString();
          SharedPreferences.Editor editor = appContext.getSharedPreferences("app-content", 0).edit();
          editor.putString("iptv_list_link", listJson);
          // apply updates the in-memory preferences at once and writes to disk in the background,
          // so later reads in this process see the new list.
          editor.apply();
          new LoadIptvLinksTask(activity, new IptvLinksCallback(activity)).execute(new Void[0]);
          Intent intent = new Intent(activity, ListIPTVActivity.class);
          // The extra carries only the raw link, not the stored list.
          intent.putExtra("data_iptv", link);
          activity.startActivity(intent);
          dismiss();
        }
      }
    });
  }

  /**
   * Empty marker type for the listener field; AddPlaylistDialogCallback must implement it for the
   * constructor's assignment to compile.
   */
  public interface AddIptvListener {
  }
}
