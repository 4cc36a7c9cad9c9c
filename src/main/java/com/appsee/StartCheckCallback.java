/*
 * Task that restarts the session through the tracker's owner when executed.
 */
package com.appsee;

class StartCheckCallback implements ThrowingTask
{
	final ActivityTracker owner;

	StartCheckCallback(ActivityTracker owner)
	{
		this.owner = owner;
	}

	@Override
	public void execute() throws Exception
	{
		owner.owner.restartSession();
	}
}
