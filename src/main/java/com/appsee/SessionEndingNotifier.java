/*
 * Listener action that calls onAppseeSessionEnding with the info given at construction, passing
 * the same object to each listener it is dispatched to.
 */
package com.appsee;

class SessionEndingNotifier implements AppseeListenerAction {
    final AppseeSessionEndingInfo info;
    final SessionManager2 sessionManager;
    
    @Override
    public void dispatch(final AppseeListener appseeListener) {
        appseeListener.onAppseeSessionEnding(this.info);
    }
    
    SessionEndingNotifier(final SessionManager2 sessionManager, final AppseeSessionEndingInfo info) {
        this.sessionManager = sessionManager;
        this.info = info;
    }
}
