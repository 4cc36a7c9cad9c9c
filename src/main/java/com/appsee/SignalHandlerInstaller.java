/*
 * Records caller details first, then installs native signal handlers using the captured class and
 * method names; an Error is logged, not propagated.
 */
package com.appsee;

final class SignalHandlerInstaller implements ThrowingTask {
    @Override
    public void execute() throws Exception {
        try {
            CallerInfo.reportCaller(true, 0, true);
            AppseeNativeExtensions.installSignalHandlers(CallerInfo.className, CallerInfo.methodName);
        } catch (Error e) {
            AppLog.logError(e, AppLog.unscramble(""));
        }
    }
}
