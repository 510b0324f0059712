/*
 * Lists the supported TV platforms in a RecyclerView. A fixed array of seven SupportedDeviceInfo
 * entries, each holding icon, name and description resources, goes to DeviceAdapter. The adapter
 * inflates layout_supported_devices rows and fills them through DeviceViewHolder. The OK view
 * dismisses the dialog, and rows accept clicks but do nothing with them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.view.TextViewITG;

import model.SupportedDeviceInfo;

public final class SupportedTvDialog extends Dialog {
  public final Context context;
  /**
   * The order here is the display order, because the row position indexes this array directly.
   */
  public final SupportedDeviceInfo[] devices = new SupportedDeviceInfo[]{
          new SupportedDeviceInfo(R.drawable.ic_support_webos, R.string.webos, R.string.webos_des),
          new SupportedDeviceInfo(R.drawable.ic_support_chromecast, R.string.chromecast, R.string.chromecast_des),
          new SupportedDeviceInfo(R.drawable.ic_support_dlna, R.string.dlna, R.string.dlna_des),
          new SupportedDeviceInfo(R.drawable.ic_support_roku, R.string.roku, R.string.roku_des),
          new SupportedDeviceInfo(R.drawable.ic_support_firetv, R.string.firetv, R.string.firetv_des),
          new SupportedDeviceInfo(R.drawable.ic_support_xbox, R.string.xbox, R.string.xbox_des),
          new SupportedDeviceInfo(R.drawable.ic_support_appletv, R.string.appletv, R.string.appletv_des)
  };
  public DeviceAdapter adapter;
  public RecyclerView deviceList;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_supported_tv);
    deviceList = findViewById(R.id.rcv_devices);
    TextViewITG okButton = findViewById(R.id.tv_ok);

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    adapter = new DeviceAdapter(devices, context);
    deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
    deviceList.setAdapter(adapter);
  }

  public SupportedTvDialog(Activity context) {
    super(context);
    this.context = context;
  }

  /**
   * A raw RecyclerView.Adapter, so onBindViewHolder receives the base holder type and casts it to
   * DeviceViewHolder; the cast holds because onCreateViewHolder creates nothing else.
   */
  public final class DeviceAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The constructor replaces this empty default, so getItemCount reports the passed array's
     * length; a null array passed in would make getItemCount throw.
     */
    public SupportedDeviceInfo[] devices = new SupportedDeviceInfo[0];

    @Override
    public final int getItemCount() {
      return devices.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
      SupportedDeviceInfo model;
      // Any exception while binding, such as a position past the array or a missing view, is
      // printed, and the row keeps whatever a reused holder showed before.
      try {
        model = devices[position];
        viewHolder.thumbView.setImageResource(model.iconRes);
        viewHolder.nameView.setText(model.nameRes);
        viewHolder.descView.setText(model.descriptionRes);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
      // so the row's layout params are built from it.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_supported_devices, parent, false);
      return new DeviceViewHolder(view);
    }

    public DeviceAdapter(SupportedDeviceInfo[] devices, Context context) {
      this.devices = devices;
      this.context = context;
    }
  }

  public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbView;
    public final TextView nameView;
    public final TextView descView;

    public DeviceViewHolder(View view) {
      super(view);
      thumbView = view.findViewById(R.id.img_thumb_tv);
      nameView = view.findViewById(R.id.television_name);
      descView = view.findViewById(R.id.tivi_des);
      // Setting a listener makes the row clickable, so it takes taps even though the handler is
      // empty.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // rows are informational only
        }
      });
    }
  }
}
