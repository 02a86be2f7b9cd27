/*
 * Turns touches on a view into numbered action codes sent to one TouchCallback. A press held 500
 * ms sends 1 and may schedule a later 9. A release within 500 ms sends 8 and schedules a 300 ms
 * task that reports taps from clickCount. A release after 500 ms sends 7 plus one of 3 to 6 by
 * where the finger lifts and whether 9 fired. A separate counter sends 12 for quick runs of
 * releases. All timers share one Handler, and ACTION_CANCEL removes the pending press, tap and
 * long-press tasks.
 */
package app.touch;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class TouchClickListener implements View.OnTouchListener {
    private static final String TAG = TouchClickListener.class.getSimpleName();

    private boolean outside = false;//触摸点在控件内部或者外部---手指摁在控件上再脱开，脱开之前手指移动到控件外部
    private boolean inside = false;//触摸点在控件内部或者外部
    private boolean longPressed = false;//长按状态，已经进入长按状态：true
    private boolean callbackSent = false;//外部回调执行状态：true,保证不再重复回调
    /**
     * Latest raw screen position, refreshed at the start of every event; isMoved compares it with
     * the down position.
     */
    private int rawX;
    private int rawY;
    private int clickCount = 0;//连续点击次数
    /**
     * -1 means no long press was confirmed; PressTimeoutTask stamps it and LongPressTask sends 9
     * only when it is not -1.
     */
    private long lastLongPressTime = -1;
    /**
     * When above 0, PressTimeoutTask waits this many more milliseconds before the 9 confirmation.
     */
    private long pressStartTime;
    /**
     * Bound to the Looper of the thread that creates the listener; all tasks here run one at a
     * time on that thread.
     */
    private Handler handler = new Handler();


    private ClickPressTask clickTask;
    private PressTimeoutTask pressTask;

    private ClickCountTask countTask;
    private long lastClickTime = 0;
    /**
     * Counts releases for code 12, apart from clickCount, which counts presses for the tap codes.
     */
    private AtomicInteger clickCounter = new AtomicInteger(0);
    private int downRawX, downRawY;
    private TouchCallback callback;
    private long lastDownTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new press re-arms the once-per-gesture move-out code 2.
                callbackSent = false;

                /*
                inside = true表示触摸点在控件上部，
                outside = true表示触摸点在控件外部
                */
                inside = isInside(v, event.getRawX(), event.getRawY());
                outside = !inside;

                //用来判断是否是移动事件---获取触摸下的坐标位置
                this.downRawX = (int) event.getRawX();
                this.downRawY = (int) event.getRawY();

                /*
                记录按下时间---
                抬起时判断是否超过长按时长
                 */
                lastDownTime = Calendar.getInstance().getTimeInMillis();
                lastLongPressTime = -1; //长按时间复位
                // Presses pile up until ClickPressTask reports them; a move past 10 px or a long
                // press zeroes the count.
                clickCount++;

                //如果有下一个触摸事件。把之前的点击事件过程停止
                if (clickTask != null) {
                    // Cancelling the pending tap report lets a quick second press join the first,
                    // e.g. taps 200 ms apart give clickCount 2 and one report.
                    handler.removeCallbacks(clickTask);
                }

                //点击事件如果超过长按事件的时长
                pressTask = new PressTimeoutTask();
                // After 500 ms PressTimeoutTask sends 1 unless a release has removed it first.
                handler.postDelayed(pressTask, 500);

                break;
            }
            case MotionEvent.ACTION_UP: {
                //统计短时间内的连续点击
                long now = System.currentTimeMillis();

                // Counts every release, long ones too. A code 12 or a lone release past the interval resets it.
                clickCounter.incrementAndGet();

                // Each release posts its own task 400 ms later. E.g. releases at 1000 and 1200 ms:
                // the first task (1400) finds lastClickTime 0, keeps the count of 2 and stamps
                // 1400; the second (1600) sees 1200 − 1400 ≤ 400 with 2 releases, so sends 12 and
                // clears the count.
                countTask = new ClickCountTask(now);
                handler.postDelayed(countTask, getClickInterval());

                //点击事件如果未超过长按事件的时长，则延时触发点击
                Calendar calendar = Calendar.getInstance();
                // Same 500 ms as the long-press delay: a release inside it cancels the pending 1
                // and takes the tap path.
                if (calendar.getTimeInMillis() - lastDownTime <= 500) {

                    if (pressTask != null) {
                        handler.removeCallbacks(pressTask);
                        pressTask = null;
                    }

                    clickTask = new ClickPressTask();
                    // Tap codes wait 300 ms so a further press can cancel this task and add to the
                    // count.
                    handler.postDelayed(clickTask, 300);

                } else {
                    //超过时长，立即触发长按抬起onUp事件，不触发点击事件

                    //移除掉所有会触发的长按runnable
                    if (longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                    }

                    if (callback != null) {
                        // 7 goes out for every long release before the position-based code.
                        callback.onAction(7);
                    }

                    // Checked again at release, so the codes below depend on where the finger
                    // lifts, not where it went down.
                    inside = isInside(v, event.getRawX(), event.getRawY());
                    outside = !inside;

                    String tag = "onTouch: TOUCH_UP--touchInSide--" + inside + "---longClickThreeMuch-" + longPressed;
                    // Outside after 9 gives 3, outside without 9 gives 6, inside after 9 gives 4,
                    // inside without 9 gives 5; each returns at once.
                    if (outside &&longPressed) {

                        if (callback != null) {
                            callback.onAction(3);
                        }
                        return true;
                    } else if (outside &&( !longPressed)) {
                        if (callback != null) {
                            callback.onAction(6);
                        }
                        return true;
                    } else if (inside && longPressed) {
                        if (callback != null) {
                            callback.onAction(4);
                        }
                        return true;
                    } else if (inside && ( !longPressed)) {
                        if (callback != null) {
                            callback.onAction(5);
                        }

                        return true;
                    }

                }

                // Only releases within 500 ms get here, since every long-release branch above
                // returns.
                if (callback != null) {
                    callback.onAction(8);
                }
                reset();//之前几种情况，全部复位标志位

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                //父控件拦截手势，取消所有待触发的事件
                if (pressTask != null) {
                    handler.removeCallbacks(pressTask);
                    pressTask = null;
                }
                if (clickTask != null) {
                    handler.removeCallbacks(clickTask);
                }
                if (longPressTask != null) {
                    handler.removeCallbacks(longPressTask);
                }
                clickCount = 0;
                reset();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                /*
                inside = true表示触摸点在控件上部，
                outside = true表示触摸点在控件外部
                */
                inside = isInside(v, event.getRawX(), event.getRawY());
                outside = !inside;

                //如果还处在长按状态，长按状态下从触摸点内部移到触摸点外部，立即触发长按移出事件
                if (longPressed && outside && (!callbackSent)) {
                    if (callback != null) {
                        callback.onAction(2);
                        // Set only when a callback exists, so 2 goes out at most once per gesture.
                        callbackSent = true;
                    }
                }

                // More than 10 px from the down point on either axis zeroes the count, so a
                // pending ClickPressTask matches no case and reports nothing.
                if (isMoved()) {
                    clickCount = 0;
                    String tag = "SHF onTouch: move--mClickCount--" + clickCount;

                }

                break;
            }
        }
        return true;
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    /**
     * 页面可以自定 触发连续点击事件的间隔
     */
    public int getClickInterval() {
        // Serves both as the delay of each ClickCountTask and as the window it checks.
        return 400;//两次点击间距的时间
    }


    /**
     * 判断触摸点击位置
     */
    private boolean isInside(View v, float x, float y) {
        if (v == null) {
            return false;
        }

        int[] location = new int[2];
        // Event coordinates are raw screen values, so the view's bounds are taken on screen too;
        // Rect.contains includes left and top but excludes right and bottom.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        Rect rect = new Rect(left, top, right, bottom);

        if (rect.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }

    /**
     * 判断手指移动范围。防止手指划过屏幕时超过单击事件判断
     */
    private boolean isMoved() {
        String tag = "isMoved: mDownInScreenX---" + downRawX + "---mCurrentInScreenX---" + rawX;
        // 10 raw pixels on either axis, not scaled by screen density.
        if (Math.abs(downRawX - rawX) > 10 || Math.abs(downRawY - rawY) > 10) {
            return true;
        }

        return false;
    }

    /**
     * 每次触摸事件结束，响应抬起事件后，全部复位
     */
    private void reset() {
        // Clears only per-gesture flags; clickCount, clickCounter and pending tasks carry over for
        // multi-tap counting.
        outside = false;
        inside = false;
        longPressed = false;
        lastLongPressTime = -1;
        callbackSent = false;
    }

    private class PressTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (callback != null) {
                if (pressStartTime > 0) {//设置了延时则延后触发长按确认
                    longPressTask = new LongPressTask();
                    handler.postDelayed(longPressTask, pressStartTime);
                }

                // 1 is sent whether or not 9 follows; the stamp below lets LongPressTask confirm.
                callback.onAction(1);
                lastLongPressTime = Calendar.getInstance().getTimeInMillis();
            }

            // A long press ends tap counting, so its release can't produce 0, 10, 11 or 13.
            clickCount = 0;
            String tag = "run: longpress--mClickCount--" + clickCount;

        }
    }

    private class ClickPressTask implements Runnable {

        @Override
        public void run() {

            // Read once taps stop: 1 gives 0, 2 gives 10 then 11, 3 or more give 11, and 7 or more
            // add 13, e.g. 8 taps give 11 and 13.
            if (clickCount == 1) {
                if (callback != null)
                    callback.onAction(0);
            }
            if (clickCount == 2) {
                if (callback != null) {
                    callback.onAction(10);

                    callback.onAction(11);
                }

            } else if (clickCount > 2) {
                if (callback != null)
                    callback.onAction(11);
            }
            if (clickCount >= 7) {
                if (callback != null)
                    callback.onAction(13);
            }
            // Cleared so the next press starts a new sequence.
            clickCount = 0;

        }
    }

    private LongPressTask longPressTask;

    private class LongPressTask implements Runnable {
        @Override
        public void run() {
            // Runs pressStartTime ms after the 1; longPressed then picks 3 or 4 over 6 or 5 at
            // release and arms 2 on moving out.
            if (lastLongPressTime != -1) {
                longPressed = true;
                callback.onAction(9);
            }
        }
    }

    private class ClickCountTask implements Runnable {

        private long downTime;

        public ClickCountTask(long downTime) {
            this.downTime = downTime;
        }

        @Override
        public void run() {
            if (downTime - lastClickTime <= getClickInterval()) {
                if (clickCounter.get() < 2) {
                    // A lone release leaves the counter at 1 and is dropped; compareAndSet leaves
                    // a count already raised by a newer release as it is.
                    clickCounter.compareAndSet(1, 0);
                } else {
                    if (callback != null) {
                        callback.onAction(12);
                        clickCounter.set(0);
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            } else {
                clickCounter.compareAndSet(1, 0);
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Receives each action code as a plain int; this class sends codes 0 through 13.
     */
    public interface TouchCallback {
        void onAction(int action);

    }
}
