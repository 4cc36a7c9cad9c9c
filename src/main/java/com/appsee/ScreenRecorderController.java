/*
 * Chooses a video encoder from the Android API level and remote configuration, starts it, feeds it
 * locked canvas frames and stops it. start must come first: it picks the encoder, rejects a
 * missing or unsupported one, sets the recording flag and then starts the encoder. writeFrame and
 * stop throw while no encoder exists. After stop clears the encoder isProcessing reports false,
 * but calling it before any start throws.
 */
package com.appsee;

import android.os.Build;

import java.security.InvalidParameterException;
import java.util.List;

class ScreenRecorderController
{
	private VideoEncoder recorder;
	private RecorderType recorderType = RecorderType.NONE;
	private boolean recording = false;

	void writeFrame(CanvasBuffer canvasBuffer, long frameTime) throws Exception
	{
		if (recorder == null) throw new Exception(FileCache.decodeString(""));
		if (canvasBuffer == null) throw new InvalidParameterException(FileCache.decodeString(""));
		if (frameTime < 0) throw new InvalidParameterException(FileCache.decodeString(""));

		// The buffer stays locked only for the draw and is unlocked in finally even when drawing
		// throws.
		canvasBuffer.lock();
		try
		{
			recorder.drawFrame(canvasBuffer, frameTime);
		}
		finally
		{
			canvasBuffer.unlock();
		}
	}

	private void selectRecorder()
	{
		// Below Gingerbread this returns without creating an encoder, so start throws.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return;

		// API 9-10 and 14-15 choose LEGACY, 16-17 choose H264, and 18 or later choose
		// VIDEO_RECORDER; Honeycomb (11-13) keeps the previous type, which is NONE on a first
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) recorderType = RecorderType.LEGACY;
		// Honeycomb versions keep the current recorder type
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) recorderType = RecorderType.LEGACY;
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) recorderType = RecorderType.H264;
			else
			{
				recorderType = RecorderType.VIDEO_RECORDER;
				// From Lollipop, RECORDER_V2 replaces it when surface encoding is disabled; a
				// non-empty config list then overrides either choice with H264.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !RemoteConfig.getInstance().isSurfaceEncodingEnabled()) recorderType = RecorderType.RECORDER_V2;
				// configured entries force the H264 encoder
				List<IdNamePair> configs = RemoteConfig.getInstance().getConfigEntries();
				if (configs != null && !configs.isEmpty())
				{
					recorderType = RecorderType.H264;
				}
			}
		}

		AppseeLog.logFormatted(AppseeLog.LEVEL_INFO, FileCache.decodeString(""), recorderType.toString());

		switch (recorderType)
		{
		case VIDEO_RECORDER:
			recorder = new VideoRecorder();
			break;
		case H264:
			recorder = new H264Encoder();
			break;
		case LEGACY:
			recorder = new LegacyEncoder();
			break;
		case RECORDER_V2:
			recorder = new VideoRecorder2();
			break;
		// NONE creates no encoder, so on Honeycomb a first start throws.
		case NONE:
			break;
		}
	}

	public void start(int frameWidth, int frameHeight, int bitsPerSecond, int targetFrameRate, String targetFile, boolean recordAudio) throws Exception
	{
		selectRecorder();
		// Support is checked for the chosen type; a missing encoder or an unsupported type throws
		// before the recording flag is set.
		boolean supported = AppseeNativeExtensions.isSupported(this.recorderType);
		if (recorder == null || !supported) throw new Exception(FileCache.decodeString(""));

		recording = true;
		recorder.start(frameWidth, frameHeight, bitsPerSecond, targetFrameRate, targetFile, recordAudio);
		// When the LOGCAT flag is on, start blocks here while logcat output is copied.
		AppseeLog.logcatIfEnabled();
	}

	static List<String> getAvailableCodecs()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) return H264Encoder.getEncoderNames();
		else return null;
	}

	public void stop() throws Exception
	{
		if (recorder == null) throw new Exception(FileCache.decodeString(""));
		recorder.stop();
		// Clearing the encoder is what makes isProcessing report false afterwards.
		recorder = null;
	}

	/**
	 * Checks if screen recording work is still in progress.
	 * 
	 * @return true while the recorder is active, false once it has been stopped
	 * @throws Exception
	 */
	public boolean isProcessing() throws Exception
	{
		if (recorder == null)
		{
			// The recording flag stays true after stop, separating a finished recorder from one
			// never started.
			if (recording) return false;
			else throw new Exception(FileCache.decodeString(""));
		}
		return recorder.isActive();
	}

	/**
	 * Same alternating XOR loop as FrameBufferQueue.decodeString, but with 0x5f on the last
	 * character and every second one before it, and 0x60 on the rest.
	 */
	public static String decodeString(String in)
	{
		int N = in.length();
		char[] str = new char[N];
		int i = N - 1;
		while (i >= 0)
		{
			str[i] = (char) (in.charAt(i) ^ 0x5f);
			int j = i - 1;
			if (j < 0)
				break;
			str[j] = (char) (in.charAt(j) ^ 0x60);
			i = j - 1;
		}
		return new String(str);
	}
}
