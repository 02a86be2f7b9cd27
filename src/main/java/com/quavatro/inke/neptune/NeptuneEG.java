/*
 * Java side of the native NeptuneEG library. Static helpers copy files or folders from the app's
 * assets into external files storage for the native code to read. An instance creates an output 2D
 * texture, gives native create the size, texture id and path, enables one smoothing option and
 * loads two resource files. Each frame, updateThenDraw passes in the input texture, updates, draws
 * and returns the texture to show. Face points are kept in a Java array and sent with the face box
 * in one native call.
 */
package com.quavatro.inke.neptune;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NeptuneEG {

    static {
        // Runs at class initialization, so the native methods are linked before any is called; a
        // missing library makes initialization fail.
        System.loadLibrary("NeptuneEG");
    }

    /**
     * A non-empty asset listing means a folder, which is created and copied entry by entry,
     * stopping at the first failure. An empty listing is treated as a file and copied only if the
     * target does not exist yet, so existing files are kept. Null or empty paths and any exception
     * give false.
     */
    public static boolean copyFileOrDirFromAssets(Context context, String pathAssets, String pathFile) {
        try {
            if (pathAssets != null && pathFile != null && !pathAssets.isEmpty() && !pathFile.isEmpty()) {
                String[] list = context.getAssets().list(pathAssets);
                File fs = new File(pathFile);
                if (list.length > 0) {
                    fs.mkdirs();
                    for (String item : list) {
                        if (!copyFileOrDirFromAssets(context,
                                pathAssets + File.separator + item,
                                pathFile + File.separator + item)) {
                            return false;
                        }
                    }
                } else if (!fs.exists()) {
                    try (InputStream is = context.getAssets().open(pathAssets);
                         FileOutputStream fos = new FileOutputStream(fs)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        fos.flush();
                    }
                } else {
                    return true;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies each listed asset path to the same relative path under dir_root and stops at the
     * first failure, returning false; a null context or empty root returns false without copying.
     */
    public static boolean copyResources(Context context, String[] files, String dir_root) {
        if (context != null && dir_root != null && !dir_root.isEmpty()) {
            File fd_root = new File(dir_root);
            if (!fd_root.exists()) {
                try {
                    fd_root.mkdirs();
                } catch (Exception e) {
                    Log.e(TAG, "failed make dir:" + dir_root);
                }
            }

            boolean success = true;

            for (int i = 0; i < files.length; i++) {
                success = copyFileOrDirFromAssets(context, files[i], dir_root + File.separator + files[i]) && success;
                if (!success) {
                    Log.e(TAG, "failed: load Neptune files " + dir_root + File.separator + files[i]);
                    break;
                }
            }

            return success;
        } else {
            return false;
        }
    }

    public static boolean copyResources(Context context, String[] files) {
        return copyResources(context, files, pathResource(context));
    }

    /**
     * Resource folder "neptune" under the app's external files directory, or null for a null
     * context.
     */
    public static String pathResource(Context context) {
        return context != null ? context.getExternalFilesDir((String) null).getAbsolutePath() + File.separator + "neptune" : null;
    }

    public static final int COUNT_DETECT_FACE_POINT = 106;
    private static final String TAG = "NeptuneEG";
    private long m_native_handle = 0L;
    private boolean m_isCreated = false;
    private int[] textureOutputID = null;
    /**
     * Two floats per face point, x at even and y at odd index: 106 points fill 212 entries.
     */
    private float[] points = new float[COUNT_DETECT_FACE_POINT *2];

    /**
     * The texture is made first because its id goes into the native info, and native create runs
     * before the smoothing option and resource loads; path serves as both the temp and the
     * resource folder.
     */
    public void create(int width, int height, String path) {
        textureOutputID = NEFramebuffer.createTexture2D(width, height);
        
        NeptuneEGInfo info = new NeptuneEGInfo();
        info.width = width;
        info.height = height;
        info.texture_output = textureOutputID[0];
        info.path_temp = path;
        info.path_resource = path;
        create(info);

        enableBeautySmooth360(true);

        loadResourcePath(1, path + File.separator + "face_reshape.model");
        loadResourcePath(4, path + File.separator + "face_white.png");
    }

    public void release() {
        NEFramebuffer.destroyTexture(textureOutputID);
        textureOutputID = null;
    }

    public boolean isCreated() {
        return m_isCreated;
    }

    /**
     * Returns the output texture when m_isCreated is true and otherwise the input unchanged, e.g.
     * input 5 and output 9 give 9 or 5, so the caller can always draw the result; GL errors are
     * drained under "draw".
     */
    public int updateThenDraw(int strTextureInput) {
        setTextureInput(strTextureInput);
        update();
        draw();
        NEGLProgram.glCheckError("draw");
        return m_isCreated ? textureOutputID[0] : strTextureInput;
    }

    /**
     * index ranges 0 to 105; index 3 writes entries 6 and 7, and 106 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFaceDetectDataPoint(int index, float x, float y) {
        points[index * 2] = x;
        points[index * 2 + 1] = y;
    }

    /**
     * Sends the whole points array, so the points are set through setFaceDetectDataPoint before
     * this call.
     */
    public void setFaceDetectData(int faceCount, float faceRectLeft, float faceRectTop, float faceRectRight, float faceRectBottom) {
        setFaceDetectDataJNI(faceCount, faceRectLeft, faceRectTop, faceRectRight, faceRectBottom, points);
    }

    private native void setFaceDetectDataJNI(int faceCount, float faceRectLeft, float faceRectTop, float faceRectRight, float faceRectBottom, float[] points);

    public native void create(NeptuneEGInfo info);

    public native void enable(int flag, boolean enable);

    public native void enableBeautySmooth360(boolean enable);

    public native void setParamBeauty(int type, float param);

    public native void setParamReshape(int type, float param);

    public native void setTextureInput(int textureInput);

    public native void update();

    public native void draw();

    public native void start();

    public native void stop();

    public native void destroy();

    public native boolean loadResourcePath(int type, String path);

    public native int faceDetectCount();

    public native void setFaceDetectCount(int faceCount);

    public native void setFaceDetectCountMax(int countFaceMax);
}
