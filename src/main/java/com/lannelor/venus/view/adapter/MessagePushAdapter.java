/*
 * Shows pushed messages as HTML rows and turns a tap into an action chosen by the function code
 * given at construction. A tap asks PushStringUtil for an intent: with code 5 a worker thread
 * first fetches bill details and opens the screen only on success, with other codes the intent
 * starts at once, and with no intent and code 6 a red packet dialog may appear. The constructor
 * binds the share service, whose connection fills mWxInterface for shareSomething; unbindService
 * releases it.
 */
package com.lannelor.venus.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PushStringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.view.activity.IWXInterface;
import com.lannelor.venus.view.activity.ShareService;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.GetRedPacketButtonDialog;

import java.util.ArrayList;

public class MessagePushAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	ArrayList list;
	Context context;
	/**
	 * Fixed for the adapter's life; only 5 and 6 get special handling in the click listener.
	 */
	int functionCode;
	private WXServiceConnection mWXServiceConnection = new WXServiceConnection(this);
	private Intent mToService;
	/**
	 * Null until the service connects and again after it disconnects; shareSomething checks it
	 * before use.
	 */
	IWXInterface mWxInterface;

	public MessagePushAdapter(Context context, ArrayList list, int functionCode) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList();
		} else {
			this.list = list;
		}
		layoutInflater = LayoutInflater.from(context);
		this.functionCode = functionCode;

		mToService = new Intent(context, ShareService.class);
		context.bindService(mToService, mWXServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MessagePushViewHolder holder = null;
		if (view == null) {
			holder = new MessagePushViewHolder(this);
			view = layoutInflater.inflate(R.layout.messagepush_listitem, null);
			holder.rlText = (RelativeLayout) view.findViewById(R.id.rl_text);
			holder.wvText = (WebView) view.findViewById(R.id.wv_text);
			view.setTag(holder);
		} else {
			holder = (MessagePushViewHolder) view.getTag();
		}

		final MessagePushData data = (MessagePushData) list.get(position);
		// The message is loaded as HTML with no base URL; each bind reloads the web view, so a
		// recycled row shows its new message.
		holder.wvText.loadDataWithBaseURL(null, data.getText(), "text/html",
				"utf-8", null);

		// A new listener is attached on every bind, capturing this row's data so a recycled view
		// acts on its current entry.
		holder.rlText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = PushStringUtil.startActivity(context,
						functionCode, data);
				if (intent != null) {
					if (functionCode == 5) {
						MyProgressDialog.show(context, false, true, 15000);
						new Thread() {
							public void run() {
								try {
									Consumption consumption = new Consumption();
									// State codes 0, 3 and 4 request a transaction by id with type
									// 1; codes 1 and 2 request a repayment with the id as a string
									// and type 2; any other code leaves both unset here.
									if (data.getStateCode() == 0
											|| data.getStateCode() == 3
											|| data.getStateCode() == 4) {
										consumption.tranId = data.getId();
										consumption.type = 1;
									} else if (data.getStateCode() == 1
											|| data.getStateCode() == 2) {
										consumption.repayId = ""
												+ data.getId();
										consumption.type = 2;
									}
									LogUtil.i("Comsumption",
											consumption.toString());
									// Blocking network call on the worker thread; on success the
									// consumption object is attached to the intent before starting
									// it.
									boolean success = SystemService
											.GetSystemService()
											.GetCommunicationManager()
											.billDetail(consumption);
									if (success) {

										MyProgressDialog.Dissmiss();
										intent.putExtra("consumption",
												consumption);
										context.startActivity(intent);
									} else {
										MyProgressDialog.Dissmiss();
										// Shows the communication manager's last error when there
										// is one, otherwise a generic retry message.
										if (CRFApplication.communicationManager.lastError != null) {
											SystemService
													.GetSystemService()
													.GetAcivitiesManager()
													.LastActivityShowMessage(
															CRFApplication.communicationManager.lastError);
										} else {
											SystemService
													.GetSystemService()
													.GetAcivitiesManager()
													.LastActivityShowMessage(
															"获取账单失败，请重试");
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					} else {
						context.startActivity(intent);
					}
				} else if (functionCode == 6) {
					// With no intent and code 6, only state code 4 opens the red packet dialog
					// with the entry's money and URL.
					if (data.getStateCode() == 4) {
						showRedPacketDialog(data.getMoney(), data.getUrl());
					}
				}

			}

		});

		return view;
	}

	public void updateList(ArrayList list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Pairs with the bindService call in the constructor. The screen calls it when it is destroyed.
	 */
	public void unbindService() {
		context.unbindService(mWXServiceConnection);
	}

	/**
	 * 启动微信分享
	 * 
	 * @param title
	 * @param icon
	 */
	final void shareSomething(String address, String title, int icon) {

		try {
			// A null mWxInterface means the service has not connected, reported as a share
			// failure; a connected service without the app shows an install prompt instead.
			if (mWxInterface != null) {
				if (mWxInterface.hasWXApp()) {

					Intent mIntent = new Intent(
							"com.lannelor.venus.view.shared");
					mIntent.setClass(context, ShareService.class);

					// Address, title and icon are added only when non-empty or positive, so any of
					// them may be absent from the intent sent to ShareService.
					if (!TextUtils.isEmpty(address)) {
						mIntent.putExtra(
								"key_address",
								address);
					}

					if (!TextUtils.isEmpty(title)) {
						mIntent.putExtra(
								"key_title",
								title);
					}

					if (icon > 0) {
						mIntent.putExtra(
								"key_icon",
								icon);
					}
					context.startService(mIntent);
				} else {
					Toast.makeText(context, "请安装微信",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(context, "微信分享失败",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "微信分享失败",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示红包弹框
	 * 
	 * @param money
	 * @param url
	 */
	final void showRedPacketDialog(final String money, final String url) {

		final Dialog dialog = new GetRedPacketButtonDialog(context,
				R.style.mystyle);
		dialog.show();
		final Window windows = dialog.getWindow();
		final WindowManager.LayoutParams lp = windows.getAttributes();
		final float percent = 0.9f;
		lp.alpha = percent;
		windows.setAttributes(lp);
		final TextView tv_money = (TextView) windows
				.findViewById(R.id.tv_money);
		tv_money.setText("恭喜你获得" + money + "元红包");
		final RelativeLayout rlLeftBtn = (RelativeLayout) windows
				.findViewById(R.id.rl_left);
		final RelativeLayout rlRightBtn = (RelativeLayout) windows
				.findViewById(R.id.rl_right);
		rlLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both buttons ignore a quick second tap, so the dialog is not dismissed or shared
				// twice.
				if (!ClickUtil.isFastDoubleClick()) {
					dialog.dismiss();
				}
			}

		});
		rlRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!ClickUtil.isFastDoubleClick()) {
					// Shares the packet URL with a title built from the money, e.g. money "5" puts
					// "#5#" in the title, then closes the dialog.
					shareSomething(
							url,
							"送你一个#" + money + "#元红包，快来领吧~",
							R.drawable.red_packet_small);
					dialog.dismiss();
				}
			}

		});
	}

}
