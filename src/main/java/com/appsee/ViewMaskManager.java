/*
 * Singleton that decides which views must be hidden in captured frames and collects their screen
 * rectangles. collectMaskRects refreshes a ViewSnapshot and walks each shown listed view, depth
 * first. Each view is tested with isViewMasked and then checked for visibility, alpha and
 * coverage. Results go into maskRects per root view, mapping weak references of masked views to
 * their bounds, while a secure window is stored whole under a null key. Each add method removes
 * its entry from the opposite set, so a view or id stays in only one of each pair.
 */
package com.appsee;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

class ViewMaskManager {

	private static ViewMaskManager instance;
	/**
	 * Weak references, so registering a view doesn't keep it alive. Cleared entries are removed by
	 * removeWeakView.
	 */
	List<WeakReference<View>> maskedViews = new ArrayList<WeakReference<View>>();
	List<WeakReference<View>> unmaskedViews = new ArrayList<WeakReference<View>>();

	final HashSet<Integer> maskedIds = new HashSet<Integer>();
	final HashSet<Integer> unmaskedIds = new HashSet<Integer>();
	/**
	 * WeakReference compares by identity, so every put adds a new entry. The map is emptied at the
	 * start of each collection.
	 */
	private final HashMap<View, HashMap<WeakReference<View>, Rect>> maskRects = new HashMap<View, HashMap<WeakReference<View>, Rect>>();

	private static final String EMPTY_LABEL = "";

	private static final String EMPTY_TEXT = "";

	private ViewSnapshot config = new ViewSnapshot(this);

	private ViewMaskManager() {
	}

	/**
	 * Skips the add when a live entry already refers to an equal view, so repeated calls keep one
	 * entry.
	 */
	private void addWeakView(List<WeakReference<View>> views,
							 View view) {

		synchronized (views) {
			for (WeakReference<View> entry : views) {
				if (entry.get() != null && entry.get().equals(view)) {
					return;
				}
			}
			views.add(new WeakReference<View>(view));
		}
	}

	/**
	 * Puts the view in maskedViews after taking it out of unmaskedViews.
	 */
	void addExcludedView(View view) {
		removeViewRef(unmaskedViews, view);
		addWeakView(maskedViews, view);
	}

	/**
	 * Puts the view in unmaskedViews after taking it out of maskedViews.
	 */
	void addMaskedView(View view) {
		removeViewRef(maskedViews, view);
		addWeakView(unmaskedViews, view);
	}

	void addMaskedId(int id) {
		synchronized (unmaskedIds) {
			unmaskedIds.remove(id);
		}
		synchronized (maskedIds) {
			maskedIds.add(id);
		}
	}

	/**
	 * Also removes from maskedViews every live view with this id, along with any cleared
	 * references.
	 */
	void addUnmaskedId(int id) {
		synchronized (maskedIds) {
			maskedIds.remove(id);
			removeViewById(maskedViews, id);
		}
		synchronized (unmaskedIds) {
			unmaskedIds.add(id);
		}
	}

	void clearMaskRects() {
		synchronized (maskRects) {
			maskRects.clear();
		}
	}

	/**
	 * Clears before the early return, so when recording is disabled or the list is empty no stale
	 * rects are left.
	 */
	void collectMaskRects(List<View> ancestors) throws Exception {
		synchronized (maskRects) {
			maskRects.clear();
		}

		if (!Config.getInstance().isRecordingEnabled()
				|| ancestors == null || ancestors.isEmpty()) {
			return;
		}

		// The snapshot is refreshed once per pass, before any isViewMasked call reads its fields.
		config.snapshot();

		for (int i = 0; i < ancestors.size(); ++i) {
			View ancestor = ancestors.get(i);
			// A secure window's view has already been stored whole by isSecureWindowView, and its
			// children are not examined.
			if (isSecureWindowView(ancestor)) {
				continue;
			}

			if (!ancestor.isShown()) {
				continue;
			}
			// The ancestor is passed as root, so every rect found beneath it is filed under that
			// ancestor.
			collectMasks(ancestor, ancestors, ancestor);
		}
	}

	private void collectMasks(View candidate,
							  List<View> ancestors,
							  View root) {

		// Children are visited before the view itself, so a masked container and its masked
		// children each get their own rect.
		if (candidate instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) candidate;
			for (int index = 0; index < container.getChildCount(); ++index) {
				View child = container.getChildAt(index);
				collectMasks(child, ancestors, root);
			}
		}

		if (!isViewMasked(candidate)) {
			return;
		}

		if (!candidate.isShown()) {
			return;
		}

		// getAlpha needs API 11 or later; fully transparent views get no rect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (candidate.getAlpha() <= 0.0f) {
				return;
			}
		}

		// When isFilterSensitive is false, a view is skipped if ViewUtil.hasVisibleCorner is false
		// or another listed view covers it. When it is true, every shown, non-transparent masked
		// view is kept.
		if (!RemoteConfig.getInstance().isFilterSensitive()) {
			if (!ViewUtil.hasVisibleCorner(candidate)
					|| isCoveredByOther(candidate, ancestors)) {
				return;
			}
		}

		putMaskRect(root, candidate, ViewUtil.getScreenBounds(candidate));
	}

	private void putMaskRect(View host,
							 View target,
							 Rect bounds) {

		synchronized (maskRects) {
			// Creates the inner map the first time a host is seen.
			if (!maskRects.containsKey(host)) {
				maskRects.put(host, new HashMap<WeakReference<View>, Rect>());
			}

			maskRects.get(host).put(
					target != null ? new WeakReference<View>(target) : null,
					bounds);
		}
	}

	/**
	 * True only for a view in a FLAG_SECURE window while isAllowBackground is false; a missing
	 * root, window or attributes gives false.
	 */
	private boolean isSecureWindowView(View view) {
		WindowOwner root = ViewHierarchyMonitor
				.getInstance()
				.findRootForView(view);
		if (root == null) {
			return false;
		}

		Window window = root.getWindow();
		if (window == null) {
			return false;
		}

		WindowManager.LayoutParams params = window.getAttributes();
		if (params == null) {
			return false;
		}

		if ((params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0
				&& !RemoteConfig.getInstance().isAllowBackground()) {

			if (Logger.isLoggable(0)) {
				Logger.logFormatted(0,
						TextDecoder.unscramble(""),
						ViewUtil.describeView(view));
			}
			putMaskRect(view, null, ViewUtil.getScreenBounds(view));
			return true;
		}

		return false;
	}

	private boolean isCoveredByOther(View candidate,
									 List<View> ancestors) {

		if (RemoteConfig.getInstance().isVerbose()) {
			return false;
		}

		// Scans from the end and stops at the candidate's own root view, so only entries after
		// that root are tested. Example: with [A, B, C] and a candidate under A, only C and then B
		// are checked. Any of them whose screen bounds fully contain the candidate's bounds counts
		// as covering it.
		for (int index = ancestors.size() - 1; index >= 0; --index) {
			View ancestor = ancestors.get(index);
			if (candidate.getRootView() == ancestor) {
				break;
			}

			Rect itemBounds = ViewUtil.getScreenBounds(ancestor);
			if (itemBounds.contains(ViewUtil.getScreenBounds(candidate))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first matching rule decides. Ignored ids and viewRefsBackup entries unmask. The
	 * following mask: password-type EditTexts when isSecureStorage is set, any EditText or
	 * AutoCompleteTextView when isRecordSession is set, instances of configured classes, and
	 * viewRefs entries.
	 */
	private boolean isViewMasked(View view) {
		if (config.ignoredIds.contains(view.getId())) {

			if (Logger.isLoggable(0)) {
				Logger.logFormatted(0, ConfigEntry.unscramble(""), ViewUtil.describeView(view));
			}
			return false;
		}
		for (int index = 0; index < config.viewRefsBackup.size(); ++index) {
			WeakReference<View> ref = config.viewRefsBackup.get(index);
			if (ref.get() != null && ref.get().equals(view)) {

				if (Logger.isLoggable(0)) {
					Logger.logFormatted(0, TextDecoder.unscramble(""),
							ViewUtil.describeView(view));
				}
				return false;
			}
		}

		if (RemoteConfig.getInstance().isSecureStorage()
				&& EditText.class.isInstance(view)) {
			EditText field = (EditText) view;
			// Password-style input types
			if (hasFlag(field.getInputType(), 129)
					|| hasFlag(field.getInputType(), 145)
					|| hasFlag(field.getInputType(), 18)
					|| hasFlag(field.getInputType(), 225)) {
				if (Logger.isLoggable(0)) {
					Logger.logFormatted(0, ConfigEntry.unscramble(""),
							ViewUtil.describeView(view));
				}
				return true;
			}
		}

		if (RemoteConfig.getInstance().isRecordSession()
				&& (EditText.class.isInstance(view)
				|| AutoCompleteTextView.class.isInstance(view))) {
			if (Logger.isLoggable(0)) {
				Logger.logFormatted(0, TextDecoder.unscramble(""),
						ViewUtil.describeView(view));
			}
			return true;
		}

		List<Object> classTokens = RemoteConfig
				.getInstance()
				.getClassList(EMPTY_TEXT);
		if (classTokens != null && !classTokens.isEmpty()) {
			for (int index = 0; index < classTokens.size(); ++index) {
				Object token = classTokens.get(index);
				// Entries that are not Class objects are skipped; the first class the view is an
				// instance of masks it.
				if (token != null && token instanceof Class<?>) {
					Class<?> tokenClass = (Class<?>) token;
					if (tokenClass.isInstance(view)) {
						if (Logger.isLoggable(0)) {
							Logger.logFormatted(0,
									ConfigEntry.unscramble(""),
									tokenClass.getName(),
									ViewUtil.describeView(view));
						}
						return true;
					}
				}
			}
		}

		// This only adds the view to maskedViews; the result of this call is still decided by the
		// viewRefs loop below.
		if (config.maskedIds.contains(view.getId())) {
			addExcludedView(view);
		}

		for (int index = 0; index < config.viewRefs.size(); ++index) {
			WeakReference<View> ref = config.viewRefs.get(index);
			if (ref.get() != null && ref.get().equals(view)) {
				if (Logger.isLoggable(0)) {
					Logger.logFormatted(0, TextDecoder.unscramble(""),
							ViewUtil.describeView(view));
				}
				return true;
			}
		}
		return false;
	}

	public static synchronized ViewMaskManager getInstance() {
		if (instance == null) {
			instance = new ViewMaskManager();
		}
		return instance;
	}

	/**
	 * Returns the live map, which the methods here change only while holding its monitor.
	 */
	HashMap<View, HashMap<WeakReference<View>, Rect>> getMaskRects() {
		return maskRects;
	}

	private boolean hasFlag(int value, int flag) {
		return (value & flag) == flag;
	}

	/**
	 * Walks the configured entries in order, and the first match decides. An entry equal to the
	 * marker plus the current screen name allows recording. An entry equal to the marker alone
	 * blocks, as does one equal to the screen name ignoring case. With no current screen, only the
	 * marker-alone rule can apply.
	 */
	boolean isRecordingBlocked() {
		List<Object> screens = RemoteConfig
						.getInstance()
						.getClassList(EMPTY_LABEL);
		if (screens == null || screens.isEmpty()) {
			return false;
		}

		ScreenEntry currentScreen = ScreenTracker.getInstance().currentScreen();
		for (Object item : screens) {
			String screen = item.toString();
			// An entry made of a one-character prefix and the current screen name
			if (currentScreen != null && screen.startsWith(EMPTY_LABEL)
					&& screen.endsWith(currentScreen.getName())
					&& screen.length()
					== currentScreen.getName().length() + 1) {

				Logger.logFormatted(0, TextDecoder.unscramble(""), currentScreen.getName());
				return false;
			}

			if (screen.compareTo(EMPTY_LABEL) == 0) {
				Logger.logMessage(0, ConfigEntry.unscramble(""));
				return true;
			}

			if (currentScreen != null
					&& currentScreen.getName().equalsIgnoreCase(screen)) {
				return true;
			}
		}

		return false;
	}

	private void removeViewById(List<WeakReference<View>> views,
								int id) {

		removeWeakView(views, null, id);
	}

	private void removeViewRef(List<WeakReference<View>> views,
							   View view) {
		removeWeakView(views, view, null);

	}

	private void removeWeakView(List<WeakReference<View>> views,
								View view, Integer id) {
		synchronized (views) {
			// Iterates backwards so removal by index skips no entries. Cleared references are
			// removed on every call, whatever the target.
			for (int index = views.size() - 1; index >= 0; --index) {
				WeakReference<View> ref = views.get(index);

				View item = ref.get();
				if (item == null) {
					views.remove(index);
				}
				else if (id == null && item.equals(view)) {
					 views.remove(index);
				}
				else if (id != null && item.getId() == id) {
					views.remove(index);
				}
			}
		}
	}

	// Decodes an obfuscated string by XOR-ing alternate characters, from the end, with two keys.
	public static String unscramble(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int index = length - 1;
		while (index >= 0) {
			char last = s.charAt(index);
			int previous = index - 1;
			chars[index] = (char) (last ^ 3);
			if (previous < 0) {
				break;
			}
			index = previous - 1;
			chars[previous] = (char) (s.charAt(previous) ^ 0x55);
		}
		return new String(chars);
	}

}
