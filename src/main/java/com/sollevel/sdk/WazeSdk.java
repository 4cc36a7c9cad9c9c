/*
 * Runs one client session with a host app's bound service. connect binds; onServiceConnected sends
 * the settings with the session token and the local messenger; the host's MSG_SDK_CONNECTED reply
 * marks the session connected. Host messages reach onHostMessage on the main looper, which passes
 * them to the callback, the live widgets and the navigation listener. A failed bind, a refusal, a
 * remote error, binder death, a host disconnect and disconnect() all end through onSessionEnded,
 * which resets the state, unbinds and reports the reason. The static sInstance and widget list
 * outlive sessions, so widgets registered at any time attach to the latest one.
 */
package com.sollevel.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * WazeSdk - the client side of a session with the Waze app: binds to its {@link ISdkService}, hands it a
 * {@link Messenger} for the host's messages ({@link WazeSdkMessage}) and reports them to the
 * {@link WazeSdkCallback}, the navigation listener and the registered UI widgets. All callbacks run on the
 * main thread.
 */
public class WazeSdk {

  /** A view that follows the SDK session, such as {@link WazeNavigationBar}. */
  interface SdkUiWidget extends WazeSdkCallback, WazeAudioSdk.NavigationListener {
  }

  /** The session most recently started; widgets talk to it. */
  static WeakReference<WazeSdk> sInstance;

  /** Widgets are held weakly, so a widget that is gone is dropped on the next dispatch. */
  private static final List<WeakReference<SdkUiWidget>> sUiWidgets = new ArrayList<>();

  /**
   * When a session is already connected, the new widget hears onConnected at once. The request is
   * sent again so the host knows someone now shows navigation data. The same widget registered
   * twice gets every dispatch twice.
   */
  static void registerUiWidget(SdkUiWidget widget) {
    sUiWidgets.add(new WeakReference<>(widget));
    final WazeSdk sdk = sInstance == null ? null : sInstance.get();
    if (sdk != null && sdk.isConnected()) {
      widget.onConnected();
      sdk.requestNavigationData();
    }
  }

  /**
   * Walks backwards so remove(i) never shifts an index still to be visited, and add(0, ...)
   * restores registration order. Example: [A, gone, B] gives B, then the gone entry is removed,
   * then A goes in front, so [A, B]. The returned copy lets a callback register widgets during a
   * dispatch.
   */
  private static List<SdkUiWidget> uiWidgets() {
    final List<SdkUiWidget> widgets = new ArrayList<>();
    for (int i = sUiWidgets.size() - 1; i >= 0; i--) {
      final SdkUiWidget widget = sUiWidgets.get(i).get();
      if (widget == null) {
        sUiWidgets.remove(i);
      } else {
        widgets.add(0, widget);
      }
    }
    return widgets;
  }

  private final Context mContext;
  private final WazeSdkSettings mSettings;
  private final WazeSdkCallback mCallback;
  WazeAudioSdk.NavigationListener mNavigationListener;

  /** Session key, sent with every message to the host. */
  private final String mToken = WazeSdkUtils.createAESKey();
  /**
   * Messages from the host are queued to the main thread and handled in arrival order.
   */
  private final Messenger mReceiver = new Messenger(new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      onHostMessage(msg);
    }
  });
  private Messenger mHost;
  /**
   * mBound makes unbindService run once; mConnecting holds from connect until MSG_SDK_CONNECTED or
   * the end; mConnected holds from the confirmation until the end.
   */
  private boolean mBound;
  private boolean mConnecting;
  private boolean mConnected;

  private final ServiceConnection mServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      final ISdkService sdkService = ISdkService.Stub.asInterface(service);
      if (sdkService == null) {
        onSessionEnded(WazeSdkConstants.REASON_SERVICE_CONNECTION_GONE);
        return;
      }
      try {
        final Bundle settings = mSettings.toBundle();
        settings.putString(WazeSdkMessage.PARA_TOKEN, mToken);
        // The host gets the token inside the settings and answers with the messenger that send
        // uses.
        mHost = sdkService.init(mContext.getPackageName(), settings, mReceiver);
        // Death notices arrive on a binder thread, so the end is posted to the main looper, where
        // the rest of the state changes run.
        service.linkToDeath(() -> new Handler(Looper.getMainLooper())
            .post(() -> onSessionEnded(WazeSdkConstants.REASON_APP_DIED)), 0);
      } catch (RemoteException e) {
        Log.w(WazeSdkConstants.LOG_TAG, "init failed", e);
        onSessionEnded(WazeSdkConstants.REASON_APP_DIED);
        return;
      }
      // A host that refuses the session answers with no messenger.
      if (mHost == null) {
        onSessionEnded(WazeSdkConstants.REASON_NOT_WHITE_LISTED);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      onSessionEnded(WazeSdkConstants.REASON_SERVICE_CONNECTION_GONE);
    }
  };

  WazeSdk(Context context, WazeSdkSettings settings, WazeSdkCallback callback) {
    // bindService and unbindService use the application context, which does not tie the session to
    // a caller's activity.
    mContext = context.getApplicationContext();
    mSettings = settings;
    mCallback = callback;
  }

  /** Binds to the Waze app's service; the session is connected once the host confirms it. */
  void connect() {
    final Intent intent = new Intent(ISdkService.class.getName()).setPackage(WazeSdkUtils.WAZE_PACKAGE_NAME);
    // Set before binding so that an immediate failure below still passes onSessionEnded's guard
    // and reaches the callback, which then hears onDisconnected before init returns.
    mConnecting = true;
    try {
      // A SecurityException from bindService counts as a failed bind.
      mBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    } catch (SecurityException e) {
      mBound = false;
    }
    if (!mBound) {
      Log.d(WazeSdkConstants.LOG_TAG, "Waze service not available");
      onSessionEnded(WazeSdkConstants.REASON_SERVICE_CONNECTION_GONE);
    }
  }

  public boolean isConnected() {
    return mConnected;
  }

  public boolean isConnecting() {
    return mConnecting;
  }

  /** Ends the session at the app's request. */
  public void disconnect() {
    // Sent before onSessionEnded, which clears mHost and would make send drop the message.
    send(WazeSdkMessage.disconnect(mToken));
    onSessionEnded(WazeSdkConstants.REASON_APP_ASKED_TO_DISCONNECT);
  }

  void openWaze() {
    send(WazeSdkMessage.openWaze(mToken));
  }

  void sendStats(WazeSdkUtils.WazeStats stats) {
    send(WazeSdkMessage.sendStats(mToken, stats.mEventName, stats.mParams));
  }

  /** Asks the host for navigation data when someone shows it. */
  void requestNavigationData() {
    if (mConnected) {
      // Only while connected; MSG_SDK_CONNECTED sends it on connection. The flag says whether any
      // listener or widget is present.
      send(WazeSdkMessage.requestNavigationData(mToken, mNavigationListener != null || !uiWidgets().isEmpty()));
    }
  }

  private void send(Message msg) {
    // Before the host answers, or after the end, messages are dropped silently.
    if (mHost == null) {
      return;
    }
    try {
      mHost.send(msg);
    } catch (RemoteException e) {
      onSessionEnded(WazeSdkConstants.REASON_APP_DIED);
    }
  }

  void onHostMessage(Message msg) {
    final Bundle data = msg.getData();
    final List<SdkUiWidget> widgets = uiWidgets();
    // Built once per message: the widgets first, then the app's listener.
    final List<WazeAudioSdk.NavigationListener> listeners = new ArrayList<WazeAudioSdk.NavigationListener>(widgets);
    if (mNavigationListener != null) {
      listeners.add(mNavigationListener);
    }
    switch (msg.what) {
      case WazeSdkMessage.MSG_SDK_CONNECTED:
        mConnecting = false;
        mConnected = true;
        mCallback.onConnected();
        for (SdkUiWidget widget : widgets) {
          widget.onConnected();
        }
        requestNavigationData();
        break;
      case WazeSdkMessage.MSG_SDK_DISCONNECTED:
        // A message without a reason reports REASON_UNKNOWN.
        onSessionEnded(data.getInt(WazeSdkMessage.PARA_REASON, WazeSdkConstants.REASON_UNKNOWN));
        break;
      case WazeSdkMessage.MSG_ON_INSTRUCTION_UPDATED: {
        final WazeSdkConstants.WazeInstructions[] all = WazeSdkConstants.WazeInstructions.values();
        final int index = data.getInt(WazeSdkMessage.PARA_INSTRUCTION);
        // A negative or too-large index becomes NONE instead of throwing; a missing key reads as
        // 0, the first value.
        final WazeSdkConstants.WazeInstructions instruction =
            index >= 0 && index < all.length ? all[index] : WazeSdkConstants.WazeInstructions.NONE;
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onInstructionUpdated(instruction);
        }
        break;
      }
      case WazeSdkMessage.MSG_ON_INSTRUCTION_EXIT_UPDATED:
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onRoundaboutExitUpdated(data.getInt(WazeSdkMessage.PARA_EXIT_NUMBER));
        }
        break;
      case WazeSdkMessage.MSG_ON_INSTRUCTION_DISTANCE_UPDATED:
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onInstructionDistanceUpdated(data.getString(WazeSdkMessage.PARA_DISTANCE_STRING),
              data.getInt(WazeSdkMessage.PARA_DISTANCE_METERS));
        }
        break;
      case WazeSdkMessage.MSG_ON_STREET_NAME_UPDATED:
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onStreetNameChanged(data.getString(WazeSdkMessage.PARA_STREET_NAME));
        }
        break;
      case WazeSdkMessage.MSG_ON_TRAFFIC_SIDE_UPDATED:
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onTrafficSideUpdated(data.getBoolean(WazeSdkMessage.PARA_IS_LEFT_HAND_TRAFFIC));
        }
        break;
      case WazeSdkMessage.MSG_ON_NAVIGATION_STATUS_UPDATED:
        for (WazeAudioSdk.NavigationListener l : listeners) {
          l.onNavigationStatusChanged(data.getBoolean(WazeSdkMessage.PARA_IS_NAVIGATING));
        }
        break;
      default:
        Log.d(WazeSdkConstants.LOG_TAG, "Unhandled message " + msg.what);
    }
  }

  /** Tears the session down once and tells the callback and the widgets why. */
  private void onSessionEnded(int reason) {
    // Makes the end run once. A later call, such as onServiceDisconnected after disconnect(),
    // returns without reporting again.
    if (!mConnecting && !mConnected) {
      return;
    }
    mConnecting = false;
    mConnected = false;
    mHost = null;
    if (mBound) {
      mBound = false;
      mContext.unbindService(mServiceConnection);
    }
    mCallback.onDisconnected(reason);
    for (SdkUiWidget widget : uiWidgets()) {
      widget.onDisconnected(reason);
    }
  }
}
