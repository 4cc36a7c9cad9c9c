/*
 * Requires subclasses to implement seek and seekTo; here play reports true and getCurrentPosition
 * reports 0.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;

/**
 * Base class for player fragments.
 */
@SuppressWarnings({"unused" , "static-method"})
public abstract class PlayerFragment extends AudiobooksFragment
{
	private Book book;

	private boolean isSample;

	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);

	}

	public boolean play()
	{
		return true;
	}

	public static int getCurrentPosition()
	{
		return 0;
	}

	protected abstract void seek(int pos);

	protected abstract void seekTo(int pos);

}
