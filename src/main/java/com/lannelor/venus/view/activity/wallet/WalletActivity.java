/*
 * Shows the wallet screen: the user's available credit, a draw-money entry and a hidden, tickable
 * list of bills to repay. Each onResume picks a layout from the user's rank, binds the views in
 * setView, attaches click handlers in setListener and calls UpdateRepayList. UpdateRepayList's
 * worker thread reloads the bills and the credit over the network and posts RefreshRepayList to
 * the main thread after each step. RefreshRepayList copies savedCards into the adapter, rebuilds
 * the tick flags and picks which empty-state panel shows; the repay button then gathers the ticked
 * rows into paylist for RepayActivity. Handler message 0 closes the progress dialog and is sent
 * both by the retry panel's worker and by WalletReceiver.
 */
package com.lannelor.venus.view.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.ShowTextActivity;
import com.lannelor.venus.view.activity.common.WebExplorerActivity;
import com.lannelor.venus.view.activity.drawmoney.DrawMoneyActivity;
import com.lannelor.venus.view.activity.recommend.upgrade.FriendRecommendListActivity;
import com.lannelor.venus.view.activity.repaymoney.RepayActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.adapter.RepayMoneyAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.KnowButtonDialog;

import java.util.ArrayList;

public class WalletActivity extends BaseActivity {
    private boolean NotMain = false;
    private ListView lv_wallet_repaylist;
    private RelativeLayout rl_wallet_repay_clickable;
    private RelativeLayout rl_wallet_top, rl_wallet_repaylist;

    private WalletReceiver receiver;

    /**
     * Result of the last consumption-list request, written by the UpdateRepayList worker and read
     * on the main thread to choose between the error panel (true but no rows) and the retry panel
     * (false).
     */
    boolean updateFlag = false;
    
	private int limitCount = UserConfig.GetHasLimitCount(); // 最多可借款次数

	String drawOutTitle = "温馨提示";
	/**
	 * limitCount is read once, when the activity object is built, so this text embeds the value at
	 * that moment; a limit of 3, for example, is spliced in as "3".
	 */
	String drawOutText = "为使更多用户体验现金贷功能\n本月每位用户只有" + limitCount + "次借款机会\n若给您带来不便，深感抱歉";

    /**
     * Only message 0 is handled: it closes the progress dialog, and any exception from the dismiss
     * is caught and printed rather than thrown on the main thread.
     */
    Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 隐藏对话框
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Error panel, shown when the request succeeded but no rows came back.
	 */
	RelativeLayout rl_wallet_repaylist_show_reason;
	/**
	 * Retry panel, shown when the request failed; tapping it reloads the list.
	 */
	RelativeLayout rlLineLose;

    /** 更新还款列表 */
    Runnable RefreshRepayList = new Runnable() {
        // Runs on the main thread through CommonHandler.post and gives the adapter a fresh clone
        // of savedCards, so the worker clearing or filling savedCards leaves the shown rows alone
        // until the next post.
        public void run() {
            adapter.list = (ArrayList<Consumption>) GetSystemService().GetUserInfo().savedCards.clone();
            // The null and empty cases show the same panels: with updateFlag true the error panel,
            // otherwise the retry panel; any rows hide both.
            if(adapter.list == null){
            	if (updateFlag) {// 网络正常、返回值异常
            		rl_wallet_repaylist_show_reason.setVisibility(View.VISIBLE);
					rlLineLose.setVisibility(View.GONE);
				}else {
					rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
					rlLineLose.setVisibility(View.VISIBLE);
				}
           	}else if(adapter.list.size()!=0){
            	rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
            	rlLineLose.setVisibility(View.GONE);
           	}else if(adapter.list.size()==0){
           		if (updateFlag) {// 网络正常、返回值异常
           			rl_wallet_repaylist_show_reason.setVisibility(View.VISIBLE);
					rlLineLose.setVisibility(View.GONE);
				}else {
					rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
					rlLineLose.setVisibility(View.VISIBLE);
				}
       		}


            // Only sets the overdue background here; onResume restores the normal one when the
            // user is not overdue.
            if (GetSystemService().GetUserInfo().isOverDue()) {
                // 评测项状态 逾期
                rl_wallet_to_drawmoney.setBackgroundResource(R.drawable.home_jieked_bg2);
            }
            // The null check skips the credit text when the view is not bound.
            if (tv_wallet_credit != null)
                tv_wallet_credit.setText(Math.round(GetSystemService().GetUserInfo().availableCredit) + "");
            // The selection flags are rebuilt all false, one per listed item, on every refresh, so
            // earlier ticks are dropped and index i matches adapter.list.get(i) in the repay click.
            if (checkedItem == checkedItem) {
                int size = adapter.list.size();
                checkedItem = new ArrayList<Boolean>();
                for(int i=0; i<size; i++){
                    checkedItem.add(i, false);
                }
                adapter.checkedItem=checkedItem;
            }
            // Redraws the list with the new rows and all-false ticks.
            adapter.notifyDataSetChanged();
            // hasConsumes gates the repay click, and the text colour shows the button as light
            // grey with no rows and green otherwise.
            if (adapter.list.size() <= 0){
            	hasConsumes = false;
            	tv_wallet_repay.setTextColor(Color.parseColor("#eeeeee"));
            }else{
            	hasConsumes = true;
            	tv_wallet_repay.setTextColor(Color.parseColor("#4cda99"));
            }
        }
    };
    /** 更新还款列表 */
    final synchronized void UpdateRepayList() {
        new Thread() {
            public void run() {
                // Clearing first and posting a refresh empties the shown list straight away; until
                // the request returns, the panels follow the previous updateFlag.
                GetSystemService().GetUserInfo().clearSavedCards();
                CommonHandler.post(RefreshRepayList);
                // Fills savedCards from the server; a failure is retried once, and a refresh is
                // posted only after a success.
                updateFlag = GetSystemService().GetCommunicationManager().AddConsumptionList("100", "1", "0", "", "", "");
                if (updateFlag) {
                	CommonHandler.post(RefreshRepayList);
                }else {
					updateFlag = GetSystemService().GetCommunicationManager().AddConsumptionList("100", "1", "0", "", "", "");
	                if (updateFlag)
	                	CommonHandler.post(RefreshRepayList);
				}
                // Loads the account credit, with a toast on failure; the final refresh runs either
                // way so the credit text and panels show the latest state.
                if (!GetSystemService().GetCommunicationManager().expenseInfo())
                    ShowToastMessage("获取账户额度失败");
                CommonHandler.post(RefreshRepayList);
            };
        }.start();
    };
    
	RepayMoneyAdapter adapter;
	/**
	 * One Boolean per row of adapter.list; the same list object is handed to the adapter and is
	 * rebuilt on each RefreshRepayList.
	 */
	ArrayList checkedItem;
    /**
     * Must run after setView, since every listener attaches to a view that setView looked up;
     * onResume calls both again on each resume against the newly inflated layout.
     */
    private void setListener() {
        lv_wallet_repaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's copy, the rows on show, which the worker
                // refilling savedCards does not change.
                final Consumption item = (Consumption) adapter.list.get(position);
                // billDetail is a network call, so it runs off the main thread; the result comes
                // back to the main thread, which either opens the detail screen with the same item
                // or shows a failure message through the activities manager.
                new Thread() {
                    public void run() {
                        final boolean ok = SystemService.GetSystemService().GetCommunicationManager().billDetail(item);
                        CommonHandler.post(new Runnable() {
                            public void run() {
                                if (ok) {
                                    Intent intent = new Intent(WalletActivity.this, ScheduleOfDealingItemDetailActivity.class);
                                    intent.putExtra("consumption", item);
                                    startActivity(intent);
                                } else {
                                    SystemService.GetSystemService().GetAcivitiesManager().LastActivityShowMessage("获取账单失败，请重试");
                                }
                            }
                        });
                    }
                }.start();
            }
        });

		rlLineLose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The dialog is shown before the reload starts; message 0 from the worker
					// below closes it.
					MyProgressDialog.show(WalletActivity.this, true, true, 15000);
			         /** 更新还款列表 */
			        new Thread() {
			            public void run() {
			                // UpdateRepayList returns once its own worker has started, and message
			                // 0 follows straight after.
			                UpdateRepayList();
			                handler.sendEmptyMessage(0);
			                super.run();
			            }
			        }.start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

        rl_wallet_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(WalletActivity.this,WebExplorerActivity.class);
	                startActivity(intent);
				}
            }
        });
        // setOnClickListener marks a view clickable, so this call has to come after it to keep the
        // top banner from reacting to taps.
        rl_wallet_top.setClickable(false);
        
        iv_wallet_show_repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (!ClickUtil.isFastDoubleClick()) {
					ShowHideRepaylist();
				}
            }
        });
        // The overdue check is made when the listener is set, and onResume re-runs setListener, so
        // a change in overdue state takes effect on the next resume. An overdue user gets a toast
        // and the bill list toggled instead of the draw flow.
        if (GetSystemService().GetUserInfo().isOverDue()) {
            rl_wallet_to_drawmoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	if (!ClickUtil.isFastDoubleClick(1000)) {
						CRFApplication.dbService.saveUserClick(22);
	                    ShowToastMessage("您有逾期，不能借款。");
	                    ShowHideRepaylist();
					}
                }
            });
        } else {
            rl_wallet_to_drawmoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	if (!ClickUtil.isFastDoubleClick(1000)) {
						CRFApplication.dbService.saveUserClick(22);
						showHintDialog(drawOutTitle, drawOutText);
					}
                }
            });
        }

        rl_wallet_repay_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Click code 23 is logged even when the button is greyed out.
            	CRFApplication.dbService.saveUserClick(23);
            	// Index i in adapter.list matches index i in checkedItem because RefreshRepayList
            	// rebuilds both together; for example, ticks [false, true, true] over three rows
            	// put rows 1 and 2 into paylist in list order.
            	if(hasConsumes){
	        			paylist = new ArrayList<Consumption>();
	        			ArrayList<Consumption> list=adapter.list;
	        			for(int i=0;i<list.size();i++){
	        				if((Boolean) checkedItem.get(i)){
	        					Consumption c= list.get(i);
	        					LogUtil.i("paylist", c.toString());
	        					paylist.add(c);
	        				}
	        				
	        			}
	        			
	        			// With no row ticked, a toast asks the user to pick one and nothing is
	        			// sent.
	        			if (paylist.isEmpty()) {
	        				Toast.makeText(getApplicationContext(), "请选择还款的款项", Toast.LENGTH_SHORT).show();
	        				return;
	        			}

	        			// Copied into a final local so the worker keeps this selection even if a
	        			// later click replaces paylist.
	        			final ArrayList toPay = paylist;
	        			new Thread() {
	        				public void run() {
	        					// Bank cards are fetched only when none are cached; a failed fetch
	        					// ends with a toast and RepayActivity is not opened.
	        					if (GetSystemService().GetUserInfo().cards.size() == 0) {
	        						if (!GetSystemService().GetCommunicationManager().getCardList()) {
	        							ShowToastMessage("获取银行卡失败,无法还款");
	        							return;
	        						}
	        					}
	        					// startActivity is posted back to the main thread.
	        					CommonHandler.post(new Runnable() {
	        						public void run() {
	        							Intent intent = new Intent(WalletActivity.this, RepayActivity.class);
	        							intent.putExtra("paylist", toPay);
	        							startActivity(intent);
	        						}
	        					});
	        				}
	        			}.start();
	        	
            	}
            }
        });
    }
    
    RelativeLayout rl_wallet_cover;
	protected boolean hasConsumes;
	/**
	 * Binds every view the screen uses; onResume must call it after setContentView because each
	 * inflation creates new view objects.
	 */
	private void setView() {
		rlLineLose = (RelativeLayout) findViewById(R.id.rlLineLose);
		iv_wallet_show_repay = (ImageView) findViewById(R.id.iv_wallet_show_repay);
		rl_wallet_repaylist = (RelativeLayout) findViewById(R.id.rl_wallet_repaylist);
		rl_wallet_cover = (RelativeLayout) findViewById(R.id.rl_wallet_cover);
		rl_wallet_top = (RelativeLayout) findViewById(R.id.rl_wallet_top);
		rl_wallet_repay_clickable = (RelativeLayout) findViewById(R.id.rl_wallet_repay_clickable);
		lv_wallet_repaylist = (ListView) findViewById(R.id.lv_wallet_repaylist);
		rl_wallet_to_drawmoney = (RelativeLayout) findViewById(R.id.rl_wallet_to_drawmoney);
		iv_wallet_show_repay = (ImageView) findViewById(R.id.iv_wallet_show_repay);
		tv_wallet_credit = (TextView) findViewById(R.id.tv_wallet_credit);
		tv_wallet_repay = (TextView) findViewById(R.id.tv_wallet_repay);
		rl_wallet_repaylist_show_reason = (RelativeLayout) findViewById(R.id.rl_wallet_repaylist_show_reason);
		
		// Writes the raw credit value; onResume later replaces it with the rounded value.
		tv_wallet_credit.setText(GetSystemService().GetUserInfo().availableCredit + "");
        
        initHandler();

        if (GetSystemService().GetUserInfo().isOverDue()) {
            // 评测项状态 逾期
            rl_wallet_to_drawmoney.setBackgroundResource(R.drawable.home_jieked_bg2);
        }
		
        // Starts on a copy of savedCards, so the worker clearing it does not change the rows on
        // show; each RefreshRepayList swaps in a new copy.
        adapter = new RepayMoneyAdapter(WalletActivity.this, new ArrayList<Consumption>(GetSystemService().GetUserInfo().savedCards), null);
        lv_wallet_repaylist.setAdapter(adapter);
        
        // Chooses the panels from savedCards in the same way as RefreshRepayList; on the first
        // resume no request has run yet, so updateFlag is false and an empty list shows the retry
        // panel until the worker's first refresh.
        if(GetSystemService().GetUserInfo().savedCards == null){
        	if (updateFlag) {//网络正常、返回值异常
        		rl_wallet_repaylist_show_reason.setVisibility(View.VISIBLE);
        		rlLineLose.setVisibility(View.GONE);
        	}else {
        		rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
        		rlLineLose.setVisibility(View.VISIBLE);
        	}
        }else if(GetSystemService().GetUserInfo().savedCards.size()!=0){
        	rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
        	rlLineLose.setVisibility(View.GONE);
        }else if(GetSystemService().GetUserInfo().savedCards.size()==0){
        	if (updateFlag) {//网络正常、返回值异常
        		rl_wallet_repaylist_show_reason.setVisibility(View.VISIBLE);
        		rlLineLose.setVisibility(View.GONE);
        	}else {
        		rl_wallet_repaylist_show_reason.setVisibility(View.GONE);
        		rlLineLose.setVisibility(View.VISIBLE);
        	}
        }
	}
    
    /**
     * Rows the user ticked, rebuilt on each repay click and sent to RepayActivity as the "paylist"
     * extra.
     */
    protected ArrayList paylist;
    
    /** 钱包总额明细 */
    TextView tv_wallet_credit;
    /** 账单还款 */
    TextView tv_wallet_repay;
    ImageView iv_wallet_show_repay;
    RelativeLayout rl_wallet_to_drawmoney;

    /**
     * With a limit above zero the hint dialog appears first and only its left button opens
     * DrawMoneyActivity; with a limit of zero or less the draw screen opens directly.
     */
    final void showHintDialog(String title, String text) {
		if (limitCount > 0) {
	        final Dialog dialog = new KnowButtonDialog(WalletActivity.this, R.style.Theme_dialog);
	        dialog.show();
	        Window window = dialog.getWindow();
	        WindowManager.LayoutParams lp = window.getAttributes();
	        // An alpha of 0.9 makes the whole dialog window slightly see-through.
	        lp.alpha = 0.9f;
	        window.setAttributes(lp);
	        TextView tv_dialog_title = ((TextView) window.findViewById(R.id.tv_dialog_title));
	        tv_dialog_title.setText(title);
	        TextView tv_dialog_text = ((TextView) window.findViewById(R.id.tv_dialog_text));
            tv_dialog_text.setText(text);
            RelativeLayout rl_dialog_left = (RelativeLayout)window.findViewById(R.id.rl_dialog_left_true);
            rl_dialog_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	if (!ClickUtil.isFastDoubleClick()) {
						dialog.dismiss();
		                Intent intent = new Intent(WalletActivity.this, DrawMoneyActivity.class);
						startActivity(intent);
					}
                }
            });
		}else {
			startActivity(new Intent(WalletActivity.this, DrawMoneyActivity.class));
		}
	}

    public void JumpToFriendRecommendListActivity(View view) {
        if(!ClickUtil.isFastDoubleClick()){
        	Intent intent = new Intent(WalletActivity.this, FriendRecommendListActivity.class);
            startActivity(intent);
		}
    }

    /**
     * Opens the text screen with only the "title" extra set.
     */
    public void JumpToHelp(View view) {
        Intent intent = new Intent(WalletActivity.this, ShowTextActivity.class);
        intent.putExtra("title", "帮助中心");
        startActivity(intent);
    }

    /**
     * The list panel, its arrow icon and the cover view switch together, and the panel's current
     * visibility decides which way they go.
     */
    protected void ShowHideRepaylist() {
        if (rl_wallet_repaylist.getVisibility() == RelativeLayout.GONE) {
            rl_wallet_repaylist.setVisibility(View.VISIBLE);
            iv_wallet_show_repay.setImageResource(R.drawable.home_heed_ico_close);
            rl_wallet_cover.setVisibility(View.VISIBLE);
        }else{
            rl_wallet_repaylist.setVisibility(View.GONE);
            iv_wallet_show_repay.setImageResource(R.drawable.home_heed_ico_spread);
            rl_wallet_cover.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs click code 21 on each creation; no content view is set here because onResume sets
        // one on every resume.
        CRFApplication.dbService.saveUserClick(21);

        // Paired with unregisterReceiver in onDestroy so the receiver does not outlive the
        // activity.
        receiver = new WalletReceiver(this);
        IntentFilter filter = new IntentFilter("com.lannelor.current.tab");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen and consumes the key, so this activity is not
        // finished and stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo info = GetSystemService().GetUserInfo();
        // Ranks LV2 to LV5 get the full wallet layout, LV1 gets it only when isDraw is "1", and
        // everyone else gets the no-tip layout.
        boolean bFlag = ("LV2".equals(info.rank)) || ("LV3".equals(info.rank)) || ("LV4".equals(info.rank)) ||("LV5".equals(info.rank));
        if(bFlag){//会员
            setContentView(R.layout.activity_wallet);
        }else{//非会员
        	UserInfo loginInfo = GetSystemService().GetUserInfo();
        	//扩额-满足
        	boolean  isFullCondition = ("LV1".equals(loginInfo.rank)) && ("1".equals(loginInfo.isDraw));
        	if(isFullCondition){// 满足扩额条件
        		setContentView(R.layout.activity_wallet);
        	}else{
        		setContentView(R.layout.activity_wallet_no_tip);
        		// Returns before setView, setListener and the list load, so with this layout no
        		// views are bound and no request is made.
        		return;
        	}
        }
        // setContentView above inflates new views on each resume, so they have to be bound and
        // given listeners again here.
        setView();
        setListener();
        // Static one-shot flag: when it is set, the bill list opens on this resume and the flag is
        // cleared.
        if (ShowRepayList) {
            ShowHideRepaylist();
            ShowRepayList = false;
        }
        UpdateRepayList();
        // Also static and one-shot: when it is set, the views are bound and the listeners attached
        // a second time.
        if (RefreshFlag) {
            setView();
            setListener();
            RefreshFlag = false;
        }
        // Shows the credit rounded to whole units, for example 1234.5 as 1235, replacing the raw
        // value setView wrote.
        if (tv_wallet_credit != null)
            tv_wallet_credit.setText(Math.round(GetSystemService().GetUserInfo().availableCredit) + "");
        // Both branches set the background, so the draw button loses the overdue look once the
        // user is no longer overdue.
        if (GetSystemService().GetUserInfo().isOverDue()) {
            // 评测项状态 逾期
            rl_wallet_to_drawmoney.setBackgroundResource(R.drawable.home_jieked_bg2);
        } else {
            rl_wallet_to_drawmoney.setBackgroundResource(R.drawable.home_jieked_bg1);
        }
    }

    public static boolean RefreshFlag = false;
    
	public static boolean ShowRepayList = false;
}
