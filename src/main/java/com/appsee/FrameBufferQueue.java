/*
 * Pool of same-size CanvasBuffer frames: all holds every buffer created, available holds those
 * free to acquire, and count tracks how many exist. acquire hands out the first free buffer,
 * release blackens, unlocks and re-pools it, and close empties the free list so acquires return
 * null until resize reopens the pool. resize reuses buffers when the size is unchanged, adding or
 * releasing buffers to reach the new count, and rebuilds everything when the size differs. Every
 * method that changes the pool is synchronized except fillInitial, which calls the synchronized
 * addBuffer.
 */
package com.appsee;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

class FrameBufferQueue
{
	private final List<CanvasBuffer> available = new ArrayList<CanvasBuffer>();
	private final List<CanvasBuffer> all = new ArrayList<CanvasBuffer>();
	private int count;
	private boolean closed = false;

	private int initialWidth;
	private int initialHeight;

	synchronized void resize(int count, int width, int height)
	{
		if (width != initialWidth || height != initialHeight)
		{
			AppseeLog.logMessage(AppseeLog.LEVEL_INFO, ScreenRecorderController.decodeString(""));
			clearAll();
			reset(count, width, height);
		}
		else
		{
			// Marks every buffer free again, including any still held by callers, before adjusting
			// the count.
			available.clear();
			closed = false;
			available.addAll(all);

			if (count != this.count)
			{
				if (count > this.count)
				{
					int newCount = count - this.count;
					AppseeLog.logFormatted(AppseeLog.LEVEL_INFO, CanvasBuffer.unscramble(""), newCount);
					for (int i = 0; i < newCount; i++) addBuffer(initialWidth, initialHeight);
				}
				else
				{
					int releaseCount = this.count - count;
					AppseeLog.logFormatted(AppseeLog.LEVEL_INFO, ScreenRecorderController.decodeString(""), releaseCount);
					// Releases from the front of available: for example, releasing 2 removes index
					// 1 and then index 0.
					for (int i = releaseCount; i > 0; --i)
					{
						CanvasBuffer buffer = available.get(i - 1);
						available.remove(buffer);
						all.remove(buffer);
						buffer.release();
						--this.count;
					}
				}
			}
		}
	}

	synchronized void close()
	{
		if (this.count != available.size() && !closed) AppseeLog.logMessage(AppseeLog.LEVEL_INFO, CanvasBuffer.unscramble(""));
		available.clear();
		closed = true;
	}

	synchronized CanvasBuffer acquire() throws Exception
	{
		if (closed)
		{
			AppseeLog.logMessage(AppseeLog.LEVEL_WARN, ScreenRecorderController.decodeString(""));
			return null;
		}

		if (available.isEmpty())
		{
			AppseeLog.logMessage(AppseeLog.LEVEL_WARN, CanvasBuffer.unscramble(""));
			return null;
		}

		return available.remove(0);
	}

	synchronized void release(CanvasBuffer buffer)
	{
		// After close, returned buffers are ignored instead of re-pooled.
		if (buffer == null || closed) return;
		buffer.getCanvas().drawColor(Color.BLACK);
		buffer.unlock();
		if (!available.contains(buffer)) available.add(buffer);
	}

	FrameBufferQueue(int count, int width, int height)
	{
		reset(count, width, height);
	}

	private synchronized void reset(int count, int width, int height)
	{
		this.count = 0;
		closed = false;
		this.initialWidth = width;
		this.initialHeight = height;

		for (int i = 0; i < count; i++)
		{
			addBuffer(this.initialWidth, initialHeight);
		}
	}

	private synchronized void addBuffer(int width, int height)
	{
		CanvasBuffer buffer = new CanvasBuffer(width, height);
		available.add(buffer);
		all.add(buffer);
		this.count++;
	}

	private synchronized void clearAll()
	{
		close();
		for (int i = 0; i < all.size(); i++) all.get(i).release();
		all.clear();
		count = 0;
	}

	void fillInitial()
	{
		addBuffer(initialWidth, initialHeight);
	}

	/**
	 * XORs characters from the end backwards, alternating keys 0x16 and 0x3d, so the last
	 * character always uses 0x16 and the result has the input's length.
	 */
	public static String decodeString(String text)
	{
		int len = text.length();
		char[] value = new char[len];
		int i = len - 1;
		while (i >= 0)
		{
			value[i] = (char) (text.charAt(i) ^ 0x16);
			int j = i - 1;
			if (j < 0)
				break;
			value[j] = (char) (text.charAt(j) ^ 0x3d);
			i = j - 1;
		}
		return new String(value);
	}
}
