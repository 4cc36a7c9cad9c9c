/*
 * Task that empties the monitor's roots collection while holding the monitor's lock, so the clear
 * cannot interleave with other code synchronized on that lock.
 */
package com.appsee;

class ClearCacheTask implements ThrowingTask {
    @Override
    public void execute() throws Exception {
        synchronized (owner.lock) {
            owner.roots.clear();
        }
    }

    final ViewHierarchyMonitor owner;

    ClearCacheTask(ViewHierarchyMonitor viewHierarchyMonitor) {
        this.owner = viewHierarchyMonitor;
    }
}
