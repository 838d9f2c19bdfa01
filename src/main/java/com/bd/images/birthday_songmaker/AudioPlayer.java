/*
 * Streams 16-bit PCM samples from a SoundFile to an AudioTrack in stream mode, and offers play,
 * pause, stop, seek and position queries. play() starts a background writer thread that copies the
 * shared ShortBuffer, from seekFrame onward, into the track one audioBuffer chunk at a time.
 * stop() clears keepWriting and joins that thread before flushing the track. A notification marker
 * at the last frame, counted from the seek point, fires onMarkerReached, which stops playback and
 * tells the PlaybackListener.
 */
package com.bd.images.birthday_songmaker;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.bd.images.birthday_songmaker.audio.SoundFile;

import java.nio.Buffer;
import java.nio.ShortBuffer;

final class AudioPlayer {
    private int sampleRate;
    private int channels;
    private ShortBuffer buffer;
    private int totalFrames;
    private AudioTrack track;
    private short[] audioBuffer;
    private int seekFrame;
    private Thread writerThread;
    private volatile boolean keepWriting;

    private PlaybackListener listener;

    private AudioPlayer(ShortBuffer samples, int rate, int channelCount, int frames) {
        buffer = samples;
        sampleRate = rate;
        channels = channelCount;
        totalFrames = frames;

        seekFrame = 0;

        // getMinBufferSize returns a size in bytes, so the floor below is in bytes too: at 44100
        // Hz stereo it is 2 * 44100 * 2 = 176400 bytes.
        int bufferSize = AudioTrack.getMinBufferSize(
                sampleRate,
                (channels == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // Hold at least one second of audio.
        if (bufferSize < channels * sampleRate * 2) {
            bufferSize = channels * sampleRate * 2;
        }

        // Each short holds one 16-bit sample, so the byte count is halved: 176400 bytes become
        // 88200 shorts, which is 44100 stereo frames.
        audioBuffer = new short[bufferSize / 2];

        // The track's buffer size is given back in bytes (shorts times 2), so the track and the
        // writer chunk hold the same amount of audio.
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                (channels == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                audioBuffer.length * 2,
                AudioTrack.MODE_STREAM
        );

        // The marker is in frames counted from where this playback began; seekTo moves it back by
        // seekFrame, and getPosition adds seekFrame to the head position in the same way.
        track.setNotificationMarkerPosition(totalFrames - 1);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onPeriodicNotification(AudioTrack track) {
            }
            // Runs when the last frame has played: playback is stopped first, then the listener,
            // if one is set, is told.
            public void onMarkerReached(AudioTrack track) {
                stop();
                if (listener != null) {
                    listener.onPlaybackFinished();
                }
            }
        });

        writerThread = null;
        keepWriting = true;
        listener = null;
    }

    public AudioPlayer(SoundFile soundFile) {
        this(soundFile.getSamples(), soundFile.getSampleRate(), soundFile.getChannels(), soundFile.getNumFrames());
    }

    public void setListener(PlaybackListener l) {
        listener = l;
    }

    public boolean isPlaying() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isPaused() {
        return track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public void play() {
        if (isPaused()) {
            // The writer is still running, so resuming the track goes on where pause() left off.
            track.play();
        } else if (!isPlaying()) {
            // stop() leaves keepWriting false, so it must be set again here or the new writer loop
            // would exit before writing anything.
            keepWriting = true;

            // Flushing drops any queued data from an earlier run before the track starts again.
            track.flush();
            track.play();

            // Feed the samples from the seek position to the track on a background thread.
            writerThread = new Thread() {
                public void run() {
                    ((Buffer) buffer).position(seekFrame * channels);

                    // total is the sample count of the whole sound; the loop also ends as soon as
                    // stop() clears keepWriting.
                    int total = totalFrames * channels;
                    while (buffer.position() < total && keepWriting) {
                        int remaining = total - buffer.position();
                        if (remaining >= audioBuffer.length) {
                            buffer.get(audioBuffer);
                        } else {
                            // On the last, short chunk the tail is zeroed first, so the
                            // full-length write below ends in silence: with 1000 samples left and
                            // an 88200-sample buffer, indices 1000 to 88199 become 0 and only the
                            // first 1000 are copied.
                            for (int i = remaining; i < audioBuffer.length; i++) {
                                audioBuffer[i] = 0;
                            }
                            buffer.get(audioBuffer, 0, remaining);
                        }

                        // In stream mode this write blocks until the track has room, which paces
                        // the loop to the playback rate.
                        track.write(audioBuffer, 0, audioBuffer.length);
                    }
                }
            };
            writerThread.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            // Only the track is paused; the writer thread stays alive, so play() can resume from
            // the same point.
            track.pause();
        }
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            // The flag is cleared before the track is stopped and joined, so the writer does not
            // start another chunk once its current write returns.
            keepWriting = false;
            track.pause();
            track.stop();
            if (writerThread != null) {
                try {
                    // join waits for the writer to finish; an interrupt is ignored and the thread
                    // reference is dropped anyway.
                    writerThread.join();
                } catch (InterruptedException e) {
                }
                writerThread = null;
            }
            // Flushing throws away audio that was written but not yet played, so the next play()
            // starts at seekFrame and not with stale data.
            track.flush();
        }
    }

    public void release() {
        stop();
        track.release();
    }

    public void seekTo(int msec) {
        // The playing state is read before stop(), because stop() changes it; a paused player is
        // left stopped after the seek.
        final boolean isPlaying = isPlaying();
        stop();

        // Milliseconds are converted to frames: 1500 ms at 44100 Hz gives 1500 * 44.1 = 66150; a
        // target past the end is clamped to totalFrames.
        seekFrame = (int) (msec * (sampleRate / 1000.0));

        if (seekFrame > totalFrames) {
            seekFrame = totalFrames;
        }

        // The marker is counted from the new starting frame: with 441000 frames and seekFrame
        // 66150, it fires 374849 frames after playback resumes.
        track.setNotificationMarkerPosition(totalFrames - 1 - seekFrame);

        if (isPlaying) {
            play();
        }
    }

    public int getPosition() {
        // Adds the frames played since the last start to seekFrame and converts to milliseconds:
        // seekFrame 66150 plus head 44100 at 44100 Hz gives 110250 * 1000 / 44100 = 2500 ms.
        return (int) ((seekFrame + track.getPlaybackHeadPosition()) * (1000.0 / sampleRate));
    }

    /**
     * Callback for the end of playback, called from onMarkerReached after the player has stopped
     * itself.
     */
    public interface PlaybackListener {
        void onPlaybackFinished();
    }
}
