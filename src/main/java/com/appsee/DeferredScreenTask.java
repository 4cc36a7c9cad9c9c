/*
 * Wraps a crash report in a Runnable that passes it to EventBus.report when run.
 */
package com.appsee;

final class DeferredScreenTask implements Runnable {
    final CrashReport screen;

    @Override
    public void run() {
        EventBus.report(this.screen);
    }

    DeferredScreenTask(CrashReport screen) {
        this.screen = screen;
    }
}
