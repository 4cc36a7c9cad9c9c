/*
 * Runnable that aborts the owning sender's current request when run.
 */
package com.appsee;

class AbortTask implements Runnable
{
	final PinnedHttpSender owner;

	AbortTask(PinnedHttpSender owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.currentRequest.abort();
	}
}
