/*
 * Shows a seek bar with current and total time labels and converts between positions in
 * milliseconds and bar progress, using a duration kept in whole seconds. A duration must be set
 * through setVideoDuration or setVideoDurationMs before positions are mapped; until then it is 0,
 * and setCurrentPosition does not move the bar. The views are bound with ButterKnife in the
 * constructor.
 */
package com.pelvonia.amino.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.ixvivo.starstar.R;

public class PlayerSeekBar extends LinearLayout {
    @BindView(R.id.tv_seekbar_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_seekbar_total_time)
    TextView tvTotalTime;
    @BindView(R.id.player_seek_bar)
    SeekBar seekBar;

    /**
     * Video length in whole seconds, at least 1 once either setter has run; it is 0 before that.
     */
    private int duration;


    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.view_player_seekbar, this);
        ButterKnife.bind(this, root);
        setCurrentTime(0);
    }

    private void setCurrentTime(int currentMs) {
        tvCurrentTime.setText(TimeUtils.stringForTime(currentMs));
    }

    public void setVideoDuration(int duration) {
        // Only the stored value is raised to at least 1; the label still shows the duration as
        // passed in.
        this.duration = Math.max(duration, 1);
        tvTotalTime.setText(TimeUtils.stringForTime(duration * 1000));
    }

    public void setVideoDurationMs(long duration) {
        // For example, 2500 ms stores 2 seconds, while the label is formatted from the full 2500
        // ms.
        this.duration = (int) Math.max(duration / 1000, 1);
        tvTotalTime.setText(TimeUtils.stringForTime(duration));
    }

    /**
     * @param currentMs 毫秒
     */
    public void setCurrentPosition(int currentMs) {
        // Rounds up by one second and caps the result at the duration. For example, 4500 ms with a
        // 10 s duration and a max of 100 gives 5 s, progress 50 and a label for 5000 ms.
        int currentSeconds = currentMs / 1000 + 1;
        currentSeconds = Math.min(currentSeconds, duration);
        if (duration != 0) {
            seekBar.setProgress(seekBar.getMax() * currentSeconds / duration);
        }
        setCurrentTime(1000 * currentSeconds);
    }

    public void onProgressChanged(int progress) {
        // The long cast keeps progress × duration × 1000 from overflowing int; progress 50 of max
        // 100 over 10 s gives 5000 ms.
        setCurrentTime((int) (((long) progress) * duration * 1000 / seekBar.getMax()));
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public long getCurrentPosition() {
        // Uses the same mapping as onProgressChanged, so the result is in milliseconds and
        // accurate only to the bar's step size.
        return ((long) seekBar.getProgress()) * duration * 1000 / seekBar.getMax();
    }

    public interface OnChangeVolumeListener {
        void onClick(ImageView ivVolume);
    }

}
