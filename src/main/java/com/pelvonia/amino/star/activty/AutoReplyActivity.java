/*
 * Lets the user edit the message sent automatically to new followers. initData asks the view model
 * for the stored message, and the subscriber puts it into the edit field. The done button hands
 * the field's text to the view model and closes the screen. A text watcher keeps the character
 * counter up to date as the text changes.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.viewmodel.AutoReplayViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.SpaceFilter;
import com.ixvivo.starstar.R;

public class AutoReplyActivity extends BaseViewModelActivity<AutoReplayViewModel> implements TextWatcher {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;

    /**
     * Used only for the counter text. The length filter below hard-codes the same 100, so both
     * have to change together.
     */
    private static final int LIMIT_SIZE = 100;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AutoReplyActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_replay;
    }


    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();
        tvPageTitle.setText("自动回复");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        btnPageBack.setImageResource(R.drawable.btn_back_white_new);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        // Registering the watcher here means any later setText, such as the loaded message, also
        // refreshes the counter.
        etSign.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(this, etSign);
        // Android applies the filters in array order, so spaces are handled by SpaceFilter before
        // the 100-character cap is enforced.
        etSign.setFilters(new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(100)});

        btnPageRight.setText("完成");
        btnPageRight.setVisibility(View.VISIBLE);
        btnPageRight.setTextColor(getResources().getColor(R.color.yellow));
        btnPageRight.setBackgroundResource(R.drawable.btn_send_edit_enable);
        tvTextCount.setTextColor(Color.parseColor("#030303"));
    }

    @Override
    protected void initData() {
        super.initData();
        etSign.setHint("对于关注你的小伙伴你要说点什么哪？");
        activityViewModel.getAutoReplayMessage();
    }

    @Override
    protected Class<AutoReplayViewModel> getViewModelClass() {
        return AutoReplayViewModel.class;
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // A null model is ignored, so the field keeps whatever text it already holds.
        activityViewModel.mGetAutoReplayMessage.observe(this, autoReplayModel -> {

            if (autoReplayModel != null) {
                etSign.setText(autoReplayModel.followMsg);
            }
        });
    }

    /**
     * et_sign is bound here but has no case in the switch, so taps on it do nothing.
     */
    @OnClick({R.id.btn_page_back, R.id.et_sign, R.id.btn_page_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                KeyboardHelper.closeKeybord(etSign, this);
                finish();
                break;
            // The message is passed to the view model before finish, and the screen closes without
            // waiting for any result of the save.
            case R.id.btn_page_right:
                KeyboardHelper.closeKeybord(etSign, this);
                activityViewModel.setAutoReplayMessage(etSign.getText().toString());
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Counts UTF-16 chars of the current text; typing 12 characters formats edit_text_limit with
     * 12 and 100.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit, s.toString().length(), LIMIT_SIZE));
    }
}
