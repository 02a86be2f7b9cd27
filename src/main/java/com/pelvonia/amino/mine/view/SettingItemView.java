/*
 * Fills one row view according to an int type constant; the row holds an icon, a label, an arrow,
 * right-hand text, a switch and an underline. Each constructor inflates the row and caches its
 * children, so setContent works only after construction. It sets the label, icon and arrow for the
 * chosen type. Switch types load their checked state from StarPrefUtil, AminoConfig or
 * ExperimentManager, then attach a listener that writes each toggle back to the same store. Each
 * branch changes only the children it names, and nothing is reset between calls.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.switchbutton.SwitchButton;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class SettingItemView extends RelativeLayout {


    private RelativeLayout rlSettingItem;
    private ImageView ivSettingIcon;
    private TextView tvSettingText;
    private ImageView ivSettingItemArrow;
    private TextView tvSettingTextRight;
    private SwitchButton shSwitch;
    private View vSettingUnderline;
    private Context context;
    private ScrollView svSetting;

    /**
     * Type codes accepted by setContent. Each selects one case of its switch, and any other value
     * leaves the row unchanged.
     */
    public static final int
            EDIT_INFORMATION = 1,
            INVITATION_CODE = 2,
            CUSTOMER_SERVICE = 3,
            BIND_WECHAT = 4,
            USER_SERVICE = 5,
            ABOUT_US = 6,
            EXIT_LOGIN = 7,
            COIN = 8,
            EVALUATE = 9,
            COMMUNITY_RULES = 10,
            VIDEO_SWITCH = 11,
            ABOUT_US_INTO = 12,
            IS_4G_NETWORK = 13,
            CLEAR_DATA = 14,
            SAFE_ACCOUNT = 15,
            LOGOUT = 16,
            BIND_ACCOUNT = 17,
            BIND_PHONE = 18,
            MUTE_ON_NIGHT = 19,
            AUDIO_AUTO_PLAY = 20,
            ACCOUNT_SAFETY = 21,
            TEST_ENVIRONMENT = 22,
            AUTO_EXCHANGE_SWITCH = 23,
            TEEN_MODEL_SWITCH = 24;


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public SettingItemView(Context context) {
        super(context);
        initView(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * content is read only by BIND_WECHAT, BIND_PHONE, MUTE_ON_NIGHT, AUTO_EXCHANGE_SWITCH and
     * TEEN_MODEL_SWITCH; every other type ignores it.
     */
    public void setContent(int settingType, String content) {
        switch (settingType) {
            case EDIT_INFORMATION:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_edit_information));
                tvSettingText.setText("修改我的设定");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case INVITATION_CODE:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_invitation_code));
                tvSettingText.setText("填写邀请码");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case CUSTOMER_SERVICE:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_customer_service));
                tvSettingText.setText("有事找我 (￣ε￣)");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case BIND_WECHAT:
                // The icon is hidden rather than given an image. Branches never reset it, so if
                // this view is reused for a type that only sets an image, the icon stays hidden.
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("绑定微信");
                ivSettingItemArrow.setVisibility(INVISIBLE);
                //设置颜色
                if (TextUtils.equals(content, "未绑定")) {
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.text_UnSelect));
                } else {
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.yellow));
                }
                tvSettingTextRight.setText(content);
                break;
            case USER_SERVICE:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("用户服务协议");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case ABOUT_US:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_about_us));
                tvSettingText.setText("关于我们");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case EXIT_LOGIN:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_exit));
                tvSettingText.setText("退出登录");
                ivSettingItemArrow.setVisibility(VISIBLE);
                // Only EXIT_LOGIN hides the underline, and it reports the same change to VdsAgent.
                vSettingUnderline.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(vSettingUnderline, GONE);
                break;
            case COIN:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_gift));
                tvSettingText.setText("邀好友，赚星币！");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case EVALUATE:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_evaluate));
                tvSettingText.setText("评价下我们吧！");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case COMMUNITY_RULES:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_rules));
                tvSettingText.setText("社区规则");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case VIDEO_SWITCH:
                // The stored value is applied before this call's listener is attached, so loading
                // it does not trigger the listener added here.
                boolean switchState = StarPrefUtil.getFeedVoiceSwitch();
                shSwitch.setChecked(switchState);
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_video));
                tvSettingText.setText("视频自动播放时开启声音");
                shSwitch.setVisibility(VISIBLE);
                // Setting a listener replaces any earlier one on the switch, so calling setContent
                // again with another switch type sends toggles to that type's store.
                shSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        StarPrefUtil.setFeedVoiceSwitch(isChecked);
                    }
                });
                break;
            case ABOUT_US_INTO:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("关于我们");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case IS_4G_NETWORK:
                // A stored 1 means on, and 2 is written for off. Any other stored value also shows
                // the switch off.
                shSwitch.setChecked(StarPrefUtil.get4GVideoPlay() == 1);
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_4g));
                tvSettingText.setText("视频是否在4G下自动播放");
                shSwitch.setVisibility(VISIBLE);
                shSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        StarPrefUtil.set4GVideoPlay(isChecked ? 1 : 2);
                    }
                });
                break;
            case CLEAR_DATA:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_clear_data));
                tvSettingText.setText("清除数据");
                // The arrow is removed with GONE rather than INVISIBLE, so it takes no space in
                // the row.
                ivSettingItemArrow.setVisibility(GONE);
                break;
            case SAFE_ACCOUNT:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_safe));
                tvSettingText.setText("账户设置");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case LOGOUT:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("注销账号");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case BIND_ACCOUNT:
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_bind_account));
                tvSettingText.setText("账号绑定");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case BIND_PHONE:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("手机号码绑定");
                ivSettingItemArrow.setVisibility(GONE);
                //设置颜色
                if (!TextUtils.equals(content, "未绑定")) {
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.yellow));
                } else {
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.text_UnSelect));
                }
                tvSettingTextRight.setText(content);
                break;
            case MUTE_ON_NIGHT:
                // The icon is shown again explicitly, because an earlier call on this view may
                // have hidden it.
                ivSettingIcon.setVisibility(VISIBLE);
                ivSettingIcon.setImageResource(R.drawable.ic_mute_on_night);
                tvSettingText.setText("夜间免打扰");
                ivSettingItemArrow.setVisibility(GONE);
                tvSettingTextRight.setVisibility(VISIBLE);
                // The existing layout params are changed in place. The right margin becomes 45dp,
                // converted to pixels by DisplayUtil.dip2px.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSettingTextRight.getLayoutParams();
                params.rightMargin = DisplayUtil.dip2px(context, 45);
                tvSettingTextRight.setText(content);
                shSwitch.setVisibility(VISIBLE);
                shSwitch.setChecked(StarPrefUtil.isMuteOnNight());
                shSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
                    StarPrefUtil.setMuteOnNight(isChecked);
                });
                break;
            case AUDIO_AUTO_PLAY:
                // The stored value has three cases: 1 forces on, -1 defers to the
                // ExperimentManager flag, and any other value is off. For example, -1 with
                // isFeedAutoPlayAudio() true shows on, while 0 shows off whatever the flag says.
                int autoPlayControl = StarPrefUtil.getAutoPlayAudio();
                boolean switchOn = autoPlayControl == 1 ||
                        (autoPlayControl == -1 && ExperimentManager.getInstance().isFeedAutoPlayAudio());
                shSwitch.setChecked(switchOn);
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_audio));
                tvSettingText.setText("音频自动播放");
                shSwitch.setVisibility(VISIBLE);
                shSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // A boolean is written back and replaces the stored three-case value;
                        // StarPrefUtil decides how it is encoded.
                        StarPrefUtil.setAutoPlayAudio(isChecked);
                    }
                });
                break;
            case ACCOUNT_SAFETY:
                ivSettingIcon.setVisibility(View.GONE);
                tvSettingText.setText("账号与安全");
                ivSettingItemArrow.setVisibility(VISIBLE);
                break;
            case TEST_ENVIRONMENT:
                // This type reads and writes its flag through AminoConfig instead of StarPrefUtil.
                shSwitch.setChecked(AminoConfig.getHostSwitch());
                ivSettingIcon.setImageDrawable(getResources().getDrawable(R.drawable.s_item_safe));
                tvSettingText.setText("强制测试环境");
                shSwitch.setVisibility(VISIBLE);
                shSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
                    AminoConfig.setHostSwitch(isChecked);
                });
                break;
            case AUTO_EXCHANGE_SWITCH:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("设置星钻/星星快速兑换星币");
                ivSettingItemArrow.setVisibility(VISIBLE);
                // Null or empty content leaves the right-hand text as it was, so the row shows
                // only the label and arrow.
                if(!TextUtils.isEmpty(content)){
                    tvSettingTextRight.setText(content);
                    tvSettingTextRight.setVisibility(VISIBLE);
                    tvSettingTextRight.setGravity(Gravity.RIGHT);
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.inke_color_1));
                    // setTextSize is given COMPLEX_UNIT_PX, so 14dp is converted to pixels first;
                    // passing 14 directly would make the text smaller on dense screens.
                    tvSettingTextRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.dip2px(getContext(),14));
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvSettingTextRight.getLayoutParams();
                    params1.rightMargin = DisplayUtil.dip2px(context, 45);
                }
                break;
            case TEEN_MODEL_SWITCH:
                ivSettingIcon.setVisibility(GONE);
                tvSettingText.setText("设置青少年模式");
                ivSettingItemArrow.setVisibility(VISIBLE);
                // Same right-hand text handling as AUTO_EXCHANGE_SWITCH: only non-empty content is
                // shown, right-aligned, in inke_color_1 at 14dp with a 45dp right margin.
                if(!TextUtils.isEmpty(content)){
                    tvSettingTextRight.setText(content);
                    tvSettingTextRight.setVisibility(VISIBLE);
                    tvSettingTextRight.setGravity(Gravity.RIGHT);
                    tvSettingTextRight.setTextColor(getResources().getColor(R.color.inke_color_1));
                    tvSettingTextRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.dip2px(getContext(),14));
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvSettingTextRight.getLayoutParams();
                    params1.rightMargin = DisplayUtil.dip2px(context, 45);
                }
                break;
            // Unknown types land here and leave the row as inflated or as last set.
            default:
                break;
        }
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this
     * RelativeLayout, so the findViewById lookups below search its own tree. setContent relies on
     * every field set here, which is why both constructors call this before anything else.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        rlSettingItem = findViewById(R.id.rl_setting_item);
        ivSettingIcon = findViewById(R.id.iv_setting_icon);
        tvSettingText = findViewById(R.id.tv_setting_text);
        ivSettingItemArrow = findViewById(R.id.iv_setting_item_arrow);
        tvSettingTextRight = findViewById(R.id.tv_setting_text_right);
        shSwitch = findViewById(R.id.sh_switch);
        vSettingUnderline = findViewById(R.id.v_setting_underline);
    }

}
