/*
 * Holds copies of ViewMaskManager's masked and unmasked view reference lists and id sets,
 * refreshed by snapshot. The lists are new containers holding the same WeakReference objects,
 * while the id sets are copied by value, so later changes to the manager's collections leave these
 * copies unchanged.
 */
package com.appsee;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class ViewSnapshot
{
	final ViewMaskManager owner;

	List<WeakReference<View>> viewRefs;
	/**
	 * Holds the manager's unmasked views, not a copy of viewRefs.
	 */
	List<WeakReference<View>> viewRefsBackup;
	HashSet<Integer> maskedIds;
	HashSet<Integer> ignoredIds;

	ViewSnapshot(ViewMaskManager owner)
	{
		this.owner = owner;

		viewRefs = new ArrayList<WeakReference<View>>();
		viewRefsBackup = new ArrayList<WeakReference<View>>();
		maskedIds = new HashSet<Integer>();
		ignoredIds = new HashSet<Integer>();
	}

	private void copyViews(List<WeakReference<View>> inputViews, List<WeakReference<View>> outputViews)
	{
		// Clearing first makes repeated snapshots replace the contents instead of appending.
		outputViews.clear();
		for (int i = 0; i < inputViews.size(); i++)
		{
			WeakReference<View> inputRef = inputViews.get(i);
			outputViews.add(inputRef);
		}
	}

	// copies the manager's view lists and id sets
	void snapshot()
	{
		copyViews(owner.maskedViews, viewRefs);
		copyViews(owner.unmaskedViews, viewRefsBackup);

		maskedIds.clear();
		maskedIds.addAll(owner.maskedIds);

		ignoredIds.clear();
		ignoredIds.addAll(owner.unmaskedIds);
	}
}
