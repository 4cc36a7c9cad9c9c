/*
 * Caches the display's configuration state and two dimension objects, refreshing each when its
 * timestamp is older than 500 ms or the caller forces it. The three refresh methods cover widening
 * scopes: configuration only, configuration plus the screen dimension at index 1, and
 * configuration plus both dimensions. Each stamps every timestamp whose data it refreshed, so a
 * narrower getter reuses a recent wider refresh.
 */
package com.appsee;

import android.view.Display;

/**
 * Caches display information and dimensions for a short time to avoid querying them repeatedly.
 */
public class DisplayInfoCache
{
	private static final int CACHE_MS = 500;
	/**
	 * Both entries are created once in the constructor and only passed to AppInfo for filling,
	 * never replaced, so a returned array keeps reflecting later refreshes.
	 */
	private Dimension dimensions[];
	private ConfigState cachedInfo;

	private long lastInfoTime;
	private long lastDimensionTime;
	private long lastDimsTime;

	public ConfigState getDisplayInfo(boolean force)
	{
		if (force || AppInfo.nowMillis() - lastInfoTime > CACHE_MS) refreshDisplayInfo();
		return cachedInfo;
	}

	Dimension getScreenDimension(boolean force)
	{
		if (force || AppInfo.nowMillis() - lastDimsTime > CACHE_MS) refreshDimensions();
		return dimensions[1];
	}
	
	Dimension[] getDimensions(boolean force)
	{
		if (force || AppInfo.nowMillis() - lastDimensionTime > CACHE_MS) updateAll();
		return dimensions;
	}

	void refreshDisplayInfo()
	{
		cachedInfo = AppInfo.toConfigState(AppInfo.getDisplay());
		lastInfoTime = AppInfo.nowMillis();
	}
	
	private void refreshDimensions()
	{
		Display d = AppInfo.getDisplay();
		cachedInfo = AppInfo.toConfigState(d);
		AppInfo.fillDimension(dimensions[1], d, AppInfo.isRotated(cachedInfo));
		lastInfoTime = lastDimsTime = AppInfo.nowMillis();
	}

	void updateAll()
	{
		Display d = AppInfo.getDisplay();
		cachedInfo = AppInfo.toConfigState(d);
		AppInfo.fillDimensions(dimensions, d, cachedInfo);
		lastInfoTime = lastDimsTime = lastDimensionTime = AppInfo.nowMillis();
	}
	
	DisplayInfoCache()
	{
		dimensions = new Dimension[2];
		dimensions[0] = new Dimension();
		dimensions[1] = new Dimension();
	}

	boolean isRotated(boolean recalculate)
	{
		return AppInfo.isRotated(getDisplayInfo(recalculate));
	}

	public ConfigState getDisplayInfo()
	{
		return getDisplayInfo(false);
	}

	Dimension getScreenDimension()
	{
		return getScreenDimension(false);
	}

	Dimension[] getDimensions()
	{
		return getDimensions(false);
	}
}
