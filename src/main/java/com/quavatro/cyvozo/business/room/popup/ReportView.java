/*
 * A report sheet listing reasons for a room: reasons given to the constructor are copied in,
 * otherwise a built-in list is picked by isOwnerRoom. Tapping a row notifies the optional
 * ReportActionListener, then either opens a fixed web page for the 12318入口 entry or sends the
 * tapped reason through LiveNetManager.reportLive, whose reportCallback shows a toast on success.
 * The cancel button only notifies the listener.
 */
package com.quavatro.cyvozo.business.room.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import app.room.ui.adapter.ReportReasonAdapter;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportView extends CustomBaseViewLinear implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public Button cancelButton;
    public ReportActionListener actionListener;
    public boolean isOwnerRoom;
    public int roomId;

    public String targetId;

    public String reportSource;

    /**
     * Starts as an empty ArrayList so caller-supplied reasons can be appended; the fallback branch
     * replaces it with a fixed-size Arrays.asList view.
     */
    public List<String> reasons = new ArrayList<>();

    public static final String[] reportReasons = new String[]{"政治谣言", "卖粉卖钻", "言语低俗", "恶意扰乱直播间秩序", "冒充他人", "敲诈勒索", "侮辱谩骂"};
    /**
     * The owner list has eight entries, including the 12318入口 entry that onItemClick treats as a
     * link instead of a report.
     */
    public static final String[] ownerReportReasons = new String[]{"政治谣言", "色情低俗", "未成年人", "驾驶吸烟", "商业广告", "侮辱谩骂", "12318入口", "其他"};
    public ReportReasonAdapter adapter;

    public ReportView(Activity context, boolean isOwnerRoom, int roomId, String targetId, List<String> reasons, String reportSource) {
        super(context);
        this.isOwnerRoom = isOwnerRoom;
        this.roomId = roomId;
        this.targetId = targetId;
        this.reportSource = reportSource;

        // Example: isOwnerRoom true with an empty list shows the eight owner entries; a non-empty
        // list replaces the built-ins entirely, whatever isOwnerRoom is.
        if (ListUtils.isEmpty(reasons)) {
            if (isOwnerRoom) {
                this.reasons = Arrays.asList(ownerReportReasons);
            } else {
                this.reasons = Arrays.asList(reportReasons);
            }
        } else {
            this.reasons.addAll(reasons);
        }

        adapter = new ReportReasonAdapter((Activity) getContext());
        adapter.setData(this.reasons);
        this.listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.list_view);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setTextColor(this.getResources().getColor(R.color.mk));
        cancelButton.getPaint().setFakeBoldText(true);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.d9;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionListener != null) {
            actionListener.onItemSelected(position);
        }
        String item = (String) parent.getAdapter().getItem(position);
        // Matched by label text, so the page opens only if the shown list holds exactly this
        // string; caller-supplied lists may not contain it.
        if ("12318入口".equals(item)) {
            RequestParams params = new RequestParams("http://jb.ccm.gov.cn");
            WebKitParam webParam = new WebKitParam("12318入口", params);
            InKeWebActivity.openLink(this.getContext(), webParam);
        } else {
            // Example: roomId 123 in a non-owner room sends "123", the int 1 and the tapped label
            // as reason; subscribe() takes no observer, so the outcome arrives only through
            // reportCallback.
            LiveNetManager.reportLive(reportCallback, targetId, roomId + "", item, isOwnerRoom ? 2 : 1, reportSource).subscribe();
        }
    }


    /**
     * Shows the zd string toast only for non-null data with dm_error 0; failures show nothing.
     */
    public HttpCallback<ApiResult<BaseModel>> reportCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> o) {
            BaseModel m = o.getData();
            if (m != null && m.dm_error == 0) {
                ToastUtils.show(AppContext.getString(R.string.zd));
            }
        }

        @Override
        public void onFail(int i, String s) {
        }
    };

    public void setOnItemClickListener(ReportActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ReportActionListener {

        void onItemSelected(int position);

        void onCancel();
    }

}
