/*
 * Encodes bitmap frames to H.264 with an Android MediaCodec encoder and packages the result as an
 * MP4 file. start picks the first configured encoder, configures and starts it, and opens a
 * temporary file. Each encodeFrame converts the bitmap to YUV in native code, queues it, and
 * drains whatever encoded output is ready into that file, recording one presentation time per
 * encoded buffer. stop sends end of stream, drains the rest, releases the codec, then muxes the
 * raw stream and the timestamps into the output file and deletes the temporary file. Calls must go
 * start, then encodeFrame any number of times, then stop.
 */
package com.appsee;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.jcodec.AVCMP4Mux;

class H264Encoder implements VideoEncoder {
    private String outputName;
    private String tempFileName;
    private boolean verbose;
    private int colorFormat;
    private int width;
    private int height;
    /**
     * Time of the last queued frame; signalEndOfStream reuses it as the time of the empty
     * end-of-stream buffer.
     */
    private long presentationTimeUs;
    private int bitRate;
    private MediaCodec codec;
    /**
     * Codec-owned buffer arrays indexed by the values that dequeueInputBuffer and
     * dequeueOutputBuffer return; outputBuffers is fetched again when the codec reports that its
     * buffers changed.
     */
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;
    private FileChannel outputChannel;
    /**
     * Direct buffer holding one converted frame, allocated at the first frame and reused for every
     * frame after it.
     */
    private ByteBuffer frameBuffer;
    private static final String prefix = "";
    private static final int DEQUEUE_TIMEOUT_US = 1000000;
    /**
     * Timers from the shared registry: frameTimer spans a whole encodeFrame, conversionTimer the
     * native conversion, and queueTimer the queueing plus draining; stop logs all three.
     */
    private ElapsedTimer frameTimer = CounterRegistry.getInstance().getCounter(JsonUtils2.unscramble(""));
    private ElapsedTimer conversionTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));
    private ElapsedTimer queueTimer = CounterRegistry.getInstance().getCounter(JsonUtils2.unscramble(""));
    private boolean closing;
    /**
     * Presentation times of encoded frame buffers in output order, handed to the muxer; each start
     * clears them.
     */
    private List<Long> timestamps = new ArrayList<Long>();
    /**
     * Flag passed to the native conversion; configureCodec sets it from the selected codec color
     * format.
     */
    private boolean isSemiPlanar = false;

    /**
     * Waits up to 1,000,000 µs (one second) for a free input buffer and throws if none arrives,
     * copies the converted frame into it, and queues the full frame size with the given time and
     * no flags.
     */
    private void queueInputFrame(long presentationTime) throws Exception {
        int inputBufIdx = codec.dequeueInputBuffer(1000000);
        if (inputBufIdx < 0) {
            throw new Exception(ElapsedTimer.decodeText(""));
        }
        ByteBuffer dataBuffer = inputBuffers[inputBufIdx];
        dataBuffer.clear();
        dataBuffer.put(frameBuffer);

        this.presentationTimeUs = presentationTime;
        codec.queueInputBuffer(inputBufIdx, 0, frameBuffer.capacity(), presentationTime, 0);
    }

    /**
     * Converts the bitmap into frameBuffer in native code, passing width, height, the planar flag,
     * the screen-recording setting and verbose.
     */
    private void fillFrameBuffer(CanvasBuffer canvasBuffer) {
        conversionTimer.start();
        if (frameBuffer == null) {
            Logger.logMessage(1, JsonUtils2.unscramble(""));
            // YUV 4:2:0 needs 1.5 bytes per pixel, so a 640x480 frame gives 640*480*3/2 = 460,800
            // bytes.
            frameBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
        }
        frameBuffer.clear();
        AppseeNativeExtensions.k(width, height,
                canvasBuffer.getBitmap(), frameBuffer, isSemiPlanar, Analytics.getInstance().isRecordScreens(), verbose);
        conversionTimer.stop();
    }

    @Override
    public void start(int width, int height, int colorFormat, int bitRate, String outputName, boolean verbose) throws Exception {
        Logger.logMessage(1, ElapsedTimer.decodeText(""));
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
        this.bitRate = bitRate;
        this.outputName = outputName;
        this.tempFileName = String.format(JsonUtils2.unscramble(""), Analytics.getInstance().getApiKey(), "");
        this.verbose = verbose;
        bufferInfo = new MediaCodec.BufferInfo();
        timestamps.clear();

        configureCodec();
    }

    @Override
    public void encodeFrame(CanvasBuffer canvasBuffer, long presentationTimeUs) throws Exception {
        frameTimer.start();
        if (verbose) {
            Logger.logMessage(1, JsonUtils2.unscramble(""));
        }
        fillFrameBuffer(canvasBuffer);

        queueTimer.start();
        queueInputFrame(presentationTimeUs);
        if (verbose) {
            Logger.logMessage(1, ElapsedTimer.decodeText(""));
        }
        drainOutput(false);
        queueTimer.stop();
        frameTimer.stop();
    }

    /**
     * Uses only the first config entry: its name picks the codec and its id becomes the color
     * format. Throws if the list is null or empty.
     */
    private void configureCodec() throws Exception {
        List<IdNamePair> encoderConfigs = Analytics.getInstance().getConfigEntries();
        if (encoderConfigs == null || encoderConfigs.isEmpty()) {
            throw new Exception(JsonUtils2.unscramble(""));
        }
        codec = MediaCodec.createByCodecName(encoderConfigs.get(0).name);
        int selectedCodecColorFormat = encoderConfigs.get(0).id;
        // True only when the selected format is one of the two YUV420 planar constants listed
        // here.
        isSemiPlanar = (selectedCodecColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ||
                selectedCodecColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);

        // Four integer keys taken from decoded strings receive the selected color format, the
        // colorFormat argument, the bit rate and the value 1.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("", width, height);
        mediaFormat.setInteger(ElapsedTimer.decodeText(""), selectedCodecColorFormat);
        mediaFormat.setInteger(JsonUtils2.unscramble(""), colorFormat);
        mediaFormat.setInteger(ElapsedTimer.decodeText(""), bitRate);
        mediaFormat.setInteger(JsonUtils2.unscramble(""), 1);

        // No output surface or crypto is given, so frames go in through input byte buffers and
        // come out through output byte buffers.
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        File outputFile = FileStore.getFile(tempFileName);
        Logger.logFormatted(1, ElapsedTimer.decodeText(""), outputFile.getAbsolutePath());
        // The channel stays open until stop; drainOutput appends raw encoded bytes to it.
        outputChannel = new FileOutputStream(outputFile).getChannel();
    }

    /**
     * Polls without blocking (timeout 0). Without end of stream it returns as soon as the encoder
     * has nothing ready; with end of stream it keeps polling until a buffer flagged end of stream
     * has been written. A format change is skipped, a buffers-changed status refreshes
     * outputBuffers, and any other negative status just polls again.
     */
    private void drainOutput(boolean endOfStream) throws Exception {
        int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 0);
        if (verbose) {
            Logger.logFormatted(1, ElapsedTimer.decodeText(""), encoderStatus);
        }
        while (true) {
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break; // out of while
                }
            } else if (encoderStatus != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus >= 0) {
                    // The duplicate lets position and limit move for the write without changing
                    // the codec's own buffer.
                    ByteBuffer encodedBuffer = outputBuffers[encoderStatus].duplicate();
                    if (encodedBuffer.position() != bufferInfo.offset) {
                        Logger.logFormatted(1, JsonUtils2.unscramble(""), encodedBuffer.position());
                    }
                    // Only the bytes from offset up to offset+size belong to this output; for
                    // example, offset 0 and size 1200 writes 1200 bytes.
                    encodedBuffer.position(bufferInfo.offset);
                    encodedBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    outputChannel.write(encodedBuffer.slice());

                    // Configuration data is also written to the file, but size is set to zero so
                    // no timestamp is recorded for it, which keeps one timestamp per frame buffer.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        if (verbose) {
                            Logger.logFormatted(1, ElapsedTimer.decodeText(""), bufferInfo.size);
                        }
                        bufferInfo.size = 0;
                    } else if (bufferInfo.size > 0) {
                        timestamps.add(bufferInfo.presentationTimeUs);
                    }

                    // Hands the buffer back to the codec before the next dequeue; an encoder whose
                    // output buffers are never released runs out of them.
                    codec.releaseOutputBuffer(encoderStatus, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (verbose) {
                            Logger.logMessage(1, JsonUtils2.unscramble(""));
                        }
                        break; // out of while
                    }

                }
            }
            encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (verbose) {
                Logger.logFormatted(1, ElapsedTimer.decodeText(""), encoderStatus);
            }
        }
    }

    @Override
    public void stop() throws Exception {
        if (codec == null) {
            throw new Exception(ElapsedTimer.decodeText(""));
        }
        signalEndOfStream();
        conversionTimer.log();
        queueTimer.log();
        frameTimer.log();

        Logger.logMessage(1, JsonUtils2.unscramble(""));
        codec.stop();
        codec.release();

        if (outputChannel != null) {
            Logger.logMessage(1, ElapsedTimer.decodeText(""));
            outputChannel.close();
        }

        try {
            // closing is true only while muxing runs, and the finally block resets it even when
            // muxing throws.
            closing = true;
            ElapsedTimer muxTimer = CounterRegistry.getInstance().getCounter(JsonUtils2.unscramble(""));
            muxTimer.start();
            muxToFile();
            muxTimer.stop();
            muxTimer.log();
        } finally {
            closing = false;
        }
    }

    /**
     * Muxes the temporary raw H.264 file and the collected timestamps into outputName, then
     * deletes the temporary file; if muxing throws, the deletion does not run.
     */
    private void muxToFile() throws Exception {
        File file = FileStore.getFile(tempFileName);
        new AVCMP4Mux().muxH264File(file, outputName, timestamps);
        FileStore.deleteFile(file);
    }

    /**
     * Lists the encoders that pass isExcludedCodec and support a type equal to a fixed string,
     * ignoring case; the inner break adds each codec at most once.
     */
    static List<String> getEncoderNames() {
        int numCodecs = MediaCodecList.getCodecCount();
        List<String> encoderNames = new ArrayList<String>(numCodecs);
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder() || isExcludedCodec(codecInfo.getName())) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase("")) {
                    encoderNames.add(codecInfo.getName());
                    break;
                }
            }
        }
        return encoderNames;
    }

    /**
     * Waits up to one second for an input buffer, queues it empty (size 0) flagged end of stream
     * at the last frame's time, then drains until the encoder emits its end-of-stream buffer.
     */
    private void signalEndOfStream() throws Exception {
        int inputBufIdx = codec.dequeueInputBuffer(1000000);
        if (inputBufIdx < 0) {
            throw new Exception(ElapsedTimer.decodeText(""));
        }
        inputBuffers[inputBufIdx].clear();
        codec.queueInputBuffer(inputBufIdx, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        if (verbose) {
            Logger.logMessage(1, JsonUtils2.unscramble(""));
        }
        drainOutput(true);
    }

    /**
     * A name survives only if, once lowercased, it does not start with the first prefix and does
     * start with the second; every other name is excluded.
     */
    private static boolean isExcludedCodec(String codecName) {
        if (codecName.toLowerCase().startsWith(ElapsedTimer.decodeText(""))) {
            return true;
        }

        return !codecName.toLowerCase().startsWith(JsonUtils2.unscramble(""));
    }

    @Override
    public boolean isClosing() {
        return closing;
    }
}
