/*
 * Wraps one OpenGL ES 2.0 shader program that draws a texture onto a full-viewport quad. create
 * compiles and links the shader sources, and bind makes the program current. activeTexture binds a
 * texture on unit 0 and points the sampler at it, enableVertexAttribArray feeds the corner arrays,
 * and draw issues the quad. Static members supply the shader sources, corner and coordinate sets,
 * and error draining. All calls need a current GL context on the calling thread.
 */
package com.quavatro.inke.neptune;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

public class NEGLProgram {
    /**
     * 0 means no usable program: never created, link failed, or destroyed.
     */
    private int programHandle = 0;
    public static final String ATTRIB_POSITION = "a_position";
    public static final String ATTRIB_TEX_COORD = "a_texCoord";
    public static final String UNIFORM_TEXTURE0 = "u_texture0";

    public NEGLProgram() {
    }

    /**
     * Passes each 2D position through as clip-space xy with z 0 and w 1, and forwards the texture
     * coordinate unchanged.
     */
    public static final String shaderVertex() {
        return "attribute vec2 a_position;attribute vec2 a_texCoord;varying vec2 v_texCoord;void main() {v_texCoord = a_texCoord;gl_Position = vec4(a_position, 0.0, 1.0);}";
    }

    /**
     * The sampler type name is spliced into the uniform declaration, so one body serves both
     * sampler2D and samplerExternalOES.
     */
    private static final String shaderFragment(String sampler0) {
        return "precision highp float;varying vec2 v_texCoord;uniform " + sampler0 + " u_texture0;void main() {gl_FragColor = texture2D(u_texture0, v_texCoord);}";
    }

    public static final String shaderFragmentEXT() {
        // The extension directive has to precede the shader statements, and its trailing newline
        // ends the directive line.
        return "#extension GL_OES_EGL_image_external : require\n" + shaderFragment("samplerExternalOES");
    }

    public static final String shaderFragment() {
        return shaderFragment("sampler2D");
    }

    /**
     * Corners in strip order bottom-right, top-right, bottom-left, top-left, so a four-vertex
     * triangle strip covers the viewport with two triangles.
     */
    public static final float[] POSITIONS = new float[]{
            1.f, -1.f,
            1.f, 1.f,
            -1.f, -1.f,
            -1.f, 1.f
    };

    /**
     * Paired with POSITIONS vertex by vertex, mapping the texture upright: the bottom-right corner
     * samples (1,0) and the top-left (0,1).
     */
    public static final float[] TEX_COORDS_ORIGIN = new float[]{
            1.f, 0.f,
            1.f, 1.f,
            0.f, 0.f,
            0.f, 1.f
    };

    /**
     * Swaps the axes: texture s runs from 1 at the bottom to 0 at the top, and t from 0 at the
     * right to 1 at the left, e.g. the top-right corner samples (0,0).
     */
    public static final float[] TEX_COORDS_FRONT = {
            1.f, 0.f,
            0.f, 0.f,
            1.f, 1.f,
            0.f, 1.f
    };

    /**
     * Also swaps the axes, but s runs from 0 at the bottom to 1 at the top, so the picture is
     * flipped top to bottom relative to TEX_COORDS_FRONT.
     */
    public static final float[] TEX_COORDS_BACK =  {
            0.f, 0.f,
            1.f, 0.f,
            0.f, 1.f,
            1.f, 1.f
    };

    /**
     * glGetError reports one flag per call, so the loop drains every pending flag and logs each
     * with msg, using hex for codes it does not name.
     */
    public static void glCheckError(String msg) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            String errorString;
            switch (error) {
                case GLES20.GL_INVALID_ENUM:
                    errorString = "INVALID_ENUM";
                    break;
                case GLES20.GL_INVALID_VALUE:
                    errorString = "INVALID_VALUE";
                    break;
                case GLES20.GL_INVALID_OPERATION:
                    errorString = "INVALID_OPERATION";
                    break;
                case GLES20.GL_OUT_OF_MEMORY:
                    errorString = "OUT_OF_MEMORY";
                    break;
                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    errorString = "INVALID_FRAMEBUFFER_OPERATION";
                    break;
                default:
                    errorString = "0x" + Integer.toHexString(error);
            }
            Log.e("NE", msg + " Error " + errorString);
        }
    }

    public static void setViewPort(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public boolean isCreate() {
        return programHandle != 0;
    }

    public void create(String vertexShaderString, String fragmentShaderString) {
        create(loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderString), loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderString));
    }

    public void destroy() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    public void bind() {
        GLES20.glUseProgram(programHandle);
    }

    public void unBind() {
        GLES20.glUseProgram(0);
    }

    public void activeTextureEXT0(int textureId, String uniformName) {
        activeTexture(GLES20.GL_TEXTURE0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, uniformName);
    }

    public void activeTexture2D0(int textureId, String uniformName) {
        activeTexture(GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE_2D, textureId, uniformName);
    }

    public void unBindTextureEXT() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void unBindTexture2D() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * 要先绑定着色程序，将着色器和属性关联上
     */
    public void draw() {
        // Draws four vertices from index 0, matching the four corners in POSITIONS and the
        // coordinate sets, so both attributes must be enabled first.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Looks the attribute up by name on every call; the buffer must hold tightly packed pairs of
     * floats, two per vertex.
     */
    public void enableVertexAttribArray(String attribName, FloatBuffer buffer) {
        int position = GLES20.glGetAttribLocation(programHandle, attribName);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(position);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programHandle, name);
    }

    /**
     * Returns 0 for null or empty source, and for a failed compile after logging the info log and
     * deleting the shader.
     */
    private int loadShader(int type, String shaderString) {
        if (shaderString != null && !shaderString.isEmpty()) {
            int shader = GLES20.glCreateShader(type);

            GLES20.glShaderSource(shader, shaderString);
            GLES20.glCompileShader(shader);

            int[] result = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);
            if (result[0] == 0) {
                String error = GLES20.glGetShaderInfoLog(shader);
                Log.e("NE", "Error compiling shader: " + error);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
            return shader;
        } else {
            return 0;
        }
    }

    /**
     * The shaders are deleted after linking whatever the outcome; a failed link also deletes the
     * program and resets the handle to 0.
     */
    private void create(int vertexShaderHandle, int fragmentShaderHandle) {
        // 创建一个OpenGLES program
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);

        // 创建OpenGL ES程序可执行文件
        GLES20.glLinkProgram(programHandle);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String infoLog = GLES20.glGetProgramInfoLog(programHandle);
            Log.e("NE", "Error link shader: " + infoLog);
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        GLES20.glDeleteShader(vertexShaderHandle);
        GLES20.glDeleteShader(fragmentShaderHandle);
    }

    /**
     * The sampler uniform takes the unit index, not the texture id, and 0 matches the GL_TEXTURE0
     * that both callers pass; glUniform1i acts on the current program, so bind must come first.
     */
    private void activeTexture(int texture, int textureType, int textureId, String uniformName) {
        GLES20.glActiveTexture(texture);
        GLES20.glBindTexture(textureType, textureId);
        GLES20.glUniform1i(getUniformLocation(uniformName), 0);
    }
}
