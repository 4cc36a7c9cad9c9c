package com.lanvedex.iap;

public final class R {
  private R() {}
}
