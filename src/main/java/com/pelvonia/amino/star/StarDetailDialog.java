/*
 * Dialog showing a star's details: member and thread counts, name, intro, logo, cover and one
 * action button. newInstance stores the model and the inStar flag in the arguments.
 * onActivityCreated binds the views with ButterKnife and then fills them from those arguments, so
 * the dialog must be created through newInstance. The close icon dismisses the dialog, and the
 * bottom button calls the listener registered with setOnBottonClickListener. onDestroy releases
 * the bindings.
 */
package com.pelvonia.amino.star;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.mylhyl.circledialog.BaseCircleDialog;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StarDetailDialog extends BaseCircleDialog {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_thread_count)
    TextView tvThreadCount;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_thread_name)
    TextView tvThreadName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;


    private Context mContext;
    private StarDetailModel.DataBean starData;
    private Unbinder unbinder;
    private boolean inStar;//用户已经在star内，右下角按钮显示不同

    /**
     * These lists are filled only when the star has a logo and otherwise stay null.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<ImageView> imageViews;
    private ImageWatcherHelper imageWatcherHelper;
    private List<Uri> imageUris;

    /**
     * Has no default value and must be set before the bottom button can be tapped.
     */
    private OnBottonClick bottomClickListener;
    private ImageWatcher imageWatcher;


    public interface OnBottonClick {
        void onBottomClick();
    }

    /**
     * Values go through the argument bundle rather than fields, so they are still there when the
     * fragment is rebuilt.
     */
    public static StarDetailDialog newInstance(StarDetailModel.DataBean data, boolean inStar) {
        Bundle args = new Bundle();
        args.putParcelable("model", data);
        args.putBoolean("inStar", inStar);
        StarDetailDialog fragment = new StarDetailDialog();
        fragment.setArguments(args);
        fragment.b(true);
        fragment.a(true);
        fragment.a(Gravity.CENTER);
        fragment.a(1.0f);

        return fragment;
    }


    @Override
    public View a(Context context, LayoutInflater inflater, ViewGroup container) {
        mContext = context;
        return inflater.inflate(R.layout.dialog_star_dialog, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置沉浸式状态栏
        ImmersionBar.a(this).f();
        View view = getView();
        ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        unbinder = ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because bindData writes to the bound view fields.
        bindData();
    }

    private void bindData() {
        // Reads what newInstance stored; without those arguments getArguments returns null and
        // this line throws.
        starData = getArguments().getParcelable("model");
        inStar = getArguments().getBoolean("inStar");

        tvNumber.setText(starData.getMember_count() + "");
        tvThreadCount.setText(starData.getThread_count() + "");
        tvContent.setText(starData.getIntro());
        tvThreadName.setText(starData.getName());
        // An empty logo skips loading it and leaves the image lists and the helper unset.
        if (!TextUtils.isEmpty(starData.getLogo())) {
            ImageLoader.b(mContext).a(starData.getLogo()).a().a(ivLogo);
            imageViews = new ArrayList<>();
            imageViews.add(ivLogo);
            imageUrls = new ArrayList<>();
            imageUrls.add(starData.getLogo());
            // The helper is obtained only when the hosting activity implements
            // ImageWatcherHelper.Provider.
            if (getActivity() instanceof ImageWatcherHelper.Provider) {
                imageWatcherHelper = ((ImageWatcherHelper.Provider) getActivity()).l();
            }
            imageUris = new ArrayList<>();
            imageUris.add(Uri.parse(starData.getLogo()));
        }
        if (!TextUtils.isEmpty(starData.getCover())) {
            ImageLoader.b(mContext).a(starData.getCover()).a(ivCover);
        }
        // The button depends on three facts. In the star and the creator gives blue "edit"; in the
        // star but not the creator gives red "exit". Not in the star gives green, with "enter" if
        // the user has joined and "join" if not.
        if (inStar) {
            if (UserManager.getInstance().getUserId() == starData.getCreator_id()) {
                tvBottom.setText("编辑 Star");
                tvBottom.setBackgroundResource(R.drawable.star_detail_button_blue);
            } else {
                tvBottom.setText("退出 Star");
                tvBottom.setBackgroundResource(R.drawable.star_detail_button_red);
            }
        } else {
            tvBottom.setBackgroundResource(R.drawable.star_detail_button_green);
            if (starData.isJoined()) {
                tvBottom.setText("进入 Star");
            } else {
                tvBottom.setText("加入 Star");
            }
        }

    }


    @OnClick({R.id.iv_close, R.id.tv_bottom, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_bottom:
                // No null check: tapping before a listener is registered throws.
                bottomClickListener.onBottomClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields and click listeners; unbinding a second time throws.
        unbinder.unbind();
    }


    public void setOnBottonClickListener(OnBottonClick listener) {
        this.bottomClickListener = listener;
    }

}
