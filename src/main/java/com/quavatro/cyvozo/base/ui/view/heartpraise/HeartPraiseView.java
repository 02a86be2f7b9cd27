/*
 * Shows a clickable heart with a breathing halo and plays a burst effect around it when asked. A
 * tap on the heart only forwards to the OnPraiseShortVideo listener while canPraise is set.
 * startKnockPraiseAnim bounces the heart, throws eight dot images along quadratic Bézier paths out
 * from the widget center, and floats up an "xN" counter. It relies on sizes cached by onMeasure.
 * Every added child removes itself when its path animation ends, and clickNum keeps counting
 * across knocks until resetClickNum.
 */
package com.quavatro.cyvozo.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.utils.DisplayUtil;

/**
 * 点赞心形view
 */

public class HeartPraiseView extends RelativeLayout {

    private static final String TAG = HeartPraiseView.class.getSimpleName();
    /**
     * 是否可以点赞
     */
    private boolean canPraise = true;
    /**
     * 按钮
     */
    private ImageView img_heart;

    /**
     * Second image from the inflated layout; it carries the breathing scale animation and has no
     * click listener.
     */
    private ImageView img_heart_breathe;
    /**
     * 心型形宽度
     */
    private int mHeartWidth;
    /**
     * 心型形高度
     */
    private int mHeartHeight;
    /**
     * 控件宽度
     */
    private int mWidgetWidth;
    /**
     * 控件高度
     */
    private int mWidgetHeight;
    /**
     * 点击点赞接口
     */
    private OnPraiseShortVideo mOnPraiseShortVideo;
    /**
     * 当前点击次数
     */
    private int clickNum = 0;

    /**
     * Each constructor passes its arguments to RelativeLayout and then calls init, so every
     * inflation path gets the same children and listener.
     */
    public HeartPraiseView(Context context) {
        super(context);
        init();
    }

    public HeartPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HeartPraiseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 测量控件与心形尺寸
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so the heart's size can be read. All knock and counter
        // positions are computed from these four cached values, so before the first measure pass
        // they are zero and every path collapses onto the top-left corner.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeartWidth = img_heart.getMeasuredWidth();
        mHeartHeight = img_heart.getMeasuredHeight();

        mWidgetWidth = getMeasuredWidth();
        mWidgetHeight = getMeasuredHeight();

    }

    /**
     * 设置是否可以点赞
     *
     * @param canPraise
     */
    public void setCanPraise(boolean canPraise) {
        // Only gates the click callback; the animation methods do not check it.
        this.canPraise = canPraise;
    }

    /**
     * 心型点赞接口
     */
    public interface OnPraiseShortVideo {
        void onPraiseShortVideo();
    }

    /**
     * 设置点赞接口
     *
     * @param onPraiseShortVideo
     */
    public void setOnPraiseShortVideo(OnPraiseShortVideo onPraiseShortVideo) {
        // Replaces any earlier listener; passing null turns callbacks off because the click
        // handler checks for null.
        this.mOnPraiseShortVideo = onPraiseShortVideo;
    }

    /**
     * 初始化数据
     */
    private void init() {
        // With attachToRoot true the layout's children are added to this view and the call returns
        // this view, so the lookups below search those children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.heart_praise_layout, this, true);
        img_heart = (ImageView) rootView.findViewById(R.id.img_heart);
        img_heart_breathe = (ImageView) rootView.findViewById(R.id.img_heart_breathe);

        img_heart.setOnClickListener(onImageHeartClickListener);

    }

    private View.OnClickListener onImageHeartClickListener = new OnClickListener() {
        /**
         * 点击心型图片监听
         * @param v
         */
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A click does nothing else: no animation starts and clickNum is unchanged.
            if (canPraise) {
                if (mOnPraiseShortVideo != null)
                    mOnPraiseShortVideo.onPraiseShortVideo();
            }
        }
    };

    /**
     * 重置点击次数
     */
    public void resetClickNum() {
        // The next knock then shows x1.
        this.clickNum = 0;
    }

    /**
     * 点赞敲击动画
     */
    public void startKnockPraiseAnim() {
        // Without the heart from init there is nothing to animate.
        if (img_heart == null) {
            return;
        }
        // Seven keyframes spread evenly over 800 ms: squeeze to 60%, back, overshoot to 150%,
        // back, a small 110% bounce, then settle. Both axes use the same values so the heart keeps
        // its shape.
        PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.6f, 1f, 1.5f, 1f, 1.1f, 1f);
        PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.6f, 1f, 1.5f, 1f, 1.1f, 1f);

        ObjectAnimator.ofPropertyValuesHolder(img_heart, scaleXPvh, scaleYPvh).setDuration(800).start();

        // Each 7 dp dot gets its own child image and a path from the widget center, through a
        // control point, to an end point near the heart's edge. With a 200x200 widget and an 80x80
        // heart, integer division gives control (100-26, 100-20) = (74, 80) and end (100, 60).
        ImageView testImg = getImageView(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7), R.drawable.parise_t_point);
        int control_X1 = (int) (mWidgetWidth / 2 - mHeartWidth / 3);
        int control_Y1 = (int) (mWidgetHeight / 2 - mHeartHeight / 4);
        int end_X1 = (int) (mWidgetWidth / 2);
        int end_Y1 = (int) (mWidgetHeight / 2 - mHeartHeight / 2);
        startBeizerAnim(testImg, control_X1, control_Y1, end_X1, end_Y1);
        startBeizerAnim(testImg, control_X1, control_Y1, end_X1, end_Y1);

        // The left dot ends half a heart-width left of center at mid height, (60, 100) in the same
        // example.
        ImageView testImg2 = getImageView(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7), R.drawable.parise_l_point);
        int control_X2 = (int) (mWidgetWidth / 2 - mHeartWidth / 3);
        int control_Y2 = (int) (mWidgetHeight / 2 - mHeartHeight / 4);
        int end_X2 = (int) (mWidgetWidth / 2 - mHeartWidth / 2);
        int end_Y2 = (int) (mWidgetHeight / 2);
        startBeizerAnim(testImg2, control_X2, control_Y2, end_X2, end_Y2);

        // The bottom dot bends through a point below and right of center and ends half a
        // heart-height below it, (100, 140).
        ImageView testImg3 = getImageView(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7), R.drawable.parise_b_point);
        int control_X3 = (int) (mWidgetWidth / 2 + mHeartWidth / 3);
        int control_Y3 = (int) (mWidgetHeight / 2 + mHeartHeight / 4);
        int end_X3 = (int) (mWidgetWidth / 2);
        int end_Y3 = (int) (mWidgetHeight / 2 + mHeartHeight / 2);
        startBeizerAnim(testImg3, control_X3, control_Y3, end_X3, end_Y3);

        // The right dot ends at (140, 100) in the example.
        ImageView testImg4 = getImageView(DisplayUtil.dip2px(getContext(), 7), DisplayUtil.dip2px(getContext(), 7), R.drawable.parise_r_point);
        int control_X4 = (int) (mWidgetWidth / 2 + mHeartWidth / 3);
        int control_Y4 = (int) (mWidgetHeight / 2 - mHeartHeight / 4);
        int end_X4 = (int) (mWidgetWidth / 2 + mHeartWidth / 2);
        int end_Y4 = (int) (mWidgetHeight / 2);
        startBeizerAnim(testImg4, control_X4, control_Y4, end_X4, end_Y4);

        // The four smaller 4 dp dots head for the diagonals, a quarter heart-width and a third
        // heart-height from center; this top-left one ends at (80, 74).
        ImageView testImg5 = getImageView(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), R.drawable.parise_lt_point);
        int control_X5 = (int) (mWidgetWidth / 2 - mHeartWidth / 3);
        int control_Y5 = (int) (mWidgetHeight / 2 - mHeartHeight / 2);
        int end_X5 = (int) (mWidgetWidth / 2 - mHeartWidth / 4);
        int end_Y5 = (int) (mWidgetHeight / 2 - mHeartHeight / 3);
        startBeizerAnim(testImg5, control_X5, control_Y5, end_X5, end_Y5);

        // Lower-left ends at (80, 126).
        ImageView testImg6 = getImageView(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), R.drawable.parise_lb_point);
        int control_X6 = (int) (mWidgetWidth / 2 - mHeartWidth / 3);
        int control_Y6 = (int) (mWidgetHeight / 2 + mHeartHeight / 4);
        int end_X6 = (int) (mWidgetWidth / 2 - mHeartWidth / 4);
        int end_Y6 = (int) (mWidgetHeight / 2 + mHeartHeight / 3);
        startBeizerAnim(testImg6, control_X6, control_Y6, end_X6, end_Y6);

        // Lower-right ends at (120, 126).
        ImageView testImg7 = getImageView(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), R.drawable.parise_rb_point);
        int control_X7 = (int) (mWidgetWidth / 2 + mHeartWidth / 3);
        int control_Y7 = (int) (mWidgetHeight / 2 + mHeartHeight / 4);
        int end_X7 = (int) (mWidgetWidth / 2 + mHeartWidth / 4);
        int end_Y7 = (int) (mWidgetHeight / 2 + mHeartHeight / 3);
        startBeizerAnim(testImg7, control_X7, control_Y7, end_X7, end_Y7);

        // Upper-right ends at (120, 74), with its control point at (126, 60), half a heart-height
        // above center.
        ImageView testImg8 = getImageView(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), R.drawable.parise_rt_point);
        int control_X8 = (int) (mWidgetWidth / 2 + mHeartWidth / 3);
        int control_Y8 = (int) (mWidgetHeight / 2 - mHeartHeight / 2);
        int end_X8 = (int) (mWidgetWidth / 2 + mHeartWidth / 4);
        int end_Y8 = (int) (mWidgetHeight / 2 - mHeartHeight / 3);
        startBeizerAnim(testImg8, control_X8, control_Y8, end_X8, end_Y8);

        // The count is raised before the text is built, so the first knock after a reset shows x1.
        this.clickNum++;
        startContinueClick(getClickNumView(DisplayUtil.dip2px(getContext(), 5), this.clickNum));
    }

    /**
     * 添加爱心图片
     *
     * @param width
     * @param height
     * @return
     */
    private ImageView getImageView(int width, int height, int res) {
        // The image is inserted at index 0, so it draws beneath every existing child. It has no
        // layout rules, so it sits at the top-left until the animator sets its X and Y.
        ImageView heart_img = new ImageView(getContext());
        heart_img.setImageResource(res);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        heart_img.setLayoutParams(rl);
        addView(heart_img, 0);
        return heart_img;
    }

    /**
     * 添加点击次数文本
     *
     * @param num
     * @return
     */
    private TextView getClickNumView(float textsize, int num) {
        // The text is centered in the parent so it can be measured. It starts invisible and only
        // appears when its path animator reports a start.
        TextView img = new StrokeTextView(getContext(), getResources().getColor(R.color.inke_color_57), textsize);
        img.setText("x" + num);
        img.setTextSize(textsize);
        img.setTextColor(getResources().getColor(R.color.inke_color_21));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(rl);
        img.setVisibility(INVISIBLE);
        addView(img, 0);
        return img;
    }

    /**
     * 开始呼吸动画
     */
    public void startBreatheAnim() {
        // Any running breathe animation is cancelled first, so repeated calls restart it. The
        // intro grows the halo from nothing to 110% about its center in 300 ms, and the end
        // listener then switches to the endless pulse.
        if (img_heart_breathe == null) {
            return;
        }
        if (img_heart_breathe.getAnimation() != null) {
            img_heart_breathe.getAnimation().cancel();
        }
        ScaleAnimation scale_animation = new ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale_animation.setDuration(300);
        scale_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With reverse repeat each cycle grows from 100% to 110% over 750 ms and shrinks
                // back over 750 ms, until release cancels it.
                ScaleAnimation scale_animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale_animation.setDuration(750);
                scale_animation.setRepeatMode(Animation.REVERSE);
                scale_animation.setRepeatCount(Animation.INFINITE);
                img_heart_breathe.setAnimation(scale_animation);
                // Attaching and then starting the same object replaces the finished intro
                // animation on the view.
                img_heart_breathe.startAnimation(img_heart_breathe.getAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_heart_breathe.startAnimation(scale_animation);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels and clears the breathing pulse. For the heart, only a view Animation is
        // cancelled. The property animators from the knock effect are held nowhere and run to
        // their end listeners, which remove their children.
        if (img_heart_breathe != null) {
            if (img_heart_breathe.getAnimation() != null) {
                img_heart_breathe.getAnimation().cancel();
            }
            img_heart_breathe.clearAnimation();
        }
        if (img_heart != null) {
            if (img_heart.getAnimation() != null) {
                img_heart.getAnimation().cancel();
            }
        }
    }

    /**
     * 贝塞尔动画实现类
     */
    private class BezierEvaluator implements TypeEvaluator<PointF> {

        /**
         * Fixed per evaluator; the start and end points come from the animator on each frame.
         */
        private PointF controllPointF;

        BezierEvaluator(PointF point_controll) {
            this.controllPointF = point_controll;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            // Quadratic Bézier: (1−t)²·start + 2t(1−t)·control + t²·end. At t = 0.5 with start
            // (100, 100), control (74, 80) and end (100, 60): x = 25 + 37 + 25 = 87 and y = 25 +
            // 40 + 15 = 80.
            float t = fraction;
            float ft = 1 - t;
            float ft_p = ft * ft;
            float t_p = t * t;

            float x = ft_p * startValue.x + 2 * t * ft * controllPointF.x + t_p * endValue.x;
            float y = ft_p * startValue.y + 2 * t * ft * controllPointF.y + t_p * endValue.y;
            // Coordinates are truncated to whole pixels before they become view positions.
            return new PointF((int) x, (int) y);
        }
    }

    /**
     * 贝塞尔动画实现
     *
     * @param img
     * @param control_X
     * @param control_y
     * @param end_X
     * @param end_Y
     */
    private void startBeizerAnim(final ImageView img, int control_X, int control_y, int end_X, int end_Y) {
            /*
            ** 二阶贝塞尔动画
            */
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(getPointF(control_X, control_y)), getPointF(mWidgetWidth / 2, mWidgetHeight / 2), getPointF(end_X, end_Y));
        // The path always starts at the widget center and lasts 800 ms with a decelerating
        // interpolator, so the dot shoots out fast and slows near its end point.
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setX and setY place the image's left and top edges, so its top-left corner, not
                // its center, follows the curve.
                PointF point = (PointF) animation.getAnimatedValue();
                img.setX(point.x);
                img.setY(point.y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the dot at the end of its path is its only cleanup, so the children
                // added by each knock do not pile up.
                removeView(img);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Fade and shrink wait 300 ms and last 500 ms, so they finish together with the 800 ms
        // path.
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(img, PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        alphaAnim.setStartDelay(300);
        alphaAnim.setDuration(500);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(img, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofPropertyValuesHolder(img, PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f));
        scaleXAnim.setStartDelay(300);
        scaleXAnim.setDuration(500);
        scaleYAnim.setStartDelay(300);
        scaleYAnim.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        // All four start together, and each child keeps its own start delay.
        set.playTogether(valueAnimator, alphaAnim, scaleXAnim, scaleYAnim);
        set.start();
    }

    /**
     * 继续点赞
     */
    private void startContinueClick(final TextView textview) {
        // The text width is needed so the counter can be centered horizontally; the left edge is
        // set half a width left of center.
        textview.measure(-1, -1);
        int width = textview.getMeasuredWidth();
        // The start and control points are the same and the end has the same x, so the counter
        // rises in a straight vertical line. In the 200/80 example with 20 px text it moves from
        // (90, 60) up to (90, 36).
        int control_X = mWidgetWidth / 2 - width / 2;
        int control_y = mWidgetHeight / 2 - (int) (mHeartHeight * 0.5f);
        int end_X = (int) (mWidgetWidth / 2 - width / 2);
        float end_Y = mWidgetHeight / 2 - mHeartHeight * 0.8f;
            /*
            ** 二阶贝塞尔动画
            */
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(getPointF(control_X, control_y)), getPointF(control_X, control_y), getPointF(end_X, end_Y));
        // The 300 ms delay matches the dots' fade start, and with its 500 ms duration the counter
        // ends at 800 ms along with the dots.
        valueAnimator.setStartDelay(300);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                textview.setX(point.x);
                textview.setY(point.y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the counter hidden since creation once its motion starts.
                textview.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The counter removes itself at the end, just as the dots do.
                removeView(textview);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(textview, PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        alphaAnim.setDuration(500);
        // The counter grows from 80% to twice its size while fading out over the same 500 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(textview, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 2f));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofPropertyValuesHolder(textview, PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 2f));
        scaleXAnim.setDuration(500);
        scaleYAnim.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimator, alphaAnim, scaleXAnim, scaleYAnim);
        set.start();
    }

    /**
     * 根据坐标点获取PointF
     *
     * @param x
     * @param y
     * @return
     */
    private PointF getPointF(float x, float y) {
        // Each call returns a new PointF holding the given coordinates.
        PointF p = new PointF();
        p.x = x;
        p.y = y;
        return p;
    }

}
