/*
 * Keeps the last battery broadcast's charging state in static flags, so any code can read it
 * through the static getters without a receiver instance.
 */
package com.lanvedex.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class PowerStatusReceiver extends BroadcastReceiver
{

	private static boolean isUSBCharging = false;

	private static boolean isACCharging = false;

	private static boolean isBatteryOK = false;

	private static boolean isCharging = false;

	public PowerStatusReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging; a missing extra gives -1, which matches no status, so
		// the flag becomes false.
		isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

		// USB and AC are exclusive; unplugged, a missing extra or any other source leaves both
		// false. Each broadcast overwrites both.
		int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		isUSBCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		isACCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
	}

	public static boolean isUSBCharging()
	{
		return isUSBCharging;
	}

	public static boolean isACCharging()
	{
		return isACCharging;
	}

	public static boolean isBatteryOK()
	{
		return isBatteryOK;
	}

	public static boolean isCharging()
	{
		return isCharging;
	}
}
