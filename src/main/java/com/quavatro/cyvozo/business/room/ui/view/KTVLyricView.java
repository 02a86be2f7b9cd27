/*
 * Draws a two-row karaoke lyric display that follows the music clock of a VideoManager. A static
 * Handler delivers a message carrying the view every 100 ms, starting from onFinishInflate. Each
 * message runs updatePlayback, which reads the play time and asks the LRCModel or DRCModel for the
 * current line. updateLine then picks the current and next text and how much of the current line
 * is sung, and updatePlayback queues the next tick. onDraw renders the remaining time and the
 * lyric rows into an offscreen bitmap, drawn below a top strip where the pre-roll countdown
 * markers appear; reset() sets finished, which ends the tick loop and blanks the view.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.entity.DRCModel;
import com.quavatro.cyvozo.business.room.entity.LRCModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.VideoManager;

import app.util2.StringUtils;
import app.util2.TimeFormat;

public class KTVLyricView extends AppCompatTextView {
    public Paint glowPaint;
    /**
     * Pixel height of one lyric row, recomputed from the text paint's font metrics in setTextSize
     * and used for row positions, clip rects and gradient height.
     */
    public int lineHeight = 18;
    /**
     * Lyric texts indexed by the line number the model's getLine returns; updateLine reads the
     * current and neighbouring entries from it.
     */
    public String[] lyrics;
    public int shaderMode;
    public Paint shadowPaint;
    public Paint textPaint;
    /**
     * fillShader paints unsung text and strokeShader the sung part; setShader rebuilds both from
     * shaderMode.
     */
    public Shader fillShader;
    public Shader strokeShader;
    public VideoManager videoManager;
    /**
     * Pixels of the current line, measured from its left edge, drawn in the sung colour; computed
     * in updateLine and used as the clip width in drawLyricLines.
     */
    public long highlightWidth;
    /**
     * End of the song in playbackTime units; while it stays 0 the first draw finds no time left
     * and resets the view.
     */
    public long endTime = 0;
    /**
     * Last value read from videoManager.getMusicTime(), shared by the update, countdown and
     * remaining-time code.
     */
    public int playbackTime = 0;
    public LRCModel lrcModel;
    public String currentLyric = "";
    public String nextLyric = "";
    /**
     * Horizontal starts of the rows: secondLineOffset for the next line on the bottom row when
     * currentLine is even, evenLineOffset for the top row, oddLineOffset for the current line on
     * the bottom row when currentLine is odd.
     */
    public float secondLineOffset;
    public float evenLineOffset;
    public float oddLineOffset;
    public int textSize = 21;
    public int currentLine;
    /**
     * Distance from a row's top to its text baseline, lineHeight minus the font descent.
     */
    public int baselineOffset;
    /**
     * Countdown marker drawn up to three times before the first lyric; its height sets topPadding.
     */
    public Bitmap countdownBitmap;
    public boolean bitmapEnabled = true;
    /**
     * Height of the strip above the lyric bitmap that is kept for the countdown markers.
     */
    public int topPadding = 0;

    public KTVLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    /**
     * Each gradient uses a single colour, so these act as flat translucent black (shadows) and
     * translucent white (remaining-time text).
     */
    public Shader translucentShader = new LinearGradient(0, 0, 0, 6, 0x66000000, 0x66000000, Shader.TileMode.CLAMP);
    public Shader brightShader = new LinearGradient(0, 0, 0, 6, 0x88ffffff, 0x88ffffff, Shader.TileMode.CLAMP);
    /**
     * When false, updateLine marks the whole current line as sung instead of tracking progress,
     * and onDraw draws no countdown.
     */
    public boolean ktvMode = true;

    private void initPaint() {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.TRANSPARENT);
        countdownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a7_);
        int ktv_w = countdownBitmap.getWidth();
        float dimens = (getResources().getDisplayMetrics().density * 2);
        // Reserves room for the countdown marker plus 2 dp; e.g. a 30 px marker at density 3 gives
        // 36 px.
        topPadding = (int) (countdownBitmap.getHeight() + dimens);

        // textPaint draws the lyrics, shadowPaint their offset shadows and glowPaint the
        // remaining-time text.
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.BOLD));
        // 设置抗锯齿
        textPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.BOLD));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShader(translucentShader);

        glowPaint = new Paint();
        glowPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.NORMAL));
        glowPaint.setAntiAlias(true);
        glowPaint.setShader(brightShader);

        // shaderMode must be set before setTextSize, which rebuilds the shaders from it; 19 is in
        // dp and converted there.
        this.textSize = 19;
        this.shaderMode = 9;
        setTextSize(19);
    }

    /**
     * Builds the vertical two-colour gradients for mode: the first pair is fillShader, the second
     * strokeShader. Mode 6 and any unlisted value fall to the default pair. The gradient spans 3 +
     * 2 * lineHeight using the lineHeight current at the time of the call, and MIRROR repeats it
     * beyond that span.
     */
    private void setShader(int mode) {
        this.shaderMode = mode;
        switch (mode) {
            case 1:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFF5EB3DC, 0xFF1F94F3, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFE3B734, 0xFFFBAA3B, Shader.TileMode.MIRROR);
                break;
            case 2:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFE3B734, 0xFFFBAA3B, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFF0CE1DD, 0xFF03D9D2, Shader.TileMode.MIRROR);
                break;
            case 3:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFF0F1F0, 0xFFC4C4C4, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFF5EB3DC, 0xFF1F94F3, Shader.TileMode.MIRROR);
                break;
            case 4:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFF5AF332, 0xFF47D61F, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFE3B734, 0xFFFBAA3B, Shader.TileMode.MIRROR);
                break;
            case 5:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFE447E3, 0xFFB845B4, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFE3B734, 0xFFFBAA3B, Shader.TileMode.MIRROR);
                break;
            case 7:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFF2BA0, 0xFFFF2BA0, Shader.TileMode.MIRROR);
                break;
            case 8:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFF6DC6E8, 0xFF6DC6E8, Shader.TileMode.MIRROR);
                break;
            case 9:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFF8E81C, 0xFFF8E81C, Shader.TileMode.MIRROR);
                break;
            default:
                fillShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.MIRROR);
                strokeShader = new LinearGradient(0, 0, 0, 3 + (lineHeight * 2), 0xFFFFF38B, 0xFFFDEE68, Shader.TileMode.MIRROR);
                break;
        }
        invalidateView();
    }

    /**
     * Converts size from dp to pixels, or scales it by 1.5 in the layout editor, falling back to
     * 21 px when the result is not positive; e.g. size 19 at density 2 gives 38 px.
     */
    private void setTextSize(int size) {
        if (this.isInEditMode()) {
            this.textSize = (int) (size * 1.5f);
        } else {
            this.textSize = (int) (size * getResources().getDisplayMetrics().density);
        }
        if (this.textSize <= 0) this.textSize = 21;
        textPaint.setTextSize(this.textSize);
        shadowPaint.setTextSize(this.textSize);
        // The glow text is one dp smaller than the lyrics, e.g. 38 - 2 = 36 px at density 2.
        int glowSize = (int) (this.textSize - getResources().getDisplayMetrics().density);
        if (glowSize <= 0) glowSize = 21;
        glowPaint.setTextSize(glowSize);
        setShader(shaderMode);

        // Row geometry follows the new font: lineHeight is the full top-to-bottom extent rounded
        // up, and the view holds two rows, 6 px of gaps and the countdown strip.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        lineHeight = (int) Math.ceil(fm.bottom - fm.top);
        baselineOffset = (int) (lineHeight - fm.descent);
        setHeight(lineHeight * 2 + 6 + topPadding);
        invalidateView();
    }

    public boolean isLiving = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is static and shared, so only this instance's queued refreshes are dropped.
        messageHandler.removeMessages(0, this);
        messageHandler.removeCallbacksAndMessages(this);
    }

    /**
     * Guards valid and the body of updateLine, so setInvaildate cannot take effect half-way
     * through an update.
     */
    public Object lock = new Object();
    public boolean valid = true;

    /**
     * While valid is false, updateLine skips every update, freezing the shown lines and highlight.
     */
    public void setInvaildate(boolean valid) {
        synchronized (lock) {
            this.valid = valid;
        }
    }

    /**
     * Static bridge that the shared handler uses to run one refresh tick on the view carried by
     * its message.
     */
    public static void refreshFromHandler(KTVLyricView handler) {
        handler.updatePlayback();
    }

    /**
     * One Handler is shared by all instances, and each message's obj is the view to refresh, so
     * removing messages by object only affects that view. The no-argument constructor binds it to
     * the Looper of the thread that initializes the class.
     */
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            KTVLyricView lyricView = (KTVLyricView) message.obj;
            switch (message.what) {
                case 0:
                    KTVLyricView.refreshFromHandler(lyricView);
                    break;
            }
        }
    };
    public boolean finished = false;

    /**
     * Clears both rows and sets finished, which stops the tick loop at its next run and makes
     * onDraw draw a blank bitmap; no code here sets finished back to false. Zeroing lrcModel.key
     * makes getLrcKey return 0.
     */
    public void reset() {
        finished = true;
        this.currentLyric = "";
        this.nextLyric = "";
        if (lrcModel != null) {
            lrcModel.key = 0;
        }
        invalidateView();
    }

    /**
     * postInvalidate rather than invalidate lets the handler tick and other callers request a
     * redraw from any thread.
     */
    public final void invalidateView() {
        postInvalidate();
    }

    /**
     * One refresh tick, which only runs while RoomManager has both a current live and a current
     * acco. Outside the song's range, or with no model, both rows are cleared. Exceptions are
     * printed, and the next tick is still queued unless finished is set.
     */
    public final void updatePlayback() {
        try {
            if (RoomManager.ins().currentLive != null && RoomManager.ins().currentAcco != null) {
                playbackTime = videoManager.getMusicTime();
                // % binds before *, so this logs whenever playbackTime is a multiple of 30.
                if (playbackTime % 30 * 1000 == 0)
                    IKLog.d("isLiving:" + isLiving + " time:" + playbackTime + " ctime:" + System.currentTimeMillis());
                if (playbackTime >= endTime || this.lrcModel == null || playbackTime <= 0) {
                    this.currentLyric = "";
                    this.nextLyric = "";
                    invalidateView();
                } else {
                    int init_b = 1;
                    if (lrcModel instanceof DRCModel) {
                        this.currentLine = this.lrcModel.getLine((long) playbackTime);
                        init_b = 0;
                    } else {
                        this.currentLine = this.lrcModel.getLine(1000L * playbackTime);
                    }
                    if (currentLine >= init_b) {
                        updateLine(currentLine, playbackTime);
                    } else {
                        invalidateView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageHandler == null || finished) {
            messageHandler.removeMessages(0, this);
            return;
        }

        // Reschedules itself 100 ms later, continuing the loop that onFinishInflate started.
        Message message = messageHandler.obtainMessage(0, this);
        messageHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Sets the current and next text for line i and how much of the current line is highlighted at
     * time. On the last line the second row shows the previous line instead. Empty text becomes a
     * row of dots, so both rows always show something.
     */
    public final void updateLine(int i, long time) {
        synchronized (lock) {
            if (valid) {
                try {
                    this.currentLine = i;
                    if (i == lyrics.length - 1) {
                        this.currentLyric = this.lyrics[i];
                        this.nextLyric = i > 0 ? this.lyrics[i - 1] : "";
                    } else {
                        this.currentLyric = this.lyrics[i];
                        this.nextLyric = this.lyrics[i + 1];
                    }
                    if (StringUtils.isEmpty(this.currentLyric)) {
                        this.currentLyric = "· · · · · ·";
                    }
                    if (StringUtils.isEmpty(this.nextLyric)) {
                        this.nextLyric = "· · · · · ·";
                    }
                    long width = (long) textPaint.measureText(currentLyric);
                    if (ktvMode) {
                        if (this.lrcModel instanceof DRCModel) { //逐字模式
                            // The model's offset is divided by 1000 and used as the sung fraction
                            // of the line; e.g. 250 on a 400 px line gives 100 px.
                            float rate = ((DRCModel) this.lrcModel).getOffset(time, i, textPaint.getTextSize()) / 1000f;
                            highlightWidth = (long) (width * rate);
                        } else {
                            // Line-timed models interpolate linearly between this line's start and
                            // the next line's start, or endTime for the last line; lrc_time holds
                            // 1000 times playbackTime units. E.g. lrc_time[i] 5,000,000,
                            // lrc_time[i+1] 8,000,000 and time 6000: an offset of 1000 over 3000
                            // gives a third of a 300 px line, 100 px.
                            long totalTime = 0;
                            long offset = 0;
                            if (currentLine == lyrics.length - 1) {
                                totalTime = endTime * 1000 - lrcModel.lrc_time[i];
                                offset = time - (lrcModel.lrc_time[i] / 1000);
                            } else {
                                totalTime = lrcModel.lrc_time[i + 1] - lrcModel.lrc_time[i];
                                offset = time - (lrcModel.lrc_time[i] / 1000);
                            }
                            // A zero-length line keeps the previous highlightWidth.
                            if (totalTime != 0) {
                                float rate = offset / (totalTime / 1000f);
                                highlightWidth = (long) (width * rate);
                            }
                        }
                    } else {
                        highlightWidth = width;
                    }
                    invalidateView();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (finished) {
                Bitmap ret = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() - topPadding, Bitmap.Config.ARGB_8888);
                canvas.drawBitmap(ret, 0, topPadding, null);
                return;
            }
            float viewWidth = getWidth();
            // Nothing is drawn unless RoomManager has a current live and acco, the same condition
            // updatePlayback checks.
            if (RoomManager.ins().currentLive == null || RoomManager.ins().currentAcco == null) {
                return;
            }

            Bitmap dst = null;
            try {
                int width = canvas.getWidth();

                int height = canvas.getHeight() - topPadding;
                dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            Canvas dstCanvas = new Canvas(dst);
            // Drawn even without a lyric model, so the remaining time still shows.
            drawRemainingTime(dstCanvas);
            if (lrcModel != null) {
                if (ktvMode) {
                    drawCountdownBitmaps(canvas);
                }
                drawLyricLines(dstCanvas, viewWidth);
            }

            canvas.drawBitmap(dst, 0, topPadding, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws endTime minus playbackTime, clamped at 0, on the second row: a translucent black copy
     * 2 px lower, then a translucent white copy. At zero it calls reset() and draws empty text,
     * which is how the view finishes at song end.
     */
    public final void drawRemainingTime(Canvas canvas) {
        long now = playbackTime;
        long s = (this.endTime - now);
        if (s < 0) s = 0;

        String text = TimeFormat.formatDurationMs(s);
        glowPaint.setShader(translucentShader);
        if (s <= 0) { reset(); text = ""; }
        canvas.drawText(text, 0f, lineHeight + baselineOffset + 3 + 3 -1, glowPaint);
        glowPaint.setShader(brightShader);
        canvas.drawText(text, 0, lineHeight + baselineOffset + 3, glowPaint);
    }

    /**
     * Shows a countdown before the first lyric time: three markers at x = 0, 2.5 and 5 marker
     * widths from 4000 to 3000 before it, two from 3000 to 2000, one from 2000 to 1000, and none
     * otherwise. E.g. first 10000 and playbackTime 6500 show three. A negative first time shows
     * none.
     */
    public final void drawCountdownBitmaps(Canvas canvas) {
        if (lrcModel == null) {
            return;
        }
        if (!bitmapEnabled) {
            return;
        }
        long first = lrcModel.getFristTime();
        if (first < 0) return;
        long now = playbackTime;
        if ((first - 4000) <= now && now < (first - 3000)) {
            canvas.drawBitmap(countdownBitmap, (float) (countdownBitmap.getWidth() * 5.0), 0, textPaint);
            canvas.drawBitmap(countdownBitmap, (float) (countdownBitmap.getWidth() * 2.5), 0, textPaint);
            canvas.drawBitmap(countdownBitmap, 0, 0, textPaint);
        } else if ((first - 3000) <= now && now < (first - 2000)) {
            canvas.drawBitmap(countdownBitmap, (float) (countdownBitmap.getWidth() * 2.5), 0, textPaint);
            canvas.drawBitmap(countdownBitmap, 0, 0, textPaint);
        } else if ((first - 2000) <= now && now < (first - 1000)) {
            canvas.drawBitmap(countdownBitmap, 0, 0, textPaint);
        }
    }

    /**
     * Lays out the two rows by line parity so the current line alternates between them. On even
     * lines the current line is on the top row at the left and the next line is right-aligned
     * below; on odd lines the next line is on top at the left and the current line is
     * right-aligned below. Shadows go first, 1 px right and 3 px down, then the text in
     * fillShader, then the sung part in strokeShader.
     */
    public final void drawLyricLines(Canvas canvas, float viewWidth) {
        float currentLyricLength = textPaint.measureText(this.currentLyric);
        float nextLyricLength = textPaint.measureText(this.nextLyric);
        if (currentLine % 2 == 0) {
            if (nextLyricLength > viewWidth) {
                secondLineOffset = 0;
            } else {
                secondLineOffset = viewWidth - nextLyricLength;
            }

            if (currentLyricLength > viewWidth) {
                if (highlightWidth >= (viewWidth * 0.8)) {
                    if ((viewWidth * 0.2) <= (currentLyricLength - highlightWidth)) {
                        evenLineOffset = (float) -(highlightWidth - (viewWidth * 0.8));
                    } else {
                        evenLineOffset = -(currentLyricLength - viewWidth);
                    }
                } else {
                    evenLineOffset = 0;
                }
            } else {
                evenLineOffset = 0;
            }
            //text阴影
            canvas.drawText(this.currentLyric, evenLineOffset + 1, baselineOffset + 3, shadowPaint);
            canvas.drawText(this.nextLyric, secondLineOffset + 1, lineHeight + baselineOffset + 3 + 3, shadowPaint);
            // On the last line the other row holds the previous, already sung line, so it is drawn
            // wholly in strokeShader.
            if (currentLine == lyrics.length - 1) {
                textPaint.setShader(strokeShader);
                canvas.drawText(this.nextLyric, secondLineOffset, lineHeight + baselineOffset + 3, textPaint);
                textPaint.setShader(fillShader);
                canvas.drawText(this.currentLyric, evenLineOffset, baselineOffset, textPaint);
            } else {
                textPaint.setShader(fillShader);
                canvas.drawText(this.nextLyric, secondLineOffset, lineHeight + baselineOffset + 3, textPaint);
                canvas.drawText(this.currentLyric, evenLineOffset, baselineOffset, textPaint);
            }
        } else {
            evenLineOffset = 0;
            if (currentLyricLength > viewWidth) {
                if (highlightWidth >= (viewWidth * 0.8)) {
                    if ((viewWidth * 0.2) <= (currentLyricLength - highlightWidth)) {
                        oddLineOffset = (float) -(highlightWidth - (viewWidth * 0.8));
                    } else {
                        oddLineOffset = -(currentLyricLength - viewWidth);
                    }
                } else {
                    oddLineOffset = 0;
                }
            } else {
                if (currentLyricLength > viewWidth) {
                    oddLineOffset = 0;
                } else {
                    oddLineOffset = viewWidth - currentLyricLength;
                }
            }
            //text阴影
            canvas.drawText(this.nextLyric, evenLineOffset + 1, baselineOffset + 3, shadowPaint);
            canvas.drawText(this.currentLyric, oddLineOffset + 1, lineHeight + baselineOffset + 3 + 3, shadowPaint);
            if (currentLine == lyrics.length - 1) {
                textPaint.setShader(strokeShader);
                canvas.drawText(this.nextLyric, evenLineOffset, baselineOffset, textPaint);
                textPaint.setShader(fillShader);
                canvas.drawText(this.currentLyric, oddLineOffset, lineHeight + baselineOffset + 3, textPaint);
            } else {
                //文字
                textPaint.setShader(fillShader);
                canvas.drawText(this.nextLyric, evenLineOffset, baselineOffset, textPaint);
                canvas.drawText(this.currentLyric, oddLineOffset, lineHeight + baselineOffset + 3, textPaint);
            }
        }

        //上高亮
        textPaint.setShader(strokeShader);
        // Clipping to highlightWidth from the row's start and redrawing the current line paints
        // its sung part over the fill colour; the clip stays on the canvas, so this must be the
        // last draw here.
        if (currentLine % 2 == 0) {
            canvas.clipRect(evenLineOffset, 0, evenLineOffset + highlightWidth, lineHeight + 3);
            canvas.drawText(this.currentLyric, evenLineOffset, baselineOffset, textPaint);
        } else {
            canvas.clipRect(oddLineOffset, lineHeight + 3, oddLineOffset + highlightWidth, 2 * lineHeight + 6);
            canvas.drawText(this.currentLyric, oddLineOffset, lineHeight + baselineOffset + 3, textPaint);
        }
    }

    /**
     * Starts the 100 ms refresh loop; a view that is never inflated never starts it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Message message = messageHandler.obtainMessage(0, this);
        messageHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Returns 0 when there is no model or after reset().
     */
    public int getLrcKey() {
        if (lrcModel == null) {
            return 0;
        }
        return lrcModel.key;
    }

    /**
     * Returns the pixel size set by setTextSize, not the TextView's own text size.
     */
    @Override
    public float getTextSize() {
        return this.textSize;
    }

    public void setKTVMode(boolean boo) {
        ktvMode = boo;
    }

    public void setVideoManager(VideoManager videoManager2) {
        videoManager = videoManager2;
    }
}
