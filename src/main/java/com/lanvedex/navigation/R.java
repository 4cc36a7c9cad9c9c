package com.lanvedex.navigation;

public final class R {
  private R() {}
}
