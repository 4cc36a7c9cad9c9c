/*
 * Runnable that calls the controller's onAppPaused each time it is run.
 */
package com.appsee;

class DispatchRunnable implements Runnable
{
    final SessionController controller;
    
    DispatchRunnable(final SessionController controller) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        this.controller.onAppPaused();
    }
}
