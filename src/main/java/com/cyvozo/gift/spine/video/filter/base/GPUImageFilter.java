/*
 * Base filter that draws one textured quad per call. onInit builds the vertex, index and
 * texture-coordinate buffers, onInitialized looks up the shader's attribute and uniform locations,
 * and drawFrame then runs use-program, bind attributes, bind texture, set matrix, extra uniforms,
 * draw and unbind in that order. Subclasses change behaviour by overriding getTextureTarget,
 * applyMatrix and applyExtraUniforms; the default shaders sample a plain 2D texture with no aspect
 * correction.
 */
package com.cyvozo.gift.spine.video.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import app.live.gift.spine.video.filter.base.BaseFilter;
import app.gl.util.BufferUtils;
import app.gl.util.GLConstants;
import app.gl.util.MatrixStack;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class GPUImageFilter extends BaseFilter {
  /**
   * Shader locations, valid only after onInitialized has run against the linked program.
   */
  public int positionLocation, coordinateLocation;
  public int matrixLocation, textureLocation;

  // internal data
  public FloatBuffer vertexBuffer, textureBuffer;
  public ShortBuffer indexBuffer;

  public GPUImageFilter(Context context) {
    this(context,
      "attribute vec4 vPosition;\nattribute vec2 vCoordinate;\nuniform mat4 vMatrix;\n\nvarying vec2 aCoordinate;\n\nvoid main(){\n    gl_Position = vMatrix * vPosition;\n    aCoordinate = vCoordinate;\n}",
      "precision mediump float;\n\nuniform sampler2D vTexture;\nvarying vec2 aCoordinate;\n\nvoid main(){\n    gl_FragColor = texture2D(vTexture,aCoordinate);\n}");
  }

  public GPUImageFilter(Context context, String vertexShader, String fragmentShader) {
    super(context, vertexShader, fragmentShader);
  }

  @Override
  public void onInit() {
    vertexBuffer = BufferUtils.createFloatBuffer(GLConstants.VERTICES);
    indexBuffer = BufferUtils.createShortBuffer(GLConstants.INDICES);
    textureBuffer = BufferUtils.createFloatBuffer(GLConstants.TEXTURE_COORDS);
  }

  @Override
  public void onInitialized() {

    positionLocation = GLES20.glGetAttribLocation(getProgram(), "vPosition");
    coordinateLocation = GLES20.glGetAttribLocation(getProgram(), "vCoordinate");

    matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vMatrix");
    textureLocation = GLES20.glGetUniformLocation(getProgram(), "vTexture");
  }

  /**
   * Used for both binding and unbinding, so an override keeps the two consistent.
   */
  public int getTextureTarget() {
    return GLES20.GL_TEXTURE_2D;
  }

  public void disableAttributes() {
    GLES20.glDisableVertexAttribArray(positionLocation);
    GLES20.glDisableVertexAttribArray(coordinateLocation);
    GLES20.glBindTexture(getTextureTarget(), 0);
  }

  /**
   * The program must be in use before uniforms are set, and the matrix must be set before the
   * draw; 6 indices draw the quad as two triangles.
   */
  public final void drawFrame(int textureId, boolean firstPass) {
    GLES20.glUseProgram(getProgram());
    bindVertexAttributes();
    bindTexture(textureId);
    applyMatrix(firstPass);
    applyExtraUniforms(firstPass);
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    disableAttributes();
  }

  /**
   * firstPass true checks the filter's own size, false checks the output size.
   */
  public boolean hasValidSize(boolean firstPass) {
    return (firstPass && getWidth() != 0 && getHeight() != 0) || (!firstPass && getOutputWidth() != 0
      && getOutputHeight() != 0);
  }

  public void drawTexture(int textureId) {
    // Skips drawing while the program handle does not name a GL program object.
    if (!GLES20.glIsProgram(getProgram())) return;

    // Always the output pass, so the viewport and checks use the output size.
    drawFrame(textureId, false);
  }

  public void bindVertexAttributes() {
    // glVertexAttribPointer reads from the buffer's current position, so it is rewound each draw.
    vertexBuffer.position(0);
    // Two floats per vertex: x and y for position, s and t for texture coordinates.
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionLocation);

    textureBuffer.position(0);
    GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    GLES20.glEnableVertexAttribArray(coordinateLocation);
  }

  public void bindTexture(int textureId) {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(getTextureTarget(), textureId);
    // Points the sampler at texture unit 0, the unit activated above.
    GLES20.glUniform1i(textureLocation, 0);
  }

  public void applyMatrix(boolean calculating) {
    // On zero size the viewport and matrix are left unchanged, but drawFrame still draws.
    if (!hasValidSize(calculating)) return;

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
    matrixStack.setFrustum(-1f, 1f, -1f, 1f, 3, 7);

    // 设置需要绘制图像的矩阵
    matrixStack.push();
    GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrixStack.getMvpMatrix(), 0);
    matrixStack.pop();
  }

  /**
   * Hook for extra per-draw uniforms; the base shaders need none.
   */
  public void applyExtraUniforms(boolean calculating) {
  }
}
