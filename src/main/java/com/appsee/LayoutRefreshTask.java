/*
 * A task that, when executed, publishes its crash report on the event bus.
 */
package com.appsee;

final class LayoutRefreshTask implements ThrowingTask {

	final CrashReport target;
	
		LayoutRefreshTask(CrashReport target) {
		this.target = target;
	}
	
	@Override
	public void execute() throws Exception {
		EventBus.publish(this.target);
		
	}
}
