/*
 * Edits a nickname that is prefilled from the launching intent, and returns the trimmed text as
 * the activity result when the right-hand button is tapped. initView styles the toolbar, opens the
 * keyboard, installs input filters and registers the activity as its own text watcher. initData
 * fills in the incoming name, and each edit refreshes a character counter. Back finishes without
 * setting a result; done returns the name only when its trimmed length is between one and fifteen.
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
 * 修改昵称页面
 */

public class EditNickNameActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.et_nike_name)
    EditText etNikeName;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Maximum nickname length, shared by the length filter, the counter and the save check.
     */
    private static final int LIMIT_SIZE = 15;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void initView() {
        super.initView();

        mImmersionBar.titleBar(R.id.toolbar).init();
        tvPageTitle.setText("修改昵称");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        btnPageBack.setImageResource(R.drawable.btn_back_white_new);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        // The watcher is attached here, so any later text change, including setText, refreshes the
        // counter.
        etNikeName.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(this, etNikeName);

        // Filters run in array order, SpaceFilter first and then the cap of 15. setText also
        // passes through them, so a longer incoming name is cut to 15 characters.
        etNikeName.setFilters(new InputFilter[]{new SpaceFilter(),new InputFilter.LengthFilter(LIMIT_SIZE)});
        btnPageRight.setText("完成");
        btnPageRight.setVisibility(View.VISIBLE);
        btnPageRight.setTextColor(getResources().getColor(R.color.yellow));
        btnPageRight.setBackgroundResource(R.drawable.btn_send_edit_enable);
        tvTextCount.setTextColor(Color.parseColor("#030303"));
    }

    @Override
    protected void initData() {
        super.initData();
        // The incoming extra key is nikename while the result uses name; callers must use both
        // keys exactly as written.
        String nikename = getIntent().getStringExtra("nikename");
        if (!TextUtils.isEmpty(nikename)) {
            etNikeName.setText(nikename);
            // Places the cursor after the last character of the prefilled name.
            etNikeName.setSelection(nikename.length());
        }
    }

    @OnClick({R.id.btn_page_back, R.id.btn_page_right, R.id.et_nike_name})
    public void onViewClicked(View view) {
        // The edit field is bound to this handler too but has no case, so tapping it does nothing
        // here.
        switch (view.getId()) {
            case R.id.btn_page_back:
                KeyboardHelper.closeKeybord(etNikeName, this);
                finish();
                break;
            case R.id.btn_page_right:
                showSaveDialog();
                break;
        }
    }

    private void showSaveDialog() {
        // Checks the trimmed length. For example, three spaces trim to zero and the tap does
        // nothing, with no message shown; one to fifteen characters after trimming pass.
        if (etNikeName.getText().toString().trim().length() > LIMIT_SIZE || etNikeName.getText().toString().trim().length() <= 0) {
            return;
        }
        KeyboardHelper.closeKeybord(etNikeName, this);
        Intent intent = new Intent();
        intent.putExtra("name", etNikeName.getText().toString().trim());
        // RESULT_OK, with the trimmed name under the name extra, is the only result this screen
        // sets.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the untrimmed length; for example, four characters render edit_text_limit with 4
        // and 15.
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit, s.toString().length(), LIMIT_SIZE));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
