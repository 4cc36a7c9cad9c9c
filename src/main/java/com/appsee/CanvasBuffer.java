/*
 * Holds an ARGB_8888 bitmap and a canvas that draws into it, guarded by a lock flag so that a
 * release during drawing is deferred. release recycles at once only when the buffer is unlocked;
 * otherwise unlock does it. After release, lock throws and tryLock returns false.
 */
package com.appsee;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class CanvasBuffer {
	private Bitmap bitmap;
	private Canvas canvas;
	private boolean released = false;
	private boolean locked = false;
	
	public synchronized Bitmap getBitmap() {
		return bitmap;
	}

	public synchronized void release() {
		released = true;
		if (!locked) {
			recycleBitmap();
		}
	}

	public CanvasBuffer(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/**
	 * Also nulls the canvas, so getBitmap and getCanvas return null after recycling.
	 */
	private synchronized void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		canvas = null;
	}

	public synchronized Canvas getCanvas() {
		return canvas;
	}
	
	public synchronized void lock(){
		if (locked) {
			throw new RuntimeException(TapGestureDetector.decodeString(""));
		}
		if (released) {
			throw new RuntimeException(ViewMonitor.xorDecode(""));
		}
		locked = true;
	}
	
	public synchronized void unlock() {
		locked = false;
		if (released) {
			recycleBitmap();
		}
	}
	
	/**
	 * Non-throwing form of lock: returns false when the buffer is already held or released.
	 */
	public synchronized boolean tryLock(){
		if (locked || released) {
			return false;
		}
		locked = true;
		return true;
	}
	/**
	 * Uses the same alternating-XOR scheme as the other unscramble helpers, with its own pair of
	 * constants.
	 */
	public static String unscramble(String s) {
		char[] chars = new char[s.length()];
		for (int i = s.length() - 1; i >= 0; i -= 2) { // alternate the XOR key, starting from the end
			chars[i] = (char) (s.charAt(i) ^ 105);
			if (i < 1) break;
			chars[i - 1] = (char) (s.charAt(i - 1) ^ 5);
		}
		return new String(chars);
	}
}
