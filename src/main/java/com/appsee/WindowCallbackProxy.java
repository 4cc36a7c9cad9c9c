/*
 * Window.Callback that stands in for a window's original callback and forwards each call to it.
 * The original is fetched from the owner on every call, so a later replacement is picked up. When
 * the owner has no original, void calls do nothing and the rest return false or null, except key
 * and touch dispatch, which fall back to the window's own superDispatch methods. Key and touch
 * events are also handed to ListenerDispatcher tasks, and menu open and close update the menu
 * stored on the owner.
 */
package com.appsee;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

class WindowCallbackProxy
		implements Window.Callback
{
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onWindowFocusChanged(hasFocus);
	}

	public void onContentChanged()
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onContentChanged();
	}

	public void onAttachedToWindow()
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onAttachedToWindow();
	}

	public void onDetachedFromWindow()
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onDetachedFromWindow();
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onWindowAttributesChanged(params);
	}

	public boolean onSearchRequested()
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.onSearchRequested();
	}

	public boolean onSearchRequested(SearchEvent event)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.onSearchRequested(event);
	}

	@Override
	public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
		// This callback exists only from API 24, so older releases skip forwarding.
		if (Build.VERSION.SDK_INT >= 24)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return;
			owner.onProvideKeyboardShortcuts(data, menu, deviceId);
		}
	}

	public void onPointerCaptureChanged(boolean hasCapture)
	{
		// Forwarded only on API 26 and above, where pointer capture callbacks exist.
		if (Build.VERSION.SDK_INT >= 26)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return;
			owner.onPointerCaptureChanged(hasCapture);
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.onMenuItemSelected(featureId, item);
	}

	public void onActionModeStarted(ActionMode mode)
	{
		// ActionMode callbacks exist from API 11; below that the call does nothing.
		if (Build.VERSION.SDK_INT >= 11)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return;
			owner.onActionModeStarted(mode);
		}
	}

	public void onActionModeFinished(ActionMode mode)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return;
			owner.onActionModeFinished(mode);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The back-key task is handed to ListenerDispatcher before the event is forwarded, whether
		// or not anything later handles it.
		ListenerDispatcher.runTask(new BackKeyAction(this, event));

		Window.Callback owner = this.owner.getOriginalCallback();

		// With no original callback, the event goes straight to the window's views through
		// superDispatchKeyEvent; a null window yields false.
		if (owner == null)
			return (this.owner.getWindow() != null) && (this.owner.getWindow().superDispatchKeyEvent(event));
		return owner.dispatchKeyEvent(event);
	}

	public boolean dispatchKeyShortcutEvent(KeyEvent event)
	{
		// Shortcut key events exist from API 11; on older releases they are reported as unhandled.
		if (Build.VERSION.SDK_INT >= 11)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return false;
			return owner.dispatchKeyShortcutEvent(event);
		}

		return false;
	}

	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		// Generic motion events exist from API 12; on older releases they are reported as
		// unhandled.
		if (Build.VERSION.SDK_INT >= 12)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return false;
			return owner.dispatchGenericMotionEvent(event);
		}

		return false;
	}

	public View onCreatePanelView(int featureId)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return null;
		return owner.onCreatePanelView(featureId);
	}

	public boolean onMenuOpened(int featureId, Menu menu)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		// The original handler runs first, and the menu is recorded on the owner whatever result
		// it returns.
		boolean result = owner.onMenuOpened(featureId, menu);

		this.owner.setMenu(menu);
		return result;
	}

	public void onPanelClosed(int featureId, Menu menu)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return;
		owner.onPanelClosed(featureId, menu);

		// The stored menu is cleared only when an original callback exists, because the early
		// return above skips this line otherwise.
		this.owner.setMenu(null);
	}

	public boolean dispatchTrackballEvent(MotionEvent event)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.dispatchTrackballEvent(event);
	}

	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.dispatchPopulateAccessibilityEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Touch is reported twice: once before dispatch, and once after, with the second task
		// receiving whether the event was consumed.
		ListenerDispatcher.runTask(new TouchDispatchTask(this, event));

		Window.Callback owner = this.owner.getOriginalCallback();

		boolean result = false;
		if (owner == null)
		{
			final Window wnd = this.owner.getWindow();
			if (wnd == null)
				return false;
			result = this.owner.getWindow().superDispatchTouchEvent(event);
		}
		else
		{
			result = owner.dispatchTouchEvent(event);
		}
		ListenerDispatcher.runTask(new TouchEventTask2(this, result, event));
		return result;
	}

	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			Window.Callback owner = this.owner.getOriginalCallback();
			if (owner == null)
				return null;
			return owner.onWindowStartingActionMode(callback);
		}

		return null;
	}

	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type)
	{
		// Unlike the one-argument overload, this one forwards with no API-level check.
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return null;
		return owner.onWindowStartingActionMode(callback, type);
	}

	public boolean onCreatePanelMenu(int featureId, Menu menu)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.onCreatePanelMenu(featureId, menu);
	}

	public boolean onPreparePanel(int featureId, View view, Menu menu)
	{
		Window.Callback owner = this.owner.getOriginalCallback();
		if (owner == null)
			return false;
		return owner.onPreparePanel(featureId, view, menu);
	}

	WindowCallbackProxy(WindowOwner owner) {
		this.owner = owner;
	}

	/**
	 * Supplies both the original callback and the window, and holds the current menu.
	 */
	final WindowOwner owner;
	WindowOwner getOwner() {
		return this.owner;
	}
}
