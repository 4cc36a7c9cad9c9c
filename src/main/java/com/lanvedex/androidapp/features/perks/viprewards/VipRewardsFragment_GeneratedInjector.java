/*
 * Declares the hook Dagger uses to inject dependencies into VipRewardsFragment.
 */
package com.lanvedex.androidapp.features.perks.viprewards;

public interface VipRewardsFragment_GeneratedInjector {
  void injectVipRewardsFragment(VipRewardsFragment vipRewardsFragment);
}
