/*
 * Draws a horizontal step progress bar: one text label per node along the top of the view, and one
 * circle per node on a line at lineY plus circleRadius. Nodes up to selectIndex are drawn in the
 * active color, joined by progress segments, and the selected node gets a halo. Later nodes and
 * their labels use the inactive color. setNodeList fills nodeBounds, which onDraw reads, so it
 * must run before the first draw with nodes. setSelectIndex calls invalidate to repaint. Node x
 * positions are spaced by stepWidth, which is derived from the view width minus half of the first
 * and last label widths.
 */
package com.quavatro.cyvozo.business.audio.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MutiprogressView extends View {

    /**
     * Same hue as activeColor with alpha 0x33, so the halo shows through as a translucent ring.
     */
    public int haloColor = Color.parseColor("#339D5DFF");  //光环

    public int inactiveColor = Color.parseColor("#CACACA");   //未激活

    public int activeColor = Color.parseColor("#9D5DFF");  //激活颜色

    /**
     * Nodes with an index up to this value are drawn as active. The default 0 makes only the first
     * node active.
     */
    public int selectIndex;    //当前选中的节点

    public Paint baseLinePaint;    //底线

    public Paint progressPaint;    //进度条

    public Paint haloPaint;    //光环

    public Paint textPaint;    //文字

    public Paint selectedTextPaint;    //选中的文字

    /**
     * Horizontal distance between node centers, recomputed on every onDraw from the current width.
     */
    public int stepWidth;  //步长

    public int circleRadius;   //节点半径

    public List<String> nodes;

    /**
     * 30dp; the line and all circle centers sit at lineY + circleRadius, below the labels.
     */
    public int lineY;  //线的Y

    /**
     * One text rectangle per label, in the same order as nodes, measured with textPaint.
     */
    public List<Rect> nodeBounds;  //字体区域

    public MutiprogressView(Context context) {
        this(context, null);
    }

    public MutiprogressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiprogressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        // A 4dp radius; both the base line and the progress strokes use half of it as their width.
        circleRadius = DensityUtils.dp2px(context, 4.0F);
        DensityUtils.dp2px(context, 30.0F);
        lineY = DensityUtils.dp2px(context, 30.0F);
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(inactiveColor);
        baseLinePaint.setStyle(Paint.Style.FILL);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setColor(haloColor);
        haloPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(activeColor);
        progressPaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(inactiveColor);
        textPaint.setTextSize(DensityUtils.sp2px(context, 14.0F));

        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setColor(activeColor);
        selectedTextPaint.setTextSize(DensityUtils.sp2px(context, 14.0F));
    }

    /**
     * Measures with textPaint for every label; selectedTextPaint has the same 14sp size, so the
     * widths also fit the active labels.
     */
    public final void measureNodes() {
        nodeBounds = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            Rect rect = new Rect();
            textPaint.getTextBounds(nodes.get(i), 0, nodes.get(i).length(), rect);
            nodeBounds.add(rect);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (nodes == null || nodes.isEmpty()) return;
        // circleRadius / 2 is integer division, so a 9px radius gives a 4px stroke.
        baseLinePaint.setStrokeWidth(circleRadius / 2);
        // The base line starts half a label width in from the left and ends half of the last
        // label's width in from the right edge.
        float linePointStartX = circleRadius + nodeBounds.get(0).width() / 2;
        float linePointStartY = circleRadius + lineY;
        float linePointEndX = getWidth() - circleRadius / 2 - (nodeBounds.get(nodeBounds.size() - 1).width()) / 2;
        float linePointEndY = circleRadius + lineY;
        canvas.drawLine(linePointStartX, linePointStartY, linePointEndX, linePointEndY, baseLinePaint);
        //计算出步长
        stepWidth = (getWidth() - circleRadius - nodeBounds.get(0).width() / 2 - nodeBounds.get(nodeBounds.size() - 1).width() / 2) / (nodes.size() - 1);
        //进度条由多段线构成
        progressPaint.setStrokeWidth(circleRadius / 2);
        // Only the pass where i equals selectIndex draws the active nodes, all of 0..i at once.
        // Passes with i above it draw one inactive circle, and passes below it draw nothing.
        for (int i = 0; i < nodes.size(); i++) {
            float x;
            if (i == selectIndex) {
                //画进度条
                for (int j = 0; j <= i; j++) {
                    // The first node is centered at circleRadius / 2 plus half the first label
                    // width, and no segment is drawn for it.
                    if (j == 0) {
                        //计算出圆的圆心
                        x = circleRadius / 2 + stepWidth * 0 + nodeBounds.get(0).width() / 2;
                    } else if (j == nodeBounds.size() - 1) {
                        //线的起点
                        float lStarX = circleRadius + nodeBounds.get(0).width() / 2;
                        float lStarY = circleRadius + lineY;
                        //线的终点
                        float lEndX = stepWidth * j + nodeBounds.get(0).width() / 2 + circleRadius + circleRadius / 2;
                        float lEndY = circleRadius + lineY;
                        //计算出圆的圆心
                        x = (circleRadius + circleRadius / 2) + stepWidth * j + nodeBounds.get(0).width() / 2;
                        // Every segment starts at the same left point, so each longer segment
                        // overdraws the shorter ones before it.
                        canvas.drawLine(lStarX, lStarY, lEndX, lEndY, progressPaint);
                    } else {
                        //线的起点
                        float lStarX1 = circleRadius + nodeBounds.get(0).width() / 2;
                        float lStarY1 = circleRadius + lineY;
                        //线的终点
                        float lEndX1 = stepWidth * j + nodeBounds.get(0).width() / 2;
                        float lEndY1 = circleRadius + lineY;
                        //计算出圆的圆心
                        x = circleRadius + stepWidth * j + nodeBounds.get(0).width() / 2;
                        //画一段线
                        canvas.drawLine(lStarX1, lStarY1, lEndX1, lEndY1, progressPaint);
                    }
                    //画圆的进度
                    canvas.drawCircle(x, circleRadius + lineY, circleRadius, progressPaint);

                    // The halo is drawn after the filled circle, with a radius 2dp larger, in the
                    // translucent halo color.
                    if (j == selectIndex) {
                        canvas.drawCircle(x, circleRadius + lineY, circleRadius + DensityUtils.dp2px(getContext(), 2.0F), haloPaint);
                    }
                }
            } else if (i > selectIndex) { //选中之后的节点只画未激活的圆
                //剩余的圆的位置
                if (i == 0) {
                    x = circleRadius / 2 + stepWidth * i + nodeBounds.get(0).width() / 2;
                } else if (i == nodeBounds.size() - 1) {
                    x = circleRadius + circleRadius / 2 + stepWidth * i + nodeBounds.get(0).width() / 2;
                } else {
                    x = circleRadius + stepWidth * i + nodeBounds.get(0).width() / 2;
                }
                //剩余的圆
                canvas.drawCircle(x, circleRadius + lineY, circleRadius, baseLinePaint);
            }
        }
        //画文字
        for (int i = 0; i < nodes.size(); i++) {
            int width = nodeBounds.get(i).width();
            if (i == 0) {
                if (i == selectIndex) {  //开头为选中
                    // The first label always starts at x 0, whether active or not.
                    canvas.drawText(nodes.get(i), 0, nodeBounds.get(i).height(), selectedTextPaint);
                } else if (i > selectIndex) {
                    canvas.drawText(nodes.get(i), 0, nodeBounds.get(i).height(), textPaint);
                }
            } else if (i == nodes.size() - 1) { //结尾节点的
                if (i == selectIndex) { //结尾为选中
                    // When the last node is selected, this loop redraws every label in the active
                    // paint.
                    for (int j = 0; j <= i; j++) {
                        if (j == 0) {
                            canvas.drawText(nodes.get(j), 0, nodeBounds.get(j).height(), selectedTextPaint);
                        } else if (j == i) {
                            // The last label is right-aligned, 0.5dp in from the right edge.
                            canvas.drawText(nodes.get(j), getWidth() - width - DensityUtils.dp2px(getContext(), .5f), nodeBounds.get(j).height(), selectedTextPaint);
                        } else {
                            // Middle labels start at circleRadius + stepWidth * j; for j = 1
                            // above, that is 8 + 180 = 188.
                            canvas.drawText(nodes.get(j), (circleRadius) + stepWidth * j, nodeBounds.get(j).height(), selectedTextPaint);
                        }
                    }
                } else if (i > selectIndex) { //剩余的字体
                    canvas.drawText(nodes.get(i), getWidth() - width - DensityUtils.dp2px(getContext(), .5f), nodeBounds.get(i).height(), textPaint);
                }
            } else {
                if (i == selectIndex) {
                    for (int j = 0; j <= i; j++) {
                        if (j > 0) {
                            canvas.drawText(nodes.get(j), (circleRadius) + stepWidth * j, nodeBounds.get(j).height(), selectedTextPaint);
                        } else {
                            canvas.drawText(nodes.get(j), 0, nodeBounds.get(j).height(), selectedTextPaint);
                        }
                    }
                } else if (i > selectIndex) {
                    canvas.drawText(nodes.get(i), (circleRadius) + stepWidth * i, nodeBounds.get(i).height(), textPaint);
                }
            }
        }
    }

    /**
     * 设置外面数据到里面来
     */
    public void setNodeList(List<String> nodes) {
        // A null list keeps the current nodes, but they are still remeasured. No redraw is
        // requested here.
        if (nodes != null) {
            this.nodes = nodes;
        }
        measureNodes();
    }

    /**
     * Stores the index and calls invalidate, so onDraw repaints with the new active range.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

}
