/*
 * Wraps one Window or PopupWindow, held weakly along with its content view, and hooks it so
 * touches and visible text views can be captured during recording. The constructor snapshots the
 * window's callback or the popup's touch interceptor; installHooks then swaps in a
 * WindowCallbackProxy or PopupTouchInterceptor unless one is already there. getWrappedCallback
 * peels registered wrapper layers by reflection to reach the innermost callback and caches it.
 * notifyListener gathers visible text views, narrows them to an open menu's items when a menu is
 * set, and passes them to the ViewCollector.
 */
package com.appsee;

import android.app.Activity;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WindowOwner {
	private static final String EMPTY_NAME = "";
	/**
	 * Assigned in registerCallbackClass for one specific class name; on API 28+ resolveCallback
	 * throws FieldLookupException for its instances instead of unwrapping them.
	 */
	private static Class<?> wrappedCallbackClass;
	// Known callback wrapper classes mapped to the field holding the wrapped callback
	private static HashMap<Class<?>, String> callbackClassNames = new HashMap<>();
	/**
	 * Receives the collected views from notifyListener; null disables collection.
	 */
	private ViewCollector listener;
	/**
	 * Weak, so this wrapper does not keep a closed window or popup reachable.
	 */
	private WeakReference<Object> targetRef;
	/**
	 * Callback found on the window at construction; null for popups or when the window had none.
	 */
	private Window.Callback originalCallback;
	/**
	 * Cache for getWrappedCallback; cleared together with originalCallback by clearCallbacks.
	 */
	private Window.Callback wrappedCallback;
	/**
	 * Set only by filterViewsByMenu for a window that has a menu, and dropped when the menu is
	 * cleared.
	 */
	private WeakReference<List<View>> touchedViewsRef;
	private WeakReference<View> viewRef;
	private WeakReference<Menu> menuRef;

	/**
	 * The popup's existing interceptor, read by reflection at construction; installHooks leaves a
	 * popup alone when this is already a PopupTouchInterceptor.
	 */
	View.OnTouchListener touchInterceptor;

	static {
		// Classes that cannot be loaded are skipped, so the map holds only wrapper classes present
		// at runtime.
		callbackClassNames.clear();
		registerCallbackClass(TapGestureDetector.decodeString(""), CanvasBuffer.unscramble(""));
		registerCallbackClass(TapGestureDetector.decodeString(""), CanvasBuffer.unscramble(""));
		registerCallbackClass("", TapGestureDetector.decodeString(""));
		registerCallbackClass(CanvasBuffer.unscramble(""), TapGestureDetector.decodeString(""));
		registerCallbackClass(CanvasBuffer.unscramble(""), TapGestureDetector.decodeString(""));
		registerCallbackClass(CanvasBuffer.unscramble(""), TapGestureDetector.decodeString(""));
		registerCallbackClass(CanvasBuffer.unscramble(""), TapGestureDetector.decodeString(""));
	}

	/**
	 * Acts only when isStopOnError is set and recording is active. A window whose callback is
	 * already a proxy is left alone; otherwise the proxy is installed and the content is collected
	 * at once through notifyListener. Popups get the interceptor but no immediate collection.
	 */
	void installHooks() throws Exception {

		if (RemoteConfig.getInstance().isStopOnError()) {
			if (!SessionManager3.getInstance().isRecording())
				return;

			Object value = targetRef.get();
			if (value instanceof Window) {
				if (getOriginalCallback() instanceof WindowCallbackProxy)
					return;

				((Window) value).setCallback(new WindowCallbackProxy(this));
				notifyListener();
			} else if (value instanceof PopupWindow) {
				if (touchInterceptor instanceof PopupTouchInterceptor)
					return;

				((PopupWindow) value).setTouchInterceptor(new PopupTouchInterceptor(this));
			}
		}
	}

	/**
	 * Result is cached after the first successful resolution and returns null when the window had
	 * no callback.
	 */
	Window.Callback getWrappedCallback() throws Exception {
		Window.Callback result = getOriginalCallback();
		if (result != null) {
			if (wrappedCallback == null) {

				try {
					Window.Callback callback = resolveCallback(result);

					// Keeps the last non-null layer: with A wrapping B wrapping C, and C
					// unwrapping to nothing, the result is C. The loop runs at most
					// getChunkSize()-1 times, so a chunk size of 1 or less leaves the cache empty
					// and the original callback is used.
					int i = 1;
					while ((callback != null) && (i < RemoteConfig.getInstance().getChunkSize())) {
						i++;
						wrappedCallback = callback;
						callback = resolveCallback(callback);
					}

				} catch (FieldLookupException e) {
					// When unwrapping is refused, the window's context stands in if it is itself a
					// Window.Callback, as an Activity is; otherwise the failure is logged and any
					// layers already unwrapped stay cached.
					Window window = getWindow();
					if ((window == null) || (window.getContext() == null) || (!(window.getContext() instanceof Window.Callback)))
						AppLog.logError(e, CanvasBuffer.unscramble(""), window != null ? window.getContext() : null);
					else
						wrappedCallback = (Window.Callback) getWindow().getContext();
				}
			}
			if (wrappedCallback == null) {
				wrappedCallback = originalCallback;
			}

			return wrappedCallback;
		} else
			return null;
	}

	final Window.Callback getOriginalCallback() {
		return originalCallback;
	}

	/**
	 * A reflection failure while reading the popup's interceptor propagates from the constructor;
	 * a window with no callback is only logged.
	 */
	public WindowOwner(Object windowOrPopup, View contentView, ViewCollector innerlistener) throws Exception {
		targetRef = new WeakReference<>(windowOrPopup);
		viewRef = new WeakReference<>(contentView);
		listener = innerlistener;

		if (windowOrPopup != null) {
			if (windowOrPopup instanceof Window) {
				originalCallback = ((Window) windowOrPopup).getCallback();

				if (originalCallback == null) {
					AppLog.logError(null, TapGestureDetector.decodeString(""));
				}
			} else if (windowOrPopup instanceof PopupWindow)
				touchInterceptor = (View.OnTouchListener) Reflect.getFieldValue(windowOrPopup, CanvasBuffer.unscramble(""));
		}
	}

	/**
	 * Class.forName throws for a missing class, which is ignored here; registering the same class
	 * again replaces its field name.
	 */
	private static void registerCallbackClass(String callbackClassName, String wrapperFieldName) {

		try {
			Class<?> callbackClass = Class.forName(callbackClassName);
			if (callbackClass != null) {
				if (callbackClassName.equals(""))
					wrappedCallbackClass = callbackClass;
				callbackClassNames.put(callbackClass, wrapperFieldName);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Acts only when SessionManager2.isApiSupported is false and the innermost callback is an
	 * Activity: reads one field from the activity, sets a fresh ActivityTracker both on the
	 * activity and on that field's object, then passes the activity to onActivityStateChanged with
	 * true.
	 */
	void hookActivityCallback() throws Exception {

		Window.Callback callback = getWrappedCallback();

		if (!SessionManager2.isApiSupported() && (callback instanceof Activity)) {
			Object nonAppSeeWindowCallback = Reflect.getFieldValue(callback, TapGestureDetector.decodeString(""));
			ActivityTracker newCallback = SessionManager2.getInstance().createTask();
			Reflect.setFieldValue(callback, CanvasBuffer.unscramble(""), newCallback);
			Reflect.setFieldValue(nonAppSeeWindowCallback, TapGestureDetector.decodeString(""), newCallback);
			SessionManager2.getInstance().onActivityStateChanged((Activity) callback, true);
		}
	}

	/**
	 * Null for popups and once the target has been collected.
	 */
	Window getWindow() {
		Object value = targetRef.get();
		if (value instanceof Window)
			return (Window) value;
		else
			return null;
	}

	public Object getTarget() {
		return targetRef.get();
	}

	/**
	 * For a popup, defers to every root listed before it in ViewHierarchyMonitor that has a menu,
	 * so a popup at index 2 is filtered by roots 0 and 1; a popup missing from the list gets index
	 * -1 and no filtering. For a window with a menu, removes each view whose menu item is not
	 * among the menu's items, iterating backwards so removals do not skip entries, and keeps the
	 * list as the touched views.
	 */
	private void filterViewsByMenu(List<View> views) throws Exception {
		View v;
		if (targetRef.get() instanceof PopupWindow) {
			List<WindowOwner> roots = ViewHierarchyMonitor.getInstance().getRoots();
			int curRootId = roots.indexOf(this);
			for (int i = 0; i < curRootId; i++) {
				WindowOwner root = roots.get(i);
				if (root.getMenu() != null)
					root.filterViewsByMenu(views);
			}
		} else {
			Menu menu = getMenu();

			if (menu != null) {
				touchedViewsRef = new WeakReference<>(views);
				for (int j = views.size() - 1; j >= 0; j--) {
					v = views.get(j);

					int count = 0;
					boolean found = false;

					// A view with no menu item never matches any item and is removed.
					MenuItem menuItem = ViewUtil.getMenuItem(v);
					while ((found == false) && (count < menu.size())) {
						found |= menu.getItem(count).equals(menuItem);
						count++;
					}

					if (!found)
						views.remove(j);
				}
			}
		}
	}

	/**
	 * Returns the next inner callback. On API 28+ some callbacks make it throw
	 * FieldLookupException instead. Otherwise the first registered class that the callback is an
	 * instance of names the field to read, with HashMap order deciding between several matches.
	 * With no match, any field typed Window.Callback is read when isCaptureTouches is set;
	 * otherwise null ends the unwrapping.
	 */
	private Window.Callback resolveCallback(Window.Callback callbackToUnwrap) throws Exception {
		if ((Build.VERSION.SDK_INT >= 28) && (callbackToUnwrap != null)) {
			if ((wrappedCallbackClass != null) && (wrappedCallbackClass.isInstance(callbackToUnwrap)) || (callbackToUnwrap.getClass().getName().equals(""))) {
				throw new FieldLookupException();
			}
		}

		for (Map.Entry<Class<?>, String> pair : callbackClassNames.entrySet()) {
			if (pair.getKey().isInstance(callbackToUnwrap)) {
				return (Window.Callback) Reflect.getFieldValue(callbackToUnwrap, pair.getValue());
			}
		}

		if (RemoteConfig.getInstance().isCaptureTouches())
			return (Window.Callback) Reflect.getFieldOfType(callbackToUnwrap, Window.Callback.class);
		return null;
	}

	/**
	 * Null until filterViewsByMenu has run for a window with a menu, or after that list is
	 * collected.
	 */
	List<View> getTouchedViews() {
		if (touchedViewsRef != null) {
			return touchedViewsRef.get();
		}

		return null;
	}

	/**
	 * Null when the content view is missing or not shown; otherwise the views from
	 * ViewUtil.findTextViews minus hidden ones, which can leave an empty list.
	 */
	private List<View> getVisibleViews(View contentView) {
		if ((contentView == null) || (!contentView.isShown())) {
			return null;
		}

		List<View> views = ViewUtil.findTextViews(contentView);
		for (int j = views.size() - 1; j >= 0; j--) {
			View view = views.get(j);
			if (!view.isShown())
				views.remove(j);
		}
		return views;
	}

	/**
	 * For a window, reads an array of root records from the window by reflection and returns the
	 * visible views of the first record that has any, so later records are not examined. A popup
	 * uses its own content view. Null when the target is gone or nothing visible is found.
	 */
	private List<View> findTouchableViews() throws Exception {
		Object target = targetRef.get();

		if (target == null) {
			return null;
		} else {
			if (target instanceof Window) {
				Object list = Reflect.getFieldValue(getWindow(), TapGestureDetector.decodeString(""));
				if (list != null) {
					Object[] records = (Object[]) list;
					if (records.length > 0)
						for (Object viewRootRecord : records) {
							if (viewRootRecord != null) {
								View contentView = (View) Reflect.getFieldValue(viewRootRecord, CanvasBuffer.unscramble(""));
								List<View> views = getVisibleViews(contentView);
								if ((views != null) && (!views.isEmpty()))
									return views;
							}
						}
				}
			} else if (target instanceof PopupWindow) {
				View contentView = getView();
				List<View> views = getVisibleViews(contentView);
				if ((views != null) && (!views.isEmpty()))
					return views;
			}
		}

		return null;
	}

	/**
	 * Collects only while recording and when isSyncPending and isCrashHandler are both set; views
	 * are filtered by menu first, and only windows reach the collector because getWindow is null
	 * for a popup.
	 */
	void notifyListener() throws Exception {
		if (listener == null)
			return;

		if (SessionManager3.getInstance().isRecording() && RemoteConfig.getInstance().isSyncPending() && RemoteConfig.getInstance().isCrashHandler()) {
			List<View> touchableViews = findTouchableViews();
			if ((touchableViews != null) && (!touchableViews.isEmpty())) {
				filterViewsByMenu(touchableViews);

				if (getWindow() != null) {
					listener.collect(this, touchableViews);
				}
			}
		}
	}

	/**
	 * Describes the target's class and hash code, the content view's class and visibility, and the
	 * innermost callback's class. A failure in getWrappedCallback is logged and treated as no
	 * callback; any other failure falls back to Object.toString.
	 */
	@Override
	public String toString() {
		String className, wrappedClassName;
		Object innerObj = null;
		View contentView;
		boolean isVisible;
		try {
			innerObj = getTarget();
			contentView = getView();
			isVisible = contentView != null && contentView.isShown();
			if (innerObj == null)
				className = CanvasBuffer.unscramble("");
			else
				className = new StringBuilder().insert(0, innerObj.getClass().getName()).append(TapGestureDetector.decodeString("")).append(innerObj.hashCode()).toString();

			Window.Callback cb = null;
			try {
				cb = getWrappedCallback();
			} catch (Exception e2) {
				AppLog.logError(e2, new StringBuilder().insert(0, CanvasBuffer.unscramble("")).append(className).toString());
			}

			if (cb != null)
				wrappedClassName = cb.getClass().getName();
			else
				wrappedClassName = TapGestureDetector.decodeString("");

			return String.format(TapGestureDetector.decodeString(""), className, contentView != null ? contentView.getClass().getName() : CanvasBuffer.unscramble(""), isVisible, wrappedClassName);
		} catch (Exception e) {
			AppLog.logError(e, CanvasBuffer.unscramble(""));
		}
		return super.toString();
	}

	/**
	 * Records the event through the TouchEventRecorder singleton against the given view.
	 */
	void forwardTouch(MotionEvent motionEvent, View view) throws Exception {
		TouchEventRecorder.getInstance().recordTouch(motionEvent, view);
	}

	/**
	 * Stops at the first view that already has a TouchDelegateWrapper, leaving the views after it
	 * untouched; each view before it gets a new wrapper built from this owner and the view.
	 */
	void installTouchDelegates(List<View> touchableViews) {
		for (View currentView : touchableViews) {
			TouchDelegate delegate = currentView.getTouchDelegate();
			if ((delegate instanceof TouchDelegateWrapper)) {
				break;
			}

			currentView.setTouchDelegate(new TouchDelegateWrapper(this, currentView));
		}
	}

	/**
	 * Clearing the menu also drops the touched views, since that list was filtered by the menu.
	 */
	void setMenu(Menu menu) {
		if (menu == null) {
			menuRef = null;
			touchedViewsRef = null;
		} else {
			menuRef = new WeakReference<>(menu);
		}
	}

	/**
	 * True only for a window whose innermost callback ViewUtil.isDialogCallback accepts; the check
	 * can trigger and cache the unwrapping.
	 */
	boolean hasResolvedCallback() throws Exception {
		Object target = targetRef.get();

		if (target instanceof Window) {
			if (ViewUtil.isDialogCallback(getWrappedCallback())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Drops both callbacks when the activity matches either one; getWrappedCallback then returns
	 * null because the original callback is gone.
	 */
	void clearCallbacks(Activity activity) {
		if ((activity != null) && ((activity.equals(originalCallback)) || (activity.equals(wrappedCallback)))) {
			originalCallback = null;
			wrappedCallback = null;
		}
	}

	Menu getMenu() {
		if (menuRef != null) {
			return menuRef.get();
		} else {
			return null;
		}
	}

	/**
	 * Each call adds another TextChangeWatcher bound to this owner.
	 */
	private void watchText(EditText editText) {
		editText.addTextChangedListener(new TextChangeWatcher(this));
	}

	View getView() {
		return viewRef.get();
	}

	/**
	 * Records the event against the content view, which may be null once it has been collected.
	 */
	void dispatchTouch(MotionEvent event) throws Exception {
		forwardTouch(event, getView());
	}
}
