/*
 * Holds the configuration for a transcoding pipeline: a capture-side SourceFormat, a sink-side
 * SinkFormat carrying lists of audio, video and data encoder parameters, and a deprecated outer
 * container. Each type's builder() preloads defaults. SourceFormat.Builder.build and
 * SinkFormat.Builder.build adjust the stored values for device limits and legacy fields before
 * calling autoBuild. toPushConfig turns a sink into a PushConfig by merging in the source's audio
 * format and rotation, then resolving output size, codec format and bitrate mode against device
 * checks. It reads only the parameter lists, so a sink set up only through deprecated fields
 * yields no audio or video streams unless handleLegacyUser runs first. Every parameter builder
 * draws its data source id from one synchronized static counter.
 */
package com.ixnefen.transcoder;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnefen.transcoder.encoder.c;
import com.ixnefen.transcoder.source.a;
import com.ixnefen.transcoder.utils.FrameSize;
import com.ixnefen.uac.LibUAC;
import com.ixnefen.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TranscoderConfigV2 {

  public static final int VIDEO_TYPE_CAMERA = 1;
  public static final int VIDEO_TYPE_SCREEN = 2;

  public static final int VIDEO_TYPE_SCREEN_WITH_CAMERA_PREVIEW = 3;

  /**
   * Width cap that getOutputSize applies when webrtc is requested; OUTPUT_HEIGHT_MAX_V16 is the
   * matching height cap.
   */
  public static final int OUTPUT_WIDTH_MAX_V16 = 640;

  public static final int OUTPUT_HEIGHT_MAX_V16 = 368;

  /**
   * Preview caps that SourceFormat.Builder.build applies only when DeviceUtil.codecApiLevel(null)
   * returns 16.
   */
  public static final int PREVIEW_WIDTH_MAX_V16 = 640;

  public static final int PREVIEW_HEIGHT_MAX_V16 = 480;

  /**
   * Floors that getOutputSize applies when its intel flag is set.
   */
  public static final int OUTPUT_WIDTH_MIN_INTEL = 256;

  public static final int OUTPUT_HEIGHT_MIN_INTEL = 192;

  /**
   * Capture modes read by useNativeCapture and by SourceFormat.Builder.build, where ALSA forces
   * two channels.
   */
  public static final int AUDIO_CAPTURE_MODE_NORMAL = 1;

  public static final int AUDIO_CAPTURE_MODE_OBOE = 2;

  public static final int AUDIO_CAPTURE_MODE_ALSA = 3;

  public static final int AUDIO_CAPTURE_MODE_UAC = 4;

  public static final int SINK_TYPE_STREAMING = 0;

  public static final int SINK_TYPE_RECORDING = 1;

  public static final int DATA_FORMAT_COCOS_ZIP = 1;

  /**
   * Profile values chosen by legacyVideoEncParam from enableAvcHighProfile.
   */
  public static final int PROFILE_BASELINE = 1;

  public static final int PROFILE_HIGH = 2;

  /**
   * Still read by videoEncBitrateMode, which treats 1 as the value to use whenever a mode cannot
   * be honoured.
   */
  @Deprecated
  public static final int BITRATE_MODE_VBR = 1;

  @Deprecated
  public static final int BITRATE_MODE_CBR = 2;

  /**
   * Shared by every parameter builder. Only allocDataSourceId touches it, under the class lock.
   */
  private static int sDataSourceId = 11000;

  /**
   * The first id returned is 11001, and each later call returns one more. The check after the
   * increment handles int overflow: once the counter passes Integer.MAX_VALUE it wraps negative,
   * is reset to 11000, and that call returns 11000.
   */
  public static synchronized int allocDataSourceId() {
    sDataSourceId++;
    if (sDataSourceId < 11000) {
      sDataSourceId = 11000;
    }
    return sDataSourceId;
  }

  /**
   * Rotation codes 1, 2 and 3 become 90, 180 and 270 degrees; 0 and any unknown code give 0.
   * toPushConfig tests the result modulo 180.
   */
  public static int rotationToDegree(int activityRotation) {
    switch (activityRotation) {
      case 1:
        return 90;
      case 2:
        return 180;
      case 3:
        return 270;

      default:
        return 0;
    }
  }

  /**
   * True only for video types 1, 2 and 21.
   */
  public static boolean videoSdkCap(int videoType) {
    return videoType == VIDEO_TYPE_CAMERA
        || videoType == VIDEO_TYPE_SCREEN
        || videoType == 21;
  }

  /**
   * Accepts everything videoSdkCap accepts, plus types 6, 7, 9 and 10. Type 3 gets false from both
   * methods.
   */
  public static boolean videoSdkEnc(int videoType) {
    return videoSdkCap(videoType)
        || videoType == 6
        || videoType == 7
        || videoType == 9
        || videoType == 10;
  }

  public abstract static class SourceFormat {

    public abstract int videoType();

    public abstract int audioCaptureMode();

    public abstract int audioSampleRate();

    public abstract int audioChannelNum();

    /**
     * <p>E.g.
     * The 16-bit-depth (WAVE_FORMAT_PCM + BPS16) stereo audio has elementSize of 4.
     * The 32-bit-depth (WAVE_FORMAT_IEEE_FLOAT + BPS32) stereo audio has elementSize of 8.
     */
    public abstract int audioElementSize();

    public abstract boolean enableAudioAmplitude();

    public abstract boolean pzvtAsStamp();

    @Deprecated
    public abstract Integer iFrameInterval();

    @Deprecated
    public abstract Integer orientation();

    /**
     * Read by toPushConfig through rotationToDegree. build() overwrites it whenever the deprecated
     * orientation is set.
     */
    public abstract int activityRotation();

    public abstract int previewWidth();

    public abstract int previewHeight();

    public abstract float fixedGain();

    @Deprecated
    public abstract Integer fps();

    @Deprecated
    public abstract Integer fpsMinPercent();

    public abstract int defaultCamera();

    public abstract Intent mediaProjectionPermissionResultData();

    public abstract SourceFormat screencastWithCameraPreviewFormat();

    public abstract Builder toBuilder();

    /**
     * Defaults to camera video, mono 48000 Hz audio with 2-byte elements, and a 1280x720 preview.
     * The deprecated fps, fpsMinPercent and iFrameInterval are filled in because
     * legacyVideoEncParam unboxes them. activityRotation, mediaProjectionPermissionResultData and
     * screencastWithCameraPreviewFormat are not set here.
     */
    public static Builder builder() {
      return new e.a()
          .videoType(VIDEO_TYPE_CAMERA)
          .defaultCamera(1)
          .previewWidth(1280)
          .previewHeight(720)
          .pzvtAsStamp(false)
          .audioCaptureMode(AUDIO_CAPTURE_MODE_NORMAL)
          .audioSampleRate(48000)
          .audioChannelNum(1)
          .audioElementSize(2)
          .enableAudioAmplitude(false)
          .fixedGain(0)
          .fps(25)
          .fpsMinPercent(40)
          .iFrameInterval(2);
    }

    /**
     * Starts from an existing format's values, so calling build() again reruns every adjustment on
     * values that were already adjusted.
     */
    public static Builder builder(SourceFormat sourceFormat) {
      return sourceFormat.toBuilder();
    }

    /**
     * ALSA and UAC depend on runtime checks (a.supportAlsa and LibUAC.available), OBOE is always
     * native, and NORMAL or any unknown mode returns false.
     */
    boolean useNativeCapture() {
      switch (audioCaptureMode()) {
        case AUDIO_CAPTURE_MODE_ALSA:
          return a.supportAlsa();
        case AUDIO_CAPTURE_MODE_UAC:
          return LibUAC.available();
        case AUDIO_CAPTURE_MODE_OBOE:
          return true;
        default:
          return false;
      }
    }

    public abstract static class Builder {

      abstract int audioCaptureMode();

      abstract int audioChannelNum();

      abstract Integer orientation();

      abstract int previewWidth();

      abstract int previewHeight();

      abstract SourceFormat autoBuild();

      public abstract Builder videoType(int videoType);

      public abstract Builder audioCaptureMode(int audioCaptureMode);

      public abstract Builder audioSampleRate(int audioSampleRate);

      public abstract Builder audioChannelNum(int audioChannelNum);

      public abstract Builder audioElementSize(int audioElementSize);

      public abstract Builder enableAudioAmplitude(boolean enableAudioAmplitude);

      public abstract Builder pzvtAsStamp(boolean pzvtAsStamp);

      @Deprecated
      public abstract Builder iFrameInterval(Integer iFrameInterval);

      @Deprecated
      public abstract Builder orientation(Integer orientation);

      public abstract Builder activityRotation(int activityRotation);

      public abstract Builder previewWidth(int previewWidth);

      public abstract Builder previewHeight(int previewHeight);

      public abstract Builder fixedGain(float fixedGain);

      @Deprecated
      public abstract Builder fps(Integer fps);

      @Deprecated
      public abstract Builder fpsMinPercent(Integer fpsMinPercent);

      public abstract Builder defaultCamera(int defaultCamera);

      public abstract Builder mediaProjectionPermissionResultData(Intent intent);

      public abstract Builder screencastWithCameraPreviewFormat(SourceFormat sourceFormat);

      /**
       * Runs in this order: legacy orientation first, then the capture-mode channel count, then
       * the device stereo check, then element-size rescaling, and finally the API-16 preview caps
       * before autoBuild.
       */
      public SourceFormat build() {
        final Integer orientation = orientation();
        // Applies only when the deprecated orientation was set. Otherwise any activityRotation the
        // caller set is left alone.
        if (orientation != null) {
          // Legacy orientation values 1, 7 and -1 map to rotation 0, all others to rotation 1.
          final boolean portrait;
          switch (orientation) {
            case 1:
            case 7:
            case -1:
              portrait = true;
              break;
            default:
              portrait = false;
              break;
          }
          activityRotation(portrait ? 0 : 1);
        }
        final int audioChannelNum;
        // ALSA always yields two channels whatever was requested. UAC and every other mode keep
        // the requested count.
        switch (audioCaptureMode()) {
          case AUDIO_CAPTURE_MODE_ALSA:
            audioChannelNum = 2;
            break;
          case AUDIO_CAPTURE_MODE_UAC:
            audioChannelNum = audioChannelNum();
            break;
          default:
            audioChannelNum = audioChannelNum();
            break;
        }
        // A device that disables stereo capture forces mono, even in ALSA mode.
        final int outChannelNum = DeviceUtil.disableStereoAudioCapture() ? 1 : audioChannelNum;
        // Compares against the builder's stored count, not the local one. For example, ALSA mode
        // with the default mono count and 2-byte elements on a stereo-capable device gives out=2
        // against stored 1, so the element size becomes 2/1*2=4.
        if (outChannelNum != audioChannelNum()) {
          // An intermediate instance is built only to read the current element size, because the
          // builder declares no getter for it.
          final int elementSize = autoBuild().audioElementSize();
          // Uses integer division, so 5 bytes over 2 stored channels with 1 output channel gives
          // 2. Reaching this step with a stored count of 0, for example ALSA mode with channelNum
          // 0, throws ArithmeticException.
          audioElementSize(elementSize / audioChannelNum() * outChannelNum);
        }
        // Width and height are capped independently, so on API level 16 the default 1280x720
        // becomes 640x480 and the aspect ratio is not kept. The channel count is stored last,
        // after the element size was computed from the old count.
        return previewWidth(
                DeviceUtil.codecApiLevel(null) == 16
                    ? Math.min(PREVIEW_WIDTH_MAX_V16, previewWidth())
                    : previewWidth())
            .previewHeight(
                DeviceUtil.codecApiLevel(null) == 16
                    ? Math.min(PREVIEW_HEIGHT_MAX_V16, previewHeight())
                    : previewHeight())
            .audioChannelNum(outChannelNum)
            .autoBuild();
      }
    }
  }

  public abstract static class SinkFormat {

    public abstract int type();

    @Deprecated
    public abstract Integer bitrateMode();

    /**
     * Passed straight into PushConfig by toPushConfig.
     */
    public abstract int delay_ms();

    public abstract long fpsReportInterval();

    /**
     * toPushConfig iterates these three lists. handleLegacyUser fills the audio and video lists
     * only when both are empty.
     */
    public abstract List<AudioEncParam> audio_param();

    public abstract List<VideoEncParam> video_param();

    public abstract List<DataEncParam> data_param();

    /**
     * build() replaces a null or empty value with pushUrl.
     */
    public abstract String url();

    public abstract String localRecordPath();

    public abstract int localRecordResetSize();

    @Deprecated
    public abstract Integer outputWidth();

    @Deprecated
    public abstract Integer outputHeight();

    @Deprecated
    public abstract Integer inputYuvFormat();

    @Deprecated
    public abstract Boolean autoTransformation();

    @Deprecated
    public abstract Boolean enableAvcHighProfile();

    @Deprecated
    public abstract Integer videoEncoderType();

    @Deprecated
    public abstract Integer bitRate();

    @Deprecated
    public abstract Integer bitRateMaxPercent();

    @Deprecated
    public abstract Integer bitRateMinPercent();

    @Deprecated
    public abstract Integer maxDelayThreshold();

    @Deprecated
    public abstract Integer audioEncodeBitrate();

    @Deprecated
    public abstract Integer audioEncoderType();

    @Deprecated
    public abstract Boolean useJavaAudioEncoder();

    @Deprecated
    public abstract String pushUrl();

    public abstract Builder toBuilder();

    /**
     * Defaults to a streaming sink with empty parameter lists and empty strings. The deprecated
     * fields are preset (800x448 output, bitrate 800, VBR, audio format 11 at 48000) so
     * legacyAudioEncParams and legacyVideoEncParam can unbox them.
     */
    public static Builder builder() {
      return new d.a()
          .type(SINK_TYPE_STREAMING)
          .delay_ms(3000)
          .fpsReportInterval(1000)
          .audio_param(Collections.emptyList())
          .video_param(Collections.emptyList())
          .data_param(Collections.emptyList())
          .url("")
          .localRecordPath("")
          .localRecordResetSize(0)
          .outputWidth(800)
          .outputHeight(448)
          .inputYuvFormat(1)
          .autoTransformation(true)
          .enableAvcHighProfile(false)
          .videoEncoderType(1)
          .bitrateMode(BITRATE_MODE_VBR)
          .bitRate(800)
          .bitRateMaxPercent(120)
          .bitRateMinPercent(50)
          .maxDelayThreshold(3000)
          .audioEncodeBitrate(48000)
          .audioEncoderType(11)
          .useJavaAudioEncoder(true)
          .pushUrl("");
    }

    /**
     * Each dimension goes through c.a(value, 16). With webrtc the result is capped at 640x368, and
     * with intel it is raised to at least 256x192. Both work per dimension: if c.a yields 160 and
     * 1000 with both flags set, the result is 256x368.
     */
    public static FrameSize getOutputSize(
        int sourceWidth, int sourceHeight, boolean webrtc, boolean intel) {
      final FrameSize size;
      if (webrtc) {
        size =
            new FrameSize(
                Math.min(OUTPUT_WIDTH_MAX_V16, c.a(sourceWidth, 16)),
                Math.min(OUTPUT_HEIGHT_MAX_V16, c.a(sourceHeight, 16)));
      } else {
        size = new FrameSize(c.a(sourceWidth, 16), c.a(sourceHeight, 16));
      }
      if (intel) {
        return new FrameSize(
            Math.max(OUTPUT_WIDTH_MIN_INTEL, size.getWidth()),
            Math.max(OUTPUT_HEIGHT_MIN_INTEL, size.getHeight()));
      } else {
        return size;
      }
    }

    /**
     * Checked in order. Sink types 4 and 8 give 0 whatever the format. Format 2 gives 2 only when
     * c.a(2) holds and HEVC is not disabled, and format 3 gives 3 only when c.a(3) holds.
     * Everything else, including a rejected format 2, gives 1.
     */
    private static int videoEncFormat(int type, int format) {
      final int encFormat;
      if (type == 4 || type == 8) {
        encFormat = 0;
      } else if (format == 2
          && c.a(2)
          && !DeviceUtil.disableHevc()) {
        encFormat = 2;
      } else if (format != 3 || !c.a(3)) {
        encFormat = 1;
      } else {
        encFormat = 3;
      }
      return encFormat;
    }

    /**
     * Only modes 1 and 2 pass through, and only when the device does not disable CBR. On such a
     * device even a requested VBR is returned as the constant VBR, and unknown modes such as 0
     * always become VBR.
     */
    private static int videoEncBitrateMode(int bitrateMode) {
      if ((bitrateMode == BITRATE_MODE_VBR || bitrateMode == BITRATE_MODE_CBR)
          && !DeviceUtil.disableCbr()) {
        return bitrateMode;
      } else {
        return BITRATE_MODE_VBR;
      }
    }

    private static FrameSize videoStreamingSize(
        boolean landscape, int sourceWidth, int sourceHeight, boolean webrtc) {
      // The minimum-size floor applies when either DeviceUtil class reports it: transcoder.utils
      // for an Intel encoder, or com.ixnefen.utils for a 256x192 minimum.
      final FrameSize intermediate =
          getOutputSize(
              sourceWidth,
              sourceHeight,
              webrtc,
              com.ixnefen.transcoder.utils.DeviceUtil.isIntelEncoder()
                  || DeviceUtil.codecLimitMinResolution256x192());
      final int width, height;
      // Caps are applied in source order before the swap, so a capped webrtc stream that is not
      // landscape ends at most 368 wide and 640 high.
      if (landscape) {
        width = intermediate.getWidth();
        height = intermediate.getHeight();
      } else {
        width = intermediate.getHeight();
        height = intermediate.getWidth();
      }
      return new FrameSize(width, height);
    }

    /**
     * The sink's own type() goes into PushConfig, while the type argument only steers
     * videoEncFormat. Activity rotation 1 or 3 (90 or 270 degrees) counts as landscape and keeps
     * width and height in order; 0, 2 and unknown codes swap them.
     */
    public PushConfig toPushConfig(int type, boolean webrtc, SourceFormat sourceFormat) {
      return new PushConfig(
          type(),
          0,
          delay_ms(),
          0,
          pushAudioEncParams(
              sourceFormat.audioSampleRate(),
              sourceFormat.audioChannelNum(),
              sourceFormat.audioElementSize()),
          pushVideoEncParams(
              type,
              rotationToDegree(sourceFormat.activityRotation()) % 180 != 0,
              webrtc),
          pushDataEncParams(),
          url(),
          "");
    }

    /**
     * A non-null per-parameter sampleRate or channelNum overrides the source's value. The element
     * size always comes from the source, and samples per frame come from the parameter's format.
     * An empty list gives an empty result.
     */
    private ArrayList<com.ixnefen.transcoder.AudioEncParam> pushAudioEncParams(
        int sampleRate, int channelNum, int audioElementSize) {
      final ArrayList<com.ixnefen.transcoder.AudioEncParam> params = new ArrayList<>();
      for (AudioEncParam p : audio_param()) {
        params.add(
            new com.ixnefen.transcoder.AudioEncParam(
                p.data_source(),
                p.format(),
                p.sampleRate() != null ? p.sampleRate() : sampleRate,
                p.channelNum() != null ? p.channelNum() : channelNum,
                audioElementSize,
                p.bitrate(),
                audioSamplesPerFrame(p.format())));
      }
      return params;
    }

    private ArrayList<com.ixnefen.transcoder.VideoEncParam> pushVideoEncParams(
        int type, boolean landscape, boolean webrtc) {
      final ArrayList<com.ixnefen.transcoder.VideoEncParam> params = new ArrayList<>();
      for (VideoEncParam p : video_param()) {
        // The requested width and height are resized and possibly swapped. Format and bitrate mode
        // are resolved against the device, and the remaining fields are copied.
        final FrameSize finalSize = videoStreamingSize(landscape, p.width(), p.height(), webrtc);
        params.add(
            new com.ixnefen.transcoder.VideoEncParam(
                p.data_source(),
                videoEncFormat(type, p.format()),
                finalSize.getWidth(),
                finalSize.getHeight(),
                1,
                1,
                p.bitrate(),
                p.fps(),
                p.keyinterval_sec(),
                0,
                0,
                videoEncBitrateMode(p.enc_bitrate_mode()),
                p.enc_input_yuv_format(),
                p.adjust_br_min_ratio(),
                p.adjust_br_max_ratio(),
                p.adjust_fps_min_ratio(),
                0));
      }
      return params;
    }

    /**
     * Copies each data parameter field for field, with no device adjustment.
     */
    private ArrayList<com.ixnefen.transcoder.DataEncParam> pushDataEncParams() {
      final ArrayList<com.ixnefen.transcoder.DataEncParam> params = new ArrayList<>();
      for (DataEncParam p : data_param()) {
        params.add(
            new com.ixnefen.transcoder.DataEncParam(
                p.data_source(),
                p.format(),
                p.width(),
                p.height(),
                p.fps(),
                p.keyinterval_sec(),
                p.adjust_fps_min_ratio()));
      }
      return params;
    }

    /**
     * @return new version's config with old version's old configs in it if possible
     */
    public SinkFormat handleLegacyUser(SourceFormat sourceFormat) {
      // A sink with any audio or video parameter is returned unchanged, even if the other list is
      // empty. Only when both lists are empty are one audio and one video parameter built from the
      // deprecated fields. toBuilder carries data_param and all other fields over, and build()
      // reruns the url step. Each call allocates fresh data source ids.
      if (!(audio_param().isEmpty() && video_param().isEmpty())) {
        return this;
      } else {
        return toBuilder()
            .audio_param(Collections.singletonList(legacyAudioEncParams()))
            .video_param(Collections.singletonList(legacyVideoEncParam(sourceFormat)))
            .build();
      }
    }

    @Deprecated
    private AudioEncParam legacyAudioEncParams() {
      // The Integer and Boolean getters are unboxed, so a null value would throw
      // NullPointerException. sampleRate and channelNum stay unset, and pushAudioEncParams takes
      // the source's values wherever they read as null.
      return AudioEncParam.builder()
          .format(audioEncoderType())
          .bitrate(audioEncodeBitrate())
          .useJavaAudioEncoder(useJavaAudioEncoder())
          .build();
    }

    @Deprecated
    private VideoEncParam legacyVideoEncParam(SourceFormat sourceFormat) {
      // The profile is HIGH only when enableAvcHighProfile is true. fps, the minimum fps ratio and
      // the key interval come from the source's deprecated fields, and the Integer key interval is
      // widened to float seconds. Every wrapped value is unboxed, so each must be non-null, as
      // both builder() defaults ensure.
      return VideoEncParam.builder()
          .format(videoEncoderType())
          .width(outputWidth())
          .height(outputHeight())
          .enc_profile(enableAvcHighProfile() ? PROFILE_HIGH : PROFILE_BASELINE)
          .enc_bitrate_mode(bitrateMode())
          .bitrate(bitRate())
          .adjust_br_max_ratio(bitRateMaxPercent())
          .adjust_br_min_ratio(bitRateMinPercent())
          .fps(sourceFormat.fps())
          .adjust_fps_min_ratio(sourceFormat.fpsMinPercent())
          .keyinterval_sec(sourceFormat.iFrameInterval())
          .build();
    }

    private static int audioSamplesPerFrame(int format) {
      // Format 14 gives 240 samples, 12 or 13 give 2048, and every other format, including the
      // default 11, gives 1024.
      switch (format) {
        case 14:
          return 240;
        case 12:
        case 13:
          return 2048;
        default:
          return 1024;
      }
    }

    public abstract static class Builder {

      public abstract Builder type(int type);

      @Deprecated
      public abstract Builder bitrateMode(Integer bitrateMode);

      public abstract Builder delay_ms(int delay_ms);

      public abstract Builder fpsReportInterval(long fpsReportInterval);

      public abstract Builder audio_param(List<AudioEncParam> audio_param);

      public abstract Builder video_param(List<VideoEncParam> video_param);

      public abstract Builder data_param(List<DataEncParam> data_param);

      /**
       * Package-private getters, such as this one and pushUrl, exist so build() can inspect values
       * before autoBuild.
       */
      abstract String url();

      public abstract Builder url(String url);

      public abstract Builder localRecordPath(String localRecordPath);

      public abstract Builder localRecordResetSize(int localRecordResetSize);

      @Deprecated
      public abstract Builder outputWidth(Integer outputWidth);

      @Deprecated
      abstract Integer outputWidth();

      @Deprecated
      public abstract Builder outputHeight(Integer outputHeight);

      @Deprecated
      abstract Integer outputHeight();

      @Deprecated
      public abstract Builder inputYuvFormat(Integer inputYuvFormat);

      @Deprecated
      public abstract Builder autoTransformation(Boolean autoTransformation);

      @Deprecated
      public abstract Builder enableAvcHighProfile(Boolean enableAvcHighProfile);

      @Deprecated
      abstract Boolean enableAvcHighProfile();

      @Deprecated
      public abstract Builder videoEncoderType(Integer videoEncoderType);

      @Deprecated
      abstract Integer videoEncoderType();

      @Deprecated
      public abstract Builder bitRate(Integer bitRate);

      @Deprecated
      abstract Integer bitRate();

      @Deprecated
      public abstract Builder bitRateMaxPercent(Integer bitRateMaxPercent);

      @Deprecated
      abstract Integer bitRateMaxPercent();

      @Deprecated
      public abstract Builder bitRateMinPercent(Integer bitRateMinPercent);

      @Deprecated
      abstract Integer bitRateMinPercent();

      @Deprecated
      public abstract Builder maxDelayThreshold(Integer maxDelayThreshold);

      @Deprecated
      public abstract Builder audioEncodeBitrate(Integer audioEncodeBitrate);

      @Deprecated
      abstract Integer audioEncodeBitrate();

      @Deprecated
      public abstract Builder audioEncoderType(Integer audioEncoderType);

      @Deprecated
      abstract Integer audioEncoderType();

      @Deprecated
      public abstract Builder useJavaAudioEncoder(Boolean useJavaAudioEncoder);

      @Deprecated
      abstract Boolean useJavaAudioEncoder();

      @Deprecated
      public abstract Builder pushUrl(String pushUrl);

      @Deprecated
      abstract String pushUrl();

      @Deprecated
      abstract Integer bitrateMode();

      abstract SinkFormat autoBuild();

      public SinkFormat build() {
        // TextUtils.isEmpty is true for both null and "", so pushUrl replaces either. If pushUrl
        // is also empty, url stays empty.
        if (TextUtils.isEmpty(url())) {
          url(pushUrl());
        }
        return autoBuild();
      }
    }
  }

  /**
   * sampleRate and channelNum are wrapped types, so they can be left null to inherit the source's
   * values in pushAudioEncParams.
   */
  public abstract static class AudioEncParam {
    public abstract int data_source();

    public abstract int format();

    public abstract Integer sampleRate();

    public abstract Integer channelNum();

    public abstract int bitrate();

    public abstract boolean useJavaAudioEncoder();

    public abstract Builder toBuilder();

    /**
     * Every builder() call takes a new id, so a builder that is made and then discarded still
     * advances the shared counter.
     */
    public static Builder builder() {
      return new b_2.a()
          .data_source(allocDataSourceId())
          .format(11)
          .bitrate(48000)
          .useJavaAudioEncoder(true);
    }

    public abstract static class Builder {
      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder sampleRate(Integer sampleRate);

      public abstract Builder channelNum(Integer channelNum);

      public abstract Builder bitrate(int bitrate);

      public abstract Builder useJavaAudioEncoder(boolean useJavaAudioEncoder);

      public abstract AudioEncParam build();
    }
  }

  public abstract static class VideoEncParam {

    public abstract int data_source();

    public abstract int format();

    public abstract int width();

    public abstract int height();

    public abstract int fps();

    public abstract int adjust_fps_min_ratio();

    /**
     * Key frame interval in seconds. legacyVideoEncParam fills it from the source's Integer
     * iFrameInterval.
     */
    public abstract float keyinterval_sec();

    public abstract int bitrate();

    public abstract int adjust_br_min_ratio();

    public abstract int adjust_br_max_ratio();

    public abstract int enc_bitrate_mode();

    public abstract int enc_profile();

    public abstract int enc_input_yuv_format();

    public abstract boolean autoTransformation();

    public abstract Builder toBuilder();

    public static Builder builder() {
      // The defaults match SinkFormat's legacy defaults (800x448, 25 fps, bitrate 800, VBR, ratios
      // 40, 50 and 120), so a new-style parameter and a converted legacy one start out alike.
      return new f.a()
          .data_source(allocDataSourceId())
          .width(800)
          .height(448)
          .fps(25)
          .adjust_fps_min_ratio(40)
          .format(1)
          .enc_profile(PROFILE_BASELINE)
          .keyinterval_sec(2f)
          .bitrate(800)
          .enc_bitrate_mode(BITRATE_MODE_VBR)
          .enc_input_yuv_format(1)
          .adjust_br_max_ratio(120)
          .adjust_br_min_ratio(50)
          .autoTransformation(true);
    }

    public abstract static class Builder {
      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder width(int width);

      public abstract Builder height(int height);

      public abstract Builder fps(int fps);

      public abstract Builder adjust_fps_min_ratio(int adjust_fps_min_ratio);

      public abstract Builder keyinterval_sec(float keyinterval_sec);

      public abstract Builder bitrate(int bitrate);

      public abstract Builder adjust_br_min_ratio(int adjust_br_min_ratio);

      public abstract Builder adjust_br_max_ratio(int adjust_br_max_ratio);

      public abstract Builder enc_bitrate_mode(int enc_bitrate_mode);

      public abstract Builder enc_profile(int enc_profile);

      public abstract Builder enc_input_yuv_format(int enc_input_yuv_format);

      public abstract Builder autoTransformation(boolean autoTransformation);

      public abstract VideoEncParam build();
    }
  }

  public abstract static class DataEncParam {

    public abstract int data_source();

    public abstract int format();

    public abstract int width();

    public abstract int height();

    public abstract int fps();

    public abstract float keyinterval_sec();

    public abstract int adjust_fps_min_ratio();

    public abstract Builder toBuilder();

    public static Builder builder() {
      // Only the data source id and format are preset. Width, height, fps, key interval and
      // minimum fps ratio are left for the caller to set.
      return new c_2.a()
          .data_source(allocDataSourceId())
          .format(TranscoderConfigV2.DATA_FORMAT_COCOS_ZIP);
    }

    public abstract static class Builder {
      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder width(int width);

      public abstract Builder height(int height);

      public abstract Builder fps(int fps);

      public abstract Builder keyinterval_sec(float keyinterval_sec);

      public abstract Builder adjust_fps_min_ratio(int adjust_fps_min_ratio);

      public abstract DataEncParam build();
    }
  }

  /**
   * Deprecated outer container pairing one SourceFormat with a list of sinks. Nothing in this
   * class reads it.
   */
  @Deprecated
  public abstract List<SinkFormat> sinkFormats();

  @Deprecated
  public abstract int mode();

  @Deprecated
  public abstract SourceFormat sourceFormat();

  /**
   * Presets mode 1 only; sinkFormats and sourceFormat are left for the caller.
   */
  @Deprecated
  public static Builder builder() {
    return new a_2.a().mode(1);
  }

  @Deprecated
  public abstract static class Builder {

    public abstract Builder mode(int mode);

    public abstract Builder sinkFormats(List<SinkFormat> sinkFormats);

    public abstract Builder sourceFormat(SourceFormat sourceFormat);

    public abstract TranscoderConfigV2 build();
  }
}
