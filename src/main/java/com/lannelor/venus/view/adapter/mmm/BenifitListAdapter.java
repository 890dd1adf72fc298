/*
 * Shows one row per FundDetail with its money, yesterday's income, date and yesterday's rate, and
 * decides from the row's state and accDays whether the row offers a speed-up button or a status
 * text. Tapping the button opens a confirmation dialog; confirming checks for a pay password, then
 * opens a password dialog whose submit sends the acceleration request on a new thread and, on
 * success, refreshes amounts and finishes the activity. Tapping the row registers the current
 * activity with the activities manager through ReadyToFinish and opens the detail activity for
 * that fundId. The constructor casts the context to BaseActivity, so the adapter must be built
 * from one.
 */
package com.lannelor.venus.view.adapter.mmm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.ShowUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.fund.FundDetail;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.mmm.FinancialManagementDetailActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.TextCenterDialog;

import java.util.ArrayList;

public class BenifitListAdapter extends BaseAdapter {
	Context context;
	BaseActivity activity;
	ArrayList list;
	LayoutInflater layoutInflater;
	
	public BenifitListAdapter(Context context, ArrayList list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(list==null){
			this.list=new ArrayList();
		}else{
			this.list=list;
		}
		layoutInflater=LayoutInflater.from(context);
		// A Context that is not a BaseActivity throws ClassCastException here, at construction.
		this.activity=(BaseActivity)context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		TextView tv_money,tv_yestday_benifit,tv_date,
		tv_day_yearise_benifit,tv_speeding;
		RelativeLayout lv_self;
		Button btn_speed_up;
		/**
		 * Holds the status view's text as inflated from the layout, so a recycled row can be reset
		 * before state-specific text is applied.
		 */
		CharSequence speedingText;
	}

	public View getView(final int i,  View convertView,  ViewGroup parent) {
		ViewHolder holder;
		try {
			if(convertView == null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.fragment_benifit_listitem,null);
				
				holder.tv_money=(TextView) convertView.findViewById(R.id.tv_benifit_money);
				holder.tv_yestday_benifit=(TextView) convertView.findViewById(R.id.tv_benifit_yestday_benifit);
				holder.tv_date=(TextView) convertView.findViewById(R.id.tv_benifit_date);
				holder.tv_day_yearise_benifit=(TextView) convertView.findViewById(R.id.tv_benifit_day_yearise_benifit);
				holder.btn_speed_up = (Button) convertView.findViewById(R.id.btn_speed_up);
				holder.lv_self=(RelativeLayout) convertView.findViewById(R.id.lv_self);
				holder.tv_speeding = (TextView) convertView.findViewById(R.id.tv_speeding);
				// Captured only on first inflation, before any bind has changed the text.
				holder.speedingText = holder.tv_speeding.getText();
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final FundDetail benifit=(FundDetail) list.get(i);
			holder.tv_money.setText("￥"+benifit.money);
			holder.tv_yestday_benifit.setText("￥"+benifit.yesterdayIncome);
			holder.tv_date.setText(""+benifit.date);
			holder.tv_day_yearise_benifit.setText(""+benifit.yesterdayRate);
			// Listeners are set again on every bind, so a recycled button acts on the current
			// row's FundDetail, not the one it was inflated for.
			holder.btn_speed_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// State "5" does nothing on tap; the bind below also hides the button for that
					// state.
					if(benifit.state.equals("5")){
					}else{
						final Dialog dialog = new TextCenterDialog(context, R.style.dialog);

						dialog.show();
						Window window = dialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// The alpha is applied after show(), on the dialog's own window, making it
						// slightly translucent.
						lp.alpha = (float) 0.9;
						window.setAttributes(lp);
						
						final TextView tv_text = (TextView) window.findViewById(R.id.tv_text);
						tv_text.setText("加速后未来28天预期收益率提升至"+benifit.predictRate);
						RelativeLayout rl_cancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);
						rl_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A fast repeated tap on cancel is ignored.
								if(ClickUtil.isFastDoubleClick()){
									return;
								}
								dialog.dismiss();
							}
						});
						RelativeLayout rl_submit = (RelativeLayout) window.findViewById(R.id.rl_submit);
						rl_submit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The confirmation dialog closes first, so it is gone on both the
								// password path and the no-password path.
								dialog.dismiss();
								if(CRFApplication.systemService.GetUserInfo().hasPayPassword()){

									final InputPaypasswordDialog payDialog = new InputPaypasswordDialog(activity, "", "加速", DialogType.acceleration);
									payDialog.show();
									payDialog.btn_dialog_paypassword_input_submit.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Disabled until the request answers; the failure
											// branch re-enables it, while success finishes the
											// activity.
											payDialog.btn_dialog_paypassword_input_submit.setClickable(false);
											MyProgressDialog.show(context,false,true);
											new Thread(){
												@Override
												public void run() {
													InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.hideSoftInputFromWindow(payDialog.btn_dialog_paypassword_input_submit.getWindowToken(), 0);

													// Sends the row's fundId with the text typed into
													// the hidden password field; the call blocks this
													// worker thread until it returns.
													boolean isSuccess = CRFApplication.communicationManager.acceleration(benifit.fundId, payDialog.et_dialog_paypassword_input_hiddenet.getText().toString());
													if(isSuccess){
														Tools.showInfo(activity, "加速成功");
														MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();//刷新金额
														payDialog.dismiss();
														// FinishReadyActivity runs on success; this activity
														// is then finished as well.
														CRFApplication.systemService.GetAcivitiesManager().FinishReadyActivity();
														activity.finish();
													}else{
														payDialog.dismiss();
														// On failure the communication manager's lastError
														// is shown as the message.
														activity.ShowToastMessage(CRFApplication.systemService.GetCommunicationManager().lastError);
														payDialog.btn_dialog_paypassword_input_submit.setClickable(true);
													}
													// Closes the progress dialog opened before the
													// thread started, after either outcome.
													MyProgressDialog.Dissmiss();
												}
											}.start();
											dialog.dismiss();
										}
									});
								}else{
									Toast.makeText(context,"请设置支付密码",Toast.LENGTH_SHORT).show();
									// Without a pay password the user is told to set one and sent
									// to the payment password screen.
									ShowUtil.ShowPaymentPassword(context);
								}
							}
						});
					}
				}
			});
			holder.lv_self.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context, FinancialManagementDetailActivity.class);
					it.putExtra("fundId",benifit.fundId);
					// The current activity is registered with ReadyToFinish before the detail
					// screen starts.
					CRFApplication.systemService.GetAcivitiesManager().ReadyToFinish(activity);
					context.startActivity(it);
				}
			});
			// Resets the status text first, so labels set for states "2" or "5" do not carry over
			// into a recycled row.
			holder.tv_speeding.setText(holder.speedingText);
			// State "0" shows the button; "1" shows it only when accDays is 25 to 27 (26 shows the
			// button, 28 shows the status text); "2" and "5" show fixed labels; any other state
			// shows the layout's default status text.
			if(benifit.state.equals("0")){
				holder.btn_speed_up.setVisibility(View.VISIBLE);
				holder.tv_speeding.setVisibility(View.GONE);
			}else if(benifit.state.equals("1")){
				if(benifit.accDays!=null){
					// A non-numeric accDays throws NumberFormatException, which the catch below
					// handles.
					if(Integer.parseInt(benifit.accDays) >= 25 && Integer.parseInt(benifit.accDays) < 28){
						holder.btn_speed_up.setVisibility(View.VISIBLE);
						holder.tv_speeding.setVisibility(View.GONE);
					}else{
						holder.btn_speed_up.setVisibility(View.GONE);
						holder.tv_speeding.setVisibility(View.VISIBLE);
					}

				}else{
					holder.btn_speed_up.setVisibility(View.GONE);
					holder.tv_speeding.setVisibility(View.VISIBLE);
				}

			}else if(benifit.state.equals("2")){
				holder.btn_speed_up.setVisibility(View.GONE);
				holder.tv_speeding.setVisibility(View.VISIBLE);
				holder.tv_speeding.setText("申请中");
			}else if(benifit.state.equals("5")){
				holder.btn_speed_up.setVisibility(View.GONE);
				holder.tv_speeding.setVisibility(View.VISIBLE);
				holder.tv_speeding.setText("不可加速");
			}else{
				holder.btn_speed_up.setVisibility(View.GONE);
				holder.tv_speeding.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return convertView;
	}

	/**
	 * Replaces the backing list reference and asks the list view to rebind every row.
	 */
	public void updateList(ArrayList list){
		this.list =list;
		notifyDataSetChanged();
	}
	
}
