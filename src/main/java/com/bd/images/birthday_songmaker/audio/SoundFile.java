/*
 * All sound data lives in one growable short array plus a count. decode fills it from a
 * MediaExtractor through a MediaCodec decoder, the recording thread fills it from AudioRecord, and
 * writeFile feeds a frame range of it to an AAC encoder whose output a MediaMuxer writes. Samples
 * are interleaved by channel, so frame f starts at index f * channels. sampleRate and channels
 * come from readFormat while decoding, or from startRecording, and writeFile uses whatever they
 * hold. A recording must be ended with stopRecording before its samples are complete.
 */
package com.bd.images.birthday_songmaker.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A sound held in memory as interleaved 16-bit PCM: decoded from a file, or recorded from the
 * microphone; a range of its frames can be written as an AAC .m4a file.
 */
public class SoundFile {
    /**
     * The value is in microseconds: each dequeue waits at most 10 ms, so the codec loops keep
     * switching between feeding input and draining output.
     */
    private static final long TIMEOUT_US = 10000;
    // Recording stops adding samples after five minutes.
    private static final int MAX_RECORD_SECONDS = 300;

    /**
     * Only the first numSamples entries are sound; the rest is spare capacity that append fills
     * before it grows the array.
     */
    private short[] samples = new short[1 << 16];
    private int numSamples;
    private int sampleRate = 44100;
    private int channels = 1;

    private AudioRecord recorder;
    private Thread recordThread;
    /**
     * This is volatile so that the recording thread sees the false written by stopRecording on the
     * caller's thread.
     */
    private volatile boolean recording;

    private SoundFile() {
    }

    /** Decodes the first audio track of the file at path to 16-bit PCM. */
    public static SoundFile create(String path) throws IOException {
        SoundFile sound = new SoundFile();
        sound.decode(path);
        return sound;
    }

    /** Starts recording from the microphone (mono); stopRecording() ends it. */
    public static SoundFile record() throws IOException {
        SoundFile sound = new SoundFile();
        sound.startRecording();
        return sound;
    }

    public ShortBuffer getSamples() {
        // The buffer shares the live array rather than a copy, with position 0 and limit
        // numSamples, so the spare capacity is not exposed.
        return ShortBuffer.wrap(samples, 0, numSamples);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getNumFrames() {
        // For example, 88200 interleaved stereo samples give 44100 frames.
        return numSamples / channels;
    }

    private void append(short[] src, int count) {
        // Growth at least doubles the array. For example, with 65536 slots, 65000 used and 1000
        // coming, the new size is max(131072, 66000) = 131072.
        if (numSamples + count > samples.length) {
            short[] bigger = new short[Math.max(samples.length * 2, numSamples + count)];
            System.arraycopy(samples, 0, bigger, 0, numSamples);
            samples = bigger;
        }
        System.arraycopy(src, 0, samples, numSamples, count);
        numSamples += count;
    }

    private void decode(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first audio track is selected; any later audio tracks and all non-audio
            // tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + path);
            }
            // The track format sets the starting rate and channel count. An output-format change
            // from the decoder can still override them below.
            readFormat(format);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The chunk is reused across output buffers and grows only when a buffer holds more
            // shorts than any earlier one.
            short[] chunk = new short[0];
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer carrying the end-of-stream flag is queued, and no more input is
                        // offered.
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's PCM layout can differ from the container's track format, so
                    // sampleRate and channels are refreshed before the following buffers are
                    // stored.
                    readFormat(decoder.getOutputFormat());
                } else if (out >= 0) {
                    ByteBuffer buffer = decoder.getOutputBuffer(out);
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    // The slice starts at info.offset, so the short view begins at the first PCM
                    // byte. The decoder writes PCM in the platform's native byte order.
                    ShortBuffer pcm = buffer.slice().order(ByteOrder.nativeOrder()).asShortBuffer();
                    int count = pcm.remaining();
                    if (chunk.length < count) {
                        chunk = new short[count];
                    }
                    pcm.get(chunk, 0, count);
                    append(chunk, count);
                    // The buffer goes back to the codec only after its samples are copied out,
                    // because the codec may overwrite it once released.
                    decoder.releaseOutputBuffer(out, false);
                    // The loop ends only when an output buffer carries end-of-stream. Input
                    // end-of-stream alone is not enough, since the decoder can still hold buffered
                    // frames.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            // Decoder and extractor are released even when no audio track is found or decoding
            // throws.
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            extractor.release();
        }
    }

    private void readFormat(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
    }

    private void startRecording() throws IOException {
        // 44100 Hz first, else the first rate the microphone takes.
        for (int rate : new int[]{44100, 22050, 16000, 11025, 8000}) {
            int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (min <= 0) {
                continue;
            }
            AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, rate * 2));
            // A recorder that failed to initialise is released, and the next rate is tried.
            if (r.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder = r;
                sampleRate = rate;
                break;
            }
            r.release();
        }
        // Reaching here with no recorder means every listed rate was refused or failed.
        if (recorder == null) {
            throw new IOException("Microphone not available");
        }
        channels = 1;
        recorder.startRecording();
        recording = true;
        recordThread = new Thread() {
            public void run() {
                // Each read takes up to a tenth of a second: 4410 samples at 44100 Hz.
                short[] chunk = new short[sampleRate / 10];
                // At 44100 Hz the limit is 44100 * 300 = 13,230,000 samples.
                int max = sampleRate * MAX_RECORD_SECONDS;
                while (recording && numSamples < max) {
                    // The read length is capped by the samples left, so numSamples stops exactly
                    // at max.
                    int n = recorder.read(chunk, 0, Math.min(chunk.length, max - numSamples));
                    // A negative count is an AudioRecord error code, and it ends the recording
                    // loop.
                    if (n < 0) {
                        break;
                    }
                    // A read that returns nothing waits 5 ms instead of spinning, and an interrupt
                    // during that wait ends the loop.
                    if (n == 0) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    append(chunk, n);
                }
            }
        };
        recordThread.start();
    }

    /** Ends a recording started by record(); the samples are complete when this returns. */
    public void stopRecording() {
        // This does nothing for a decoded sound or after an earlier stop, since recorder is then
        // null.
        if (recorder == null) {
            return;
        }
        recording = false;
        try {
            // Joining first lets the thread finish its last read and append before the recorder is
            // stopped and released under it.
            recordThread.join();
        } catch (InterruptedException e) {
        }
        recorder.stop();
        recorder.release();
        recorder = null;
    }

    /** Writes numFrames frames from startFrame as AAC in an MPEG-4 (.m4a) file. */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        // The encoder takes the same rate and channel count as the stored samples; the bit rate
        // scales per channel, so stereo gets 128000.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        boolean muxerStarted = false;
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Frames are turned into interleaved sample indices. For example, startFrame 4000 in
            // stereo gives pos 8000.
            int pos = startFrame * channels;
            // The end is clamped to the samples held, so a range running past the sound is cut
            // short.
            int end = Math.min(numSamples, (startFrame + numFrames) * channels);
            int track = -1;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                if (!inputDone) {
                    int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = encoder.getInputBuffer(in);
                        // The input buffer is cleared so the shorts are written from its start and
                        // remaining() is its full capacity.
                        buffer.clear();
                        // Whole frames only, as many as the buffer takes.
                        int count = Math.min(end - pos, buffer.remaining() / 2 / channels * channels);
                        buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(samples, pos, count);
                        // Timestamps count from startFrame. For example, at 8000 Hz mono with
                        // startFrame 4000 and pos 6000, the timestamp is 2000 * 1000000 / 8000 =
                        // 250000 µs.
                        long timeUs = (pos / channels - startFrame) * 1000000L / sampleRate;
                        pos += count;
                        // The buffer that reaches end carries end-of-stream. An empty range queues
                        // just that flag, in a zero-byte buffer.
                        inputDone = pos >= end;
                        encoder.queueInputBuffer(in, 0, count * 2, timeUs,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can add the track only once the encoder reports its output format,
                    // and it must be started before any sample is written.
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (outIndex >= 0) {
                    // The codec set-up data travels in the track format, not as a sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerStarted) {
                        ByteBuffer buffer = encoder.getOutputBuffer(outIndex);
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        muxer.writeSampleData(track, buffer, info);
                    }
                    encoder.releaseOutputBuffer(outIndex, false);
                    // Only the encoder's end-of-stream on the output side stops the loop, so every
                    // encoded frame is drained first.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            // Codec and muxer are released on every path. MediaMuxer.stop is valid only after
            // start, hence the check.
            encoder.stop();
            encoder.release();
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
        }
    }
}
