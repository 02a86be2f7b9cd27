/*
 * Tracks the model, view and projection matrices for OpenGL drawing and combines them into one MVP
 * matrix. push saves a copy of the model matrix and pop restores it, which undoes any scale
 * applied in between. Every push needs a matching pop, because pop on an empty stack throws
 * EmptyStackException.
 */
package app.gl.util;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

public class MatrixStack {
    public float[] modelMatrix = newIdentityMatrix();
    public float[] projectionMatrix = newIdentityMatrix();
    public Stack<float[]> stack = new Stack<>();
    public float[] viewMatrix = newIdentityMatrix();

    public void setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Computes projection times view times model, so model transforms act on vertices first. Each
     * call returns a new array.
     */
    public float[] getMvpMatrix() {
        float[] mvp = new float[16];
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(mvp, 0, this.projectionMatrix, 0, viewModel, 0);
        return mvp;
    }

    public float[] newIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /**
     * Only the model matrix is stacked; the view and projection matrices are left unchanged.
     */
    public void pop() {
        this.modelMatrix = this.stack.pop();
    }

    public void push() {
        Stack<float[]> stack2 = this.stack;
        float[] matrix = this.modelMatrix;
        stack2.push(Arrays.copyOf(matrix, matrix.length));
    }

    public void scale(float x, float y, float z) {
        float[] matrix = this.modelMatrix;
        Matrix.scaleM(matrix, 0, x, y, z);
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(this.viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }
}
