/*
 * Shows a bottom list of report reasons and sends a report when one is tapped. The constructor
 * takes the reasons cached by ReportReasonManager for a host or user report, falls back to the
 * built-in arrays when the cache is empty, and binds them to an InKeSimpleAdapter. Tapping a row
 * first notifies the optional OnItemClickListener, then sends the reason text with the live id,
 * uid, type code and from to LiveNetManager.reportLive. reportLiveListener toasts only when the
 * server answers with dm_error 0. One fixed reason string opens a web page instead of reporting.
 * The cancel button only forwards onCancelClick.
 */
package com.quavatro.cyvozo.business.audio.report;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportView extends CustomBaseViewLinear implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = ReportView.class.getSimpleName();
	/**
	 * Fallback reasons, used while the server list for the chosen report kind is still empty.
	 */
	private static final String[] USER_REASONS = new String[] {"政治谣言", "卖粉卖钻", "言语低俗", "恶意扰乱直播间秩序", "冒充他人", "敲诈勒索", "侮辱谩骂"};
	private static final String[] HOST_REASONS = new String[] {"政治谣言", "色情低俗", "未成年人", "驾驶吸烟", "商业广告", "侮辱谩骂", "12318入口", "其他"};
	/**
	 * Type codes sent with reportLive: 2 when reporting the host's room, 1 when reporting a user.
	 */
	private static final int REPORT_USER = 1;
	private static final int REPORT_ROOM = 2;
	private ListView listView;
	private Button btn_cancel;
	private OnItemClickListener onItemClickListener;
	private boolean isReportHost;
	private int uid;
	private List<String> reasonList = new ArrayList<>();
	private InKeSimpleAdapter inKeSimpleAdapter;
	private String liveId;
	private String from;
	private NetworkCallback<RspInkeDefault<BaseModel>> reportLiveListener = new NetworkCallback<RspInkeDefault<BaseModel>>() {
		@Override
		public void onSuccess(RspInkeDefault<BaseModel> rid) {
			BaseModel resultEntity = rid.getResultEntity();
			if (resultEntity != null && resultEntity.dm_error == 0) {
				ToastUtils.showToast(GlobalContext.getString(R.string.report_toast));
			}
		}

		@Override
		public void onFail(int code, String message) {

		}
	};

	public ReportView(Activity activity, boolean isReportHost, int uid, String liveId, String from) {
		super(activity);
		this.isReportHost = isReportHost;
		this.uid = uid;
		this.liveId = liveId;
		this.from = from;
		// When the cache is empty this also starts a fetch, but nothing waits for it, so an early
		// open shows the fallback array.
		List<String> reportReasons = ReportReasonManager.getInstance().getReportReasons(isReportHost);
		if (CollectionUtils.isEmpty(reportReasons)) {
			if (isReportHost) {
				// Arrays.asList gives a fixed-size list backed by the array, so nothing may add to
				// or remove from reasonList on this path.
				reasonList = Arrays.asList(HOST_REASONS);
			} else {
				reasonList = Arrays.asList(USER_REASONS);
			}
		} else {
			// The server reasons are copied into this view's own list, so a later cache update
			// does not change a sheet that is already open.
			reasonList.addAll(reportReasons);
		}
		inKeSimpleAdapter = new InKeSimpleAdapter((Activity) getContext());
		inKeSimpleAdapter.setData(reasonList);
		// listView is assigned in initView, which must have run before this point.
		listView.setAdapter(inKeSimpleAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.list_view);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.inke_color_409));
		btn_cancel.getPaint().setFakeBoldText(true);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        /*Vds statistics aop*/
        VdsAgent.onClick(this, v);
		if (onItemClickListener != null) {
			onItemClickListener.onCancelClick();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.commom_bottom_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*Vds statistics aop*/
        VdsAgent.onItemClick(this, parent, view, position, id);
		// The listener is told before the report is sent, including for the entry that opens a web
		// page.
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position);
		}
		String item = (String) parent.getAdapter().getItem(position);
		if ("12318入口".equals(item)) {
			WebKitParam param = new WebKitParam();
			param.setTitle("12318入口");
			param.setUrl("http://jb.ccm.gov.cn");
			WebActivity.openLink(getContext(), param);
			return;
		}
		// The reason text itself is sent, and the uid goes as a decimal string, e.g. 1024 becomes
		// "1024".
		LiveNetManager.reportLive(reportLiveListener, liveId, uid + "", item, isReportHost ? REPORT_ROOM : REPORT_USER, from)
				.subscribe();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);

		void onCancelClick();
	}
}
