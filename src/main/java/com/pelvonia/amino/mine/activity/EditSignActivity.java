/*
 * Edits a personal signature. The field is prefilled from the sign extra, or shows a hint when
 * that extra is missing or empty, and the done button returns the trimmed text as the result.
 * Input is filtered and capped at forty characters, and a counter tracks each change. Back closes
 * the keyboard and finishes without setting a result. Unlike the nickname screen, an empty
 * signature is accepted and returned.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.SpaceFilter;
import com.ixvivo.starstar.R;

/**
 * 修改签名页面
 */

public class EditSignActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    /**
     * Cap shared by the length filter, the counter and the save check.
     */
    private static final int LIMIT_SIZE = 40;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_sign;
    }

    @Override
    protected void initView() {
        super.initView();

        // Applies mImmersionBar to the toolbar before the title text and colours are set.
        mImmersionBar.titleBar(R.id.toolbar).init();
        tvPageTitle.setText("修改签名");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        btnPageBack.setImageResource(R.drawable.btn_back_white_new);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        etSign.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(this, etSign);

        // SpaceFilter runs before the 40-character cap, and text set later with setText passes
        // through both.
        etSign.setFilters(new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(LIMIT_SIZE)});
        btnPageRight.setText("完成");
        btnPageRight.setVisibility(View.VISIBLE);
        btnPageRight.setTextColor(getResources().getColor(R.color.yellow));
        btnPageRight.setBackgroundResource(R.drawable.btn_send_edit_enable);
        tvTextCount.setTextColor(Color.parseColor("#030303"));
    }

    @Override
    protected void initData() {
        super.initData();
        String sign = getIntent().getStringExtra("sign");
        // A null or empty extra leaves the field empty and shows the hint instead.
        if (!TextUtils.isEmpty(sign)) {
            etSign.setText(sign);
        } else {
            etSign.setHint("星球航行中，又酷又神秘(๑• ₃ •)۶з");
        }

    }

    @OnClick({R.id.btn_page_back, R.id.btn_page_right, R.id.et_sign})
    public void onViewClicked(View view) {
        // The sign field is bound to this handler but matches no case, so taps on it do nothing
        // here.
        switch (view.getId()) {
            case R.id.btn_page_back:
                KeyboardHelper.closeKeybord(etSign, this);
                finish();
                break;

            case R.id.btn_page_right:
                showSaveDialog();
                break;
        }
    }

    private void showSaveDialog() {
        // Only an over-long trimmed text is rejected. An empty or all-blank signature passes, so
        // the caller can receive an empty string.
        if (etSign.getText().toString().trim().length() > LIMIT_SIZE) {
            return;
        }
        KeyboardHelper.closeKeybord(etSign, this);
        Intent intent = new Intent();
        // The result key sign matches the incoming key.
        intent.putExtra("sign", etSign.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the untrimmed length against 40; for example, twelve characters render
        // edit_text_limit with 12 and 40.
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit, s.toString().length(), LIMIT_SIZE));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
