/*
 * Queries the user's loan status and shows it as a progress step, a status text and repayment
 * figures. setView binds the views, creates the handler and starts requestInfo. requestInfo runs
 * loanQuery on a worker thread and reports back through messages to that handler. On success the
 * handler calls LoadInfo, which reads the stored P2PInfo, and shows the content area. On failure
 * it shows a retry layout that reruns the query when tapped.
 */
package com.lannelor.venus.view.activity.set.p2pinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.p2p.P2PInfo;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class P2PInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	RefreshFlag=true;
	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	this.setContentView(R.layout.activity_p2pinfo);
	this.setTitle();
	this.setView();
	this.setListener();
    }

    private void setTitle() {
	// The custom title layout can only be set after setContentView. Its back button and title text
	// are looked up only after that.
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
		R.layout.normal_activity_title);
	LinearLayout back = (LinearLayout) this.findViewById(R.id.ll_back);
	back.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		P2PInfoActivity.this.finish();
	    }
	});
	((TextView) this.findViewById(R.id.tv_actionBarTitle)).setText("贷款查询");
    }

    private LinearLayout.LayoutParams ImagePara;

    /**
     * Failure layout shown when the query fails; tapping it calls requestInfo again.
     */
    RelativeLayout rlLineLose;

    /**
     * Main content container, shown once a query succeeds.
     */
    LinearLayout llAll;

    private LinearLayout ll_p2pinfo_detail_area;

    private RelativeLayout rl_p2pinfo_names;

    private ImageView iv_p2pinfo_title_step;

    private TextView tv_p2pinfo_title_state;

    private TextView tv_p2pinfo_repay_date;

    private TextView tv_p2pinfo_pay_for_month;

    private TextView tv_p2pinfo_money_all;

    private TextView tv_p2pinfo_money_remain;

    private TextView tv_p2pinfo_repay_times_all;

    private TextView tv_p2pinfo_repay_times_remain;
    private RelativeLayout rl_p2pinfo_title_background;

    private TextView tv_bottom;

    private TextView tv_describe;

    private TextView tv_p2pinfo_name;

    private TextView tv_p2pinfo_apply_num;

    private void setView() {
	rlLineLose = (RelativeLayout) findViewById(R.id.rl_items_layout);
	llAll = (LinearLayout) findViewById(R.id.ll_p2pinfo_all);
	ll_p2pinfo_detail_area = (LinearLayout) findViewById(R.id.ll_p2pinfo_detail_area);
	rl_p2pinfo_title_background = (RelativeLayout) findViewById(R.id.rl_p2pinfo_title_background);
	rl_p2pinfo_names = (RelativeLayout) findViewById(R.id.rl_p2pinfo_names);
	iv_p2pinfo_title_step = (ImageView) findViewById(R.id.iv_p2pinfo_title_step);
	tv_p2pinfo_title_state = (TextView) findViewById(R.id.tv_p2pinfo_title_state);
	tv_p2pinfo_repay_date = (TextView) findViewById(R.id.tv_p2pinfo_repay_date);
	tv_p2pinfo_pay_for_month = (TextView) findViewById(R.id.tv_p2pinfo_pay_for_month);
	tv_p2pinfo_money_all = (TextView) findViewById(R.id.tv_p2pinfo_money_all);
	tv_p2pinfo_money_remain = (TextView) findViewById(R.id.tv_p2pinfo_money_remain);
	tv_p2pinfo_repay_times_all = (TextView) findViewById(R.id.tv_p2pinfo_repay_times_all);
	tv_p2pinfo_repay_times_remain = (TextView) findViewById(R.id.tv_p2pinfo_repay_times_remain);
	tv_bottom = (TextView) findViewById(R.id.tv_bottom);
	tv_p2pinfo_name = (TextView) findViewById(R.id.tv_p2pinfo_name);
	tv_p2pinfo_apply_num = (TextView) findViewById(R.id.tv_p2pinfo_apply_num);
	tv_describe = (TextView) findViewById(R.id.tv_describe);
	// Created with no Looper argument inside setView, so it binds to the UI thread and
	// handleMessage may touch views. It must be assigned before requestInfo starts, because the
	// worker thread reads this field.
	handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		// REQUEST_OK has no break, so after LoadInfo and setListener it also runs case 1 and shows
		// the content area. requestInfo then sends a separate 1 as well.
		case REQUEST_OK:
		    LoadInfo();
		    setListener();
		case 1:
		    rlLineLose.setVisibility(View.GONE);
		    llAll.setVisibility(View.VISIBLE);
		    break;
		// Failure: swaps the content area for the retry layout.
		case 2:
		    rlLineLose.setVisibility(View.VISIBLE);
		    llAll.setVisibility(View.GONE);
		    break;
		}
	    }
	};
	// Called after the handler is assigned above, so the thread it starts can post to it.
	requestInfo();
    }

    Handler handler;

    /**
     * Message code for a successful query, kept distinct from the 1 and 2 used for the
     * show-content and show-retry cases in handleMessage.
     */
    protected static final int REQUEST_OK = 0;

    /**
     * Shows a progress dialog, then calls loanQuery on a new thread because it returns its result
     * synchronously. Each call, including every retry tap, starts another thread.
     */
    final void requestInfo() {
	MyProgressDialog.show(P2PInfoActivity.this, false, true);
	new Thread() {
	    public void run() {
		
		if (GetSystemService().GetCommunicationManager().loanQuery()) {
			Message msg = new Message();
			msg.what = REQUEST_OK;
			P2PInfoActivity.this.handler.sendMessage(msg);
			P2PInfoActivity.this.handler.sendEmptyMessage(1);
		}else{
		    // lastError is copied into the inherited Message field before RunnableShowMessage is
		    // posted, so the runnable finds the text already set.
		    P2PInfoActivity.this.Message=GetSystemService().GetCommunicationManager().lastError;
		    P2PInfoActivity.this.handler.post(P2PInfoActivity.this.RunnableShowMessage);
		    P2PInfoActivity.this.handler.sendEmptyMessage(2);
		}
			// Reached after either branch. The messages posted above may still be waiting in the
			// handler's queue when the dialog is dismissed.
			MyProgressDialog.Dissmiss();
		}
	}.start();
    }

    /**
     * Called from onCreate and again after each successful load. setOnClickListener replaces the
     * earlier listener, so the listeners do not stack.
     */
    final void setListener() {
	rlLineLose.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		requestInfo();
	    }
	});
    }

    /**
     * Maps info.approving to a step image, a status text and section visibility. Example: "9" with
     * overdueDay 3 shows "当前逾期3天", the detail area and the pic_67 background. Any code outside "0"
     * to "10", null included, falls to "尚未申请" and leaves visibility unchanged.
     */
    final void LoadInfo() {
	P2PInfo info = GetSystemService().GetP2PInfo();
	// remark is the default description. The "8" and "9" branches replace it with their own text,
	// and so does "10".
	tv_describe.setText(info.remark);
	if ("0".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.applying);
	    tv_p2pinfo_title_state.setText("申请中");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("1"
		.equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_1);
	    tv_p2pinfo_title_state.setText("申请通过待审核");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("2".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_3);
	    tv_p2pinfo_title_state.setText("审核未通过");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("3"
		.equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_2);
	    tv_p2pinfo_title_state.setText("审核通过待签约");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("4".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_5);
	    tv_p2pinfo_title_state.setText("签约失败");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("5"
		.equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_4);
	    tv_p2pinfo_title_state.setText("签约成功待放款");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("6".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_8);
	    tv_p2pinfo_title_state.setText("放款失败");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("7"
		.equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_7);
	    tv_p2pinfo_title_state.setText("放款成功");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	} else if ("8".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_7);
	    tv_p2pinfo_title_state.setText("正常还款");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    // Only codes "8" and "9" make the repayment detail area visible.
	    ll_p2pinfo_detail_area.setVisibility(View.VISIBLE);
	    tv_describe.setText("以上所有数据以信而富p2p系统实际数据为准");
	} else if ("9".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_7);
	    tv_p2pinfo_title_state.setText("当前逾期" + info.overdueDay + "天");
	    rl_p2pinfo_names.setVisibility(View.VISIBLE);
	    ll_p2pinfo_detail_area.setVisibility(View.VISIBLE);
	    rl_p2pinfo_title_background.setBackgroundResource(R.drawable.pic_67);
	    tv_describe.setText("");
	} else if ("10".equals(info.approving)) {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_7);
	    tv_p2pinfo_title_state.setText("结清销户");
	    // For "10" even the name row is hidden, along with the detail area.
	    rl_p2pinfo_names.setVisibility(View.GONE);
	    ll_p2pinfo_detail_area.setVisibility(View.GONE);
	    rl_p2pinfo_title_background.setBackgroundResource(R.drawable.pic_68);
	    tv_describe.setText("您已还清所有欠款，感谢您对我们工作的支持");
	} else {
	    iv_p2pinfo_title_step.setImageResource(R.drawable.step_1);
	    tv_p2pinfo_title_state.setText("尚未申请");
	}

	// These fields are filled whatever the state, even when their area is hidden. Example:
	// appointDay 15 gives "15日", and contractIssue 12 gives "/12期".
	tv_p2pinfo_repay_date.setText(info.appointDay + "日");
	tv_p2pinfo_pay_for_month.setText("￥" + info.monthPay);
	tv_p2pinfo_money_all.setText("/" + info.contractCorpus);
	tv_p2pinfo_money_remain.setText(info.surplusCorpus);
	tv_p2pinfo_repay_times_all.setText("/" + info.contractIssue + "期");
	tv_p2pinfo_repay_times_remain.setText(info.surplusIssue
		+ "期");
	tv_p2pinfo_name.setText("姓名：" + info.borrowerName);
	tv_p2pinfo_apply_num.setText("申请编号：" + info.applyNo);
    }
}
