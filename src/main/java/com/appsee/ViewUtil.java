/*
 * Static helpers over Android view trees: they search trees by type list, exact class name,
 * matcher or screen point, convert view bounds between window, screen and rotated coordinates,
 * judge list scroll state and ripple activity, and order window root views by window type. The
 * type lists are built once in the static block, which must finish loading the named groups before
 * anything reads groupClasses. Several results come from reflection, where any failure is caught
 * and turned into false, -1 or null. Shared scratch fields (screenLocation, windowLocation,
 * windowFrame, viewRefs, frontViewRefs) are overwritten on each call that uses them, so their
 * contents last only until the next such call.
 */
package com.appsee;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

class ViewUtil
{
	/**
	 * Returned for null views by the describe methods and passed wherever a blank tag or message
	 * is needed.
	 */
	static final String emptyString = "";
	
	/**
	 * Window type given to views whose window can't be found; collectViewRefs always puts views of
	 * this type in the front group.
	 */
	private static int defaultWindowType = 10000;
	/**
	 * Scratch buffers for getLocationOnScreen, getLocationInWindow and
	 * getWindowVisibleDisplayFrame; each call overwrites them.
	 */
	private static final int[] screenLocation = new int[2];
	private static final int[] windowLocation = new int[2];
	private static final Rect windowFrame = new Rect();
	/**
	 * Filled and cleared only by collectViewRefs: frontViewRefs holds focused or default-type
	 * views until they are appended to viewRefs.
	 */
	private static final ArrayList<WeakReference<View>> frontViewRefs = new ArrayList<>();
	private static final ArrayList<WeakReference<View>> viewRefs = new ArrayList<>();
	/**
	 * Read-only live view of viewRefs, so a list handed out earlier shows the new contents after
	 * the next collectViewRefs call.
	 */
	private static final List<WeakReference<View>> unmodifiableViewRefs = Collections.unmodifiableList(viewRefs);
	/**
	 * Read by index only: findFirstByFirstFilter uses index 0, findFirstBySecondFilterPlaceholder
	 * index 1, findFirstByThirdFilter index 2 and findFirstBySecondFilter index 3.
	 */
	private static ViewMatcher[] firstFilters = {new ShownViewPredicate(), new EnabledViewPredicate(), new MaskedViewPredicate(), new ViewEligibilityFilter()};
	
	/**
	 * Entries are Class objects, matched with subclasses, or String class names, matched exactly;
	 * matchesAnyType accepts both kinds.
	 */
	private static List<Object> clickableClasses;
	private static List<Object> scrollClasses;
	private static List<Object> focusableClasses;
	private static HashMap<ClassGroup, List<Object>> groupClasses;
	private static List<Object> textClasses;

	/**
	 * Order matters: loadClassGroups must run before the addAll calls, because a group missing
	 * from groupClasses returns null and addAll(null) throws; the catch then logs and leaves the
	 * later lists only partly filled.
	 */
	static
	{
		try
		{
			clickableClasses = new ArrayList<>();
			scrollClasses = new ArrayList<>();
			focusableClasses = new ArrayList<>();
			groupClasses = new HashMap<>();
			textClasses = new ArrayList<>();
			
			scrollClasses.add(AbsListView.class);
			scrollClasses.add(ScrollView.class);
			
			clickableClasses.add(AbsListView.class);
			clickableClasses.add(SeekBar.class);
			clickableClasses.add(Button.class);
			clickableClasses.add(ImageButton.class);
			clickableClasses.add(EditText.class);
			clickableClasses.add(TabWidget.class);
			
			loadClassGroups();
			
			// Clickable types are the fixed widget classes above plus every loaded group except
			// LAYOUTS.
			clickableClasses.addAll(groupClasses.get(ClassGroup.BUTTONS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.INPUTS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.SPINNERS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.MENUS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.DIALOGS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.TEXT));
			clickableClasses.addAll(groupClasses.get(ClassGroup.LISTS));
			clickableClasses.addAll(groupClasses.get(ClassGroup.ACTIVITIES));
			
			focusableClasses.add(Button.class);
			focusableClasses.add(ImageButton.class);
			focusableClasses.addAll(groupClasses.get(ClassGroup.BUTTONS));
			focusableClasses.addAll(groupClasses.get(ClassGroup.DIALOGS));
			focusableClasses.addAll(groupClasses.get(ClassGroup.TEXT));
			focusableClasses.addAll(groupClasses.get(ClassGroup.MENUS));
			focusableClasses.addAll(groupClasses.get(ClassGroup.LISTS));
			
			// Text types come only from the BUTTONS and INPUTS groups, not from TextView itself.
			textClasses.addAll(groupClasses.get(ClassGroup.BUTTONS));
			textClasses.addAll(groupClasses.get(ClassGroup.INPUTS));
		}
		catch(Exception ex)
		{
			AppLog.logError(ex, ViewMaskManager.xorDecode(emptyString));
		}
	}
	
	/**
	 * Resolves each group's class names and stores only the classes that loaded, so a group can
	 * end up as an empty list but is never absent once this runs. Groups already present in
	 * groupClasses are left as they are.
	 */
	private static void loadClassGroups()
	{
		HashMap<ClassGroup, String[]> classGroups = new HashMap<>();
		classGroups.put(ClassGroup.MENUS, new String[]{
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode("")});
		classGroups.put(ClassGroup.TEXT, new String[]{
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode("")});
		classGroups.put(ClassGroup.DIALOGS, new String[]{
			ConfigEntry.unscramble("")});
		classGroups.put(ClassGroup.SPINNERS, new String[]{
			ViewMaskManager.xorDecode("")});
		classGroups.put(ClassGroup.BUTTONS, new String[]{
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode("")});
		classGroups.put(ClassGroup.INPUTS, new String[]{
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble("")});
		classGroups.put(ClassGroup.LAYOUTS, new String[]{
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble("")});
		classGroups.put(ClassGroup.LISTS, new String[]{
			ViewMaskManager.xorDecode(""),
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode("")});
		classGroups.put(ClassGroup.ACTIVITIES, new String[]{
			ConfigEntry.unscramble(""),
			ViewMaskManager.xorDecode("")});

		for (ClassGroup group : classGroups.keySet())
		{
			if (!groupClasses.containsKey(group))
			{
				List<Object> classes = new ArrayList<>();
				String[] classNames = classGroups.get(group);
				
				// Classes that could not be loaded are skipped.
				for (String className : classNames)
				{
					Class<?> clazz = classForName(className);
					// classForName returns UtilityHolder.class as its not-found marker, so both
					// that marker and null are kept out of the lists.
					if (clazz != null && clazz != UtilityHolder.class)
						classes.add(clazz);
				}
				groupClasses.put(group, classes);
			}
		}
	}
	
	/**
	 * Logs the name and returns UtilityHolder.class instead of null when the class is missing,
	 * which is why loadClassGroups compares against that class.
	 */
	private static Class<?> classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			AppseeLog.logMessage(1, ConfigEntry.unscramble("") + name);
			return UtilityHolder.class;
		}
	}
	
	/**
	 * Pre-order walk that builds one line per view from describeView, with the indent growing at
	 * each level. When logIt is set, each view's line is also sent to Log.d as it is reached.
	 */
	private static String describeTree(View root, String indent, boolean logIt)
	{
		if (root == null)
			return emptyString;
		
		StringBuilder buffer = new StringBuilder(indent + describeView(root));
		if (logIt)
			Log.d(emptyString, buffer.toString());
		
		buffer.append(ViewMaskManager.xorDecode(emptyString));
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)root;
			for (int i = 0; i < group.getChildCount(); i++)
				buffer.append(describeTree(group.getChildAt(i), indent + ConfigEntry.unscramble(""), logIt));
		}
		return buffer.toString();
	}

	/**
	 * With input masking off, it takes two passes: the first finds the deepest enabled, clickable
	 * view under the point, and the second finds the deepest shown view inside it. For example, a
	 * clickable row holding a plain label resolves first to the row and then to the label. With
	 * masking on, or when no clickable view is hit, the deepest shown view under the point is
	 * searched from root.
	 */
	private static View findViewAt(View root, int x, int y)
	{
		if (!Analytics.getInstance().isMaskInputs())
		{
			// Prefer the deepest view under the enabled, clickable view that was hit.
			View clicked = findTouchTarget(root, x, y, false);
			if (clicked != null)
				return findTouchTarget(clicked, x, y, true);
		}
		return findTouchTarget(root, x, y, true);
	}
	
	/**
	 * Class entries use isInstance, so subclasses match; String entries must equal the runtime
	 * class name, ignoring case, so subclasses don't match. An empty list, or entries of any other
	 * type, give false.
	 */
	private static boolean matchesAnyType(List<Object> clazzes, View view)
	{
		for (int i = 0, s = clazzes.size(); i < s; i++)
		{
			Object clazz = clazzes.get(i);
			if (clazz instanceof Class<?> && ((Class)clazz).isInstance(view))
				return true;
			else if (clazz instanceof String && clazz.toString().equalsIgnoreCase(view.getClass().getName()))
				return true;
		}
		return false;
	}

	/**
	 * Returns the first candidate in list order that is shown and has a positive width and height,
	 * or null when none does or the list is null or empty.
	 */
	static <T extends View> T firstShownView(List<T> candidates)
	{
		if (candidates != null && !candidates.isEmpty())
		{
			for (T v : candidates)
			{
				if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)
					return v;
			}
		}
		return null;
	}
	
	/**
	 * Returns the adapter position at a window y coordinate, or -1 when no row matches, the list
	 * has no children, or an exception is logged.
	 */
	static int getListPositionAt(AbsListView list, int touchY)
	{
		try
		{
			// touchY is a window coordinate, and the list's top in its window is subtracted so it
			// can be compared with child tops and bottoms.
			touchY -= ViewUtil.getWindowBounds(list).top; // Make the point relative to the list.
			
			// Below API 28 the position comes from a reflected list method called with the
			// relative y.
			if (Build.VERSION.SDK_INT < 28)
				return (Integer)Reflect.invokeMethod(list, ConfigEntry.unscramble(""), 1, new Object[]{touchY});
			
			int childCount = list.getChildCount();
			if (childCount > 0)
			{
				// Steps by the column count so only the first child of each row is tested.
				// Example: a 3-column grid with 7 children checks 0, 3 and 6; if child 3's bottom
				// is 300 and touchY is 250, the result is the first visible position + 3.
				int columns = (list instanceof GridView ? ((GridView)list).getNumColumns() : 1);
				// Lists stacked from the bottom are scanned from the last child upward, returning
				// the first child whose top is at or above touchY.
				if (list.isStackFromBottom())
				{
					for (int i = childCount - 1; i >= 0; i -= columns)
					{
						if (touchY >= list.getChildAt(i).getTop())
							return list.getFirstVisiblePosition() + i;
					}
				}
				else
				{
					for (int i = 0; i < childCount; i += columns)
					{
						if (touchY <= list.getChildAt(i).getBottom())
							return list.getFirstVisiblePosition() + i;
					}
				}
			}
		}
		catch(Exception ex)
		{
			AppLog.logError(ex, ViewMaskManager.xorDecode(""), list.getClass().getName());
		}
		return -1;
	}

	/**
	 * Takes its size from the visible global rect but its origin from the view's location in its
	 * window, so a clipped view keeps its window origin with its visible width and height.
	 */
	private static Rect getWindowBounds(View view)
	{
		Rect bounds = new Rect();
		if (view == null) return bounds;

		view.getGlobalVisibleRect(bounds);
		view.getLocationInWindow(windowLocation);
		bounds.set(windowLocation[0], windowLocation[1],
				windowLocation[0] + bounds.width(), windowLocation[1] + bounds.height());
		return bounds;
	}
	
	/**
	 * True only while an attached animation has started and not yet ended.
	 */
	static boolean isAnimating(View view)
	{
		if (view == null) return false;
		Animation animation = view.getAnimation();
		return (animation != null
				&& animation.hasStarted()
				&& !animation.hasEnded());
	}
	
	/**
	 * Depth-first, parent before children. Because isShown is checked first, hidden subtrees are
	 * skipped whole and never reach the predicate.
	 */
	private static View findFirstMatch(View root, ViewMatcher predicate)
	{
		if (root != null && root.isShown())
		{
			if (predicate.matches(root))
				return root;
			if (root instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup)root;
				for (int i = 0; i < group.getChildCount(); i++)
				{
					View view = findFirstMatch(group.getChildAt(i), predicate);
					if (view != null)
						return view;
				}
			}
		}
		return null;
	}
	
	/**
	 * Includes root itself and ignores visibility.
	 */
	static boolean containsInstanceOf(View root, Class<?> clazz)
	{
		if (root == null)
			return false;
		if (clazz.isInstance(root))
			return true;
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)root;
			for (int i = 0; i < group.getChildCount(); i++)
				if (containsInstanceOf(group.getChildAt(i), clazz))
					return true;
		}
		return false;
	}

	/**
	 * Results are in pre-order and contain no duplicates; see collectMatching.
	 */
	static <T extends View> List<T> findAllMatching(View root, List<Object> clazzes)
	{
		List<T> views = new ArrayList<>();
		collectMatching(root, clazzes, views);
		return views;
	}

	/**
	 * Maps a point using the full screen size. Example: at ROTATION_90 with a full width of 1080,
	 * (100, 200) becomes (1080 - 200, 100) = (880, 100). ROTATION_0 and unknown rotations return
	 * the same Point instance.
	 */
	static Point rotatePoint(Point location)
	{
		Dimension fullSize = AppInfo.getInstance().getScreenSize(true);
		ConfigState rotation = AppInfo.getInstance().getRotation();
		
		if (rotation == ConfigState.ROTATION_0)
			return location;
		else if (rotation == ConfigState.ROTATION_180)
			return new Point(fullSize.getWidth() - location.x, fullSize.getHeight() - location.y);
		else if (rotation == ConfigState.ROTATION_90)
			return new Point(fullSize.getWidth() - location.y, location.x);
		else if (rotation == ConfigState.ROTATION_270)
			return new Point(location.y, fullSize.getHeight() - location.x);
		else
			return location;
	}

	/**
	 * Offsets the view's visible rect, which is in root-view coordinates, by the root view's
	 * position on screen. A null view gives an empty Rect.
	 */
	static Rect getScreenBounds(View view)
	{
		Rect bounds = new Rect();
		if (view == null) return bounds;

		view.getGlobalVisibleRect(bounds);
		view.getRootView().getLocationOnScreen(screenLocation);
		bounds.offset(screenLocation[0], screenLocation[1]);
		return bounds;
	}

	/**
	 * Children are tried from last to first, so later-drawn children win overlaps, and the deepest
	 * hit is returned. With isReal false, non-clickable parents are still descended into, but only
	 * enabled, clickable views are returned.
	 */
	private static View findTouchTarget(View root, int x, int y, boolean isReal)
	{
		if (root != null && root.isShown() && containsPoint(getScreenBounds(root), x, y))
		{
			if (root instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup)root;
				for (int i = group.getChildCount() - 1; i >= 0; i--)
				{
					View view = findTouchTarget(group.getChildAt(i), x, y, isReal);
					if (view != null)
						return view;
				}
			}
			if (isReal || (root.isEnabled() && root.isClickable()))
				return root;
		}
		return null;
	}
	
	/**
	 * A null or empty list counts as at top; otherwise the first adapter item must be visible and
	 * its top must not sit above the list's top edge.
	 */
	private static boolean isAtTop(AbsListView list)
	{
		return (list == null
				|| list.getCount() == 0
				|| (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= 0));
	}

	/**
	 * Reads a field declared on View by reflection, then a boolean field of that object. Below API
	 * 14, a null object or any reflection failure (logged) gives false.
	 */
	private static boolean hasReflectiveFlag(View view)
	{
		if (view != null && Build.VERSION.SDK_INT >= 14)
		{
			Object spec = null;
			try
			{
				spec = Reflect.getFieldValue(view, View.class, ViewMaskManager.xorDecode(""));
				if (spec != null)
					return Boolean.TRUE.equals(Reflect.getFieldValue(spec, ConfigEntry.unscramble("")));
			}
			catch(Exception ex)
			{
				AppLog.logError(ex, ViewMaskManager.xorDecode(""));
			}
		}
		return false;
	}

	/**
	 * The contains check keeps a view from being added twice; it is a linear scan, so collection
	 * costs grow with the square of the match count.
	 */
	private static <T> void collectMatching(View root, List<Object> clazzes, List<T> views)
	{
		if (root == null)
			return;
		if (!views.contains(root) && matchesAnyType(clazzes, root))
			views.add((T)root);
		if (!(root instanceof ViewGroup))
			return;
		ViewGroup group = (ViewGroup)root;
		for (int i = 0; i < group.getChildCount(); i++)
			collectMatching(group.getChildAt(i), clazzes, views);
	}

	/**
	 * Null input and rects narrower or shorter than 1 px give null. Example: at ROTATION_180 with
	 * a full size of 1080x1920, (0, 0, 100, 50) becomes (980, 1870, 1080, 1920). ROTATION_0 and
	 * unknown rotations return the same instance.
	 */
	static Rect rotateRect(Rect frame)
	{
		if (frame == null)
			return null;
		else if (frame.width() < 1 || frame.height() < 1)
			return null;
		
		Dimension fullSize = AppInfo.getInstance().getScreenSize(true);
		ConfigState rotation = AppInfo.getInstance().getRotation();
		
		if (rotation == ConfigState.ROTATION_0)
			return frame;
		else if (rotation == ConfigState.ROTATION_180)
			return new Rect(fullSize.getWidth() - frame.right, fullSize.getHeight() - frame.bottom,
				fullSize.getWidth() - frame.left, fullSize.getHeight() - frame.top);
		else if (rotation == ConfigState.ROTATION_90)
			return new Rect(fullSize.getWidth() - frame.bottom, frame.left,
				fullSize.getWidth() - frame.top, frame.right);
		else if (rotation == ConfigState.ROTATION_270)
			return new Rect(frame.top, fullSize.getHeight() - frame.right,
				frame.bottom, fullSize.getHeight() - frame.left);
		else
			return frame;
	}

	static <T extends View> List<T> findAllOfClass(View root, Class<?> clazz)
	{
		List<Object> clazzes = new ArrayList<>(1);
		List<T> views = new ArrayList<>();
		clazzes.add(clazz);
		collectMatching(root, clazzes, views);
		return views;
	}
	
	/**
	 * Mirror of isAtTop: the last adapter item must be visible and the last child's bottom must be
	 * within the list's height.
	 */
	private static boolean isAtBottom(AbsListView list)
	{
		return (list == null
				|| list.getCount() == 0
				|| (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight()));
	}

	/**
	 * Checks the view itself first, then each parent, against the clickable types.
	 */
	static View findClickableAncestor(View view)
	{
		return (view == null ? null : findAncestorMatching(view, clickableClasses));
	}

	/**
	 * Formats class name, id, hash, screen bounds and state flags, adding a text part for
	 * TextViews after string replacements. Returns null, not the empty string, if anything throws.
	 */
	static String describeView(View view)
	{
		if (view == null)
			return emptyString;

		String extraInfo = null;
		try
		{
			if (view instanceof TextView)
			{
				String text = ((TextView)view).getText().toString();
				extraInfo = String.format(ConfigEntry.unscramble(""), text)
						.replace(ViewMaskManager.xorDecode(""), ConfigEntry.unscramble(""))
						.replace(ViewMaskManager.xorDecode(""), ConfigEntry.unscramble(""));
			}
			return String.format(Locale.US, ViewMaskManager.xorDecode(""),
					view.getClass().getName(), view.getId(), view.hashCode(), formatRect(getScreenBounds(view)),
					view.isShown(), view.isClickable(), view.isEnabled(), isAnimating(view),
					(extraInfo != null ? ConfigEntry.unscramble("") + extraInfo : emptyString));
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Only RippleDrawable backgrounds on API 21+ are examined. Two reflected fields are checked
	 * first; if neither shows activity, a reflected layer count decides. Below API 23 any positive
	 * count means active; from API 23 each layer is asked through a reflected no-argument boolean
	 * method, and the first layer answering false means active.
	 */
	static boolean isRippleActive(View view)
	{
		if (view == null) return false;
		if (!(Build.VERSION.SDK_INT >= 21))
			return false;
		
		Drawable background = view.getBackground();
		if (background != null && background instanceof RippleDrawable)
		{
			try
			{
				boolean isActive = (Reflect.getFieldValue(background, ViewMaskManager.xorDecode("")) != null
					|| Boolean.TRUE.equals(Reflect.getFieldValue(background, ConfigEntry.unscramble(""))));
				
				if (!isActive)
				{
					Integer numLayers = (Integer)Reflect.getFieldValue(background, ViewMaskManager.xorDecode(""));
					if (numLayers == null)
					{
						ConfigEntry.unscramble("");
						AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
						// A missing field is raised as IllegalStateException, which the catch
						// below turns into false.
						throw new IllegalStateException(ConfigEntry.unscramble(""));
					}
					else if (Build.VERSION.SDK_INT < 23)
						return (numLayers.intValue() > 0);
					else
					{
						if (numLayers.intValue() > 0)
						{
							Object[] layers = (Object[])Reflect.getFieldValue(background, ViewMaskManager.xorDecode(""));
							if (layers == null)
							{
								ConfigEntry.unscramble("");
								AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
								throw new IllegalStateException(ConfigEntry.unscramble(""));
							}
							for (int i = 0; i < numLayers.intValue(); i++)
								if (!(Boolean)Reflect.invokeMethodWithTypes(layers[i], ViewMaskManager.xorDecode(""), null, new Object[0]))
									return true;
						}
						return isActive;
					}
				}
				else
					return isActive;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Matches by exact runtime class name only, so subclasses of a listed class are not collected;
	 * the result has no duplicates.
	 */
	private static <T> void collectByClassName(View root, List<String> clazzes, List<T> views)
	{
		// Matches views by their exact class name only.
		if (root == null)
			return;

		if (!views.contains(root) && matchesClassName(clazzes, root))
			views.add((T)root);

		if (!(root instanceof ViewGroup))
			return;

		ViewGroup group = (ViewGroup)root;
		for (int i = 0; i < group.getChildCount(); i++)
			collectByClassName(group.getChildAt(i), clazzes, views);
	}

	/**
	 * Roots are searched in list order with firstFilters[0], and the first root containing a match
	 * wins.
	 */
	static View findFirstByFirstFilter(List<View> roots)
	{
		return findFirstMatchIn(roots, firstFilters[0]);
	}
	
	/**
	 * Applies only to views matching the ACTIVITIES group; a reflected no-argument int method
	 * decides, and any failure gives false.
	 */
	static boolean hasNonZeroState(View view)
	{
		if (view != null && matchesGroup(ClassGroup.ACTIVITIES, view))
		{
			try
			{
				return (Integer)Reflect.invokeMethod(view, ConfigEntry.unscramble(""), 0, new Object[0]) != 0;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * False only when both ends are in view, which is also the case for a null or empty list.
	 */
	static boolean canScroll(AbsListView list)
	{
		boolean atTop = ViewUtil.isAtTop(list);
		boolean atBottom = ViewUtil.isAtBottom(list);
		return !(atTop && atBottom);
	}

	/**
	 * Compares with equals, walking up from child, so child itself counts. The walk stops at the
	 * first parent that isn't a View.
	 */
	private static boolean isDescendantOf(View child, View parent)
	{
		while (child != null)
		{
			if (child.equals(parent))
				return true;
			ViewParent cParent = child.getParent();
			if (cParent != null && cParent instanceof View)
				child = (View)cParent;
			else
				return false;
		}
		return false;
	}

	static View findAncestorOfClass(View view, Class<?> clazz)
	{
		List<Object> clazzes = new ArrayList<>(1);
		clazzes.add(clazz);
		return findAncestorMatching(view, clazzes);
	}
	
	/**
	 * Uses firstFilters[3], not index 1.
	 */
	static View findFirstBySecondFilter(List<View> roots)
	{
		return findFirstMatchIn(roots, firstFilters[3]);
	}
	
	static List<View> findTextViews(View root)
	{
		return findAllMatching(root, textClasses);
	}
	
	/**
	 * Counts shown views only; unlike hasShownOfClass, a zero size is not excluded.
	 */
	static int countShownOfClass(View root, Class<?> clazz)
	{
		List<View> views = findAllOfClass(root, clazz);
		int count = 0;
		if (views != null && !views.isEmpty())
		{
			for (View v : views)
			{
				if (v.isShown())
					count++;
			}
		}
		return count;
	}
	
	private static String formatRect(Rect bounds)
	{
		return String.format(Locale.US, ConfigEntry.unscramble(""),
				bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	/**
	 * The group must be a key in groupClasses; a missing key passes null to matchesAnyType, which
	 * throws.
	 */
	static boolean matchesGroup(ClassGroup classGroup, View view)
	{
		return matchesAnyType(groupClasses.get(classGroup), view);
	}

	/**
	 * Returns the view itself or its nearest ancestor that is shown, enabled and clickable, or
	 * null at the top of the hierarchy.
	 */
	static View findClickableUpward(View view)
	{
		if (view == null) return null;
		if (!view.isShown()
				|| !view.isEnabled()
				|| !view.isClickable())
		{
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof View)
				return findClickableUpward((View)parent);
			else
				return null;
		}
		else
			return view;
	}

	/**
	 * Nearest match wins: the view itself first, then each parent.
	 */
	private static View findAncestorMatching(View view, List<Object> needles)
	{
		if (view == null)
			return null;
		if (matchesAnyType(needles, view))
			return view;
		ViewParent cParent = view.getParent();
		if (cParent != null && cParent instanceof View)
			return findAncestorMatching((View)cParent, needles);
		else
			return null;
	}
	
	/**
	 * Picks one of two reflected fields by API level and runtime class name; view must be
	 * non-null, and reflection exceptions reach the caller.
	 */
	static Object getReflectedValue(View view) throws Exception
	{
		if (Build.VERSION.SDK_INT >= 24 && view.getClass().getName().equals(""))
			return Reflect.getFieldValue(view, ViewMaskManager.xorDecode(""));
		else
			return Reflect.getFieldValue(view, ConfigEntry.unscramble(""));
	}

	/**
	 * Walks all the way up and replaces prev at every match, so it returns the outermost matching
	 * ancestor, or prev's original value if nothing matches.
	 */
	private static View findNearestMatching(View view, List<Object> haystack, View prev)
	{
		if (view == null)
			return prev;
		if (matchesAnyType(haystack, view))
			prev = view;
		ViewParent cParent = view.getParent();
		if (cParent != null && cParent instanceof View)
			return findNearestMatching((View)cParent, haystack, prev);
		else
			return prev;
	}
	
	private static boolean matchesClassName(List<String> needles, View view)
	{
		for (String name : needles)
		{
			if (name.equalsIgnoreCase(view.getClass().getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Equals-based search that includes root itself.
	 */
	static boolean containsView(View root, View child)
	{
		if (root == null)
			return false;
		if (root.equals(child))
			return true;
		if (root instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)root;
			for (int i = 0; i < group.getChildCount(); i++)
				if (containsView(group.getChildAt(i), child))
					return true;
		}
		return false;
	}

	static View findFirstByThirdFilter(List<View> roots)
	{
		return findFirstMatchIn(roots, firstFilters[2]);
	}
	
	/**
	 * Uses the coordinates of the pointer that triggered the action, which are relative to view,
	 * and adds view's screen origin to get screen coordinates. All values pass through short, so
	 * anything outside -32768..32767 wraps.
	 */
	static View findViewAtEvent(MotionEvent e, View view)
	{
		short touchX = (short)e.getX(e.getActionIndex());
		short touchY = (short)e.getY(e.getActionIndex());
		Rect bounds = getScreenBounds(view);
		
		return findViewAt(view, (short)(touchX + bounds.left), (short)(touchY + bounds.top));
	}
	
	/**
	 * A null callback never matches; otherwise it must be an AlertDialog or have one of two
	 * configured class names, compared ignoring case.
	 */
	static boolean isDialogCallback(Window.Callback callback)
	{
		String callbackName = (callback != null ? callback.getClass().getName() : null);
		return (callback instanceof AlertDialog
				|| ConfigEntry.unscramble("").equalsIgnoreCase(callbackName)
				|| ViewMaskManager.xorDecode("").equalsIgnoreCase(callbackName));
	}
	
	/**
	 * toFile is passed as describeTree's logIt, which writes each line to Log.d; toLog appends the
	 * whole text through FileStore.append.
	 */
	static void logViewTree(View view, boolean toLog, boolean toFile)
	{
		String tree = describeTree(view, emptyString, toFile);
		if (toLog)
			FileStore.append(tree);
	}
	
	public static <T extends View> List<T> findAllByClassName(View root, List<String> clazzes)
	{
		List<T> views = new ArrayList<>();
		collectByClassName(root, clazzes, views);
		return views;
	}

	/**
	 * Returns the first match in roots order, or null.
	 */
	private static View findFirstMatchIn(List<View> roots, ViewMatcher predicate)
	{
		View view;
		for (int i = 0, s = roots.size(); i < s; i++)
		{
			view = findFirstMatch(roots.get(i), predicate);
			if (view != null)
				return view;
		}
		return null;
	}

	/**
	 * Reflected no-argument call on the view; exceptions reach the caller, and a null view gives
	 * null.
	 */
	static MenuItem getMenuItem(View view) throws Exception
	{
		return (view == null ? null : (MenuItem)Reflect.invokeMethodWithTypes(view, ViewMaskManager.xorDecode(""), null, new Object[0]));
	}
	
	static boolean isTextView(View view)
	{
		return matchesAnyType(textClasses, view);
	}

	/**
	 * Uses firstFilters[1].
	 */
	static View findFirstBySecondFilterPlaceholder(List<View> rootViews)
	{
		return findFirstMatchIn(rootViews, firstFilters[1]);
	}
	
	/**
	 * Edges are inclusive, so (0, 0, 100, 100) contains (100, 100); empty or inverted rects
	 * contain nothing.
	 */
	private static boolean containsPoint(Rect bounds, int x, int y)
	{
		return (bounds.left < bounds.right
				&& bounds.top < bounds.bottom
				&& bounds.left <= x && x <= bounds.right
				&& bounds.top <= y && y <= bounds.bottom);
	}

	/**
	 * Outermost AbsListView or ScrollView ancestor, or the view itself, because
	 * findNearestMatching keeps the last match on the way up.
	 */
	static View findScrollContainer(View view)
	{
		return findNearestMatching(view, scrollClasses, (View)null);
	}

	/**
	 * Sorts all views of the given types under root with ViewOrderComparator and returns the
	 * 1-based index of the first one that is the needle or encloses it, or -1 when none does.
	 */
	private static int getSortedPosition(View needle, View root, List<Object> clazzes)
	{
		List<View> views = findAllMatching(root, clazzes);
		Collections.sort(views, new ViewOrderComparator());
		for (int i = 0; i < views.size(); i++)
		{
			View view = views.get(i);
			if (needle == view || isDescendantOf(needle, view))
				return i + 1;
		}
		return -1;
	}
	
	/**
	 * Returns the direct child of parent that is child or encloses it, or null.
	 */
	static View findChildContaining(ViewGroup parent, View child)
	{
		if (parent != null && child != null)
		{
			View cursor;
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				cursor = parent.getChildAt(i);
				if (isDescendantOf(child, cursor))
					return cursor;
			}
		}
		return null;
	}

	/**
	 * Same rule as firstShownView, applied to the ImageViews under view in pre-order.
	 */
	static ImageView findFirstImageView(View view) throws Exception
	{
		List<ImageView> views = findAllOfClass(view, ImageView.class);
		if (!views.isEmpty())
		{
			for (ImageView v : views)
			{
				if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)
					return v;
			}
		}
		return null;
	}

	/**
	 * Non-bitmap drawables are first replaced by getCurrent. A BitmapDrawable yields its own
	 * bitmap. Any other drawable is drawn into a new ARGB_8888 bitmap the size of its bounds, and
	 * zero-size bounds give null.
	 */
	static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable == null)
			return null;
			
		if (!(drawable instanceof BitmapDrawable))
			drawable = drawable.getCurrent();
		if (drawable == null)
			return null;
		
		Bitmap bitmap = null;
		Rect bounds = drawable.getBounds();
		if (!(drawable instanceof BitmapDrawable) && bounds.width() > 0 && bounds.height() > 0)
		{
			int bWidth = bounds.width();
			int bHeight = bounds.height();
			bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			if (bWidth != bounds.width() || bHeight != bounds.height())
			{
				float scale = (float)bWidth / (float)bounds.width();
				canvas.scale(scale, (float)bHeight / (float)bounds.height());
			}
			drawable.draw(canvas);
		}
		return (drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap() : bitmap);
	}

	static boolean hasUniqueIdAmongClass(View view, Class<?> clazz)
	{
		return hasUniqueIdInList(view, toTypeList(clazz));
	}

	/**
	 * Unfiltered, it is just the position among classList under the root view. Filtered, the
	 * root-level position is taken among classList plus the LAYOUTS, SPINNERS and scroll types,
	 * then refined by the position within an enclosing list item or containers.
	 */
	static String buildPathDescription(View view, boolean filtered, List<Object> classList)
	{
		if (!filtered)
			return String.valueOf(getSortedPosition(view, view.getRootView(), classList));
		else
		{
			List<Object> jointTypes = new ArrayList<>(2);
			// The cast below assumes every entry is a Class; these lists hold only Class objects,
			// as loadClassGroups and the static block build them.
			jointTypes.addAll(groupClasses.get(ClassGroup.LAYOUTS));
			jointTypes.addAll(groupClasses.get(ClassGroup.SPINNERS));
			jointTypes.addAll(scrollClasses);
			List<Object> typeSet = new ArrayList<>(classList);
			typeSet.addAll(jointTypes);
			String filterTree = String.valueOf(getSortedPosition(view, view.getRootView(), typeSet));
			
			// Append the position within an enclosing list or container.
			AbsListView list = (AbsListView)findAncestorOfClass(view, AbsListView.class);
			if (list != null)
			{
				AppseeLog.logMessage(1, ConfigEntry.unscramble(""));
				View listItem = findChildContaining(list, view);
				if (listItem != null)
				{
					int listItemPosition = getSortedPosition(view, listItem, classList);
					filterTree = String.format(Locale.US, ViewMaskManager.xorDecode(""),
							filterTree, listItemPosition);
				}
			}
			else
			{
				// Every container type with a matching ancestor appends another position, so the
				// text can grow by several parts, and a position of -1 is appended as is.
				for (Object type : jointTypes)
				{
					Class<?> clazz = (Class<?>)type;
					View parentView = findAncestorOfClass(view, clazz);
					if (parentView != null)
					{
						AppseeLog.logFormatted(1, ConfigEntry.unscramble(""), clazz.getName());
						int parentPosition = getSortedPosition(view, parentView, classList);
						filterTree = String.format(Locale.US, ViewMaskManager.xorDecode(""),
								filterTree, parentPosition);
					}
				}
			}
			return filterTree;
		}
	}
	
	static String describeFocusable(View view)
	{
		return buildPathDescription(view, true, focusableClasses);
	}

	/**
	 * Drops repeated classes but keeps first-seen order.
	 */
	static List<Object> toTypeList(Class<?>... clazzes)
	{
		List<Object> types = new ArrayList<>(clazzes.length);
		for (Class<?> clazz : clazzes)
		{
			if (!types.contains(clazz))
				types.add(clazz);
		}
		return types;
	}
	
	/**
	 * Searches TextView and its subclasses in pre-order and returns the first text that is
	 * non-empty, shown and on a view with a positive size.
	 */
	static String findFirstNonEmptyText(View root)
	{
		List<TextView> views = findAllOfClass(root, TextView.class);
		if (!views.isEmpty())
		{
			for (TextView v : views)
			{
				if (!TextUtils2.isEmpty(v.getText()) && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)
					return v.getText().toString();
			}
		}
		return null;
	}
	
	/**
	 * Distinct runtime classes of the direct children, in child order; a null group gives an empty
	 * list.
	 */
	private static List<Class<?>> getChildClasses(ViewGroup group)
	{
		List<Class<?>> classes = new ArrayList<>();
		if (group != null)
		{
			for (int i = 0; i < group.getChildCount(); i++)
			{
				Class<?> clazz = group.getChildAt(i).getClass();
				if (!classes.contains(clazz))
					classes.add(clazz);
			}
		}
		return classes;
	}
	
	/**
	 * Compares by identity and returns -1 for null arguments or no match.
	 */
	static int indexOfChild(ViewGroup parent, View child)
	{
		if (parent != null && child != null)
		{
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				View v = parent.getChildAt(i);
				if (v == child)
					return i;
			}
		}
		return -1;
	}

	static List<Object> getFocusableTypes()
	{
		return Collections.unmodifiableList(focusableClasses);
	}
	
	static boolean isDrawableVisible(Drawable drawable)
	{
		return (drawable != null
				&& drawable.isVisible()
				&& drawable.getBounds().width() > 0
				&& drawable.getBounds().height() > 0);
	}
	
	static boolean isFocusableType(View view)
	{
		return matchesAnyType(focusableClasses, view);
	}
	
	/**
	 * Hidden views are left out. Each shown view is keyed by the type of the window that
	 * ViewHierarchyMonitor finds for it, or defaultWindowType when there is none. Every element
	 * must be a View.
	 */
	private static HashMap<Integer, List<View>> groupByWindowType(Object[] representatives)
	{
		HashMap<Integer, List<View>> viewTypeMap = new HashMap<>();
		
		for (Object obj : representatives)
		{
			View v = (View)obj;
			if (v.isShown())
			{
				WindowWatcher wWatcher = ViewHierarchyMonitor.getInstance().findRootForView(v);
				int wType = defaultWindowType;
				if (wWatcher != null && wWatcher.getWindow() != null)
					wType = wWatcher.getWindow().getAttributes().type;
	
				if (!viewTypeMap.containsKey(wType))
					viewTypeMap.put(wType, new ArrayList<View>());

				viewTypeMap.get(wType).add(v);
			}
		}
		return viewTypeMap;
	}

	/**
	 * Returns null for null or empty input; otherwise clears and refills the shared lists.
	 */
	static List<WeakReference<View>> collectViewRefs(Object[] representatives)
	{
		if (representatives == null || representatives.length == 0)
			return null;
		else
		{
			viewRefs.clear();
			frontViewRefs.clear();

			HashMap<Integer, List<View>> viewTypes = groupByWindowType(representatives);
			Integer[] wTypes = viewTypes.keySet().toArray(new Integer[0]);
			// Window types are visited in ascending order. Views of each type are split: focused
			// ones, and all views of the default type, go to frontViewRefs, which is appended
			// last. Example: unfocused A in type 1 and focused B in type 2 give [A, B].
			Arrays.sort(wTypes);
			
			for (Integer wType : wTypes)
			{
				List<View> wViews = viewTypes.get(wType);
				for (View v : wViews)
				{
					if (v.hasWindowFocus() || wType.equals(defaultWindowType))
						frontViewRefs.add(new WeakReference<>(v));
					else
						viewRefs.add(new WeakReference<>(v));
				}

			}
			viewRefs.addAll(frontViewRefs);
			// Read-only view of the shared list, valid until the next call.
			return unmodifiableViewRefs;
		}
	}

	/**
	 * Places a rect of baseSizes[0] inside a screen of baseSizes[1] according to rotation and
	 * AppInfo.isReversed. Example: at ROTATION_180 with a full size of 1080x1920 and a base of
	 * 1080x1794, the result is (0, 126, 1080, 1920).
	 */
	private static Rect getScreenRectForOrientation(Dimension[] baseSizes)
	{
		Dimension baseSize = baseSizes[0];
		Dimension fullSize = baseSizes[1];
		ConfigState rotation = AppInfo.getInstance().getRotation();

		switch (rotation)
		{
			case ROTATION_0:
				return new Rect(0, 0, baseSize.getWidth(), baseSize.getHeight());
			case ROTATION_90:
			{
				if (AppInfo.isReversed())
					return new Rect(fullSize.getWidth() - baseSize.getWidth(),
							fullSize.getHeight() - baseSize.getHeight(), fullSize.getWidth(), fullSize.getHeight());
				else
					return new Rect(0, 0, baseSize.getWidth(), baseSize.getHeight());
			}
			case ROTATION_180:
				return new Rect(fullSize.getWidth() - baseSize.getWidth(),
						fullSize.getHeight() - baseSize.getHeight(), fullSize.getWidth(), fullSize.getHeight());
			case ROTATION_270:
			{
				if (AppInfo.isReversed())
					return new Rect(0, 0, baseSize.getWidth(), baseSize.getHeight());
				else
					return new Rect(0, fullSize.getHeight() - baseSize.getHeight(), fullSize.getWidth(), fullSize.getHeight());
			}
			default:
				return new Rect(0, 0, baseSize.getWidth(), baseSize.getHeight());
		}
	}

	/**
	 * Probes each corner 1 px inside the screen bounds and succeeds if any probe hits root itself
	 * or a translucent view. Views under 2 px in either dimension give false.
	 */
	static boolean hasVisibleCorner(View root)
	{
		Rect rect = getScreenBounds(root);
		if (root.getWidth() < 2 || root.getHeight() < 2)
			return false;
		return (isTopViewAt(root, rect.left + 1, rect.top + 1)
				|| isTopViewAt(root, rect.right - 1, rect.top + 1)
				|| isTopViewAt(root, rect.left + 1, rect.bottom - 1)
				|| isTopViewAt(root, rect.right - 1, rect.bottom - 1));
	}

	/**
	 * Only LinearLayout roots are checked for a non-empty android.R.id.message TextView.
	 */
	static String getDialogMessage(View root)
	{
		if (root != null && root instanceof LinearLayout)
		{
			TextView msgView = ((TextView)root.findViewById(android.R.id.message));
			if (msgView != null && !TextUtils2.isEmpty(msgView.getText()))
				return msgView.getText().toString();
		}
		return null;
	}

	/**
	 * True when the WebView's area is at least the sample fraction of the window's visible frame.
	 * Example: a 1080x1920 frame with a fraction of 0.5 needs at least 1,036,800 px.
	 */
	static boolean isWebViewMostlyVisible(WebView root)
	{
		if (root != null && root.isShown())
		{
			root.getRootView().getWindowVisibleDisplayFrame(windowFrame);
			double windowArea = root.getWidth() * root.getHeight();
			double screenArea = windowFrame.width() * windowFrame.height();
			return (windowArea >= (screenArea * (double)Analytics.getInstance().getSampleFraction()));
		}
		return false;
	}
	
	/**
	 * Compares the id against every view of the given types in the whole window, excluding the
	 * view itself. Any other view with the same id value, including two views with no id, gives
	 * false.
	 */
	static boolean hasUniqueIdInList(View view, List<Object> clazzes)
	{
		if (view == null)
			return false;
		
		List<View> siblings = findAllMatching(view.getRootView(), clazzes);
		for (View v : siblings)
		{
			if (!view.equals(v) && v != null && view.getId() == v.getId())
				return false;
		}

		return true;
	}

	static Rect getScreenRect()
	{
		return getScreenRectForOrientation(AppInfo.getInstance().getSizes(true));
	}

	static boolean hasShownOfClass(View root, Class<?> clazz)
	{
		List<View> views = findAllOfClass(root, clazz);
		if (views != null && !views.isEmpty())
		{
			for (View v : views)
			{
				if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * A hit counts if it lands on the view itself, or on API 11+ if the hit view has alpha below
	 * 1, whatever view that is.
	 */
	private static boolean isTopViewAt(View view, int screenX, int screenY)
	{
		View targetView = findViewAt(view.getRootView(), screenX, screenY);
		return ((Build.VERSION.SDK_INT >= 11 && targetView != null && targetView.getAlpha() < 1.0f) || targetView == view);
	}
	
	/**
	 * In multi-window mode, uses the visible display frame, or the screen bounds when
	 * FLAG_LAYOUT_NO_LIMITS is set, rotated by rotateRect; this can return null for an empty frame
	 * or the shared windowFrame itself, which later calls overwrite. Otherwise the no-limits flag
	 * or a hidden navigation bar gives the full screen, and anything else gives the
	 * orientation-based rect.
	 */
	static Rect getDialogWindowBounds(WindowWatcher wWatcher) throws Exception
	{
		Window window = wWatcher.getWindow();
		View view = wWatcher.getView();
		boolean isLayoutNoLimits = (window != null && window.getAttributes() != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
		boolean isHidingNav = (Build.VERSION.SDK_INT >= 16 && view != null && (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		
		if (ViewHierarchyMonitor.getInstance().isInMultiWindow())
		{
			Rect frame;
			if (!isLayoutNoLimits)
			{
				view.getWindowVisibleDisplayFrame(windowFrame);
				frame = windowFrame;
			}
			else
				frame = getScreenBounds(view);
			return rotateRect(frame);
		}
		else if (isLayoutNoLimits || isHidingNav)
		{
			Dimension fullSize = AppInfo.getInstance().getFullSize();
			return new Rect(0, 0, fullSize.getWidth(), fullSize.getHeight());
		}
		else
			return getScreenRectForOrientation(AppInfo.getInstance().getSizes());
	}
}
