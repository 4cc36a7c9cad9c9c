/*
 * A clickable banner view that reacts to Waze SDK callbacks. While Waze is not navigating it shows
 * a start prompt; while it is, it shows the current turn icon, roundabout exit number, distance
 * and street name. A tap records a stats event and either opens Waze or asks the listener to start
 * the SDK; both the tap and its stats wait until onConnected when the SDK is not yet connected.
 * When Bluetooth detection is enabled, a broadcast receiver plus a headset-profile query show the
 * banner only while an in-car audio or hands-free device is connected. That receiver is registered
 * while the view is attached and unregistered on detach.
 */
package com.sollevel.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/** WazeNavigationBar - Waze navigation bar designed for Audio SDK usage */
public class WazeNavigationBar extends FrameLayout implements WazeSdk.SdkUiWidget {

  /**
   * Callbacks the host app supplies through setListener; with no listener set, the bar still
   * works, and closing simply hides it.
   */
  public interface WazeNavigationBarListener {
    /**
     * Indicate when SDK is being started
     */
    void onStartSdk();
    /**
     * Indicate when the user is closing the Navigation Bar
     * @return true if the listener has already handled the close event, false otherwise
     */
    boolean onCloseNavigationBar();

  }

  private static final String LOG_TAG = "WazeNavBar";

  /**
   * Indicate that the {@link WazeNavigationBar} cannot detect bluetooth device because {@link
   * android.Manifest.permission#BLUETOOTH} is not granted
   */
  public static final int REASON_NO_BLUETOOTH_PERMISSION = 1;
  /**
   * Indicate that the {@link WazeNavigationBar} cannot detect bluetooth device because bluetooth is
   * not available on the device
   */
  public static final int REASON_BLUETOOTH_NOT_AVAILABLE = 2;

  /**
   * Event names for the tap stats: the first is sent when the tap happens during navigation, the
   * second otherwise.
   */
  private static final String STATS_AUDIOKIT_BANNER_NAV_CLICKED = "AUDIOKIT_BANNER_NAV_CLICKED";
  private static final String STATS_AUDIOKIT_BANNER_START_CLICKED = "AUDIOKIT_BANNER_START_CLICKED";

  /**
   * Indexed by WazeInstructions.ordinal(), so the order must follow the enum exactly: 21 entries
   * for 21 constants, e.g. ROUNDABOUT_LEFT (ordinal 8) maps to the roundabout_l icon. An entry of
   * 0 clears the image (NONE, WAYPOINT_DELAY). A new enum constant without a matching entry makes
   * onInstructionUpdated throw ArrayIndexOutOfBoundsException.
   */
  private static final int[] INSTRUCTION_ICONS = {
      0,
      R.drawable.big_direction_left,
      R.drawable.big_direction_right,
      R.drawable.big_direction_exit_left,
      R.drawable.big_direction_exit_right,
      R.drawable.big_direction_forward,
      R.drawable.big_directions_roundabout,
      R.drawable.big_directions_roundabout,
      R.drawable.big_directions_roundabout_l,
      R.drawable.big_directions_roundabout_l,
      R.drawable.big_directions_roundabout_s,
      R.drawable.big_directions_roundabout_s,
      R.drawable.big_directions_roundabout_r,
      R.drawable.big_directions_roundabout_r,
      R.drawable.big_directions_roundabout_u,
      R.drawable.big_directions_roundabout_u,
      R.drawable.big_direction_end,
      R.drawable.big_direction_exit_left,
      R.drawable.big_direction_exit_right,
      0,
      R.drawable.big_directions_uturn
  };

  /**
   * Same ordinal layout as INSTRUCTION_ICONS, used when onTrafficSideUpdated reported left-hand
   * traffic; only the roundabout and U-turn icons differ.
   */
  private static final int[] INSTRUCTION_ICONS_LEFT_HAND = {
      0,
      R.drawable.big_direction_left,
      R.drawable.big_direction_right,
      R.drawable.big_direction_exit_left,
      R.drawable.big_direction_exit_right,
      R.drawable.big_direction_forward,
      R.drawable.big_directions_roundabout_lhs,
      R.drawable.big_directions_roundabout_lhs,
      R.drawable.big_directions_roundabout_l_lhs,
      R.drawable.big_directions_roundabout_l_lhs,
      R.drawable.big_directions_roundabout_s_lhs,
      R.drawable.big_directions_roundabout_s_lhs,
      R.drawable.big_directions_roundabout_r_lhs,
      R.drawable.big_directions_roundabout_r_lhs,
      R.drawable.big_directions_roundabout_u_lhs,
      R.drawable.big_directions_roundabout_u_lhs,
      R.drawable.big_direction_end,
      R.drawable.big_direction_exit_left,
      R.drawable.big_direction_exit_right,
      0,
      R.drawable.big_directions_uturn_lhs
  };

  /**
   * Applied as defStyleRes whenever the caller does not give one, so attributes missing from XML
   * and theme come from this style.
   */
  private static final int DEFAULT_STYLE_RES = R.style.WazeNavBarBlue;

  private WazeNavigationBarListener mListener;

  private View mNormalLayout;
  private View mNavigationLayout;
  private TextView mNavigationStreetName;
  private ImageView mNavigationInstruction;
  private TextView mNavigationDistance;
  private TextView mRoundaboutExitNumber;

  /**
   * Set when a tap asked the listener to start the SDK; onConnected then opens Waze. While set,
   * further taps do nothing until connection or disconnection.
   */
  private boolean mPendingOpenWaze;
  private boolean mIsNavigating;
  private boolean mIsLeftHandTraffic;

  private boolean mBluetoothCheckEnabled;
  private BroadcastReceiver mBluetoothStateReceiver;

  /**
   * Tap stats recorded while the SDK was not connected; onConnected sends them in order and
   * empties the list.
   */
  private final List<WazeSdkUtils.WazeStats> mPendingStats = new ArrayList<>();

  private final View.OnClickListener mOnCloseButtonClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          // A listener returning true keeps the bar visible; a null listener or a false return
          // hides it.
          if (mListener == null || !mListener.onCloseNavigationBar()) {
            setVisibility(GONE);
          }
        }
      };

  /**
   * Uses DEFAULT_STYLE_RES as the fallback style, unlike the four-argument form, which passes the
   * caller's defStyleRes through.
   */
  public WazeNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr, DEFAULT_STYLE_RES);
  }

  public WazeNavigationBar(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs, defStyleAttr, defStyleRes);
  }

  public WazeNavigationBar(Context context, AttributeSet attrs) {
    // Delegates with defStyleAttr 0, so only XML attributes and DEFAULT_STYLE_RES supply values.
    this(context, attrs, 0);
  }

  private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    final LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates straight into this FrameLayout, so every findViewById below searches the inflated
    // layout.
    inflater.inflate(R.layout.waze_navigation_bar, this);

    // Attribute resolution order is XML attrs, then the theme attribute defStyleAttr, then the
    // style defStyleRes.
    TypedArray a = getContext().obtainStyledAttributes(attrs,
        R.styleable.WazeNavigationBar, defStyleAttr, defStyleRes);

    // Both colours default to white when no source defines them.
    int navBarTextColor = a.getColor(R.styleable.WazeNavigationBar_navBarTextColor, Color.WHITE);
    int navBarBkgColor = a.getColor(R.styleable.WazeNavigationBar_navBarBackgroundColor, Color.WHITE);
    // Only the initial value; onAttachedToWindow reads it, and enableBluetoothDetection can change
    // it later.
    mBluetoothCheckEnabled = a.getBoolean(R.styleable.WazeNavigationBar_enableBluetoothCheck, false);

    // The TypedArray must be recycled once all values are read, so every read happens before this
    // line.
    a.recycle();

    // The whole bar is the tap target. The stats are built before the open attempt, so a tap made
    // while disconnected is queued, not lost.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        sendClickStatsIfPossible(
            mIsNavigating ? STATS_AUDIOKIT_BANNER_NAV_CLICKED : STATS_AUDIOKIT_BANNER_START_CLICKED);
        openOrConnectToWaze();
      }
    });

    mNormalLayout = findViewById(R.id.wazeNavBarGeneralLayout);
    mNormalLayout.setBackgroundColor(navBarBkgColor);

    mNavigationLayout = findViewById(R.id.wazeNavBarNavigationLayout);
    mNavigationInstruction = findViewById(R.id.wazeNavBarInstruction);
    // Icons are tinted with a filter derived from the text colour, not the raw colour; see
    // getDrawableColorFilter.
    mNavigationInstruction.setColorFilter(getDrawableColorFilter(navBarTextColor));
    mRoundaboutExitNumber = findViewById(R.id.wazeNavBarRoundaboutExitNumber);
    mRoundaboutExitNumber.setTextColor(navBarTextColor);
    mNavigationStreetName = findViewById(R.id.wazeNavBarStreetName);
    mNavigationStreetName.setTextColor(navBarTextColor);
    mNavigationDistance = findViewById(R.id.wazeNavBarDistance);
    mNavigationDistance.setTextColor(navBarTextColor);
    mNavigationLayout.setBackgroundColor(navBarBkgColor);

    // Only the normal layout is searched for a close button, so a close button in the navigation
    // layout gets no listener.
    setupCloseButton(navBarTextColor, mNormalLayout);

    TextView startWazeText = findViewById(R.id.wazeNavBarStartWazeText);
    startWazeText.setTextColor(navBarTextColor);

    TextView startWazeDescription = findViewById(R.id.wazeNavBarStartWazeDescription);
    startWazeDescription.setTextColor(navBarTextColor);

    // Inserts the host application's label, as the package manager reports it, into the
    // description string.
    startWazeDescription.setText(getResources()
        .getString(R.string.waze_nav_bar_see_waze_direction,
            getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()))
    );

    // Registers for the SDK callbacks this class overrides. updateLayout then shows the normal
    // layout, because mIsNavigating starts false.
    WazeSdk.registerUiWidget(this);
    updateLayout();
  }

  /**
   * Set the {@link WazeNavigationBarListener} which will be notified of events happening in the
   * {@link WazeNavigationBar}
   * @param listener
   */
  public void setListener(WazeNavigationBarListener listener) {
    mListener = listener;
  }

  /**
   * Enable/disable the detection of compatible bluetooth device. By default, the detection is
   * disabled. Enabling it requires {@link android.Manifest.permission#BLUETOOTH} permission.
   * See {@link #onBluetoothDetectionFailed(int)} when the detection cannot be started
   *
   * @param enableBluetoothCheck
   */
  public void enableBluetoothDetection(boolean enableBluetoothCheck) {
    // Acts only on a real change, so repeated calls with the same value neither re-register nor
    // unregister the receiver.
    if (mBluetoothCheckEnabled && !enableBluetoothCheck) {
      mBluetoothCheckEnabled = false;
      stopBluetoothDetection();
    } else if (!mBluetoothCheckEnabled && enableBluetoothCheck) {
      mBluetoothCheckEnabled = true;
      startBluetoothDetection();
    }
  }

  @Override
  public void onAttachedToWindow() {
    // Detection starts before super.onAttachedToWindow, on every attach while enabled; it is
    // undone in onDetachedFromWindow.
    if (mBluetoothCheckEnabled) {
      startBluetoothDetection();
    }
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unregisters the receiver even when detection is still enabled, so the next attach registers
    // it again.
    stopBluetoothDetection();
  }

  @Override
  public final void onConnected() {
    // Refreshes the layout first; queued stats go out next, and only then does any pending open
    // run. openOrConnectToWaze sees the SDK as connected and clears mPendingOpenWaze.
    updateLayout();

    for (final WazeSdkUtils.WazeStats stats : mPendingStats) {
      WazeSdk.sInstance.get().sendStats(stats);
    }
    mPendingStats.clear();

    if (mPendingOpenWaze) {
      openOrConnectToWaze();
    }
  }

  @Override
  public final void onDisconnected(int reason) {
    // Clearing both flags drops any open a tap had requested, and updateLayout returns to the
    // start prompt.
    mIsNavigating = false;
    mPendingOpenWaze = false;
    updateLayout();
  }

  /**
   * Bluetooth detection started, this won't be called if bluetooth detection is disabled,
   * see {@link WazeNavigationBar#enableBluetoothDetection(boolean)}
   */
  protected void onBluetoothDetectionStarted() {
    // Hides the bar until a connected in-car device is found; subclasses may override this.
    setVisibility(GONE);
  }

  /**
   * Bluetooth detection cannot be started, see {@link #REASON_NO_BLUETOOTH_PERMISSION} and
   * {@link #REASON_BLUETOOTH_NOT_AVAILABLE}
   *
   * @param reason
   */
  protected void onBluetoothDetectionFailed(int reason) {
    switch (reason) {
      case REASON_NO_BLUETOOTH_PERMISSION:
        Log.d(LOG_TAG, "Cannot detect bluetooth device, no permission...");
        break;
      case REASON_BLUETOOTH_NOT_AVAILABLE:
        Log.d(LOG_TAG, "Cannot detect bluetooth device, no bluetooth support...");
        break;
    }
    // Every failure reason, including values not listed in the switch, hides the bar.
    setVisibility(GONE);
  }

  /**
   * A bluetooth device has just been connected, return true if it's an in-car device
   *
   * @param device    The bluetooth device
   * @param isInCarUi true if it's an in-car device
   */
  protected boolean onBluetoothDeviceConnected(BluetoothDevice device, boolean isInCarUi) {
    // The return value lets callers stop after the first in-car device; detectBluetoothDevice
    // breaks out of its loop on true.
    if (isInCarUi) {
      Log.d(LOG_TAG, "Found connected in-car device: " + device.getName());
      setVisibility(VISIBLE);
      return true;
    }
    return false;
  }

  /**
   * A bluetooth device has just been disconnected
   *
   * @param device    The bluetooth device
   * @param isInCarUi true if it's an in-car device
   */
  protected void onBluetoothDeviceDisconnected(BluetoothDevice device, boolean isInCarUi) {
    if (isInCarUi) {
      setVisibility(GONE);
    }
  }

  /**
   * Only the car-audio and hands-free device classes count as in-car; any exception while reading
   * the class yields false.
   */
  protected boolean isInCarDevice(BluetoothDevice device) {
    try {
      int deviceClass = device.getBluetoothClass().getDeviceClass();
      return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
          || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE;
    } catch (Exception e) {
      return false;
    }
  }

  private void startBluetoothDetection() {
    // Without the permission, nothing is registered and the bar is hidden through
    // onBluetoothDetectionFailed.
    if (!hasBluetoothPermission()) {
      onBluetoothDetectionFailed(REASON_NO_BLUETOOTH_PERMISSION);
      return;
    }
    // Hides first, then probes devices that are already connected, because the ACL broadcasts
    // below only report later changes.
    onBluetoothDetectionStarted();
    detectBluetoothDevice();

    // The null guard keeps a second start from registering a second receiver;
    // stopBluetoothDetection resets it to null.
    if (mBluetoothStateReceiver == null) {
      Log.d(LOG_TAG, "Register listener for bluetooth connection/disconnection...");
      IntentFilter filter = new IntentFilter();
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

      mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction() == null) {
            return;
          }
          if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
            // Only the off and turning-off states hide the bar; turning Bluetooth back on sends no
            // device event here, so the bar stays hidden until an ACL connect arrives or detection
            // restarts.
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
              onBluetoothDetectionFailed(REASON_BLUETOOTH_NOT_AVAILABLE);
            }
          } else {
            BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(LOG_TAG, String.format("Bluetooth connection state changed: %s, %s",
                device.getName(), intent.getAction()));
            switch (intent.getAction()) {
              case BluetoothDevice.ACTION_ACL_CONNECTED:
                onBluetoothDeviceConnected(device, isInCarDevice(device));
                break;
              case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
              // After hiding for a disconnected in-car device, the device scan runs again, so
              // another in-car headset that is still connected shows the bar again.
              case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                onBluetoothDeviceDisconnected(device, isInCarDevice(device));
                detectBluetoothDevice();
                break;
            }
          }
        }
      };
      getContext().registerReceiver(mBluetoothStateReceiver, filter);
    }
  }

  private void stopBluetoothDetection() {
    // The receiver is unregistered only when it was registered, so calling this repeatedly, or
    // before any start, is harmless.
    if (mBluetoothStateReceiver != null) {
      Log.d(LOG_TAG, "Unregister bluetooth listener...");
      getContext().unregisterReceiver(mBluetoothStateReceiver);
      mBluetoothStateReceiver = null;
    }
  }

  private void detectBluetoothDevice() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // A device with no adapter, or with Bluetooth switched off, counts as unavailable and hides
    // the bar.
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
      onBluetoothDetectionFailed(REASON_BLUETOOTH_NOT_AVAILABLE);
      return;
    }
    int connectionState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
    Log.d(LOG_TAG, "Bluetooth state: " + connectionState);
    // Only a connected HEADSET profile triggers the proxy query, which answers asynchronously in
    // onServiceConnected.
    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
      bluetoothAdapter.getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
          List<BluetoothDevice> devices = proxy.getConnectedDevices();
          for (final BluetoothDevice device : devices) {
            // Stops at the first in-car device. Others may show nothing, because this loop never
            // hides the bar itself.
            if (onBluetoothDeviceConnected(device, isInCarDevice(device))) {
              break;
            }
          }
          // The proxy is closed after each query, so every scan asks for a fresh one.
          BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int i) {

        }
      }, BluetoothProfile.HEADSET);
    }
  }

  private boolean hasBluetoothPermission() {
    // 0 is PackageManager.PERMISSION_GRANTED, so this is true only when the BLUETOOTH permission
    // is granted.
    return ContextCompat.checkSelfPermission(getContext(), "android.permission.BLUETOOTH") == 0;
  }

  /**
   * Searches each given layout for the close button and skips layouts that lack one; the tint uses
   * the plain text colour, not the luminance-based icon filter.
   */
  private void setupCloseButton(int textColor, View... layouts) {
    for (View layout : layouts) {
      ImageView closeButton = layout.findViewById(R.id.wazeNavBarCloseButton);
      if (closeButton != null) {
        closeButton.setOnClickListener(mOnCloseButtonClickListener);
        closeButton.setColorFilter(textColor);
      }
    }
  }

  /**
   * The two layouts are exclusive: exactly one of them is visible after this call.
   */
  private void updateLayout() {
    if (mIsNavigating) {
      mNormalLayout.setVisibility(View.GONE);
      mNavigationLayout.setVisibility(View.VISIBLE);
    } else {
      mNormalLayout.setVisibility(View.VISIBLE);
      closeNavigationLayout();
    }
  }

  /**
   * Clears the icon and distance so an old maneuver does not flash on the next navigation; street
   * name and exit number keep their text.
   */
  private void closeNavigationLayout() {
    mNavigationLayout.setVisibility(View.GONE);
    mNavigationInstruction.setImageResource(0);
    mNavigationDistance.setText(null);
  }

  /**
   * When connected, Waze opens at once. When disconnected and no open is pending, a null build
   * number sends the user to the Play Store; otherwise the listener is asked to start the SDK and
   * the open waits for onConnected.
   */
  private void openOrConnectToWaze() {
    if (isSdkConnected()) {
      mPendingOpenWaze = false;
      WazeSdk.sInstance.get().openWaze();
    } else if (!mPendingOpenWaze) {
      if (WazeSdkUtils.getWazeBuildnumber(getContext()) == null) {
        WazeSdkUtils.openWazeInPlayStore(getContext());
      } else {
        if (mListener != null) {
          mListener.onStartSdk();
        }
        mPendingOpenWaze = true;
      }
    }
  }

  @Override
  public void onInstructionUpdated(WazeSdkConstants.WazeInstructions instruction) {
    // Uses the traffic side from the latest onTrafficSideUpdated; changing the side later does not
    // redraw an icon already shown.
    int instructionIcon =
        mIsLeftHandTraffic ? INSTRUCTION_ICONS_LEFT_HAND[instruction.ordinal()] : INSTRUCTION_ICONS[instruction.ordinal()];
    mNavigationInstruction.setImageResource(instructionIcon);
    // Every new instruction clears the exit number, so onRoundaboutExitUpdated must follow it for
    // the number to stay visible.
    mRoundaboutExitNumber.setText(null);
  }

  @Override
  public void onRoundaboutExitUpdated(int exitNumber) {
    // Only positive values are shown: exit 3 displays "3", while 0 or a negative value clears the
    // text.
    if (exitNumber > 0) {
      mRoundaboutExitNumber.setText(Integer.toString(exitNumber));
    } else {
      mRoundaboutExitNumber.setText(null);
    }
  }

  @Override
  public void onInstructionDistanceUpdated(String distance, int distanceInMeters) {
    mNavigationDistance.setText(distance);
  }

  @Override
  public void onStreetNameChanged(String streetName) {
    mNavigationStreetName.setText(streetName);
  }

  @Override
  public void onTrafficSideUpdated(boolean isLeftHandTraffic) {
    // Only stored here; the next onInstructionUpdated picks the icon table from it.
    mIsLeftHandTraffic = isLeftHandTraffic;
  }

  @Override
  public void onNavigationStatusChanged(boolean isNavigating) {
    // A true value swaps to the navigation layout; false also clears the icon and distance through
    // closeNavigationLayout.
    mIsNavigating = isNavigating;
    updateLayout();
  }

  private ColorFilter getDrawableColorFilter(int color) {
    float red = Color.red(color);
    float green = Color.green(color);
    float blue = Color.blue(color);
    // Weighted brightness on the 0–255 scale. White gives 255, above 127, so the icons take the
    // colour by multiply. A pure blue of 0,0,128 gives about 9.2, so the matrix branch runs.
    float relativeLuminance = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
    if (relativeLuminance > 127f) {
      // Too light, we need to blacken the icons
      return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    } else {
      // Too dark, we need to whiten the icons
      ColorMatrix colorMatrix = new ColorMatrix();
      // Each colour channel becomes (c/255 - 1)·x + 255, using ColorMatrix's 0–255 offsets. With
      // colour 0,0,0 this gives 255 - x, so a black icon pixel turns white; with a channel at 255
      // that channel is forced to 255. Alpha is kept.
      float[] matrix = new float[]{
          red / 255f - 1, 0, 0, 0, 255,
          0, green / 255f - 1, 0, 0, 255,
          0, 0, blue / 255f - 1, 0, 255,
          0, 0, 0, 1, 0
      };
      colorMatrix.set(matrix);
      return new ColorMatrixColorFilter(colorMatrix);
    }
  }

  private void sendClickStatsIfPossible(String event) {
    // Every event carries the host package name as PARTNER_NAME.
    final WazeSdkUtils.WazeStats stats = new WazeSdkUtils.WazeStats(event)
        .addParam("PARTNER_NAME", getContext().getPackageName());

    if (isSdkConnected()) {
      WazeSdk.sInstance.get().sendStats(stats);
    } else {
      // Queued, not dropped; onConnected flushes the queue.
      mPendingStats.add(stats);
    }
  }

  private boolean isSdkConnected() {
    // Short-circuit order matters: each step guards the next, so a missing holder or instance
    // counts as disconnected instead of throwing.
    return WazeSdk.sInstance != null &&
        WazeSdk.sInstance.get() != null &&
        WazeSdk.sInstance.get().isConnected();
  }
}
