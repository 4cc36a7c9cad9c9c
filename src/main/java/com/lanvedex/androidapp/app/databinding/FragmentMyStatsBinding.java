/*
 * Builds one object that holds typed references to the views of the fragment_my_stats layout, so
 * callers reach each child view through a field instead of looking it up by ID again. Both inflate
 * methods build the view tree from that layout and pass its root to bind. bind looks up forty-two
 * child views by ID, one after another, and constructs the binding only when every one of them was
 * found. Otherwise it throws, naming the first missing ID. The resulting object holds only final
 * references, and getRoot returns the same root view that bind received.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Implements the ViewBinding contract, whose only member used here is getRoot. The constructor is
 * private, so every instance comes from bind or one of the inflate overloads, and each of those
 * paths ends in bind's full chain of null checks.
 */
public final class FragmentMyStatsBinding implements ViewBinding
{
    /**
     * Every public field is final and assigned once in the constructor. bind passes only
     * references it has already checked against null, so code holding a binding can read any field
     * without its own null check. The public fields appear in the same order in which bind looks
     * the views up and in which the constructor takes them after the root.
     */
    public final LinearLayout bottomTierBarsContainer;
    public final RelativeLayout calenderContainer;
    public final ImageView calenderImage;
    /**
     * days, hours, minutes and seconds are four separate FontTextView fields with no link between
     * them in this class. Nothing here sets their text, so any split of a duration across them is
     * done by the code that uses the binding.
     */
    public final FontTextView days;
    public final FontTextView hours;
    public final LinearLayout mainContainer;
    public final RelativeLayout mainTrierContainer;
    /**
     * membershipDaysText and membershipDaysValue are bound to distinct IDs, so writing to one
     * never changes the other. The same holds for titlesInLibraryValue and topGenreValue further
     * down.
     */
    public final FontTextView membershipDaysText;
    public final FontTextView membershipDaysValue;
    public final FontTextView minutes;
    public final LinearLayout myAchievementsContainer;
    public final LinearLayout myStatsContainer;
    /**
     * Bound as a FontTextView and given no listener here, so any click handling is attached by
     * whatever uses the binding.
     */
    public final FontTextView reactivationButton;
    /**
     * Bound as a RecyclerView, so the view carrying this ID in the layout must be a RecyclerView
     * or a subclass of it. Any other class fails in bind with a ClassCastException rather than the
     * missing-view exception.
     */
    public final RecyclerView recyclerviewAchievements;
    public final ImageView rotationalSpinner;
    public final FontTextView seconds;
    /**
     * The fields from here through tier3TopBarLayout form three groups of six with the same shape,
     * one per tier number. Each group holds a FontTextView, a RelativeLayout and View pair for the
     * bottom bar, a second RelativeLayout and View pair, and a LinearLayout. bind looks each group
     * up in that same order.
     */
    public final FontTextView tier1BooksText;
    public final RelativeLayout tier1BottomProgressBarContainer;
    /**
     * The fill fields are typed as plain View, so bind accepts any view class under these IDs.
     * Callers that need a narrower type must cast it themselves.
     */
    public final View tier1BottomProgressBarFill;
    public final RelativeLayout tier1ProgressBarContainer;
    public final View tier1ProgressBarFill;
    public final LinearLayout tier1TopBarLayout;
    /**
     * The second tier group has the same six-view shape and lookup order as the tier 1 group
     * above.
     */
    public final FontTextView tier2BooksText;
    public final RelativeLayout tier2BottomProgressBarContainer;
    public final View tier2BottomProgressBarFill;
    public final RelativeLayout tier2ProgressBarContainer;
    public final View tier2ProgressBarFill;
    public final LinearLayout tier2TopBarLayout;
    public final FontTextView tier3BooksText;
    public final RelativeLayout tier3BottomProgressBarContainer;
    public final View tier3BottomProgressBarFill;
    public final RelativeLayout tier3ProgressBarContainer;
    public final View tier3ProgressBarFill;
    public final LinearLayout tier3TopBarLayout;
    /**
     * tierBarsContainer is a RelativeLayout, while topTierBarsContainer and
     * bottomTierBarsContainer are LinearLayouts. The binding records only types and IDs, not which
     * of these views sits inside which, so nesting has to be read from the layout resource.
     */
    public final RelativeLayout tierBarsContainer;
    public final FontTextView titlesInLibraryValue;
    public final FontTextView topGenreValue;
    public final LinearLayout topTierBarsContainer;
    public final LinearLayout totalListeningTimeContainer;
    public final FontTextView txtAccount;
    public final View xAxis;
    public final View yAxis;
    /**
     * Kept private and exposed only through getRoot. It is the very view passed to bind, cast to
     * RelativeLayout, not one found by ID.
     */
    private final RelativeLayout rootView;
    
    /**
     * Takes the root first and then the forty-two child views in field order, and bind is its only
     * caller. Besides the root there are thirteen FontTextView, eight View and nine RelativeLayout
     * parameters. Swapping two of the same type in bind's call would still compile and would
     * silently bind the wrong view to a field, so keep that call aligned with this list name by
     * name.
     */
    private FragmentMyStatsBinding(final RelativeLayout rootView, final LinearLayout bottomTierBarsContainer, final RelativeLayout calenderContainer, final ImageView calenderImage, final FontTextView days, final FontTextView hours, final LinearLayout mainContainer, final RelativeLayout mainTrierContainer, final FontTextView membershipDaysText, final FontTextView membershipDaysValue, final FontTextView minutes, final LinearLayout myAchievementsContainer, final LinearLayout myStatsContainer, final FontTextView reactivationButton, final RecyclerView recyclerviewAchievements, final ImageView rotationalSpinner, final FontTextView seconds, final FontTextView tier1BooksText, final RelativeLayout tier1BottomProgressBarContainer, final View tier1BottomProgressBarFill, final RelativeLayout tier1ProgressBarContainer, final View tier1ProgressBarFill, final LinearLayout tier1TopBarLayout, final FontTextView tier2BooksText, final RelativeLayout tier2BottomProgressBarContainer, final View tier2BottomProgressBarFill, final RelativeLayout tier2ProgressBarContainer, final View tier2ProgressBarFill, final LinearLayout tier2TopBarLayout, final FontTextView tier3BooksText, final RelativeLayout tier3BottomProgressBarContainer, final View tier3BottomProgressBarFill, final RelativeLayout tier3ProgressBarContainer, final View tier3ProgressBarFill, final LinearLayout tier3TopBarLayout, final RelativeLayout tierBarsContainer, final FontTextView titlesInLibraryValue, final FontTextView topGenreValue, final LinearLayout topTierBarsContainer, final LinearLayout totalListeningTimeContainer, final FontTextView txtAccount, final View xAxis, final View yAxis) {
        // Only assignments happen here and no view is touched, so building a binding has no
        // visible effect on the layout.
        this.rootView = rootView;
        this.bottomTierBarsContainer = bottomTierBarsContainer;
        this.calenderContainer = calenderContainer;
        this.calenderImage = calenderImage;
        this.days = days;
        this.hours = hours;
        this.mainContainer = mainContainer;
        this.mainTrierContainer = mainTrierContainer;
        this.membershipDaysText = membershipDaysText;
        this.membershipDaysValue = membershipDaysValue;
        this.minutes = minutes;
        this.myAchievementsContainer = myAchievementsContainer;
        this.myStatsContainer = myStatsContainer;
        this.reactivationButton = reactivationButton;
        this.recyclerviewAchievements = recyclerviewAchievements;
        this.rotationalSpinner = rotationalSpinner;
        this.seconds = seconds;
        this.tier1BooksText = tier1BooksText;
        this.tier1BottomProgressBarContainer = tier1BottomProgressBarContainer;
        this.tier1BottomProgressBarFill = tier1BottomProgressBarFill;
        this.tier1ProgressBarContainer = tier1ProgressBarContainer;
        this.tier1ProgressBarFill = tier1ProgressBarFill;
        this.tier1TopBarLayout = tier1TopBarLayout;
        this.tier2BooksText = tier2BooksText;
        this.tier2BottomProgressBarContainer = tier2BottomProgressBarContainer;
        this.tier2BottomProgressBarFill = tier2BottomProgressBarFill;
        this.tier2ProgressBarContainer = tier2ProgressBarContainer;
        this.tier2ProgressBarFill = tier2ProgressBarFill;
        this.tier2TopBarLayout = tier2TopBarLayout;
        this.tier3BooksText = tier3BooksText;
        this.tier3BottomProgressBarContainer = tier3BottomProgressBarContainer;
        this.tier3BottomProgressBarFill = tier3BottomProgressBarFill;
        this.tier3ProgressBarContainer = tier3ProgressBarContainer;
        this.tier3ProgressBarFill = tier3ProgressBarFill;
        this.tier3TopBarLayout = tier3TopBarLayout;
        this.tierBarsContainer = tierBarsContainer;
        this.titlesInLibraryValue = titlesInLibraryValue;
        this.topGenreValue = topGenreValue;
        this.topTierBarsContainer = topTierBarsContainer;
        this.totalListeningTimeContainer = totalListeningTimeContainer;
        this.txtAccount = txtAccount;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }
    
    /**
     * Looks up every child view under view by its ID, nesting each next lookup inside the non-null
     * check of the one before. The constructor is reached only from the innermost branch. Either
     * all forty-two lookups succeed and a complete binding is returned, or control falls out of
     * the nest to the final throw. The view must be a RelativeLayout holding a fragment_my_stats
     * tree, because it is cast only at the end.
     */
    public static FragmentMyStatsBinding bind(final View view) {
        // holds the ID of the view currently being looked up, reported if it is missing
        int id = R.id.bottom_tier_bars_container;
        // findChildViewById returns null when nothing under view carries the ID, and each if
        // checks for that. Its generic return type is fitted to the declared local type, so a view
        // of a mismatched class is rejected here with a ClassCastException, not with a null.
        final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.calender_container;
            final RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = R.id.calender_image;
                final ImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.days;
                    // As an example, if the layout lacked both days and hours, this lookup returns
                    // null and the if body is skipped. id still holds R.id.days, so the thrown
                    // message names days. hours is never looked up, so only the first absent ID in
                    // this order is ever reported.
                    final FontTextView fontTextView = ViewBindings.findChildViewById(view, id);
                    if (fontTextView != null) {
                        id = R.id.hours;
                        final FontTextView fontTextView2 = ViewBindings.findChildViewById(view, id);
                        if (fontTextView2 != null) {
                            id = R.id.main_container;
                            final LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, id);
                            if (linearLayout2 != null) {
                                id = R.id.main_trier_container;
                                final RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, id);
                                if (relativeLayout2 != null) {
                                    id = R.id.membership_days_text;
                                    final FontTextView fontTextView3 = ViewBindings.findChildViewById(view, id);
                                    if (fontTextView3 != null) {
                                        id = R.id.membership_days_value;
                                        final FontTextView fontTextView4 = ViewBindings.findChildViewById(view, id);
                                        if (fontTextView4 != null) {
                                            id = R.id.minutes;
                                            final FontTextView fontTextView5 = ViewBindings.findChildViewById(view, id);
                                            if (fontTextView5 != null) {
                                                id = R.id.my_achievements_container;
                                                final LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, id);
                                                if (linearLayout3 != null) {
                                                    id = R.id.my_stats_container;
                                                    final LinearLayout linearLayout4 = ViewBindings.findChildViewById(view, id);
                                                    if (linearLayout4 != null) {
                                                        id = R.id.reactivation_button;
                                                        final FontTextView fontTextView6 = ViewBindings.findChildViewById(view, id);
                                                        if (fontTextView6 != null) {
                                                            id = R.id.recyclerview_achievements;
                                                            // Only presence and type are checked here. This
                                                            // class sets no adapter or layout manager on the
                                                            // RecyclerView, so those are left to the code using
                                                            // the binding.
                                                            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                                            if (recyclerView != null) {
                                                                id = R.id.rotational_spinner;
                                                                final ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                                                                if (imageView2 != null) {
                                                                    id = R.id.seconds;
                                                                    final FontTextView fontTextView7 = ViewBindings.findChildViewById(view, id);
                                                                    if (fontTextView7 != null) {
                                                                        id = R.id.tier_1_books_text;
                                                                        final FontTextView fontTextView8 = ViewBindings.findChildViewById(view, id);
                                                                        if (fontTextView8 != null) {
                                                                            id = R.id.tier1_bottom_progress_bar_container;
                                                                            final RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, id);
                                                                            if (relativeLayout3 != null) {
                                                                                id = R.id.tier1_bottom_progress_bar_fill;
                                                                                // Assigned to a plain View, so this lookup checks
                                                                                // only presence, never class. The same holds for the
                                                                                // other fill views and for the two axis views.
                                                                                final View viewById = ViewBindings.findChildViewById(view, id);
                                                                                if (viewById != null) {
                                                                                    id = R.id.tier1_progress_bar_container;
                                                                                    final RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, id);
                                                                                    if (relativeLayout4 != null) {
                                                                                        id = R.id.tier1_progress_bar_fill;
                                                                                        final View viewById2 = ViewBindings.findChildViewById(view, id);
                                                                                        if (viewById2 != null) {
                                                                                            id = R.id.tier_1_top_bar_layout;
                                                                                            final LinearLayout linearLayout5 = ViewBindings.findChildViewById(view, id);
                                                                                            if (linearLayout5 != null) {
                                                                                                id = R.id.tier_2_books_text;
                                                                                                final FontTextView fontTextView9 = ViewBindings.findChildViewById(view, id);
                                                                                                if (fontTextView9 != null) {
                                                                                                    id = R.id.tier2_bottom_progress_bar_container;
                                                                                                    final RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (relativeLayout5 != null) {
                                                                                                        id = R.id.tier2_bottom_progress_bar_fill;
                                                                                                        final View viewById3 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (viewById3 != null) {
                                                                                                            id = R.id.tier2_progress_bar_container;
                                                                                                            final RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (relativeLayout6 != null) {
                                                                                                                id = R.id.tier2_progress_bar_fill;
                                                                                                                final View viewById4 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (viewById4 != null) {
                                                                                                                    id = R.id.tier_2_top_bar_layout;
                                                                                                                    final LinearLayout linearLayout6 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (linearLayout6 != null) {
                                                                                                                        id = R.id.tier_3_books_text;
                                                                                                                        final FontTextView fontTextView10 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (fontTextView10 != null) {
                                                                                                                            id = R.id.tier3_bottom_progress_bar_container;
                                                                                                                            final RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (relativeLayout7 != null) {
                                                                                                                                id = R.id.tier3_bottom_progress_bar_fill;
                                                                                                                                final View viewById5 = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (viewById5 != null) {
                                                                                                                                    id = R.id.tier3_progress_bar_container;
                                                                                                                                    final RelativeLayout relativeLayout8 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (relativeLayout8 != null) {
                                                                                                                                        id = R.id.tier3_progress_bar_fill;
                                                                                                                                        final View viewById6 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (viewById6 != null) {
                                                                                                                                            id = R.id.tier_3_top_bar_layout;
                                                                                                                                            final LinearLayout linearLayout7 = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (linearLayout7 != null) {
                                                                                                                                                id = R.id.tier_bars_container;
                                                                                                                                                // Reassigning id just before each lookup keeps the
                                                                                                                                                // error message accurate. When control reaches the
                                                                                                                                                // throw, id holds the ID whose lookup returned null,
                                                                                                                                                // because every later assignment sits inside
                                                                                                                                                // branches that were never entered.
                                                                                                                                                final RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (relativeLayout9 != null) {
                                                                                                                                                    id = R.id.titles_in_library_value;
                                                                                                                                                    final FontTextView fontTextView11 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (fontTextView11 != null) {
                                                                                                                                                        id = R.id.top_genre_value;
                                                                                                                                                        final FontTextView fontTextView12 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (fontTextView12 != null) {
                                                                                                                                                            id = R.id.top_tier_bars_container;
                                                                                                                                                            final LinearLayout linearLayout8 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (linearLayout8 != null) {
                                                                                                                                                                id = R.id.total_listening_time_container;
                                                                                                                                                                final LinearLayout linearLayout9 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (linearLayout9 != null) {
                                                                                                                                                                    id = R.id.txt_account;
                                                                                                                                                                    final FontTextView fontTextView13 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (fontTextView13 != null) {
                                                                                                                                                                        id = R.id.x_axis;
                                                                                                                                                                        final View viewById7 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (viewById7 != null) {
                                                                                                                                                                            id = R.id.y_axis;
                                                                                                                                                                            // This is the last lookup. If only y_axis is
                                                                                                                                                                            // missing, every earlier view has already been found
                                                                                                                                                                            // and the message names y_axis.
                                                                                                                                                                            final View viewById8 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (viewById8 != null) {
                                                                                                                                                                                // Reached only when all forty-two references are
                                                                                                                                                                                // non-null, and the arguments follow the
                                                                                                                                                                                // constructor's parameter order exactly. view is
                                                                                                                                                                                // cast to RelativeLayout here and becomes rootView.
                                                                                                                                                                                // A root of another class therefore fails at this
                                                                                                                                                                                // cast even after every child was found.
                                                                                                                                                                                return new FragmentMyStatsBinding((RelativeLayout)view, linearLayout, relativeLayout, imageView, fontTextView, fontTextView2, linearLayout2, relativeLayout2, fontTextView3, fontTextView4, fontTextView5, linearLayout3, linearLayout4, fontTextView6, recyclerView, imageView2, fontTextView7, fontTextView8, relativeLayout3, viewById, relativeLayout4, viewById2, linearLayout5, fontTextView9, relativeLayout5, viewById3, relativeLayout6, viewById4, linearLayout6, fontTextView10, relativeLayout7, viewById5, relativeLayout8, viewById6, linearLayout7, relativeLayout9, fontTextView11, fontTextView12, linearLayout8, linearLayout9, fontTextView13, viewById7, viewById8);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. getResourceName turns the numeric ID into its
        // full resource name in package:type/entry form. A missing seconds view thus yields a
        // message ending in id/seconds rather than a raw integer. The exception type is
        // NullPointerException even though nothing was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    /**
     * Inflates with no parent and no attaching, so the root's layout attributes from the layout
     * file are not turned into LayoutParams. The caller must add the returned root to a container
     * itself, and addView then falls back to that container's default layout parameters.
     */
    public static FragmentMyStatsBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * When a parent is given, it supplies layout parameters and, if attachToParent is true, is
     * where the new root is added. attachToParent true with a null viewGroup fails at addView with
     * a NullPointerException, so that pairing must not be used. A non-null parent with false sizes
     * the root for that parent but leaves it detached.
     */
    public static FragmentMyStatsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // false is passed here because, with attachToRoot false, LayoutInflater returns the new
        // layout root itself. Passing true would return the parent, and bind would then search and
        // cast the parent instead. The parent, when non-null, still serves to build the root's
        // LayoutParams from the layout file's attributes.
        final View inflate = layoutInflater.inflate(R.layout.fragment_my_stats, viewGroup, false);
        // Adding by hand after inflating yields the same tree as letting the inflater attach,
        // while the kept reference stays the new root. This happens before bind, so a bind failure
        // throws after the root has already been added to viewGroup.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Every inflate path ends here, so a layout missing any required ID fails at inflation
        // time rather than on first field access.
        return bind(inflate);
    }
    
    /**
     * Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
     * members on the root without a cast. The value is the same view bind received.
     */
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
