/*
 * Turns the raw touch stream of one View into gesture codes and reports each as an int through
 * OnBeautyTouchLisener. The codes cover single, double and repeated taps, a long press, a later
 * second long-press stage, and whether the finger lifts inside or outside the view. onTouch drives
 * everything: DOWN counts the tap and arms a delayed long-press runnable, MOVE tracks position,
 * and UP either schedules a tap-count runnable or reports a long release. The delayed runnables
 * share the tap count, the in/out flags and the long-press timestamp with onTouch through one
 * Handler. Call release when the view goes away so nothing fires afterwards.
 */
package com.quavatro.cyvozo.base.ui.listener;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class BeautyTouchListener implements View.OnTouchListener{

    private static final String TAG = BeautyTouchListener.class.getSimpleName();

    /**
     * onTouch and its UP path set these two as an opposite pair after each isInside check.
     * resetTouchEvent clears both.
     */
    private boolean touchOutside = false;
    private boolean touchInSide = false;
    /**
     * longClickThreeMuch is set only by LongTimePressThread and selects the MUCH codes on MOVE and
     * UP. haveTip limits LONG_MUCH_OUT_MOVE to one report per gesture.
     */
    private boolean longClickThreeMuch = false;
    private boolean haveTip = false;

    /**
     * 记录Down事件所在位置的X坐标
     */
    private int mDownInScreenX;

    /**
     * 记录Down事件所在位置的Y坐标
     */
    private int mDownInScreenY;

    /**
     * 记录手指在屏幕移动后所在位置的X坐标
     */
    private int mCurrentInScreenX;

    /**
     * 记录手指在屏幕移动后所在位置的Y坐标
     */
    private int mCurrentInScreenY;

    /**
     * Number of quick taps in the current sequence. It is raised on each DOWN and zeroed by a move
     * past 10 px, by the long-press runnable, and after ClickPressedThread reports.
     */
    private int mClickCount=0;

    /**
     * Wall-clock time of the last DOWN. UP measures against it with LONG_PRESS_TIME to pick the
     * tap path or the long-release path.
     */
    private long mCurrentClickTime;

    /**
     * A DOWN that arrives while the click runnable is still pending cancels it, which is how taps
     * chain. Example: UP at 0 ms and the next DOWN at 250 ms leave mClickCount at 2 when the
     * rescheduled runnable finally fires.
     */
    private static final long CLICK_SPACING_TIME = 300;

    private static final long LONG_PRESS_TIME = 500;

    /**
     * Delay after LONG_CLICK before LONG_TOUCH_MUCH_TIME is sent; zero or a negative value skips
     * that stage. With 3000, the two codes arrive about 500 ms and 3500 ms after DOWN.
     */
    private long longPressTipTime;

    /**
     * -1 means no long press is active. LongTimePressThread acts only while this holds a
     * timestamp.
     */
    private long mLongClickStartTime = -1;

    private LongPressedThread mLongPressedThread;

    private LongTimePressThread mLongTimePressThread;

    private ClickPressedThread mPrevClickThread;

    /**
     * new Handler() binds to the Looper of the thread that builds this listener. When that is the
     * UI thread, every posted runnable runs on the same thread as onTouch and never interleaves
     * with it.
     */
    private Handler mBaseHandler = new Handler();



    public long getLongPressTipTime() {
        return longPressTipTime;
    }

    public void setLongPressTipTime(long longPressTipTime) {
        this.longPressTipTime = longPressTipTime;
    }

    /**
     * Every constant here is sent by this class, and one gesture can produce several codes. For
     * example, a double tap sends DOUBLE_CLICK then MORE_CLICK, and a separate 400 ms timer may
     * add MORE_DOUBLE_CLICK.
     */
    public interface OnBeautyTouchLisener{
        int CLICK = 0;
        int LONG_CLICK = 1;
        int DOUBLE_CLICK = 10;
        int MORE_CLICK  = 11;
        int SEVEN_MORE_CLICK  = 13;
        int MORE_DOUBLE_CLICK  = 12;
        int LONG_MUCH_OUT_MOVE =2;
        int LONG_MUCH_OUT_UP =3;
        int LONG_MUCH_IN_UP =4;
        int LONG_FEW_IN_UP =5;
        int LONG_FEW_OUT_UP =6;
        int LONG_CLICK_UP =7;
        int TOUCH_UP_COMPLETE = 8;
        int LONG_TOUCH_MUCH_TIME =9;
        void onBeautyTouchLisener(int action);
    }

    private OnBeautyTouchLisener mOnBeautyTouchLisener;

    public void setOnBeautyTouchLisener(OnBeautyTouchLisener lisener) {
        mOnBeautyTouchLisener = lisener;
    }

    public BeautyTouchListener(){

    }

    public BeautyTouchListener(OnBeautyTouchLisener lisener){
        mOnBeautyTouchLisener = lisener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These are raw screen coordinates, matching getLocationOnScreen in isInside and the
        // stored DOWN point in isMoved.
        mCurrentInScreenX = (int) event.getRawX();
        mCurrentInScreenY = (int) event.getRawY();
        // getAction() is not masked, so ACTION_CANCEL and actions from a second pointer land in
        // default. A cancelled gesture leaves its long-press runnable pending.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                haveTip = false;
                longClickThreeMuch = false;
                if(isInside(v,event.getRawX(),event.getRawY())){
                    touchInSide = true;
                    touchOutside = false;
                }else {
                    touchInSide = false;
                    touchOutside = true;
                }

                mDownInScreenX = (int) event.getRawX();
                mDownInScreenY = (int) event.getRawY();
                mCurrentClickTime = Calendar.getInstance().getTimeInMillis();
                mLongClickStartTime = -1;
                // Counting first and then cancelling the pending click runnable keeps earlier taps
                // in one tally instead of reporting them as a separate CLICK.
                mClickCount++;
                if(mPrevClickThread!=null){
                    mBaseHandler.removeCallbacks(mPrevClickThread);
                }
                // Fires 500 ms after DOWN unless a short UP removes it. MOVE does not cancel it,
                // so a finger that slides but stays down still gets LONG_CLICK.
                mLongPressedThread = new LongPressedThread();
                mBaseHandler.postDelayed(mLongPressedThread,LONG_PRESS_TIME);
                break;

            case MotionEvent.ACTION_MOVE:
                if(isInside(v, event.getRawX(), event.getRawY()) ){
                    touchInSide = true;
                    touchOutside = false;
                }else {
                    touchInSide = false;
                    touchOutside = true;
                }
                 if(longClickThreeMuch && touchOutside && !haveTip ){
                     if(mOnBeautyTouchLisener!=null){
                         mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_MUCH_OUT_MOVE);
                         haveTip = true;
                     }
                    }

                // Example: DOWN at (100,200) and the finger now at (108,211) gives dy 11, which
                // exceeds 10. The tally is dropped, so the next tap runnable finds a count of 0
                // and sends no tap code.
                if (isMoved()) {
                    mClickCount = 0;
                    Log.i(TAG, "SHF onTouch: move--mClickCount--" + mClickCount);
                }

                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouch: ACTION_UP");
                long now = System.currentTimeMillis();

                // This runs on every UP, long or short. touchCount is cleared only when
                // MORE_DOUBLE_CLICK fires.
                touchCount.incrementAndGet();
                doubleClickPressedThread = new DoubleClickPressedThread(now);
                mBaseHandler.postDelayed(doubleClickPressedThread, getMultiTouchInterval());

                // 500 ms or less since DOWN counts as a tap. The long press is cancelled, and the
                // tap decision waits 300 ms so further taps can join.
                if(Calendar.getInstance().getTimeInMillis() - mCurrentClickTime <= LONG_PRESS_TIME ){
                    // 单击事件在UP事件中触发
                    Log.i(TAG, "onTouch: 取消长按事件  触发click");
                    mBaseHandler.removeCallbacks(mLongPressedThread);
                    mLongPressedThread = null;
                    mPrevClickThread = new ClickPressedThread();
                    mBaseHandler.postDelayed(mPrevClickThread,CLICK_SPACING_TIME);
                }else {
                    // 长按结束
                    Log.i(TAG, "onTouch: 长按抬起");

                    // Stops the second long-press stage if the finger lifts before it fires.
                    if(mLongTimePressThread!=null){
                        mBaseHandler.removeCallbacks(mLongTimePressThread);
                    }

                    if(mOnBeautyTouchLisener!=null){
                        mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_CLICK_UP);
                    }
                    if(isInside(v,event.getRawX(),event.getRawY())){
                        touchInSide = true;
                        touchOutside = false;
                    }else {
                        touchInSide = false;
                        touchOutside = true;
                    }
                    Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--"+touchInSide+"---longClickThreeMuch-"+longClickThreeMuch);
                    // After isInside exactly one of the two flags is true, so one of these four
                    // branches always breaks. On a long release this skips TOUCH_UP_COMPLETE and
                    // resetTouchEvent, which means longClickThreeMuch stays set until the next
                    // DOWN clears it.
                    if(touchOutside && longClickThreeMuch){
                        if(mOnBeautyTouchLisener!=null){
                            mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_MUCH_OUT_UP);
                        }
                        break;
                    }else if(touchOutside && !longClickThreeMuch){
                        if(mOnBeautyTouchLisener!=null){
                            mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_FEW_OUT_UP);
                        }
                        break;
                    }else if(touchInSide && longClickThreeMuch){
                        if(mOnBeautyTouchLisener!=null){
                            mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_MUCH_IN_UP);
                        }
                        break;
                    }else if(touchInSide && !longClickThreeMuch){
                        if(mOnBeautyTouchLisener!=null){
                            mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_FEW_IN_UP);
                        }
                        break;
                    }
                }
                // Reached only on the short-tap path, because each long-release branch above
                // breaks out first.
                if(mOnBeautyTouchLisener!=null){
                    mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.TOUCH_UP_COMPLETE);
                }
                resetTouchEvent();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * mClickCount is left alone here so that taps can keep chaining across UPs.
     */
    private void resetTouchEvent(){
        touchOutside = false;
        touchInSide = false;
        longClickThreeMuch = false;
        mLongClickStartTime = -1;
        haveTip = false;

    }

    private class LongTimePressThread implements Runnable{

        @Override
        public void run() {
            // A later DOWN resets the timestamp to -1, so a stale runnable from an earlier press
            // does nothing.
            if(mLongClickStartTime !=-1){
                longClickThreeMuch = true;
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_TOUCH_MUCH_TIME);

            }

        }
    }

    private class LongPressedThread implements Runnable{

        @Override
        public void run() {
            if(mOnBeautyTouchLisener!=null){
                // LongTimePressThread is posted before mLongClickStartTime is set. It cannot run
                // until this runnable returns on the same Looper, so it finds the timestamp unless
                // a DOWN has cleared it.
                if(longPressTipTime>0){
                    mLongTimePressThread = new LongTimePressThread();
                    mBaseHandler.postDelayed(mLongTimePressThread,longPressTipTime);
                }
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.LONG_CLICK);
                mLongClickStartTime = Calendar.getInstance().getTimeInMillis();
            }
            // Zeroing the count here keeps a long press from being counted as a tap.
            mClickCount = 0;
            Log.i(TAG, "run: longpress--mClickCount--"+mClickCount);
        }
    }

    private class DoubleClickPressedThread implements Runnable{
        long now;
        DoubleClickPressedThread(long now) {
            this.now = now;
        }

        @Override
        public void run() {
            // Trace: lastTouchTime starts at 0, so an UP at T takes the first branch, and the
            // runnable sets lastTouchTime to about T+400 when it runs. A second UP at T+300 then
            // gives -100, which is within 400, and with touchCount 2 it sends MORE_DOUBLE_CLICK.
            if(now - lastTouchTime > getMultiTouchInterval()){
                lastTouchTime = System.currentTimeMillis();
            }else if(touchCount.get() >=2 && mOnBeautyTouchLisener!=null){
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.MORE_DOUBLE_CLICK);
                touchCount.set(0);
                lastTouchTime = System.currentTimeMillis();
            }

        }
    }

    private class ClickPressedThread implements Runnable{

        @Override
        public void run() {
            // Seven taps, each starting within 300 ms of the previous UP, leave the count at 7.
            // That sends MORE_CLICK and SEVEN_MORE_CLICK, but no CLICK or DOUBLE_CLICK.
            if(mClickCount==1 &&  mOnBeautyTouchLisener!=null ){
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.CLICK);
            }
            if(mClickCount==2 && mOnBeautyTouchLisener!=null){
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.DOUBLE_CLICK);
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.MORE_CLICK);
            }else if(mClickCount>2 && mOnBeautyTouchLisener != null){
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.MORE_CLICK);
            }

            if(mClickCount>=7 && mOnBeautyTouchLisener != null){
                mOnBeautyTouchLisener.onBeautyTouchLisener(OnBeautyTouchLisener.SEVEN_MORE_CLICK);
            }
            mClickCount = 0;
            Log.i(TAG, "run: clickpress--mClickCount--"+mClickCount);
        }
    }

    private boolean isMoved(){
        Log.i(TAG, "isMoved: mDownInScreenX---"+mDownInScreenX + "---mCurrentInScreenX---"+ mCurrentInScreenX);
        return Math.abs(mDownInScreenX - mCurrentInScreenX) > 10 || Math.abs(mDownInScreenY - mCurrentInScreenY) > 10;
    }

    private DoubleClickPressedThread doubleClickPressedThread;
    private void removeDoubleCallback() {
        if (doubleClickPressedThread != null) {
            mBaseHandler.removeCallbacks(doubleClickPressedThread);
            doubleClickPressedThread = null;
        }
    }

    /**
     * Rect.contains includes the left and top edges and excludes the right and bottom ones.
     * Example: a 200x80 view at (50,100) covers x from 50 to 249, so a raw x of 250 counts as
     * outside. A null view always counts as outside.
     */
    private boolean isInside(View view, float x, float y) {
        if(view == null){
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        return rect.contains((int) x, (int) y);
    }

    private long lastTouchTime = 0;
    private AtomicInteger touchCount = new AtomicInteger(0);
    /**
     * Subclasses can override this value. It serves both as the post delay and as the comparison
     * window in DoubleClickPressedThread.
     */
    protected int getMultiTouchInterval() {
        return 400;
    }

    /**
     * Pending long-press, click and double-click runnables are dropped, and finally every callback
     * and message queued on this handler is cleared, so no code reaches the listener afterwards.
     */
    public void release(){
        if(mLongPressedThread!=null){
            mBaseHandler.removeCallbacks(mLongPressedThread);
        }
        if(mLongTimePressThread!=null){
            mBaseHandler.removeCallbacks(mLongTimePressThread);
        }
        if(mPrevClickThread!=null){
            mBaseHandler.removeCallbacks(mPrevClickThread);
        }
        removeDoubleCallback();
        mBaseHandler.removeCallbacksAndMessages(null);

    }

}
