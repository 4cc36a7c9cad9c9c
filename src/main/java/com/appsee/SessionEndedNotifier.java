/*
 * Listener action that calls onAppseeSessionEnded on each listener it is dispatched to, passing an
 * info object built from the stored session id.
 */
package com.appsee;

class SessionEndedNotifier implements AppseeListenerAction
{
    @Override
    public void dispatch(AppseeListener listener)
    {
        listener.onAppseeSessionEnded(new AppseeSessionEndedInfo(this.sessionId));
    }

    SessionEndedNotifier(SessionController owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    final SessionController owner;
    final String sessionId;
}
