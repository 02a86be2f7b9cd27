/*
 * An overlay panel where the user types a video link. Whether the text is empty drives the confirm
 * button's enabled state and the delete icon's selected state. Confirm hands the trimmed text to
 * OnSureListener. Closing hides the panel, and the setVisibility override also clears the input.
 * ButterKnife binds the views and click handlers after the layout is inflated, and the panel
 * swallows every touch so views beneath it get none.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.util.KeyboardHelper;
import com.ixvivo.starstar.R;

/**
 * 注释:添加视频链接
 */
public class AddVideoLinkView extends RelativeLayout {
    @BindView(R.id.et_send_article_video_link)
    EditText etVideoLink;
    @BindView(R.id.iv_add_video_link_input_delete)
    ImageView ivDeleteLink;
    @BindView(R.id.tv_send_article_video_link_sure)
    TextView tvSure;
    private OnSureListener onSureListener;

    public AddVideoLinkView(Context context) {
        this(context, null);
    }

    public AddVideoLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddVideoLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_add_video_link, this);
        // Binding must come after inflate, because it looks up the ids inside the inflated layout.
        ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the panel's content below the status
        // bar.
        setPaddingRelative(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        etVideoLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean textNotEmpty = !TextUtils.isEmpty(s);
                ivDeleteLink.setSelected(textNotEmpty);
                // Whitespace-only text counts as non-empty here, so confirm is enabled.
                // onClickSure trims it, so the listener would receive "".
                tvSure.setEnabled(textNotEmpty);
                tvSure.setClickable(textNotEmpty);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning true for every event keeps touches from falling through to views behind the
        // panel.
        setOnTouchListener((v, event) -> true);
    }

    @OnClick(R.id.iv_add_video_link_close)
    public void onClickClose() {
        setVisibility(GONE);
        KeyboardHelper.closeKeybord(etVideoLink, getContext());
    }

    @Override
    public void setVisibility(int visibility) {
        // Any caller hiding the view with GONE also clears the text, while INVISIBLE keeps it.
        // Clearing fires the text watcher, which disables confirm again.
        super.setVisibility(visibility);
        if (visibility == GONE)
            etVideoLink.setText("");
    }

    @OnClick(R.id.iv_add_video_link_input_delete)
    public void onClickInputDelete() {
        etVideoLink.setText("");
    }

    @OnClick(R.id.tv_send_article_video_link_sure)
    public void onClickSure() {
        // Confirm only reports the text and closes the keyboard. The panel stays visible until
        // someone hides it.
        if (onSureListener != null)
            onSureListener.onSure(etVideoLink.getText().toString().trim());
        KeyboardHelper.closeKeybord(etVideoLink, getContext());
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnSureListener {
        void onSure(String url);
    }
}
