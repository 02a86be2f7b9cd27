/*
 * Renders video frames packed side by side: the left half of each frame holds a gray mask and the
 * right half the colour. The fragment shader reads both halves at the same row and outputs the
 * colour with the mask's red channel as alpha, so the gift is drawn with transparency. Frames
 * arrive as an external OES texture; a per-frame texture matrix is applied to coordinates, and
 * applyMatrix scales the quad to the video's aspect ratio.
 */
package com.cyvozo.gift.spine.video.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.cyvozo.gift.spine.video.filter.base.GPUImageFilter;

import app.gl.util.MatrixStack;

public class GPUImageGiftFilter extends GPUImageFilter {
    /**
     * Uniform location of vTextureMatrix, looked up once the base class has linked the program.
     */
    public int textureMatrixLocation;
    /**
     * Uploaded on every draw by applyExtraUniforms, so setTextureMatrix must be called before the
     * first frame.
     */
    public float[] textureMatrix;

    public GPUImageGiftFilter(Context context) {
        super(context,
                "attribute vec4 vPosition;\nattribute vec2 vCoordinate;\nuniform mat4 vMatrix;\nuniform mat4 vTextureMatrix;\n\nvarying vec2 aCoordinate;\n\nvoid main(){\n    gl_Position = vMatrix * vPosition;\n    aCoordinate = vec2((vTextureMatrix * vec4(vCoordinate, 1., 1.)).xy);\n}",
                "#extension GL_OES_EGL_image_external:require\nprecision lowp float;\n\nuniform samplerExternalOES vTexture;\nvarying vec2 aCoordinate;\n\nvoid main() {\n    vec4 tGray = texture2D(vTexture, vec2(aCoordinate.x/2.0, aCoordinate.y));\n    vec4 tColor = texture2D(vTexture, vec2(aCoordinate.x/2.0 + 0.5, aCoordinate.y));\n    gl_FragColor = vec4(tColor.rgb, tGray.r);\n}");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        textureMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "vTextureMatrix");
    }

    // The video frame comes as an external texture, which the samplerExternalOES reads.
    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void applyMatrix(boolean calculating) {
        // Unlike the base version, this skips the zero-size check, so h / w and the video ratio
        // divide by whatever sizes are present.
        int w = calculating ? getWidth() : getOutputWidth();
        int h = calculating ? getHeight() : getOutputHeight();
        GLES20.glViewport(0, 0, w, h);
        MatrixStack matrixStack = getMatrixStack();
        // 设置相机位置
        matrixStack.setLookAt(
          0f, 0f, 3f,
          0f, 0f, 0f,
          0f, 1.0f, 0.0f
        );
        // 设置透视矩阵
        float ratio = (float) h / w;
        matrixStack.setFrustum(-1f, 1f, -ratio, ratio, 3, 7);

        int videoWidth = getImageWidth();
        int videoHeight = getImageHeight();

        matrixStack.push();
        float surfaceRatio = ratio;
        float videoRatio = 1.0f * videoHeight / videoWidth;
        // 按视频宽高比缩放
        float scaleRatio = Math.max(1f, surfaceRatio / videoRatio);
        matrixStack.scale(scaleRatio, scaleRatio, 1);

        // Stretch y by the video's height/width so the quad keeps the video's proportions before
        // the uniform scale.
        matrixStack.scale(1, videoRatio, 1);

        // 设置需要绘制图像的矩阵
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrixStack.getMvpMatrix(), 0);
        // 恢复状态
        matrixStack.pop();
    }

    @Override
    public void applyExtraUniforms(boolean calculating) {
        // Sends the latest texture matrix as-is.
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0);
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

}
