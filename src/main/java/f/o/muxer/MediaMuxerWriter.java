/*
 * Writes encoded audio and video samples into an MP4 file through Android's MediaMuxer, and does
 * nothing below API 18. start opens the muxer, and the format-changed callbacks add tracks. Once
 * every expected track exists, flushPending starts the muxer and writes the samples queued so far;
 * until then the write methods queue samples instead of writing them. stop finishes the file and
 * releases the muxer. The expectAudio and expectVideo flags come from MediaWriter; start clears
 * both, so with both false the first format callback starts the muxer.
 */
package f.o.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaMuxerWriter extends MediaWriter {
    public MediaMuxer muxer = null;

    /**
     * A value of -1 means no track has been added, and the write methods drop any sample whose
     * track index is still negative.
     */
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;

    public boolean muxerStarted = false;

    /**
     * A single BufferInfo, created in start, is reused for every write.
     */
    public MediaCodec.BufferInfo bufferInfo = null;

    /**
     * Holds samples that arrive after their track was added but before the muxer started, in
     * arrival order. Each entry keeps the caller's ByteBuffer itself, so the buffer's contents at
     * flush time are what gets written.
     */
    public ArrayList<PendingSample> pendingSamples;

    public MediaMuxerWriter() {
        muxer = null;
        pendingSamples = new ArrayList<PendingSample>();
    }

    @Override
    public void clearPending() {
        pendingSamples.clear();
    }

    @Override
    public boolean start(String path) {
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        try {
            // On IOException the method returns false and leaves muxer null, so every later
            // callback and write returns early.
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        expectVideo = false;
        expectAudio = false;
        bufferInfo = new MediaCodec.BufferInfo();
        return true;
    }

    @Override
    public void onAudioFormatChanged(MediaFormat format) {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        if (format == null) {
            return;
        }

        if (muxer == null) {
            return;
        }

        audioTrackIndex = muxer.addTrack(format);
        // Starts the muxer now unless video is expected and its track has not been added yet.
        if (!expectVideo || videoTrackIndex >= 0) {
            flushPending();
        }
    }

    @Override
    public void onVideoFormatChanged(MediaFormat format, int orientation) {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        if (format == null) {
            return;
        }

        if (muxer == null) {
            return;
        }
        videoTrackIndex = muxer.addTrack(format);
        // The orientation hint has to be set before MediaMuxer.start, which flushPending calls
        // next; an orientation of 0 keeps the default.
        if (orientation != 0) {
            muxer.setOrientationHint(orientation);
        }
        if (!expectAudio || audioTrackIndex >= 0) {
            flushPending();
        }
    }

    @Override
    public void finalize() throws Throwable {
        muxer = null;
        super.finalize();
    }

    @Override
    public void writeAudioSample(ByteBuffer byteBuf, int flags, long pts) {
        try {
            if (Build.VERSION.SDK_INT < 18) {
                return;
            }

            if (this.muxer == null) {
                return;
            }
            if (byteBuf == null) {
                return;
            }
            if (this.audioTrackIndex < 0) {
                return;
            }

            // Codec-config buffers are skipped, so only media samples are written or queued.
            if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) > 0) {
                return;
            }
            if (!muxerStarted) {
                PendingSample pendingSample = new PendingSample();
                pendingSample.buffer = byteBuf;
                pendingSample.flags = flags;
                pendingSample.timeUs = pts;
                // The marker -1 routes this sample to the audio track at flush time; queued video
                // samples use 0.
                pendingSample.track = -1;
                pendingSamples.add(pendingSample);
                return;
            }
            // Offset 0 with size limit() writes the buffer from its start to its limit, whatever
            // its current position.
            this.bufferInfo.set(0, byteBuf.limit(), pts, flags);
            this.muxer.writeSampleData(audioTrackIndex, byteBuf, this.bufferInfo);
        } catch (Exception e) {
        }
    }

    @Override
    public void writeVideoSample(ByteBuffer byteBuf, int flags, long pts) {
        try {
            if (Build.VERSION.SDK_INT < 18) {
                return;
            }

            if (videoTrackIndex < 0) {
                return;
            }
            if (this.muxer == null) {
                return;
            }
            if (byteBuf == null) {
                return;
            }
            if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) > 0) {
                return;
            }
            if (!muxerStarted) {
                PendingSample pendingSample = new PendingSample();
                pendingSample.buffer = byteBuf;
                pendingSample.flags = flags;
                pendingSample.timeUs = pts;
                pendingSample.track = 0;
                pendingSamples.add(pendingSample);
                return;
            }

            this.bufferInfo.set(0, byteBuf.limit(), pts, flags);

            muxer.writeSampleData(videoTrackIndex, byteBuf, bufferInfo);
        } catch (Exception e) {
        }
    }

    @Override
    public void stop(long pts) {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }

        // A muxer that never started is released without calling stop, because MediaMuxer.stop
        // throws on a muxer that was not started.
        if (!muxerStarted || muxer == null) {
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
            return;
        }

        if (this.audioTrackIndex < 0 && videoTrackIndex < 0) {
            return;
        }

        try {
            muxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release runs even when stop throws, so no muxer stays open past this block.
            muxer.release();
            muxer = null;
        }

        muxerStarted = false;
    }

    public void flushPending() {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        if (muxerStarted || muxer == null) {
            return;
        }
        if (this.audioTrackIndex < 0 && videoTrackIndex < 0) {
            return;
        }
        try {
            // If start fails, both track indices are reset and the queue is dropped, so later
            // writes return at their track checks.
            muxer.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            videoTrackIndex = -1;
            audioTrackIndex = -1;
            pendingSamples.clear();
            return;
        }

        int index = 0;
        // Queued samples are replayed in arrival order, so audio and video stay interleaved as
        // they were received.
        while (index < pendingSamples.size()) {
            PendingSample sample = pendingSamples.get(index);
            bufferInfo.set(0, sample.buffer.limit(), sample.timeUs, sample.flags);
            if (sample.track < 0) {
                muxer.writeSampleData(audioTrackIndex, sample.buffer, bufferInfo);
            } else {
                muxer.writeSampleData(videoTrackIndex, sample.buffer, bufferInfo);
            }
            index++;
        }

        pendingSamples.clear();

        muxerStarted = true;
    }

}
