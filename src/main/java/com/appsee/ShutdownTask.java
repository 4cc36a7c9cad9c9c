/*
 * Logs a message, then installs hooks on each window root that ViewHierarchyMonitor reports, then
 * has ViewMonitor recheck the current view. With a null or empty root list, only the log happens.
 */
package com.appsee;

import java.util.List;

class ShutdownTask implements ThrowingTask {

   final SessionController owner;

   @Override
   public void execute() throws Exception {
      Logger.logMessage(1, ScreenRecorderController.decodeString(""));
      List<WindowWatcher> windows = ViewHierarchyMonitor.getInstance().getRoots();
      if(windows != null && !windows.isEmpty()) {
         for(WindowWatcher root : windows) {
            root.installHooks();
         }

         ViewMonitor.getInstance().checkCurrentView();
      }

   }

   ShutdownTask(SessionController owner) {
      this.owner = owner;
   }
}
