/*
 * Screen for typing one label of at most 8 characters and returning it to the caller that opened
 * it with request code ADD_LABEL_CODE. Input first passes LabelInputFilter, which drops a lone
 * space or newline, and then the length cap. afterTextChanged greys out and disables the add text
 * whenever the field is empty. Tapping add returns the text under ADD_LABEL_CONTENT with RESULT_OK
 * when it is non-empty, then closes the keyboard and finishes in every case.
 */
package com.pelvonia.amino.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.mine.viewmodel.EditLabelViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.ixvivo.starstar.R;

public class EditLabelActivity extends BaseViewModelActivity<EditLabelViewModel> implements TextWatcher {
    public static final int ADD_LABEL_CODE = 0x01;
    public static final String ADD_LABEL_CONTENT = "labelContent";
    /**
     * The limit is enforced twice: by the length filter on input and by the length check in
     * onViewClick.
     */
    private static final int labelLimitSize = 8;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.edit_label)
    EditText editLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_label;
    }

    @Override
    protected Class<EditLabelViewModel> getViewModelClass() {
        return null;
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, EditLabelActivity.class);
        // The caller receives the result in onActivityResult with request code 1.
        context.startActivityForResult(intent, ADD_LABEL_CODE);
    }

    @Override
    protected void initViews() {
        KeyboardHelper.showSoftInput(this, editLabel);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        editLabel.addTextChangedListener(this);
        // Filters run in array order, so the space and newline check sees the input before the
        // 8-character cap trims it.
        editLabel.setFilters(new InputFilter[]{new LabelInputFilter(), new InputFilter.LengthFilter(labelLimitSize)});
    }

    @OnClick({R.id.btn_back, R.id.tv_add, R.id.edit_label})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add:
                // This check is still needed even though afterTextChanged disables tvAdd. Setting
                // a click listener makes a view clickable, and afterTextChanged does not run
                // before the first edit, so a tap on an empty field can reach this branch.
                if (editLabel.getText().toString().length() <= labelLimitSize && editLabel.getText().toString().length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra(ADD_LABEL_CONTENT, editLabel.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                KeyboardHelper.closeKeybord(editLabel, this);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change, including changes made by the filters. For example, deleting
        // the last character leaves length 0 and disables add.
        if (editable.toString().length() < 1) {
            tvAdd.setTextColor(getResources().getColor(R.color.gray_cc));
            tvAdd.setClickable(false);
        } else {
            tvAdd.setTextColor(getResources().getColor(R.color.pink_ff5a7a));
            tvAdd.setClickable(true);
        }
    }

    class LabelInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
            // Compares the whole inserted chunk, so only a single typed space or newline is
            // dropped, by returning an empty replacement. A pasted "a b" is not equal to " " and
            // is kept. Returning null accepts the input unchanged.
            if (charSequence.equals(" ") || charSequence.equals("\n")) {
                return "";
            }
            return null;
        }
    }
}
