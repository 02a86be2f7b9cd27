/*
 * Builds a NinePatchDrawable from a plain bitmap by writing the nine-patch chunk bytes in code, so
 * no .9.png resource is needed. The stretchable area is a single one-pixel column and a single
 * one-pixel row at the given indices. createNinePatchDrawable takes the chunk from buildPatchInfo,
 * which calls serializePatch with each end set to start + 1.
 */
package app.image.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 九图工具类
 */
public class NinePatchUtils {
    /**
     * 根据bitmap构建一个NinePatchDrawable
     * @param resources 资源对象
     * @param bitmap 要拉伸的bitmap
     * @param desWidth 拉伸区域在x方向的起始索引
     * @param desHeight 拉伸区域在y方向的起始索引
     */
    public static NinePatchDrawable createNinePatchDrawable(Resources resources, Bitmap bitmap, int desWidth, int desHeight) {
        // Padding is an empty Rect and the source name is null.
        return new NinePatchDrawable(resources, bitmap, buildPatchInfo(bitmap, desWidth, desHeight), new Rect(), null);
    }

    /**
     * 生成ninepatch的包，x、y方向的拉伸区域各占一个像素
     */
    public static byte[] buildPatchInfo(Bitmap bitmap, int desWidth, int desHeight) {
        // For example, desWidth 10 and desHeight 20 give x range 10 to 11 and y range 20 to 21, so
        // exactly one pixel stretches in each direction.
        return serializePatch(bitmap, desWidth, desWidth + 1, desHeight, desHeight + 1);
    }

    /**
     * 序列化ninepatch包
     * @param bitmap 原始的bitmap
     * @param xStart x方向拉伸区域的起始索引
     * @param xEnd x方向拉伸区域的结束索引
     * @param yStart y方向拉伸区域的起始索引
     * @param yEnd y方向拉伸区域的结束索引
     * @return 序列化后的整个对象
     */
    public static byte[] serializePatch(Bitmap bitmap, int xStart, int xEnd, int yStart, int yEnd) {
        int[] numX = new int[]{xStart, xEnd};
        int[] numY = new int[]{yStart, yEnd};
        // Nine entries, because two x divs and two y divs split the image into a 3 by 3 grid of
        // regions.
        int[] numColor = new int[9];
        for (int i = 0; i < numColor.length; i++) {
            numColor[i] = 0x01;
        }
        // The size is 84 bytes: 4 header bytes, 7 ints (28), 4 div ints (16) and 9 color ints
        // (36), so the buffer is filled exactly.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        // 头部：首字节为1，随后为x、y分段数和颜色数
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        // 7个int字段，均置为0
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        // x方向的拉伸区间
        buffer.putInt(numX[0]);
        buffer.putInt(numX[1]);
        // y方向的拉伸区间
        buffer.putInt(numY[0]);
        buffer.putInt(numY[1]);
        // 9个颜色值
        for (int aNumColor : numColor) {
            buffer.putInt(aNumColor);
        }
        // Returns the whole backing array; every byte has been written above.
        return buffer.array();

    }
}
