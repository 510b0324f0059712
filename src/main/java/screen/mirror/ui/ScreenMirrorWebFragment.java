/*
 * Drives the web streaming page through EventBus messages exchanged with a ForegroundService.
 * Creating the view binds the service and, on API O and up, also starts it with a
 * prepare-streaming message; it then fills the address text and the shared MirrorStateModel. A
 * start tap or a MESSAGE_ACTION_STREAMING_TRY_START event asks for screen-capture consent with
 * request code 1. A granted result stores the MediaProjection on the service and posts
 * MESSAGE_ACTION_STREAMING_START. Request code 2 reloads AppSettings and posts a restart or PIN
 * update when the relevant values changed. Between onStart and onStop the fragment receives sticky
 * MessageEvents on the main thread.
 */
package screen.mirror.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvarex.smartcast.casttv.screenmirroring.MyApplication;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.ScreenMirrorActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.service.ForegroundService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.MessageEvent;
import settings.AppSettings;

import org.greenrobot.eventbus.ThreadMode;

public class ScreenMirrorWebFragment extends Fragment implements View.OnClickListener {

    public Intent serviceIntent;
    public Button startButton;

    // Binder 管理服务
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        // The binding keeps the service alive while bound; the code reaches the service through
        // ForegroundService.instance, not through this binder.
        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_start_screen_mirroring) {
            // Clearing sticky events first keeps an old message from being replayed when the
            // fragment registers again.
            EventBus.getDefault().removeAllStickyEvents();
            // Consent is requested only when streaming is possible, not already running, and the
            // service instance exists; otherwise the tap does nothing.
            if (MyApplication.instance.webMirrorState.canStream() && !MyApplication.instance.webMirrorState.isStreaming) {
                MediaProjectionManager mediaProjectionManager = ForegroundService.instance == null ? null : ForegroundService.instance.projectionManager;
                if (mediaProjectionManager != null) {
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_sm_web, container, false);
        // 服务
        serviceIntent = new Intent(getActivity(), ForegroundService.class);
        requireActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API O the service is only bound here, not started.
            requireActivity().startForegroundService(new Intent(getContext(), ForegroundService.class).putExtra("EXTRA_SERVICE_MESSAGE", "SERVICE_MESSAGE_PREPARE_STREAMING"));
        }
        MyApplication.instance.webMirrorState.getServerAddress();
        MyApplication.instance.mirrorStateModel.notifyChange();
        MirrorStateModel stateModel = MyApplication.instance.mirrorStateModel;
        // Each notifyChange tells every view bound to the shared model to refresh; canStream is
        // copied from the state's current value.
        stateModel.canStream = MyApplication.instance.webMirrorState.canStream();
        stateModel.notifyChange();
        stateModel.notifyChange();
        MyApplication.instance.webMirrorState.getConnectionInfo();
        stateModel.notifyChange();
        stateModel.notifyChange();
        stateModel.notifyChange();
        // 绑定 启动服务按钮和ip 名称
        startButton = view.findViewById(R.id.btn_start_screen_mirroring);
        ((TextView) view.findViewById(R.id.tv_name_ip)).setText(MyApplication.instance.webMirrorState.getServerAddress());
        startButton.setOnClickListener(this);
        return view;
    }

    /**
     * Static, so the dialog button holds no reference to the fragment.
     */
    public static final class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering a sticky subscriber delivers the latest sticky MessageEvent at once, so a
        // message posted while the page was stopped is handled here.
        EventBus.getDefault().register(this);
        MyApplication.instance.webMirrorState.uiActive = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 covers both consent requests, the one from onClick and the one from the
        // try-start event.
        if (requestCode == 1) {
            // Any result other than Activity.RESULT_OK, including cancel, shows the denial toast.
            if (resultCode != Activity.RESULT_OK) {
                // 用户选拒绝截屏权限
                Toast.makeText(getContext(), getString(R.string.main_activity_toast_cast_permission_deny), Toast.LENGTH_SHORT).show();
            } else {
                // 用户选允许截屏权限
                MediaProjectionManager mediaProjectionManager = ForegroundService.instance == null ? null : ForegroundService.instance.projectionManager;
                if (mediaProjectionManager != null) {
                    // 获取媒体投影:MediaProjection
                    // 获取一个 MediaProjection 实例，其中包含一个可传递给<code>VirtualDisplay</code>构造函数的投影仪.
                    MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                    // If the service instance is gone or no projection is returned, nothing is
                    // posted and streaming does not start.
                    if (mediaProjection != null) {
                        ForegroundService.instance.mediaProjection = mediaProjection;
                        // 投影权限获取成功后发送信息 MESSAGE_ACTION_STREAMING_START
                        EventBus.getDefault().post(new MessageEvent("MESSAGE_ACTION_STREAMING_START"));
                        // 返回桌面
                        if (MyApplication.instance.streamSettings.goHomeOnStart) {
                            // Opens the launcher in a new task, which leaves this page in the
                            // background once streaming begins.
                            startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            }
        } else if (requestCode == 2) {
            // The values are captured before reload so that changes can be detected by comparison
            // afterwards.
            AppSettings streamSettings = MyApplication.instance.streamSettings;
            boolean oldImageOptionEnabled = streamSettings.imageOptionEnabled;
            int oldImageOptionValue = streamSettings.imageOptionValue;
            int oldHttpPort = streamSettings.httpPort;
            boolean oldPinEnabled = streamSettings.pinEnabled;
            String oldPin = streamSettings.pin;
            // 以上代码获取之前可能做了修改的参数
            streamSettings.reload();
            MirrorStateModel stateModel = MyApplication.instance.mirrorStateModel;
            stateModel.notifyChange();
            stateModel.notifyChange();
            stateModel.notifyChange();
            stateModel.notifyChange();
            stateModel.notifyChange();
            stateModel.notifyChange();
            stateModel.notifyChange();
            if (oldImageOptionEnabled != streamSettings.imageOptionEnabled || oldImageOptionValue != streamSettings.imageOptionValue) {
                // Image options are reapplied only when the enabled flag or its value changed.
                MyApplication.instance.webMirrorState.applySettings(streamSettings.preferences);
            }
            // A port change wins over a PIN change: if both changed, only the HTTP restart is
            // posted. Example: moving the port from 8080 to 8081 while also changing the PIN posts
            // MESSAGE_ACTION_HTTP_RESTART alone.
            if (oldHttpPort != streamSettings.httpPort) {
                // 发送信息 MESSAGE_ACTION_HTTP_RESTART
                MyApplication.instance.webMirrorState.getServerAddress();
                stateModel.notifyChange();
                EventBus.getDefault().post(new MessageEvent("MESSAGE_ACTION_HTTP_RESTART"));
            } else if (oldPinEnabled != streamSettings.pinEnabled || !oldPin.equals(streamSettings.pin)) {
                // 发送信息 MESSAGE_ACTION_PIN_UPDATE
                EventBus.getDefault().post(new MessageEvent("MESSAGE_ACTION_PIN_UPDATE"));
            }
        }
    }

    @Override
    public final void onStop() {
        // Pairs with register in onStart; events posted while stopped reach this fragment later
        // only if they are sticky.
        EventBus.getDefault().unregister(this);
        MyApplication.instance.webMirrorState.uiActive = false;
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Bound in onCreateView, so each view holds one connection.
        requireActivity().unbindService(serviceConnection);
    }

    // 接收信息处理
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(MessageEvent event) {
        // The message text is first mapped to a small code. Messages not listed keep -1, are
        // ignored, and are not removed from the sticky store here.
        byte messageType = -1;
        switch (event.message) {
            case "MESSAGE_STATUS_HTTP_OK":
                messageType = 0;
                break;
            case "MESSAGE_STATUS_IMAGE_GENERATOR_ERROR":
                messageType = 1;
                break;
            case "MESSAGE_ACTION_STREAMING_TRY_START":
                messageType = 2;
                break;
            case "MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE":
                messageType = 3;
                break;
        }
        switch (messageType) {
            case 0:
                // 清除所有粘性事件
                EventBus.getDefault().removeAllStickyEvents();
                // For this status only the sticky events are cleared; the model is not changed.
                MyApplication.instance.mirrorStateModel.getClass();
                break;
            case 1:
                // 清除所有粘性事件
                EventBus.getDefault().removeAllStickyEvents();
                // 图像获取发生了错误时
                // 发送信息 MESSAGE_ACTION_STREAMING_STOP
                EventBus.getDefault().post(new MessageEvent("MESSAGE_ACTION_STREAMING_STOP"));
                // 重启界面
                startActivity(new Intent(this.getContext(), ScreenMirrorActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // 弹出警告对话框
                if (!getActivity().isFinishing()) {
                    (new AlertDialog.Builder(this.getContext())).setTitle(getString(R.string.main_activity_error_title)).setMessage(getString(R.string.main_activity_error_msg_unknown_format)).setIcon(R.drawable.ic_main_activity_error_24dp).setPositiveButton(android.R.string.cancel, new DismissDialogListener()).show();
                }
                break;
            case 2:
                // 清除所有粘性事件
                EventBus.getDefault().removeAllStickyEvents();
                // 尝试开始屏幕投影的流程
                boolean canStream = MyApplication.instance.webMirrorState.canStream();
                // Same checks as a start tap; the sticky event is already cleared, so the request
                // is not repeated on the next onStart.
                if (canStream && !MyApplication.instance.webMirrorState.isStreaming) {
                    // 弹出申请媒体投影权限的界面
                    MediaProjectionManager mediaProjectionManager = ForegroundService.instance == null ? null : ForegroundService.instance.projectionManager;
                    if (mediaProjectionManager != null) {
                        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                    }
                }
                break;
            case 3:
                // The port-in-use status does not clear sticky events, so this event is delivered
                // again on the next registration.
                MyApplication.instance.mirrorStateModel.getClass();
        }

    }
}
