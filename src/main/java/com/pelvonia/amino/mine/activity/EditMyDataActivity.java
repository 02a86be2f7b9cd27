/*
 * Screen for editing the signed-in user's profile: avatar, cover image, nickname, signature,
 * gender, birthday and city. Each resume asks EditMyDataViewModel for the profile, and the
 * observed result fills the views and the red dots. Every edit calls setUserInfoToNetWork, which
 * rebuilds the whole profile from the text views plus the stored model. Edits come from a picker
 * choice, text returned by EditInfoActivity or an uploaded image URL. The save result may start a
 * teen-mode countdown and then fetches the profile again. headClick is written when an image
 * picker opens and read when the upload reports back, deciding whether the URL becomes the avatar
 * or the cover.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.base.ui.pullView.callback.OnReadyPullListener;
import com.pelvonia.amino.base.ui.pullView.callback.OnRefreshListener;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mainpage.view.CountDownDialog;
import com.pelvonia.amino.mine.event.UpdataUserInfoEvent;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.EditMyDataViewModel;
import com.pelvonia.amino.mine.viewmodel.PersonalInfoViewModel;
import com.pelvonia.amino.mine.viewmodel.TeenModelViewModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;
import com.pelvonia.amino.util.ShowPicUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the upload listener so that SubmitPostUploadManager, given this activity in
 * uploadFile, reports finished image uploads back here.
 */
public class EditMyDataActivity extends BaseActivity implements SubmitPostUploadManager.FileUploadListener {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.pull_zoom_view)
    FlexibleLayout pullZoomView;
    @BindView(R.id.iv_birthday_redpoint)
    ImageView ivBirthdayRedpoint;
    @BindView(R.id.iv_city_redpoint)
    ImageView ivCityRedpoint;
    @BindView(R.id.iv_sign_redpoint)
    ImageView ivSignRedpoint;


    /**
     * Starts with no extras; everything shown is fetched in onResume.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditMyDataActivity.class);
        context.startActivity(intent);
    }

    private PersonalInfoViewModel mViewModel;
    private Intent intent;
    private EditMyDataViewModel editMyDataViewModel;
    /**
     * Last profile received from the server; null until the first fetch arrives, so most row
     * clicks do nothing before then, and setUserInfoToNetWork reads its fields for any value a
     * call leaves empty.
     */
    private UserInfoModel data;
    private String mBgUrl;

    private ImageWatcherHelper imageWatcherHelper;
    private List<LocalMedia> selectList;

    private TimePickerView pvTime;
    private OptionsPickerView<String> pvOptions;
    private Button btnPvTimeSubmit;
    private List<String> options1Items = new ArrayList<>();

    private OptionsPickerView<String> cityOptions;
    /**
     * True when the avatar row opened the image picker, false for the cover; fileUploadSuccess
     * reads it to pick the target.
     */
    private boolean headClick = false;
    private TeenModelViewModel teenModelViewModel;

    @Override
    protected void initView() {
        super.initView();

        // The header only zooms on pull while the scroll view sits at scrollY 0, and the refresh
        // callback completes at once, so a pull just stretches the header and springs back.
        pullZoomView.setHeader(rlHead).setReadyListener(new OnReadyPullListener() {
            @Override
            public boolean isReady() {
                if (scrollView == null) {
                    return false;
                }
                return scrollView.getScrollY() == 0;
            }
        }).setMaxPullHeight(DisplayUtil.getScreenHeight(this)).setMaxRefreshPullHeight(DisplayUtil.dip2px(this, 80)).setRefreshSize(DisplayUtil.dip2px(this, 50)).setRefreshable(true).setDefaultRefreshView(new OnRefreshListener() {
            @Override
            public void onRefreshing() {
                pullZoomView.onRefreshComplete();
            }
        });


        // The city list is requested before its observer is attached; LiveData hands the latest
        // value to an observer that subscribes later, so the result is still seen.
        mViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(PersonalInfoViewModel.class);

        editMyDataViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(EditMyDataViewModel.class);
        teenModelViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(TeenModelViewModel.class);
        mViewModel.allCityInfo();
        setupSubscribers();
        // Both the birthday and gender pickers are built here, during initView, so they exist
        // before any row can be clicked.
        setPickerBuild();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_data;
    }

    private void setupSubscribers() {
        // Each array element is an object mapping province names to arrays of city names; each key
        // goes to provinceItems and its cities to cityItems at the same index, keeping the two
        // lists parallel. For example [{"A":["a1","a2"]},{"B":["b1"]}] gives provinceItems [A, B]
        // and cityItems [[a1, a2], [b1]].
        mViewModel.allCityInfo.observe(this, jsonArray -> {
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> entryset = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entryset) {
                        String key = entry.getKey();
                        provinceItems.add(key);
                        JsonArray cityJsonArray = entry.getValue().getAsJsonArray();
                        ArrayList<String> itemCitys = new ArrayList<>();
                        for (JsonElement city : cityJsonArray) {
                            itemCitys.add(city.getAsString());
                        }
                        cityItems.add(itemCitys);
                    }

                }
            }
            // Runs even for a null or empty array, which builds a picker with no entries.
            initCityPicker();

        });

        editMyDataViewModel.mGetUserInfo.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                // setUIData stores the model in data first; a red dot then shows for each of
                // birthday, city and signature that is empty.
                setUIData(userInfoModel);
                UserManager.ins().saveUserInfo(userInfoModel, false);
                ivBirthdayRedpoint.setVisibility(TextUtils.isEmpty(userInfoModel.getBirthday()) ? View.VISIBLE : View.GONE);
                ivCityRedpoint.setVisibility(TextUtils.isEmpty(userInfoModel.city) ? View.VISIBLE : View.GONE);
                ivSignRedpoint.setVisibility(TextUtils.isEmpty(userInfoModel.getSignature()) ? View.VISIBLE : View.GONE);
            }
        });

        editMyDataViewModel.mSetUserInfo.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                if (userInfoModel != null) {
                    // alter 0 means a plain save with a success toast; other values lead to the
                    // teen-mode dialog, and the profile is fetched again so the views match the
                    // server.
                    if (userInfoModel.alter == 0) {
                        showToast("设置成功");
                    }
                    showTeenModelDialog(userInfoModel.alter);
                    UserManager.ins().saveUserInfo(userInfoModel, false);
                    editMyDataViewModel.getUserInfo();

                }
            }
        });

        // The state is cast to int; only state 2 produces a toast in changeTeenModel.
        teenModelViewModel.getModelState().observe(this, state -> changeTeenModel((int) state));
        teenModelViewModel.getTotast().observe(this, msg -> showToast(msg));

    }

    private void showToast(String msg) {
        HqToastUtils.showToast(msg);
    }

    private ArrayList<String> provinceItems = new ArrayList<>();
    private List<List<String>> cityItems = new ArrayList<>();

    private void initCityPicker() {

        cityOptions = new OptionsPickerBuilder(EditMyDataActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String city = cityItems.get(options1).get(options2);
                tvCity.setText(city);//设置城市
                StarPrefUtil.setUserCity(cityItems.get(options1).get(options2));//缓存城市信息
                ivCityRedpoint.setVisibility(TextUtils.isEmpty(city) ? View.VISIBLE : View.GONE);
                // Empty avatar, cover and birthday arguments make setUserInfoToNetWork fall back
                // to the stored values, so only the city changes.
                setUserInfoToNetWork("", "", "", cityItems.get(options1).get(options2));
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Province and city lists are passed as the two parallel levels built in the city
        // observer.
        cityOptions.setPicker(provinceItems, cityItems); //添加数据源
    }

    @Override
    protected void initData() {
        super.initData();
        imageWatcherHelper = ShowPicUtils.previewPic(this);
        intent = new Intent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from EditInfoActivity or the image selector also
        // refreshes the screen.
        editMyDataViewModel.getUserInfo();
    }

    private void setPickerBuild() {

        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Month 5 is June, so the default is 1998-06-15; the range runs from 1950-01-01 to today
        // minus 16 years, so the latest birthday offered is exactly sixteen years back.
        selectedDate.set(1998, 5, 15);
        startDate.set(1950, 0, 1);
        Calendar calendar = Calendar.getInstance();
        endDate.set(calendar.get(Calendar.YEAR) - 16, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats as yyyy-MM-dd, e.g. 7 March 2000 becomes 2000-03-07, the same text
                // shown, cached and sent.
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());//获取选择的时间
                tvBirthday.setText(time);
                StarPrefUtil.setUserBirthday(time);//缓存生日
                setUserInfoToNetWork("", "", time, "");
                ivBirthdayRedpoint.setVisibility(TextUtils.isEmpty(time) ? View.VISIBLE : View.GONE);

            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLabel("年", "月", "日", "", "", "").build();


        //条件选择器 性别
        options1Items.add("小哥哥");
        // Index 0 maps to gender 1 and index 1 to gender 2 through the label text read in
        // setUserInfoToNetWork; setSelectOptions(1) preselects the second entry.
        options1Items.add("小姐姐");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvSex.setText(options1Items.get(options1));//设置性别
                // Gender is read from tvSex, set on the line above, so this call sends the new
                // gender with the other fields unchanged.
                setUserInfoToNetWork("", "", "", "");
            }
        }).setLabels("", "", "").setSelectOptions(1).build();
        pvOptions.setPicker(options1Items);
    }


    @OnClick({R.id.tv_modify_cover, R.id.rl_expand, R.id.rl_name, R.id.fl_head, R.id.iv_back, R.id.rl_birthday, R.id.rl_sex, R.id.rl_city, R.id.rl_sign, R.id.rl_auto_reply})
    public void onViewClicked(View view) {
        // A second click within 300 ms of the previous one is ignored.
        if (BtnClickUtils.isFastDoubleClick(300)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_expand:
                showExpandSelectDialog();
                break;
            case R.id.tv_modify_cover:
                // headClick false routes the uploaded URL to the cover image in fileUploadSuccess.
                headClick = false;
                ShowPicUtils.showPic(this, 1, 1, false, true, DisplayUtil.getScreenWidth(this), DisplayUtil.getStatusBarHeight(this) + DisplayUtil.dip2px(this, 217));
                break;
            case R.id.fl_head:
                // headClick true routes the uploaded URL to the avatar; the picker opens only
                // after the sheet item is tapped.
                headClick = true;
                new BottomSheetUtil(this).addSheetItem("相册", (position) -> ShowPicUtils.showPic(this, 1, 1, true, true, 1, 1)).show();
                break;
            case R.id.rl_name:
                if (data != null) {
                    // Request codes 1001 and 1002 are matched in onActivityResult, which reads
                    // back the edited text.
                    EditInfoActivity.start(this, "edit_name", data.getNickname(), 1001);
                }
                break;
            case R.id.rl_sign:
                if (data != null) {
                    EditInfoActivity.start(this, "edit_sign", data.getSignature(), 1002);
                }
                break;
            case R.id.rl_sex:
                if (data != null) {
                    pvOptions.show();
                }
                break;
            case R.id.rl_birthday:
                Logger.d("rl_birthday");
                if (data != null) {
                    pvTime.show();
                }
                break;
            case R.id.rl_city:
                if (cityOptions != null && data != null) {
                    Logger.d("rl_city");
                    cityOptions.show();
                }
                break;
            case R.id.rl_auto_reply:
                // Request code -1 matches no case in onActivityResult, so nothing is read back
                // from this screen.
                EditInfoActivity.start(this, "edit_reply", "", -1);
                break;
            case R.id.iv_back:
                // Posts the same update event as onBackPressed before closing.
                EventBus.getDefault().post(new UpdataUserInfoEvent());
                finish();
                break;
        }
    }

    private void showExpandSelectDialog() {
        new BottomSheetUtil(this).setDefaultItemStyle(new BottomSheetUtil.SheetItemTextStyle("#333333")).addSheetItem("想聊天", position -> {

        }).addSheetItem("想自闭", position -> {

        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and the data intent is then read without a null
        // check.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1001: {
                    // tvName is updated before the save because setUserInfoToNetWork reads the
                    // nickname from that view.
                    String content = data.getStringExtra("content");
                    tvName.setText(content);
                    setUserInfoToNetWork("", "", "", "");
                    break;
                }

                case 1002: {
                    String content = data.getStringExtra("content");
                    // The signature is placed in tvSign before the save for the same reason, since
                    // the save reads the signature from the view.
                    ivSignRedpoint.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
                    StarPrefUtil.setUserSignature(content);//缓存签名

                    tvSign.setText(content);
                    setUserInfoToNetWork("", "", "", "");
                    break;
                }
                // Results for request code 188 carry the selection read through PictureSelector.
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList != null && selectList.get(0) != null) {
                        String imgPath;//设置头像图片
                        // A cropped image has a cut path and that file is used; otherwise the
                        // original path is used.
                        if (TextUtils.isEmpty(selectList.get(0).getCutPath())) {
                            //这种情况 是改正不需要裁剪的图片直接显示
                            imgPath = selectList.get(0).getPath();
                        } else {
                            //这种情况 是改正过的 直接显示需要的头像
                            imgPath = selectList.get(0).getCutPath();
                        }
                        if (TextUtils.isEmpty(imgPath)) {
                            Logger.d("图片路径为空");
                            return;
                        }
                        // Only the first item is size-checked; a file of 4 MB or more, or one
                        // reported as size 0, stops the upload, while an exception during the
                        // check is printed and the upload goes ahead.
                        File uploadFile = new File(imgPath);
                        try {
                            long fileS = getFileSize(uploadFile);
                            if (!isAdapterFileSize(fileS)) {
                                HqToastUtils.showToast("不能设置大于4M的头像");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Every selected item is uploaded: GIFs from their original path, others
                        // from the compressed path; results arrive in fileUploadSuccess.
                        for (LocalMedia media : selectList) {
                            Logger.i("图片-----》", media.getPath());
                            if (media.getPictureType().equals("image/gif")) {
                                SubmitPostUploadManager.uploadFile(this, media.getPath());
                            } else {
                                SubmitPostUploadManager.uploadFile(this, media.getCompressPath());
                            }
                        }

                    } else {
                        Logger.d("没有获取到图片");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when 0 < size < 4194304 bytes; e.g. 3145728 (3 MB) passes, while exactly 4194304
     * or 0 is rejected.
     */
    private static boolean isAdapterFileSize(long fileS) {
        if (fileS == 0) return false;
        long targetFileS = 4 * 1024 * 1024;
        if (fileS < targetFileS) return true;
        return false;
    }

    /**
     * 获取指定文件的大小
     */
    private static long getFileSize(File file) throws Exception {
        // Size comes from available() on a freshly opened stream; a missing file shows a toast and
        // returns 0, which isAdapterFileSize rejects.
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            HqToastUtils.showToast("文件不存在!");
        }
        return size;
    }

    /**
     * 将用户信息显示到界面
     *
     * @param data
     */
    private void setUIData(UserInfoModel data) {
        // Stored first because later saves fall back to these fields and row clicks require it to
        // be non-null.
        this.data = data;
        ImageUtils.loadPersonalPageBg(ivHeadBg, this.data.getBg_image());
        ImageUtils.loadUserAvatar(ivHead, this.data.getAvatar(), DisplayUtil.dip2px(this, 80), this.data.avatarBgColor);
        tvName.setText(this.data.getNickname());
        tvSign.setText(this.data.getSignature());
        //我的性别  1 小哥哥  2小姐姐  3保密
        String sex = "";
        // Codes 1, 2 and 3 map to labels; any other code leaves tvSex empty, which
        // setUserInfoToNetWork turns back into gender 1.
        if (this.data.getGender() == 1) {
            sex = "小哥哥";
        } else if (this.data.getGender() == 2) {
            sex = "小姐姐";
        } else if (this.data.getGender() == 3) {
            sex = "保密";
        }
        tvSex.setText(sex);
        tvBirthday.setText(this.data.getBirthday());
        // City text is only replaced when the server has one, so a city just chosen stays visible
        // otherwise.
        if (!TextUtils.isEmpty(this.data.city)) {
            tvCity.setText(this.data.city);
        }

    }

    @Override
    public void fileUploadSuccess(HashMap<String, String> resultUrl) {
        // Returns before touching views when the activity is closing or the views are unbound.
        if (resultUrl == null || resultUrl.isEmpty() || ivHead == null || isFinishing()) {
            return;
        }
        // The map key is loaded into the image view while the map value is what gets saved;
        // continue keeps the avatar case from falling into the cover code.
        for (String key : resultUrl.keySet()) {
            if (headClick) {//头像
                ImageUtils.loadUserAvatar(ivHead, key, DisplayUtil.dip2px(this, 80), "#EEEEEE");
                setUserInfoToNetWork(resultUrl.get(key), "", "", "");
                continue;
            }
            ImageUtils.loadPersonalPageBg(ivHeadBg, key);
            setUserInfoToNetWork("", resultUrl.get(key), "", "");
        }
    }

    @Override
    public void fileUploadFailure(String errorMsg, Throwable msg) {

    }

    @Override
    public void fileUploadOnProgress(Float progress) {

    }

    private void setUserInfoToNetWork(String avatar, String bgImage, String birthday, String city) {


        // Gender comes from the label currently shown; text matching none of the three, such as an
        // empty string, keeps the default 1.
        String targetSex = tvSex != null ? tvSex.getText().toString() : "";
        int gender = 1;//我的性别  1 小哥哥  2小姐姐  3保密
        if (targetSex.equals("小哥哥")) {
            gender = 1;
        } else if (targetSex.equals("小姐姐")) {
            gender = 2;
        } else if (targetSex.equals("保密")) {
            gender = 3;
        }
        try {
            // Nickname and signature always come from the views; each of avatar, cover, birthday
            // and city uses the argument when non-empty, else the stored value. E.g. ("", "",
            // "2000-03-07", "") sends the stored avatar, cover and city with the new birthday. Any
            // exception, such as data still null, is printed and nothing is sent.
            editMyDataViewModel.setUserInfo(gender, tvName.getText().toString(), TextUtils.isEmpty(avatar) ? data.getAvatar() : avatar,
                    TextUtils.isEmpty(bgImage) ? data.getBg_image() : bgImage, TextUtils.isEmpty(birthday) ? data.getBirthday() : birthday, tvSign.getText().toString(),
                    TextUtils.isEmpty(city) ? data.city : city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open image preview consumes the back press first; the update event is posted either
        // way.
        if (!imageWatcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }
        EventBus.getDefault().post(new UpdataUserInfoEvent());
    }

    private void showTeenModelDialog(int alter) {
        // alter 0 shows no dialog; 2 shows the closing text and any other value the opening text.
        if (alter == 0) return;
        CountDownDialog downDialog = new CountDownDialog(this);
        downDialog.setTipTitle(R.string.global_tip);
        downDialog.setContent(alter == 2 ? R.string.tip_close_teen_model : R.string.tip_open_teen_model);
        int contentRes = alter == 2 ? R.string.count_down_out_teen_model : R.string.count_down_into_teen_model;
        downDialog.setListener(new CountDownDialog.CountDownListener() {
            @Override
            public void update(int second) {
                // Called with the seconds left, which fill the countdown string.
                downDialog.setNavigation(GlobalContext.getString(contentRes, second));
            }

            @Override
            public void end() {
                // Only alter 1 enters and 2 leaves teen mode; other values just dismiss the dialog
                // when the five-second countdown ends.
                if (alter == 1) {
                    teenModelViewModel.intoTeenMode();
                } else if (alter == 2) {
                    teenModelViewModel.exitTeenMode();
                }
                downDialog.dismiss();
            }
        });
        downDialog.showWithCountDown(5);
    }

    private void changeTeenModel(int state) {
        // Only state 2 shows the success toast; other states are ignored here.
        if (state == 2) {
            HqToastUtils.showCustomToast(this, getString(R.string.change_teen_model_success), 0);
        }
    }
}
