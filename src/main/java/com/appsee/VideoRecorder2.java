/*
 * Encodes bitmap frames into an MPEG-4 file through a surface-input MediaCodec and a MediaMuxer.
 * start2 stores size, rates and path, then starts an EncoderThread and blocks until its encode
 * message is handled. drawFrame paints each sample onto the codec's input surface and records its
 * timestamp by frame index. startMuxer opens the muxer for a given format. stop ends the input
 * stream, waits for eosLatch and releases everything. releaseResources tears down after repeated
 * failed frames and deletes the output file, and its stopped flag turns later drawFrame and stop
 * calls into no-ops.
 */
package com.appsee;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class VideoRecorder2 implements VideoEncoder {

  private static final String mimeType = "";

  MediaCodec encoder;

  MediaMuxer muxer;

  private int width;
  private int height;
  /**
   * Full-frame rectangle passed as the dirty region when a software canvas is locked.
   */
  private Rect clipRect;

  /**
   * Target bit rate.
   */
  private int bitRate;

  /**
   * Target frames per second.
   */
  private int frameRate;

  private EncoderThread encoderThread;

  private Surface inputSurface;

  private String outputPath;

  /**
   * Track index returned by addTrack in startMuxer.
   */
  int videoTrack;

  long startTime;

  /**
   * Created with a count of one in configureEncoder; stop waits on it for up to ten seconds after
   * ending input.
   */
  CountDownLatch eosLatch;

  private EncoderCallback codecCallback;

  private ElapsedTimer frameTimer = CounterRegistry.getInstance().getCounter(StringLookupA.unscramble(""));
  private ElapsedTimer drawTimer = CounterRegistry.getInstance().getCounter(TwoFingerGestureDetector.xorDecode(""));
  ElapsedTimer muxTimer = CounterRegistry.getInstance().getCounter(StringLookupA.unscramble(""));
  /**
   * Maps each frame's sequence number to the caller's timestamp; the put runs in a finally block,
   * so frames whose canvas lock failed are recorded too.
   */
  HashMap<Long, Long> timestamps = new HashMap<Long, Long>();
  private long frameIndex;
  /**
   * Because droppedFrames is compared before it is incremented, the sixth consecutive failed lock
   * (count 5 >= 5) triggers releaseResources.
   */
  private static final int MAX_DROPPED_FRAMES = 5;
  private long droppedFrames;

  boolean debug;

  @Override
  public void drawFrame(CanvasBuffer sample, long timestamp) throws Exception {
    // Once releaseResources has set stopped, frames are ignored.
    if (stopped) return;
    frameTimer.start();

    if (debug) {
      Logger.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
    }

    // An invalid surface skips the frame before any index is used or any drop is counted.
    if (!inputSurface.isValid()) return;

    Canvas canvas = null;
    try {
      // The hardware canvas needs API 23 and is used only when gesture logging is also on;
      // otherwise a software canvas limited to clipRect is locked.
      final boolean hardwareCanvas = Build.VERSION.SDK_INT >= 23 && Analytics.getInstance().isGestureLogging();
      if (hardwareCanvas) {
        canvas = inputSurface
                .lockHardwareCanvas();
      } else {
        canvas = inputSurface.lockCanvas(clipRect);
      }

      if (debug) {
        Logger.logFormatted(1, StringLookupA.unscramble(""),
                (hardwareCanvas ? TwoFingerGestureDetector.xorDecode("") : StringLookupA.unscramble("")));
      }

      drawTimer.start();
      // Opaque black is filled first, so any area the bitmap does not cover shows black instead of
      // stale surface content.
      canvas.drawColor(0xff000000);
      canvas.drawBitmap(sample.getBitmap(), 0, 0, null);
      drawTimer.stop();
    } finally {
      // A canvas that was locked is posted even if drawing threw, so the surface is never left
      // locked; a successful post resets the drop count.
      timestamps.put(frameIndex++, timestamp);
      if (canvas == null) {
        Logger.logFormatted(2, StringLookupA.unscramble(""),
                droppedFrames);
        if (droppedFrames++ >= MAX_DROPPED_FRAMES) {
          releaseResources();
        }
      } else {
        inputSurface.unlockCanvasAndPost(canvas);
        droppedFrames = 0;
      }
    }

    frameTimer.stop();
  }

  @Override
  public void stop() throws Exception {
    // A released recorder has nothing left to tear down.
    if (stopped) return;
    drawTimer.log();
    muxTimer.log();
    frameTimer.log();
    if (encoder != null) {
      Logger.logMessage(1, TwoFingerGestureDetector.xorDecode(""));

      // Ends surface input. If the latch is not counted down within ten seconds, a warning is
      // logged and teardown goes on anyway.
      encoder.signalEndOfInputStream();

      if (!eosLatch.await(10, TimeUnit.SECONDS)) {
        Logger.logWithTrace(2, StringLookupA.unscramble(""));
      }

      Logger.logFormatted(1, TwoFingerGestureDetector.xorDecode(""),
              timestamps.size());

      if (!Analytics.getInstance().isSendLogs()) {
        codecCallback.stop();
        encoder.reset();
      }
      encoder.stop();
      encoder.release();
      codecCallback = null;
    }

    if (muxer != null) {
      muxer.stop();
      muxer.release();
    }

    if (inputSurface != null) {
      inputSurface.release();
    }

    // Quitting the looper ends the handler thread started in start2.
    if (encoderThread != null) {
      encoderThread.shutdown();
      encoderThread = null;
    }

    encoder = null;
    inputSurface = null;
    muxer = null;
  }

  final void configureEncoder() throws Exception {
    try {
      // Width, height, bit rate and frame rate are set in start2, so this must run after it.
      MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
      format.setInteger(TwoFingerGestureDetector.xorDecode(""), MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      format.setInteger(StringLookupA.unscramble(""), bitRate);
      format.setInteger(TwoFingerGestureDetector.xorDecode(""), frameRate);
      format.setInteger(StringLookupA.unscramble(""), 1);
      // Twice the frame interval in microseconds: at 30 fps, (1000000 / 30) * 2 = 33333 * 2 =
      // 66666. Integer division truncates, and a frameRate of 0 would throw ArithmeticException.
      format.setInteger(TwoFingerGestureDetector.xorDecode(""),
              (1000000 / frameRate) * 2);
      encoder = MediaCodec.createEncoderByType(mimeType);
      if (encoder == null)
        throw new Exception(StringLookupA.unscramble(""));

      if (!Analytics.getInstance().isSendLogs()) {
        encoder.reset();
      }
      codecCallback = new EncoderCallback(this);
      // The callback must be set before configure for the codec to run in asynchronous mode.
      encoder.setCallback(codecCallback);
      encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      // MediaCodec allows createInputSurface only after configure and before start, hence this
      // order.
      inputSurface = encoder.createInputSurface();
      encoder.start();
      // A fresh latch per configuration means stop waits on the current stream only.
      eosLatch = new CountDownLatch(1);
    } catch (LinkageError e) {
      // A LinkageError is passed to ErrorLogger.logAndThrow rather than propagating unchanged.
      ErrorLogger.logAndThrow(TwoFingerGestureDetector.xorDecode(""));
    }
  }

  @Override
  public void start2(int width, int height, int bitRate, int frameRate, String file, boolean debug)
          throws Exception {
    Logger.logMessage(1, StringLookupA.unscramble(""));

    // Check the minimum supported SDK version.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // Throw an exception if the SDK is less than Lollipop.
      throw new InvalidObjectException(TwoFingerGestureDetector.xorDecode(""));
    }

    this.width = width;
    this.height = height;
    // Passed to lockCanvas in drawFrame, so each software lock covers the whole frame.
    clipRect = new Rect(0, 0, this.width, this.height);
    this.bitRate = bitRate;
    this.frameRate = frameRate;
    this.outputPath = file;
    this.debug = debug;
    // Per-recording counters and timestamps are cleared so a reused recorder starts again from
    // frame index zero.
    timestamps.clear();
    droppedFrames = 0;

    this.startTime = 0;
    this.frameIndex = 0;
    encoderThread = new EncoderThread(this);
    encoderThread.start();
    // Blocks until the encoder thread has handled the encode message; an exception stored there is
    // rethrown here.
    encoderThread.sendAndWait();
  }

  /**
   * Set by releaseResources; drawFrame and stop return immediately once it is true.
   */
  boolean stopped = false;

  /**
   * Each teardown step has its own catch, so one failing release does not keep the rest from
   * running; the partial output file is then deleted.
   */
  final void releaseResources() {
    stopped = true;
    try {
      if (encoder != null) {
        if (!Analytics.getInstance().isSendLogs()) {
          encoder.reset();
        }
        encoder.stop();
        encoder.release();
        codecCallback = null;
      }
    } catch (Exception e) {
    }
    try {
      if (muxer != null) {
        muxer.stop();
        muxer.release();
      }
    } catch (Exception e) {
    }
    try {
      if (inputSurface != null) {
        inputSurface.release();
      }
    } catch (Exception e) {
    }
    try {
      if (encoderThread != null) {
        encoderThread.shutdown();
        encoderThread = null;
      }
    } catch (Exception e) {
    }
    encoder = null;
    inputSurface = null;
    muxer = null;

    try {
      FileStore.deleteFile(new File(outputPath));
    } catch (Exception e) {
    }
  }

  final void startMuxer(final MediaFormat format) throws IOException {
    // An open muxer is stopped and released first, so two muxers never write to the same output
    // path.
    if (muxer != null) {
      Logger.logMessage(2, StringLookupA.unscramble(""));
      muxer.stop();
      muxer.release();
      muxer = null;
    }

    Logger.logFormatted(1, TwoFingerGestureDetector.xorDecode(""),
            outputPath, format.toString());
    muxer = new MediaMuxer(outputPath,
            android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    // MediaMuxer requires tracks to be added before start; the returned index is kept in
    // videoTrack.
    videoTrack = muxer.addTrack(format);
    muxer.start();
  }

  @Override
  public boolean shouldDropFrames() {
    // Always false, so callers are never asked to skip frames.
    return false;
  }
}
