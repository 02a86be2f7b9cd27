/*
 * Static JNI bridge to the native library ikcveffects, which the static initializer loads when the
 * class is first initialized. Every method is declared native and static, so the behavior lives in
 * the library and Java fixes only the signatures; init returns an int, and eight methods take an
 * int named Handle first.
 */
package com.quavatro.inke.effects;

import android.content.res.AssetManager;

public class EffectsNative {
	
	/**
	 * Declaration order fixes the ordinals 0 to 3 for these four rotations.
	 */
	public enum frameRotate { 
		CLOCK_ROTATE_0,CLOCK_ROTATE_90,CLOCK_ROTATE_180,CLOCK_ROTATE_270
	}

	public static class FaceDetectorConfig {
	}
	
	
	public native static int checkLicense(String license);

	public native static int init(Object confObj, String szCachePath, int Width, int Height, AssetManager Asset);

	public native static void uninit(int Handle);

	public native static void updateFrameData(int identify, int cameraId);

	public native static void setOutput(int Handle, int Width, int Height, int DstFormat, float[] matrix);

	public native static void resize(int Handle, int Width, int Height);

	public native static void applyEffectParam(int Handle, int Type, boolean needFaceDetection, String Param, int param3);

	public native static int process(int Handle, int cameraId, float[] matrix, long Time);

	public native static void detect(int Handle, byte[] data, int format, int width, int height, int flag, int cameraId, boolean needFaceDetection, long other);

	public native static void handdetectorInit(String modelPath, int maxHandCount);

	public native static void initDetector(int argCount, String argCfgPath, int argAction, EffectsNative.FaceDetectorConfig detectCfg);

	public native static void addListener(int Handle, com.quavatro.inke.effects.IKCVEffectsListener listener, int Flag);

	public native static void glReadPixels(int Handle, int Width, int Height, int DstFormat, int Type, int format);

	public native static void debugMode(boolean isDebug, Object nativeObj, String version);

	/**
	 * Each FLAG value is a distinct power of two, so several combine by bitwise OR into one int,
	 * for example 8 | 16 = 24.
	 */
	public static int FLAG_1 = 1;

	public static int FLAG_8 = 8;

	public static int FLAG_16 = 16;

	public static int FLAG_32 = 32;

	public static int FLAG_64 = 64;

	static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize.
        System.loadLibrary("ikcveffects");
	}
	
}
