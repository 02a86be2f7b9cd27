/*
 * Builds a fixed-height image strip for a thread list row and switches it between a one-image,
 * two-image or three-image layout. Each constructor inflates view_thread_list_pic into this frame
 * and binds the child views with ButterKnife, so the fields are set before any caller can reach
 * setImageNumber. setImageNumber then shows only the row that matches the list size and passes
 * each image URL to ImageLoader for its slot.
 */
package com.pelvonia.amino.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

public class ThreadListPicView extends FrameLayout {
    @BindView(R.id.iv_ly_1)
    ImageView ivLy1;
    @BindView(R.id.ly_1)
    LinearLayout ly1;
    @BindView(R.id.iv_1_ly_2)
    ImageView iv1Ly2;
    @BindView(R.id.iv_2_ly_2)
    ImageView iv2Ly2;
    @BindView(R.id.ly_2)
    LinearLayout ly2;
    @BindView(R.id.iv_1_ly_3)
    ImageView iv1Ly3;
    @BindView(R.id.iv_2_ly_3)
    ImageView iv2Ly3;
    @BindView(R.id.iv_3_ly_3)
    ImageView iv3Ly3;
    @BindView(R.id.ly_3)
    LinearLayout ly3;
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * Holds the inflated layout; the null check in initView stops a second call from inflating it
     * again.
     */
    private View rootView;
    /**
     * Kept so that setImageNumber can pass it to ImageLoader.with.
     */
    private Context context;

    public ThreadListPicView(Context context) {
        super(context);
        initView(context);
    }

    public ThreadListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThreadListPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the parent attaches the layout's children under this FrameLayout, and
        // ButterKnife then searches that tree for the bound ids.
        if (rootView == null)
            rootView = View.inflate(getContext(), R.layout.view_thread_list_pic, this);
        ButterKnife.bind(this, rootView);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth(); //屏幕宽度
        // The inner frame gets full width and a fixed height of 165 dp, converted to pixels for
        // the screen density; the unqualified LayoutParams here is FrameLayout.LayoutParams.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 165));
        fl.setLayoutParams(layoutParams);
    }

    /**
     * The list must not be null. Only sizes one to three match a case: for an empty list, or four
     * or more images, no branch runs, the rows keep their current visibility and no image is
     * loaded. With two images, for example, ly1 and ly3 become GONE, ly2 is shown, and items 0 and
     * 1 load into iv1Ly2 and iv2Ly2.
     */
    public void setImageNumber(List<StarThreadsModel.DataBean.ListBean.ImagesBean> list) {
        switch (list.size()) {
            case 1:
                ly1.setVisibility(View.VISIBLE);
                ly2.setVisibility(View.GONE);
                ly3.setVisibility(View.GONE);
                ImageLoader.with(context).load(list.get(0).getUrl()).into(ivLy1);
                break;
            case 2:
                ly1.setVisibility(View.GONE);
                ly2.setVisibility(View.VISIBLE);
                ly3.setVisibility(View.GONE);
                ImageLoader.with(context).load(list.get(0).getUrl()).into(iv1Ly2);
                ImageLoader.with(context).load(list.get(1).getUrl()).into(iv2Ly2);
                break;
            case 3:
                ly1.setVisibility(View.GONE);
                ly2.setVisibility(View.GONE);
                ly3.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(list.get(0).getUrl()).into(iv1Ly3);
                ImageLoader.with(context).load(list.get(1).getUrl()).into(iv2Ly3);
                ImageLoader.with(context).load(list.get(2).getUrl()).into(iv3Ly3);
                break;
        }

    }
}
