/*
 * Lists the tabs shown in navigation, each carrying the string resource for its label through the
 * resId property that Tab requires.
 */
package com.lanvedex.androidapp.core.navigation

import com.lanvedex.androidapp.app.R
import com.lanvedex.navigation.Tab

enum class NavigationTab(override val resId: Int) : Tab {
  CurrentListens(R.string.current_listens),
  MyLibrary(R.string.my_library),
  MyNotes(R.string.my_notes),
  ContentDiscovery(R.string.browse),
  ContentDiscoveryLibros(R.string.all_books),
  FreeBooks(R.string.free_books),
  ClubBooks(R.string.club_books),
  Genres(R.string.genres),
  Recommendations(R.string.recommendations),
  CompanyLibrary(R.string.company_library),
  FullCatalog(R.string.full_catalog),
  Featured(R.string.featured),
  Wishlists(R.string.wishlists),
  BookLists(R.string.book_lists),
  VIPRewards(R.string.vip_rewards),
  MemberDeals(R.string.member_deals),
  /**
   * EnterpriseDeals uses the same label as VIPRewards, so the two tabs show the same text and
   * resId alone cannot tell them apart.
   */
  EnterpriseDeals(R.string.vip_rewards),
  MyProfileInfo(R.string.my_info),
  MyStats(R.string.my_stats),
  MyActivity(R.string.my_activity),
  ReferAFriend(R.string.refer_a_friend)
}
