package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import app.zodiac.Zodiac;
import app.util2.StringUtils;
import app.util2.DensityUtils;
import app.room.relation.view.RelationRoomView;
import app.util2.ProfileViewHelper;

import java.util.Calendar;

import rx.subscriptions.CompositeSubscription;

/**
 * 分享海报新版View
 */
public class UserPosterShareNewHeadView extends CustomBaseViewRelative implements RelationRoomView {
    public UserHeadView headView;
    public TextView nameText;
    public ImageView genderIcon;
    public TextView genderText;
    public TextView ageText;
    public TextView constellationText;
    public TextView hometownText;
    public TextView signText;
    public FlowLayout tagsLayout;


    /**
     * clear() unsubscribes what it holds but leaves the composite usable, so the view can be
     * reattached.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public UserPosterShareNewHeadView(Context context) {
        super(context);
    }

    public UserPosterShareNewHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ug;
    }

    @Override
    public void afterInflate() {
        headView = (UserHeadView) findViewById(R.id.iv_user_icon);
        nameText = (TextView) findViewById(R.id.tv_user_head_name);
        genderIcon = (ImageView) findViewById(R.id.iv_sex);
        genderText = (TextView) findViewById(R.id.tv_sex);
        ageText = (TextView) findViewById(R.id.tv_age);
        constellationText = (TextView) findViewById(R.id.tv_xz);
        hometownText = (TextView) findViewById(R.id.tv_hometown);
        signText = (TextView) findViewById(R.id.tv_sign);
        tagsLayout = (FlowLayout) findViewById(R.id.flowlayout);
        // 5dp is converted to pixels for both the horizontal and vertical gaps between tags.
        tagsLayout.setHorizontalSpacing(DensityUtils.dip2px(getContext(), 5.0F));
        tagsLayout.setVerticalSpacing(DensityUtils.dip2px(getContext(), 5.0F));
    }

    /**
     * If the birthday cannot be parsed, age and zodiac are both hidden. Otherwise the age is
     * always shown with a "岁" suffix, for example 25 becomes "25岁", while the zodiac is shown only
     * when the sign is non-empty.
     */
    private void setAgeConstellation(UserModel userModel) {
        Calendar cal = Zodiac.parseBirthday(userModel.birth);
        if (cal == null) {
            ageText.setVisibility(GONE);
            constellationText.setVisibility(GONE);
            return;
        } else {
            String sign = Zodiac.getZodiacSign(cal);
            if (StringUtils.isEmpty(sign)) {
                constellationText.setVisibility(GONE);
            } else {
                constellationText.setVisibility(VISIBLE);
                constellationText.setText(sign);
            }
            ageText.setVisibility(VISIBLE);
            int age = Zodiac.getAge(cal);
            ageText.setText(age + "岁");
        }
    }

    private void setsIgn(String sign) {
        if (TextUtils.isEmpty(sign)) {
            // A null or empty description falls back to a fixed prompt text.
            signText.setText("喜欢我就点点关注吧~");
        } else {
            signText.setText(sign);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // headView is null if the view detaches before afterInflate has run, so the recycle is
        // guarded.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (headView != null) {
            headView.recycle2();
        }
    }


    /**
     * 头像加载，如果当前tag是file:// 开头，就只执行预加载
     */
    public final void loadHeadImage(String headUrl, String borderUrl, String headFrameDyUrl, String headFramePluginUrl) {

        // An empty URL clears the tag and makes no load call at all.
        if (TextUtils.isEmpty(headUrl)) {
            IKLog.i("setImageURI== null");
            headView.setTag(null);
        } else {
            // The tag is cast to String, and a null tag is treated as empty so startsWith can run.
            // The tag is never set to a URL in this class.
            String sourceUrl = (String) headView.getTag();
            if (sourceUrl == null) {
                sourceUrl = "";
            }
            if (sourceUrl.startsWith("file://")) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                Uri uri = Uri.parse(headUrl);
                // The image is prefetched only when it is not already in memory, with the DEFAULT
                // cache choice and no caller context. The head view itself is not updated in this
                // branch.
                boolean isInBitmapCache = imagePipeline.isInBitmapMemoryCache(uri);
                if (!isInBitmapCache) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(headUrl))
                            .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                            .build();
                    imagePipeline.prefetchToBitmapCache(imageRequest, null);
                }

            } else {
                // Every other tag, including none, hands the portrait and the three frame URLs to
                // the head view.
                headView.setData(headUrl, borderUrl, headFrameDyUrl, headFramePluginUrl);
            }
        }
    }


    /**
     * setData assigns this field even when the model is null, while bindUserData reads it without
     * a null check, so bindUserData must only run after a non-null model is set.
     */
    public UserModel userModel;

    @Override
    public void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData roomData) {

    }


    public final void bindUserData() {
        nameText.setText(userModel.nick);
        setGender(userModel.gender);
        setAgeConstellation(userModel);
        // The city comes from the model's helper, and an empty result hides the row.
        String homeTown = userModel.getHomeTownCity(userModel.hometown);
        if (TextUtils.isEmpty(homeTown)) {
            hometownText.setVisibility(GONE);
        } else {
            hometownText.setVisibility(VISIBLE);
            hometownText.setText(homeTown);
        }
        setsIgn(userModel.description);

        String headUrl = userModel.getPortrait();

        loadHeadImage(headUrl, userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl);

        // Verification tags are added into the flow layout using the user's level and gender.
        ProfileViewHelper.addVerifyInfos(userModel.select_verify_list, tagsLayout, userModel.level, userModel.gender);
    }

    public void setData(UserModel userModel) {
        this.userModel = userModel;
        if (userModel == null) {
            return;
        }
        bindUserData();
    }

    /**
     * Gender 1 shows the male icon and label, 0 and 3 show the female ones, and any other value
     * leaves the previous icon and text unchanged.
     */
    public void setGender(int gender) {
        switch (gender) {
            case 1:
                genderIcon.setImageResource(R.drawable.a3c);
                genderText.setText("男");
                break;
            case 0:
            case 3:
                genderIcon.setImageResource(R.drawable.a3b);
                genderText.setText("女");
                break;
        }
    }
}
