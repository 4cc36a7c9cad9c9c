/*
 * Action that hands the stored session-starting info to each listener it is dispatched to; target
 * is kept exactly as given.
 */
package com.appsee;

class SessionStartingEvent implements AppseeListenerAction {
    final SessionController target;
    final AppseeSessionStartingInfo info;

    @Override
    public void dispatch(AppseeListener appseeListener) {
        appseeListener.onAppseeSessionStarting(info);
    }

    SessionStartingEvent(SessionController sessionController, AppseeSessionStartingInfo info) {
        this.target = sessionController;
        this.info = info;
    }
}
