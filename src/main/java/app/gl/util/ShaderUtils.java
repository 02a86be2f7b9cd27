/*
 * Compiles GLSL shaders, links them into programs, checks for GL errors and reads the device's
 * OpenGL ES version. compileShader and createProgram delete a failed object and return 0, and both
 * end with checkGlError, which throws on any pending GL error. These calls need a current GL
 * context on the calling thread. The version lookups return 0 when the context or the system
 * information is missing.
 */
package app.gl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.text.TextUtils;

public class ShaderUtils {
    /**
     * Each glGetError call returns one pending error flag. A nonzero code becomes a
     * RuntimeException; for example, code 1282 gives "op: glError 0x502".
     */
    public static void checkGlError(String op) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(op);
            sb.append(": glError 0x");
            String message = sb.toString() + Integer.toHexString(glGetError);
            throw new RuntimeException(message);
        }
    }

    public static int createProgram(int vertexShader, int fragmentShader) {
        int glCreateProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        GLES20.glAttachShader(glCreateProgram, fragmentShader);
        GLES20.glLinkProgram(glCreateProgram);
        int[] linkStatus = new int[1];
        // 35714 = GL_LINK_STATUS
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        // The failed program is deleted before 0 is returned, so callers must check for 0.
        if (linkStatus[0] == 0) {
            String glGetProgramInfoLog = GLES20.glGetProgramInfoLog(glCreateProgram);
            GLES20.glDeleteProgram(glCreateProgram);
            if (!TextUtils.isEmpty(glGetProgramInfoLog)) {
                String errorMessage = "createAndLinkProgram: program error info log: " + glGetProgramInfoLog;
            }
            glCreateProgram = 0;
        }
        checkGlError("");
        return glCreateProgram;
    }

    public static int compileShader(int shaderType, String source) {
        // Empty source returns 0 without touching GL, the same value a failed compile returns.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        int glCreateShader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] compileStatus = new int[1];
        // 35713 = GL_COMPILE_STATUS
        GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String glGetShaderInfoLog = GLES20.glGetShaderInfoLog(glCreateShader);
            GLES20.glDeleteShader(glCreateShader);
            if (!TextUtils.isEmpty(glGetShaderInfoLog)) {
                StringBuilder sb = new StringBuilder();
                sb.append("createShader: shader error info log: ");
                sb.append(glGetShaderInfoLog);
                sb.toString();
            }
            glCreateShader = 0;
        }
        checkGlError("");
        return glCreateShader;
    }

    public static float getGlEsVersion(Context context) {
        if (context == null) {
            return 0.0f;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return 0.0f;
        }
        ConfigurationInfo deviceConfigurationInfo = activityManager.getDeviceConfigurationInfo();
        if (deviceConfigurationInfo != null) {
            // A version string such as "3.0" parses to 3.0f.
            return Float.parseFloat(deviceConfigurationInfo.getGlEsVersion());
        }
        return 0.0f;
    }

    public static int getGlEsMajorVersion(Context context) {
        // The cast truncates, so 3.2 becomes 3 and an unavailable version gives 0.
        return (int) getGlEsVersion(context);
    }
}
