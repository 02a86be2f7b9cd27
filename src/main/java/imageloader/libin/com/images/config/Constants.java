/*
 * Holds int and string constants for image requests: priority, scale, shape and animation modes,
 * plus URI prefixes. Each mode group has an @IntDef annotation with source retention, so lint
 * checks the ints passed wherever those annotations are used.
 */
package imageloader.libin.com.images.config;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    //图片请求优先级
    @IntDef({PRIORITY_LOW, PRIORITY_NORMAL, PRIORITY_HIGH, PRIORITY_IMMEDIATE})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface PriorityMode {
    }

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_NORMAL = 2;
    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_IMMEDIATE = 4;


    /**
     * ScaleMode also admits RECT_ROUND, OVAL and SQUARE, which share values with the scale
     * constants: RECT_ROUND equals CENTER_CROP (1), OVAL equals FIT_CENTER (2) and SQUARE equals
     * CENTER_INSIDE (3), so an int alone cannot tell a shape from a scale.
     */
    @IntDef({CENTER_CROP, RECT_ROUND, OVAL, SQUARE, CENTER_INSIDE, FIT_CENTER})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface ScaleMode {
    }

    public static final int CENTER_CROP = 0x00000001; //中心裁剪
    public static final int FIT_CENTER = 0x00000002; //填充控件
    public static final int CENTER_INSIDE = 0x00000003; //完全显示


    @IntDef({RECT, RECT_ROUND, OVAL, SQUARE})
    @Retention(value = RetentionPolicy.SOURCE)

    public @interface ShapeMode {
    }

    /**
     * Shape values start at 0, while the scale and animation values start at 1.
     */
    public static final int RECT = 0;//直角矩形
    public static final int RECT_ROUND = 1;//圆角矩形
    public static final int OVAL = 2;//椭圆形
    public static final int SQUARE = 3;//圆形


    @IntDef({ANIMATIONID, ANIMATION, ANIMATOR, DONT_ANIMATOR})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface AnimationMode {
    }

    public static final int ANIMATIONID = 0x00000001;
    public static final int ANIMATION = 0x00000002;
    public static final int ANIMATOR = 0x00000003;
    public static final int DONT_ANIMATOR = 0x00000004;


    public static final String FOREWARD_SLASH = "/";
    public static final String RAW = "/raw/";

    public static final String ASSERTS_PATH = "file:///android_asset/";

    public static final String ANDROID_RESOURCE = "android.resource://";


}
