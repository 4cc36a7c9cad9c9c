/*
 * Starts the session's root monitor and scans views while holding the session lock, logging any
 * failure. In every case it then stops the root monitor and clears the collected view objects.
 */
package com.appsee;

class SessionFinishTask implements ThrowingTask {
    final ViewHierarchyMonitor session;

    SessionFinishTask(ViewHierarchyMonitor session) {
        this.session = session;
    }

    @Override
    public void execute() throws Exception {

        try {
            session.rootMonitor.start();

            synchronized (session.lock) {
                session.scanViews();
            }
        } catch (Exception internalException) {
            ErrorLogger.logError(internalException,
                    ScreenRecorderController.decodeString(""));
        } finally {
            session.rootMonitor.stop();
            session.viewObjects.clear();
        }
    }
}
