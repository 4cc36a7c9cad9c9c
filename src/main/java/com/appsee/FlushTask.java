/*
 * ThrowingTask that calls update on its ViewHierarchyMonitor and lets any exception reach the
 * caller.
 */
package com.appsee;

class FlushTask implements ThrowingTask
{
    final ViewHierarchyMonitor owner;
    
    FlushTask(final ViewHierarchyMonitor monitor) {
        this.owner = monitor;
    }
    
    @Override
    public void execute() throws Exception {
        this.owner.update();
    }
}
