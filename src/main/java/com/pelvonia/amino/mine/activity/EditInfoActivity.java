/*
 * Single-line editing screen for a nickname, a signature or an auto-reply text, chosen by the
 * editType extra that start passes in. initData uses that type to pick the character limit, title
 * and hint, installs the space and length filters and fills in the content extra. For the
 * auto-reply type it also asks the view model for the stored message, and setupSubscribers writes
 * that message into the field when it arrives. afterTextChanged keeps the counter in step with the
 * text. The right-hand button either returns the trimmed text as RESULT_OK or, for auto-reply,
 * hands it to the view model; either way it then closes the keyboard and finishes.
 */
package com.pelvonia.amino.mine.activity;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.StringDef;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.viewmodel.EditInfoViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.SpaceFilter;
import com.ixvivo.starstar.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditInfoActivity extends BaseViewModelActivity<EditInfoViewModel> implements TextWatcher {
    /**
     * The three values the editType extra is expected to carry. EditType lets lint check them
     * where they are passed.
     */
    public static final String EDIT_NAME = "edit_name";
    public static final String EDIT_SIGN = "edit_sign";
    public static final String EDIT_REPLY = "edit_reply";
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_text)
    EditText editText;
    /**
     * Read from the intent in initData and read again in showSaveDialog. The annotation is checked
     * only at compile time, so any string can arrive here at runtime.
     */
    @EditType
    private String mEditType;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    private Context mContext;
    /**
     * Maximum character count for the current type, set in initData: 15 for a name, 40 for a
     * signature, 100 for a reply. It drives both the length filter and the counter.
     */
    private int limitSize;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    /**
     * 启动这个Activity的最简洁的方法。
     */
    public static void start(Activity context, String editType, String content, int resultCode) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("editType", editType);
        // resultCode is used as the request code. A positive value means the caller's
        // onActivityResult receives the outcome, while zero or less starts the screen without
        // waiting for a result.
        if (resultCode > 0) {
            context.startActivityForResult(intent, resultCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        mContext = this;
        mImmersionBar.titleBar(R.id.toolbar).init();
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        btnPageBack.setImageResource(R.drawable.btn_back_white_new);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        // Registers the activity as the text watcher, so afterTextChanged refreshes the counter on
        // every edit.
        editText.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(this, editText);
        btnPageRight.setText("完成");
        btnPageRight.setVisibility(View.VISIBLE);
        btnPageRight.setTextColor(getResources().getColor(R.color.yellow));
        btnPageRight.setBackgroundResource(R.drawable.btn_send_edit_enable);
        tvTextCount.setTextColor(Color.parseColor("#030303"));
    }

    @Override
    protected void initData() {
        // The switch below needs this extra to be present, because switching on a null String
        // throws NullPointerException.
        mEditType = getIntent().getStringExtra("editType");
        String content = getIntent().getStringExtra("content");
        String title;
        String hint;
        switch (mEditType) {
            case EDIT_NAME:
                limitSize = 15;
                title = "修改昵称";
                hint = "请输入您的昵称";
                break;
            case EDIT_SIGN:
                limitSize = 40;
                title = "修改签名";
                hint = "星球航行中，又酷又神秘(๑• ₃ •)۶з";
                break;
            case EDIT_REPLY:
                limitSize = 100;
                // Only the reply type loads its text from the view model. The answer comes back
                // through the observer in setupSubscribers and may replace the content set further
                // down.
                activityViewModel.getAutoReplayMessage();
                title = "自动回复";
                hint = "对于关注你的小伙伴你要说点什么哪？";
                break;
            default:
                title = "修改信息";
                hint = "请输入";
                break;
        }
        tvPageTitle.setText(title);
        // Space filtering runs before the length cap. The counter starts at 0 of limitSize, for
        // example 0 of 40 for a signature, until the setText in setEditTextContent triggers
        // afterTextChanged.
        editText.setFilters(new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(limitSize)});
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit, 0, limitSize));
        setEditTextContent(content, hint);
    }

    @Override
    protected Class<EditInfoViewModel> getViewModelClass() {
        return EditInfoViewModel.class;
    }

    @Override
    protected void setupSubscribers() {
        activityViewModel.mGetAutoReplayMessage.observe(this, autoReplay -> {
            // A null reply is ignored. Otherwise an empty followMsg only sets the hint, while a
            // non-empty one replaces the text and moves the cursor to its end.
            if (autoReplay != null) {
                setEditTextContent(autoReplay.followMsg, "对于关注你的小伙伴你要说点什么哪");
            }
        });
    }


    @OnClick({R.id.btn_page_back, R.id.btn_page_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                // The keyboard is closed before finishing. No result is set here, so a caller
                // waiting through startActivityForResult receives RESULT_CANCELED.
                KeyboardHelper.closeKeybord(editText, mContext);
                finish();
                break;
            case R.id.btn_page_right:
                showSaveDialog();
                break;
            default:
                break;
        }
    }

    /**
     * For the name, signature and other types, the trimmed text is returned only when its length
     * is between 1 and limitSize. For example, "  Neo  " trims to 3 characters and is returned,
     * while an all-blank entry trims to 0 and the screen closes with no result. The reply type
     * returns nothing to the caller and instead sends the untrimmed text to the view model.
     */
    private void showSaveDialog() {
        switch (mEditType) {
            case EDIT_NAME:
                if (editText.getText().toString().trim().length() <= limitSize && editText.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("content", editText.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                }
                break;
            case EDIT_SIGN:
                if (editText.getText().toString().trim().length() <= limitSize && editText.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("content", editText.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                }
                break;
            case EDIT_REPLY:
                activityViewModel.setAutoReplayMessage(editText.getText().toString());
                break;
            default:
                if (editText.getText().toString().trim().length() <= limitSize && editText.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("content", editText.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                }
                break;
        }
        // Every branch reaches this point, whether or not a result was set.
        KeyboardHelper.closeKeybord(editText, mContext);
        finish();
    }

    /**
     * When content is null or empty the field stays blank and shows hint instead.
     */
    private void setEditTextContent(String content, String hint) {
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // setText has already passed through the space and length filters, so the text may be
            // shorter than content. The cursor goes to the end of the filtered text: 20 characters
            // under a 15 limit puts it at 15.
            editText.setSelection(editText.getText().length());
        } else {
            editText.setHint(hint);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts s exactly as it stands against limitSize. For example, typing "abc" on the name
        // screen passes 3 and 15 to edit_text_limit.
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit, s.toString().length(), limitSize));
    }

    /**
     * Source-only retention lets lint restrict assignments to the three constants, and the
     * annotation leaves nothing behind at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({EDIT_NAME, EDIT_SIGN, EDIT_REPLY})
    public @interface EditType {

    }
}
