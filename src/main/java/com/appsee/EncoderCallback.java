/*
 * Receives asynchronous MediaCodec encoder events and moves encoded frames into the recorder's
 * muxer. A format change starts the muxer, and each output buffer is matched by frame number to a
 * stored timestamp, written with that presentation time, then released back to the encoder. An
 * end-of-stream buffer counts down the recorder's latch so a waiting thread can proceed.
 */
package com.appsee;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

class EncoderCallback extends MediaCodec.Callback
{
	/**
	 * Set only by stop(); since stop() and the callbacks share this object's lock, setting it
	 * waits for any callback in progress to finish.
	 */
	private boolean stopped = false;

	@Override
	public void onError(MediaCodec codec, MediaCodec.CodecException e)
	{
		AppLog.logError(e, FrameBufferQueue.decodeString(""));
	}

	@Override
	public void onInputBufferAvailable(MediaCodec codec, int index)
	{
	}

	@Override
	public synchronized void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info)
	{
		if (this.recorder.stopped)
			return;
		try
		{
			handleOutputBuffer(codec, index, info);
		}
		catch (Exception e)
		{
			AppLog.logErrorFormatted(e, FrameBufferQueue.decodeString(""), new Object[] { "" });
			this.recorder.releaseResources();
		}
	}

	@Override
	public synchronized void onOutputFormatChanged(MediaCodec codec, MediaFormat format)
	{
		if (this.recorder.stopped)
			return;
		try
		{
			if (this.stopped)
			{
				AppLog.logError(null, FrameBufferQueue.decodeString(""));
				return;
			}
			if (this.recorder.debug)
				AppseeLog.logMessage(1, FrameBufferQueue.decodeString(""));

			this.recorder.startMuxer(format);
		}
		catch (Exception e)
		{
			AppLog.logErrorFormatted(e, FrameBufferQueue.decodeString(""), new Object[] { "" });
			this.recorder.releaseResources();
		}
	}

	void handleOutputBuffer(final MediaCodec codec, int index, MediaCodec.BufferInfo info)
	{
		try
		{
			if (this.stopped)
			{
				AppLog.logError(null, FrameBufferQueue.decodeString(""));
				return;
			}
			if (this.recorder.debug)
				AppseeLog.logFormatted(1, FrameBufferQueue.decodeString(""), new Object[] { Integer.valueOf(index) });

			this.recorder.muxTimer.start();
			ByteBuffer buffer = codec.getOutputBuffer(index);
			try
			{
				ByteBuffer encodedData = buffer.duplicate();
				// Config and end-of-stream buffers get size 0, so they are released without being
				// written to the muxer.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
				{
					if (this.recorder.debug)
						AppseeLog.logMessage(1, FrameBufferQueue.decodeString(""));

					info.size = 0;
				}
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				{
					if (this.recorder.debug)
						AppseeLog.logMessage(1, FrameBufferQueue.decodeString(""));

					info.size = 0;
				}
				if (info.size != 0) {
					// If no format-change callback has started the muxer yet, it is started here
					// from this buffer's output format before the first sample is written.
					if (this.recorder.muxer == null)
					{
						AppseeLog.logMessage(1, FrameBufferQueue.decodeString(""));

						this.recorder.startMuxer(codec.getOutputFormat(index));
					}
					// Frame numbers count up from startTime, one per non-empty buffer; with
					// startTime 5, this buffer looks up key 5 and the next looks up 6. A used
					// entry is removed, and a frame with no entry is logged and not written.
					long frameNo = this.recorder.startTime++;
					if (this.recorder.timestamps.containsKey(Long.valueOf(frameNo)))
					{
						long ts = ((Long)this.recorder.timestamps.get(Long.valueOf(frameNo))).longValue();
						if (this.recorder.debug)
							AppseeLog.logFormatted(1, FrameBufferQueue.decodeString(""), new Object[] { Long.valueOf(ts) });

						info.presentationTimeUs = ts;
						this.recorder.muxer.writeSampleData(this.recorder.videoTrack, encodedData, info);
						this.recorder.timestamps.remove(Long.valueOf(frameNo));
					}
					else
					{
						AppseeLog.logFormatted(1, FrameBufferQueue.decodeString(""), this.recorder.startTime - 1L);
					}
				}
			}
			finally
			{
				// Released in finally so the encoder gets the buffer back even when writing the
				// sample throws.
				this.recorder.encoder.releaseOutputBuffer(index, false);
			}
			if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				this.recorder.eosLatch.countDown();
			this.recorder.muxTimer.stop();
		}
		catch (Exception e)
		{
			AppLog.logError(e, FrameBufferQueue.decodeString(""));
		}
	}

	synchronized void stop()
	{
		this.stopped = true;
	}

	EncoderCallback(VideoRecorder2 recorder) {
		this.recorder = recorder;
	}

	final VideoRecorder2 recorder;
}
