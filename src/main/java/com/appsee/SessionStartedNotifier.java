/*
 * Tells an Appsee listener that a session started, passing the API key and high-priority flag read
 * from RemoteConfig at dispatch time.
 */
package com.appsee;

class SessionStartedNotifier implements SessionListener {
    final SessionController notifier;

    SessionStartedNotifier(SessionController sessionController) {
        notifier = sessionController;
    }

    @Override
    public void dispatch(AppseeListener listener) {
        listener.onAppseeSessionStarted(new AppseeSessionStartedInfo(RemoteConfig.getInstance().getApiKey(), RemoteConfig.getInstance().isHighPriority()));
    }
}
