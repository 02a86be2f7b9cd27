/*
 * Breaks a bitmap into a grid of coloured circles that jitter at random and shrink to nothing as a
 * 0-to-1 animation runs over 500 ms. The constructor samples the particles and recycles the
 * bitmap, and each frame the update listener invalidates the RedDotView. drawParticles paints
 * every particle at the current fraction. The view is held weakly; if it is collected or hidden,
 * the animation cancels, and the end listener tells the view that the animation has finished.
 */
package app.ui.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.quavatro.cyvozo.mechanism.red.dot.view.RedDotView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Random;

public class ParticleAnimator extends ValueAnimator {

    public WeakReference<RedDotView> viewRef;
    public Particle[][] particles;

    public ParticleAnimator(Bitmap bitmap, PointF position, RedDotView redDotView) {
        this.viewRef = new WeakReference<>(redDotView);

        setFloatValues(0, 1);
        setDuration(500);

        this.particles = createParticles(bitmap, position);

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View view = ParticleAnimator.this.viewRef.get();
                // Cancelling also fires onAnimationEnd, so the view is still notified when it is
                // merely hidden.
                if (view == null || !view.isShown()) {
                    ParticleAnimator.this.cancel();
                } else {
                    view.invalidate();
                }
            }
        });

        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RedDotView redDotView = (RedDotView) ParticleAnimator.this.viewRef.get();
                if (redDotView != null) {
                    redDotView.onParticleAnimationEnd();
                }
            }
        });
    }

    public void drawParticles(Canvas canvas) {
        for (int i = 0; i < this.particles.length; i++) {
            for (int j = 0; j < this.particles[i].length; j++) {
                // Every particle in a frame is drawn at the same animated fraction; at 0.5, each
                // circle is drawn at half its radius.
                this.particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    public class Particle {
        public float x;
        public float y;
        public float radius;
        public int color;
        public Paint paint;
        public int range;
        public Random random;

        public Particle() {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.random = new Random();
        }

        public void draw(float fraction, Canvas canvas) {
            this.paint.setColor(this.color);
            // Each call moves the particle by at most range × 0.1 × 0.5 on each axis, which is
            // under 3 px for a range of 60; the moves add up across frames, so particles drift.
            this.x += (this.random.nextInt(this.range) * 0.1f) * (this.random.nextFloat() - 0.5f);
            this.y += (this.random.nextInt(this.range) * 0.1f) * (this.random.nextFloat() - 0.5f);
            canvas.drawCircle(this.x, this.y, this.radius - (this.radius * fraction), this.paint);
        }
    }

    public final Particle[][] createParticles(Bitmap bitmap, PointF position) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Example: a 30×60 bitmap gives a radius of 5, a grid of 12 rows by 6 columns holding 72
        // particles, and a jitter range of 60.
        float particleRadius = ((float) Math.min(bitmapWidth, bitmapHeight)) / 6f;
        float offsetX = position.x - (((float) bitmap.getWidth()) / 2f);
        float offsetY = position.y - (((float) bitmap.getHeight()) / 2f);
        Particle[][] particles = (Particle[][]) Array.newInstance(Particle.class, new int[]{(int) (((float) bitmapHeight) / particleRadius), (int) (((float) bitmapWidth) / particleRadius)});
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                Particle particle = new Particle();
                float x = ((float) j) * particleRadius;
                float y = ((float) i) * particleRadius;
                // Each particle takes the colour of the pixel at the top-left corner of its cell;
                // that pixel always lies inside the bitmap, because index × radius stays below the
                // bitmap's size.
                particle.color = bitmap.getPixel((int) x, (int) y);
                particle.x = x + offsetX;
                particle.y = y + offsetY;
                particle.radius = particleRadius;
                particle.range = Math.max(bitmapWidth, bitmapHeight);
                particles[i][j] = particle;
            }
        }
        // The bitmap is recycled here, so callers must not use it after constructing the animator.
        bitmap.recycle();
        return particles;
    }
}
