/*
 * Reads the corporate subscription details stored in preferences and matches the stored corporate
 * book group id against book-group filters to pick a label or a filter. Both matchers look for a
 * filter parameter keyed "bookGroupIds" whose value equals that id.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.model.BookGroupFilter;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.List;

public class CorporateAccountHelper {
	public static boolean hasCorporateSubscription() {
		return PreferencesManager.getInstance().getBooleanPreference("PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED");
	}

	public static String getCorporateName() {
		return PreferencesManager.getInstance().getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_NAME");
	}

	public static String getCorporateLogoURL() {
		return PreferencesManager.getInstance().getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_LOGO");
	}

	public static String getCorporateAccountId() {
		return PreferencesManager.getInstance().getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_ACCOUNT_ID");
	}

	public static String getCorporateBookGroupId() {
		return PreferencesManager.getInstance().getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID");
	}

    public static String getCorporateColor() {
        String corporateColorHex = PreferencesManager.getInstance().getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BRAND_COLOR");

        // A missing color preference comes back as an empty string rather than null.
        return corporateColorHex != null ? corporateColorHex : "";
    }

	// Retrieve the label of the filter matching the corporate book group
	public static String getCorporateSearchLabel() {
		// Returns an empty string when no filter carries the corporate book group id.
		List<BookGroupFilter> bookGroupFilters = UnlimitedProductsHelper.getInstance().getBookGroupFilters();

		for (BookGroupFilter bookGroupFilter : bookGroupFilters) {
			for (BookGroupFilter.Param param : bookGroupFilter.getParamList()) {
				// The stored id is read again for every parameter compared, and the first matching
				// filter in list order wins.
				if (param.getKey().equals("bookGroupIds") && param.getValue().equals(getCorporateBookGroupId())) {
					return bookGroupFilter.getLabel();
				}
			}
		}

		return "";
	}

	// Retrieve the filter matching the corporate book group
	public static BookGroupFilter getFilterWithMatchingBookGroupId(List<BookGroupFilter> bookGroupFilters) {
		for (BookGroupFilter bookGroupFilter : bookGroupFilters) {
			for (BookGroupFilter.Param param : bookGroupFilter.getParamList()) {
				if (param.getKey().equals("bookGroupIds") && param.getValue().equals(getCorporateBookGroupId())) {
					return bookGroupFilter;
				}
			}
		}

		// Fall back to the second filter if there is one
		if (bookGroupFilters.size() > 1) {
			return bookGroupFilters.get(1);
	    }

		// Otherwise fall back to the first filter
		return bookGroupFilters.get(0);
	}
}
