package app.live.gift.spine.video.filter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.util.MatrixStack;
import app.gl.util.ShaderUtils;

/**
 * A GL program built from a vertex and a fragment shader, made on the thread that owns the GL
 * context when the filter is created: onInit runs first, then the program is linked, then
 * onInitialized. It keeps the size of the picture it draws (the image) and of the surface it
 * draws on (the output).
 */
public abstract class BaseFilter {
    private final MatrixStack matrixStack = new MatrixStack();
    private int program;
    private int imageWidth, imageHeight;
    private int outputWidth, outputHeight;
    private Bitmap bitmap;

    public BaseFilter(Context context, String vertexShader, String fragmentShader) {
        onInit();
        program = ShaderUtils.createProgram(
                ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        onInitialized();
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public int getProgram() {
        return program;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    /**
     * The size of the picture drawn, e.g. the visible half of a side-by-side alpha video frame.
     */
    public void setOutputSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * The size of the surface drawn on; the viewport follows it.
     */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getWidth() {
        return imageWidth;
    }

    public int getHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Deletes the program; the filter draws nothing afterwards.
     */
    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
