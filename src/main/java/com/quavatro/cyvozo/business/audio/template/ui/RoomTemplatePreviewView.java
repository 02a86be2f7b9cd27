/*
 * Lets the user preview three room templates and switch the live room to one of them. When shown,
 * it reads the live id and one-based mode from its extras, loads three preview images into a pager
 * and jumps to the page for that mode. Swiping updates currentPage and the name and description
 * texts. Confirming on the original page only closes. On any other page it opens a confirm dialog
 * and sends a tracking event; confirming asks the presenter to switch. On success, reqResult shows
 * a toast, posts an event and closes.
 */
package com.quavatro.cyvozo.business.audio.template.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.audio.template.adapter.TemplatePreviewAdapter;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackClassicTemplateClick;
import com.quavatro.cyvozo.tracker.Trackers;

import club.prinono.state.EmptyBundle;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.ui.dialog.DialogHelper;
import com.quavatro.cyvozo.business.audio.template.RoomTemplateContract;
import com.quavatro.cyvozo.business.audio.template.presenter.RoomTemplatePreviewPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomTemplatePreviewView extends CyvoZoBaseView implements RoomTemplateContract.IRoomTemplateView, ViewPager.OnPageChangeListener, View.OnClickListener {

    public String logTag = "RoomTemplatePreviewView";

    public GlobalTitleBar titleBar;
    public InkeViewPager viewPager;
    public TemplatePreviewAdapter templateAdapter;

    public TextView desText, nameText;

    public Button confirmButton;

    public List<Integer> templateIds = new ArrayList<>();

    /**
     * Zero-based index of the page now shown; it is what the confirm button compares and sends.
     */
    public int currentPage = 0;

    /**
     * Zero-based page of the mode the room had on entry, computed as template_mode minus one.
     */
    public int initialMode = 0;

    public RoomTemplatePreviewPresenter presenter;
    // 直播ID
    public String liveId = "";

    public RoomTemplatePreviewView(Context context) {
        super(context);
    }

    public RoomTemplatePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTemplatePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.bx);
        // getString returns null when the key is absent, which replaces the empty default.
        liveId = getViewParam().extras.getString("key_live_id");
        // Modes are one-based and pages zero-based: template_mode 3 gives initialMode 2, the third
        // image. A missing key defaults to 1, which gives page 0.
        initialMode = getViewParam().extras.getInt("template_mode", 1) - 1;
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getContext().getResources().getString(R.string.a2d));
        titleBar.setOnClick(() -> close());

        viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        templateIds.add(R.drawable.a5x);
        templateIds.add(R.drawable.a9g);
        templateIds.add(R.drawable.a9f);
        templateAdapter = new TemplatePreviewAdapter(getContext(), templateIds);
        // A limit of count minus one (3 - 1 = 2) keeps every page alive, so swiping never
        // re-instantiates a page.
        viewPager.setOffscreenPageLimit(templateIds.size() - 1);
        viewPager.setAdapter(templateAdapter);
        // Registered before the jump to initialMode below, so that jump is reported to
        // onPageSelected and updates currentPage.
        viewPager.addOnPageChangeListener(this);

        nameText = (TextView) findViewById(R.id.room_model_preview_name);
        desText = (TextView) findViewById(R.id.room_model_preview_des);
        confirmButton = (Button) findViewById(R.id.room_bg_preview_confirm);
        confirmButton.setOnClickListener(this);

        presenter = new RoomTemplatePreviewPresenter(this);

        viewPager.setCurrentItem(initialMode);

        // Sets the texts for the starting page directly, because when initialMode is 0 the pager
        // is already on that page and no selection change is reported.
        setTextDes(initialMode);
    }

    private void close() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    /**
     * Maps a zero-based page to its name and description. Pages 1 and 2 have their own strings;
     * page 0 and any other value fall to the default pair.
     */
    private void setTextDes(int position) {
        switch (position) {
            case 1:
                desText.setText(getContext().getResources().getString(R.string.a_b));
                nameText.setText(getContext().getResources().getString(R.string.a_a));
                break;
            case 2:
                desText.setText(getContext().getResources().getString(R.string.a_8));
                nameText.setText(getContext().getResources().getString(R.string.a_7));
                break;
            default:
                desText.setText(getContext().getResources().getString(R.string.a__));
                nameText.setText(getContext().getResources().getString(R.string.a_9));
                break;

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        setTextDes(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void reqResult(boolean http_success) {
        // Only success is acted on; after a failure the page stays open with no message.
        if (http_success) {
            ToastUtils.show("切换成功");
            // 通知模式已切换
            EventBus.getDefault().post(new EmptyBundle());
            ((RoomTemplatePreviewActivity) getContext()).finish();
        }
        String des = "切换模式的结果:" + http_success;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.room_bg_preview_confirm) {
            // An unchanged selection closes the page without a dialog, request or tracking event.
            if (initialMode == currentPage) {
                // 模式未改变
                ((RoomTemplatePreviewActivity) getContext()).finish();
                return;
            }
            DialogHelper.createTwoButtonDialog(getContext(), getContext().getResources().getString(R.string.fc), AppContext.getContext().getColor(R.color.d4),
                    new InkeDialogTwoButton.TwoButtonListener() {
                        @Override
                        public void onCancel(InkeDialogTwoButton inkeDialogTwoButton) {
                            inkeDialogTwoButton.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeDialogTwoButton inkeDialogTwoButton) {
                            inkeDialogTwoButton.dismiss();
                            if (presenter != null) {
                                // Sends the one-based mode, so page 2 becomes mode 3.
                                presenter.reqTemplate(liveId, currentPage + 1);
                            }
                        }
                    });
            // 埋点
            TrackClassicTemplateClick trackModel=new TrackClassicTemplateClick();
            // The tracking event is sent as soon as the dialog opens, whether or not the user
            // later confirms. Its type is the same one-based mode the request would carry.
            trackModel.live_id=liveId;
            // show_id is left unset when there is no current live.
            if (RoomManager.ins().getCurrentLive() != null) {
                trackModel.show_id=RoomManager.ins().getCurrentLive().show_id;
            }
            trackModel.type=currentPage+1;
            Trackers.getInstance().sendTrackData(trackModel);
        }
    }
}
