/*
 * Sums timings over start/stop pairs and reports the count and average duration; it also provides
 * a static string decoder used across the package.
 */
package com.appsee;

class ElapsedTimer {
	private String name;
	private int count;
	private double totalNanos;
	private long startNanos;

	public void stop() {
		// A zero start time means not running, so stop without a prior start is ignored.
		if (startNanos == 0)
			return;
		// The delta is divided by 1,000,000, so the total and the average are in milliseconds.
		long delta = (System.nanoTime() - startNanos) / 1000000;
		startNanos = 0;
		totalNanos += (double) delta;
		count++;
	}

	public int getCount() {
		return count;
	}

	public ElapsedTimer(String name) {
		this.name = name;
	}

	public void log() {
		AppseeLog.logFormatted(1, JsonUtils2.unscramble(""), name, count, getAverage());
	}

	public int getAverage() {
		if (count == 0)
			return -1;
		// -1 means no samples; totals of 30 over 4 stops give 7 after truncation.
		return (int) (totalNanos / (double) count);
	}

	public void start() {
		startNanos = System.nanoTime();
	}

	public void reset() {
		count = 0;
		totalNanos = 0;
	}

	// Decodes from the end, XOR-ing characters alternately with 11 and 17
	public static String decodeText(String encoded) {
		int len0 = encoded.length();
		char[] out = new char[len0];
		int i = len0 - 1;
		while (i >= 0) {
			out[i] = (char) (encoded.charAt(i) ^ 11);
			i--;
			if (i < 0) {
				break;
			}
			out[i] = (char) (encoded.charAt(i) ^ 17);
			i--;
		}
		return new String(out);
	}
}
