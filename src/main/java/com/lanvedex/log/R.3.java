package com.lanvedex.log;

public final class R {
    private R() { }
}
