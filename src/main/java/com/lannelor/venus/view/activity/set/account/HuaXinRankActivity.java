/*
 * Shows the signed-in user's level screen: the rank badge, a points progress bar, the current
 * privileges and the privileges the next level adds. onCreate binds the views, hides every
 * optional privilege row, starts a background fetch, then wires the buttons. The fetch thread
 * calls crfRank() and, on success, posts message 0 to the handler. The handler reads the refreshed
 * data from GetSystemService().GetUserInfo() and reveals only the rows that data names.
 */
package com.lannelor.venus.view.activity.set.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class HuaXinRankActivity extends BaseActivity {
	private Button btnExit;
	TextView tvName, tvIntegral, tvRecommend, tvMainIntegralUpgrade, tvMoreRecommend;
	RelativeLayout rlIntegral, rlFinancing, rlCash, rlConsume, rlRecommend, rlMoreCash, rlMoreConsume,
			rlMoreRecommend, rlMoreOther, rlMainIntegralUpgrade;
	private RelativeLayout rlMain;
	String	nickname;
	ImageView ivlevel, ivRank, ivIntegral, ivCash, ivConsume, ivRecommend, ivRecommendLine, ivMoreConsume,
			ivMoreRecommend, ivMoreRecommendLine, ivMoreOther, ivMainIntegralUpgradeLine;
	String[] currentPrivilege, updatedPrivilege;
	int		level, integral;
	/**
	 * Created on the main thread along with the activity, so handleMessage runs on the UI thread
	 * and can touch views even though the message comes from the fetch thread. Every step sits in
	 * one try block: the first parse or null failure stops the rest of the update and is only
	 * printed, and later rows stay as goneView left them.
	 */
	Handler	handler	= new Handler() {

						@Override
						public void handleMessage(Message msg) {
							try {
								switch (msg.what) {
									case 0:
										// Dismisses the dialog opened in getData before any
										// parsing, so a later failure still clears it.
										MyProgressDialog.Dissmiss();

										// 名字
										nickname = GetSystemService().GetUserInfo().nickname;
										tvName.setText(nickname);

										// 等级
										LogUtil.i("HuaXinRankActivity-rank", GetSystemService().GetUserInfo().rank
												+ "");
										// Drops the first two characters of the rank and parses
										// the rest, so a rank of "LV3" gives level 3. A level
										// outside 0–5 leaves both images as the layout set them.
										level = Integer.parseInt(GetSystemService().GetUserInfo().rank
												.substring(2));
										LogUtil.i("HuaXinRankActivity-level", level + "");
										switch (level) {
											case 0:
												ivlevel.setImageResource(R.drawable.iv_rank10_0);
												ivRank.setImageResource(R.drawable.iv_rank_10);
												break;
											case 1:
												ivlevel.setImageResource(R.drawable.iv_rank11);
												ivRank.setImageResource(R.drawable.iv_rank_10);
												break;
											case 2:
												ivlevel.setImageResource(R.drawable.iv_rank12);
												ivRank.setImageResource(R.drawable.iv_rank_20);
												// The type switch below runs after this and
												// overwrites the text when the type is 1 or 2.
												tvMainIntegralUpgrade.setText("由LV5用户实名推荐");
												break;
											case 3:
												ivlevel.setImageResource(R.drawable.iv_rank13);
												ivRank.setImageResource(R.drawable.iv_rank_30);
												break;
											case 4:
												ivlevel.setImageResource(R.drawable.iv_rank14);
												ivRank.setImageResource(R.drawable.iv_rank_30);
												break;
											case 5:
												ivlevel.setImageResource(R.drawable.iv_rank15);
												ivRank.setImageResource(R.drawable.iv_rank_30);
												break;
										}
										
										// 主功能
										switch (Integer.parseInt(GetSystemService().GetUserInfo().mainIntegralUpgradeType)) {
											// Type 0 hides the main upgrade row and its divider,
											// and types 1 and 2 show them with their
											// recommendation text. Any other value leaves them
											// hidden by goneView.
											case 0:
												rlMainIntegralUpgrade.setVisibility(View.GONE);
												ivMainIntegralUpgradeLine.setVisibility(View.GONE);
												break;
											case 1:
												rlMainIntegralUpgrade.setVisibility(View.VISIBLE);
												ivMainIntegralUpgradeLine.setVisibility(View.VISIBLE);
												tvMainIntegralUpgrade.setText("由LV3以上用户实名推荐");
												break;
											case 2:
												rlMainIntegralUpgrade.setVisibility(View.VISIBLE);
												ivMainIntegralUpgradeLine.setVisibility(View.VISIBLE);
												tvMainIntegralUpgrade.setText("由LV5用户实名推荐");
												break;
										}

										// 进度
										tvIntegral.setText(GetSystemService().GetUserInfo().integral);
										integral = Integer.parseInt(GetSystemService().GetUserInfo().integral
												.substring(0, GetSystemService().GetUserInfo().integral.length() - 1));

										LogUtil.i("HuaXinRankActivity-rlIntegral.getWidth()",
												rlIntegral.getWidth() + "");
										ViewGroup.LayoutParams lp = ivIntegral.getLayoutParams();
										// Scales the fill to the container: with a 400 px
										// container and 45 points, 400 * 45 / 100 = 180 px.
										// Multiplying before dividing keeps the integer result
										// from dropping to 0. The sizes used are those of
										// rlIntegral at the moment the message is handled.
										lp.width = rlIntegral.getWidth() * integral / 100;
										lp.height = rlIntegral.getHeight();
										ivIntegral.setLayoutParams(lp);

										LogUtil.i("HuaXinRankActivity-lp.width", lp.width + "|" + integral);

										// 当前特权
										currentPrivilege = GetSystemService().GetUserInfo().currentPrivilegeLevel;
										LogUtil.i("HuaXinRankActivity-currentPrivilege.length", currentPrivilege.length
												+ "");
										// An entry of exactly four characters is a packed
										// recommendation quota. Any other entry is a single code:
										// 1, 2 and 3 show the financing, cash and consume rows,
										// and other codes show nothing.
										for (int i = 0; i < currentPrivilege.length; i++) {
											if (currentPrivilege[i].length() != 4) {
												switch (Integer.parseInt(currentPrivilege[i])) {
													case 1:
														rlFinancing.setVisibility(View.VISIBLE);
														break;
													case 2:
														rlCash.setVisibility(View.VISIBLE);
														ivCash.setVisibility(View.VISIBLE);
														break;
													case 3:
														rlConsume.setVisibility(View.VISIBLE);
														ivConsume.setVisibility(View.VISIBLE);
														break;
												}
											} else {
												rlRecommend.setVisibility(View.VISIBLE);
												ivRecommendLine.setVisibility(View.VISIBLE);
												
												// The last two digits are the target level and the
												// leading digits are the weekly count, so "1002"
												// gives l = 2 and c = 10.
												int l = Integer.parseInt(currentPrivilege[i].substring(currentPrivilege[i]
														.length() - 2)); // 等级
												int c = Integer.parseInt(currentPrivilege[i].substring(0, currentPrivilege[i]
														.length() - 2)); // 数量
												
												// For level 2 the image is chosen by count, 10 or
												// 15, and any other count keeps the current image.
												// Every other level uses the 30 image.
												if (l == 2) {
													if ( c == 10){
														ivRecommend.setImageResource(R.drawable.iv_rank_upgrade_10);
													}
													else if ( c == 15 ){
														ivRecommend.setImageResource(R.drawable.iv_rank_upgrade_15);
													}
												} else {
													ivRecommend.setImageResource(R.drawable.iv_rank_upgrade_30);
												}
												
												// If several four-character entries appear, the last
												// one decides the image and text.
												tvRecommend.setText("每周" + c + "个推荐好友升级为LV" + l
														+ "名额");
											}
										}
										
										// 升级特权
										updatedPrivilege = GetSystemService().GetUserInfo().updatedPrivilegeLevel;
										LogUtil.i("HuaXinRankActivity-updatedPrivilege.length", updatedPrivilege.length
												+ "");
										for (int i = 0; i < updatedPrivilege.length; i++) {
											// A null or empty entry shows the "other" row and its
											// icon instead of a privilege row.
											if (updatedPrivilege[i] != null && !updatedPrivilege[i].equals("")) {
												if (updatedPrivilege[i].length() != 4) {
													// Only codes 2 and 3 have rows in the upgrade list.
													switch (Integer.parseInt(updatedPrivilege[i])) {
														case 2:
															rlMoreCash.setVisibility(View.VISIBLE);
															break;
														case 3:
															rlMoreConsume.setVisibility(View.VISIBLE);
															ivMoreConsume.setVisibility(View.VISIBLE);
															break;
													}
												} else {
													rlMoreRecommend.setVisibility(View.VISIBLE);
													ivMoreRecommendLine.setVisibility(View.VISIBLE);
													// Uses the same packing as the current list: "1502"
													// gives level 2 and count 15, which selects the 15
													// image.
													int l = Integer.parseInt(updatedPrivilege[i].substring(updatedPrivilege[i]
															.length() - 2)); // 等级
													int c = Integer.parseInt(updatedPrivilege[i].substring(0, updatedPrivilege[i]
															.length() - 2)); // 数量
													if (l == 2) {
														if (c == 10) {
															ivMoreRecommend.setImageResource(R.drawable.iv_rank_upgrade_10);
														} else if (c == 15) {
															ivMoreRecommend.setImageResource(R.drawable.iv_rank_upgrade_15);
														}
													} else {
														ivMoreRecommend.setImageResource(R.drawable.iv_rank_upgrade_30);
													}

													tvMoreRecommend.setText("每周" + c + "个推荐好友升级为LV" + l
															+ "名额");
												}
											} else {
												ivMoreOther.setVisibility(View.VISIBLE);
												rlMoreOther.setVisibility(View.VISIBLE);
											}
										}

										break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					};
	private String		user			= CRFApplication.getCurrentUsername() + "@"
																+ CRFApplication.instance.suffixName;
	private TextView tvPhoneNumber;
	private RelativeLayout rlGoldAward;
	private RelativeLayout rlOverduePunish;
	

	/**
	 * Shows the progress dialog, then calls crfRank() on a new thread. A true result hands
	 * rendering to the handler through message 0. A false result only closes the dialog, so the
	 * privilege rows stay hidden.
	 */
	private void getData() {
		MyProgressDialog.show(this, false, true, 5000);
		new Thread() {
			public void run() {
				if (CRFApplication.communicationManager.crfRank()) {
					handler.sendEmptyMessage(0);
				} else {
					MyProgressDialog.Dissmiss();
				}

				super.run();
			}
		}.start();
	}

	/**
	 * Hides every optional row and divider so that only the ones the handler reveals appear. It
	 * must run after setView, whose references it uses, and before the data arrives.
	 */
	private void goneView() {
		rlFinancing.setVisibility(View.GONE);
		rlCash.setVisibility(View.GONE);
		ivCash.setVisibility(View.GONE);
		rlConsume.setVisibility(View.GONE);
		ivConsume.setVisibility(View.GONE);
		rlRecommend.setVisibility(View.GONE);
		ivRecommendLine.setVisibility(View.GONE);
		rlMoreCash.setVisibility(View.GONE);
		rlMoreConsume.setVisibility(View.GONE);
		ivMoreConsume.setVisibility(View.GONE);
		rlMoreRecommend.setVisibility(View.GONE);
		ivMoreRecommendLine.setVisibility(View.GONE);
		ivMoreOther.setVisibility(View.GONE);
		rlMoreOther.setVisibility(View.GONE);
		rlMainIntegralUpgrade.setVisibility(View.GONE);
		ivMainIntegralUpgradeLine.setVisibility(View.GONE);
	}
	
	/**
	 * Exit closes the screen. Each of the two rows opens its detail screen unless
	 * ClickUtil.isFastDoubleClick() reports a repeated tap.
	 */
	private void setListener() {
		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rlGoldAward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(HuaXinRankActivity.this, GoldAwardActivity.class);
					startActivity(intent);
				}
			}
		});
		
		rlOverduePunish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(HuaXinRankActivity.this, OverduePunishActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Binds every view that goneView, the handler and setListener use, so it must run first. The
	 * name is filled from the cached user info right away and refreshed by the handler after the
	 * fetch.
	 */
	private void setView() {
		btnExit = (Button) findViewById(R.id.btnExit);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		// Masks the username as the first 3 characters, "****", then everything from index 7 on,
		// so "12345678901" becomes "(123****8901)".
		tvPhoneNumber.setText("(" + StringUtil.PhoneNumHideMiddle(CRFApplication.getCurrentUsername()) + ")");
		ivlevel = (ImageView) findViewById(R.id.iv_level);
		ivRank = (ImageView) findViewById(R.id.iv_rank);
		ivIntegral = (ImageView) findViewById(R.id.iv_integral);
		rlIntegral = (RelativeLayout) findViewById(R.id.rl_integral1);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		rlMainIntegralUpgrade = (RelativeLayout) findViewById(R.id.rl_main_integral_upgrade);
		tvMainIntegralUpgrade = (TextView) findViewById(R.id.tv_main_integral_upgrade);
		ivMainIntegralUpgradeLine = (ImageView) findViewById(R.id.iv_main_integral_upgrade_line);
		rlFinancing = (RelativeLayout) findViewById(R.id.rl_financing);
		rlCash = (RelativeLayout) findViewById(R.id.rl_cash);
		ivCash = (ImageView) findViewById(R.id.iv_cash);
		rlConsume = (RelativeLayout) findViewById(R.id.rl_consume);
		ivConsume = (ImageView) findViewById(R.id.iv_consume);
		rlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		ivRecommend = (ImageView) findViewById(R.id.iv_recommend);
		tvRecommend = (TextView) findViewById(R.id.tv_recommend_friends_upgrade);
		ivRecommendLine = (ImageView) findViewById(R.id.iv_recommem0ded_line);
		rlMoreCash = (RelativeLayout) findViewById(R.id.rl_more_cash);
		rlMoreConsume = (RelativeLayout) findViewById(R.id.rl_more_consume);
		ivMoreConsume = (ImageView) findViewById(R.id.iv_more_consume);
		rlMoreRecommend = (RelativeLayout) findViewById(R.id.rl_more_recommend);
		ivMoreRecommend = (ImageView) findViewById(R.id.iv_more_recommend);
		tvMoreRecommend = (TextView) findViewById(R.id.tv_more_recommend);
		ivMoreRecommendLine = (ImageView) findViewById(R.id.iv_more_recommem0ded_line);
		ivMoreOther = (ImageView) findViewById(R.id.iv_more_other);
		rlMoreOther = (RelativeLayout) findViewById(R.id.rl_more_other);
		rlMain = ((RelativeLayout)findViewById(R.id.rl_icon));
	    rlGoldAward = ((RelativeLayout)findViewById(R.id.rl_gold_award));
	    rlOverduePunish = ((RelativeLayout)findViewById(R.id.rl_overdue_punish));
	    nickname = GetSystemService().GetUserInfo().nickname;
		tvName.setText(nickname);
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置自定义的layout
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.huaxinrank);
		// 表示设置自定义title的布局文件
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		// Views are bound, then hidden, then the fetch starts, so goneView never undoes what the
		// handler reveals.
		setView();
		goneView();
		getData();
		setListener();
		
		
		
		
	}

}
