/*
 * Shows the user's bill records one page at a time, with a footer button that loads further pages
 * and a drop-down filter for a date range and a keyword. Each network request runs on its own
 * worker thread. The thread posts a message code to a main-thread Handler: 1 means the service's
 * consumption list was filled and should be copied to the adapter, and 2 (STATE) means the request
 * failed and the empty or retry panel must be chosen. setView must run before setListener, because
 * the listeners use views and fields that setView assigns. onResume repeats both calls when
 * RefreshFlag is set. Tapping a row fetches that record's detail on a thread and then opens one of
 * two detail screens, chosen by the record's type.
 */
package com.lannelor.venus.view.activity.set.inventory;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.util.HardWareInformation;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.ScheduleOfDealingAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 类说明: 明细
 */
public class ScheduleOfDealingActivity extends BaseActivity {

	
	private ListView listInventory;
	/**
	 * Total record count from the user info, compared with pageNumber * AMOUNT_OF_PAGE to decide
	 * whether the footer shows.
	 */
	int sum;
	private Button buttonfind;
	/**
	 * Rows per request; with sum 40 the footer stays at pageNumber 2 (40 > 30) and hides at
	 * pageNumber 3 (40 <= 45).
	 */
	private static final int AMOUNT_OF_PAGE = 15;
	Handler handler;
	/**
	 * One-based number of the last page loaded; setView and a filter search both reset it to 1.
	 */
	int pageNumber;
	/**
	 * Filter bounds as year-month-day strings joined by "-"; they stay null until the filter popup
	 * is opened, and every list request passes them as they are.
	 */
	String startTime;
	String endTime;
	Boolean updateFlag;

	/**
	 * The default filter start is 2014-01-01, the same as the date pickers' minimum.
	 */
	String startYear;
	String startMonth;
	String startDay;
	TextView etStartTime ;
	TextView etEndTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView, and setTitle later relies
        // on this custom title feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_inventory);

		// Both the activity's list and the service's list are cleared, so no rows from an earlier
		// visit show before the first page arrives.
		if (consumelist != null) {
			consumelist.clear();
		}

		GetSystemService().GetUserInfo().clearConsumptionList();
		
		setView();
		setListener();
		setTitle();

	}

	private void setView() {
		
		// A Handler created here binds to the main thread's looper, so messages posted by worker
		// threads update views on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 comes from the footer button and starts a request for the next page.
				case 0:// 获取更多
					LogUtil.i("handler", "0");
					addData();
					adapter.notifyDataSetChanged();
					if (sum <= pageNumber * AMOUNT_OF_PAGE) {
						buttonFooter.setVisibility(View.GONE);
					}
				case 1:
					LogUtil.i("handler", "1");
					try {
						// The footer is recomputed from the latest total; sum 16 with pageNumber 1
						// gives 16 > 15, so it shows.
						sum = GetSystemService().GetUserInfo().consumptionCount;
						buttonFooter.setVisibility(sum > pageNumber * AMOUNT_OF_PAGE ? View.VISIBLE : View.GONE);
						// The adapter gets a copy of the service's list after every successful
						// load, so a worker adding the next page never changes the rows on show.
						consumelist = new ArrayList<Consumption>(GetSystemService().GetUserInfo().consumptionList);
						adapter.updateList(consumelist);
						if (consumelist == null) {
							// With no rows, the empty-result panel shows and the retry panel stays
							// hidden.
							rlShowReason.setVisibility(View.VISIBLE);
							rlLineLose.setVisibility(View.GONE);
						} else {
							if (consumelist.size() == 0) {
								rlShowReason.setVisibility(View.VISIBLE);
								rlLineLose.setVisibility(View.GONE);
							} else {
								rlShowReason.setVisibility(View.GONE);								
								rlLineLose.setVisibility(View.GONE);
							}
						}
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				// On failure, the retry panel rlLineLose shows only when no rows are on screen; if
				// rows are already shown, both panels are hidden and the rows remain.
				case 2:
					LogUtil.i("handler", "2");
					try {
						if (consumelist == null) {
							rlShowReason.setVisibility(View.GONE);
							rlLineLose.setVisibility(View.VISIBLE);

						} else {
							if (consumelist.size() == 0) {
								rlShowReason.setVisibility(View.GONE);
								rlLineLose.setVisibility(View.VISIBLE);
							} else {
								rlShowReason.setVisibility(View.GONE);								
								rlLineLose.setVisibility(View.GONE);
							}
						}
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
		
		startYear = "2014";
		startMonth = "01";
		startDay = "01";
		
		rlLineLose = (RelativeLayout) findViewById(R.id.rl_line_lose);
		// The end date defaults to today, and MONTH is zero-based, hence the +1; the parts are not
		// zero-padded, so 5 March gives "3" and "5", unlike the start's "01".
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date());
		endYear = Integer.toString(c.get(Calendar.YEAR));
		endMonth = Integer.toString(c.get(Calendar.MONTH) + 1);
		endDay = Integer.toString(c.get(Calendar.DAY_OF_MONTH));

		// Paging state is reset each time setView runs, including the runs from onResume.
		startTime = null;
		endTime = null;
		pageNumber = 1;
		updateFlag = false;
		listInventory = (ListView) findViewById(R.id.list_inventory);

		// When setView runs again, the previous footer is removed first so the list keeps a single
		// footer.
		if (buttonFooter != null) {
			listInventory.removeFooterView(buttonFooter);
		}
		buttonFooter = new Button(this);
		buttonFooter.setText("查看更多");
		buttonFooter.setBackgroundResource(R.drawable.button_back_selector);
		buttonFooter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		listInventory.addFooterView(buttonFooter);
		// The list starts empty; rows arrive through message 1.
		consumelist = new ArrayList<Consumption>();

		LogUtil.i("list", consumelist.toString());
		adapter = new ScheduleOfDealingAdapter(ScheduleOfDealingActivity.this,
				consumelist);

		adapter.notifyDataSetChanged();
		listInventory.setAdapter(adapter);

		sum = GetSystemService().GetUserInfo().consumptionCount;
		LogUtil.i("sum", sum + "");
		LogUtil.i("AMOUNT_OF_PAGE", AMOUNT_OF_PAGE + "");
		LogUtil.i("pageNumber", pageNumber + "");
		// The footer is hidden when the whole total fits on the first page.
		if (sum <= pageNumber * AMOUNT_OF_PAGE) {
			buttonFooter.setVisibility(View.GONE);
		}

		rlShowReason = (RelativeLayout) findViewById(R.id.rlShowReason);
		MyProgressDialog.show(ScheduleOfDealingActivity.this, false, true, 5000);

		GetScheduleList();
	}

	/**
	 * Message code posted when a list request fails.
	 */
	private static final int STATE = 2;
	boolean update = false;


	/**
	 * 获取交易明细List
	 */
	final void GetScheduleList() {
		// Requests page pageNumber with the current date bounds, an empty third argument and a
		// null keyword. Success posts 1, so the handler copies the service's list. Failure posts
		// STATE and shows the manager's lastError as a toast. It is used for the first load and
		// for a retry.
		MyProgressDialog.show(ScheduleOfDealingActivity.this, true, true, 15000);
		Thread thread = new Thread() {
			public void run() {
				update = GetSystemService()
						.GetCommunicationManager()
						.AddConsumptionList(AMOUNT_OF_PAGE + "",
								pageNumber + "", "", startTime, endTime,
								null);
				if (!update) {
					handler.sendEmptyMessage(STATE);
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
				} else {
					handler.sendEmptyMessage(1);
					LogUtil.i("handler", "1---成功");
				}
			}
		};
		thread.start();
	}

	private void setListener() {
		
		// The retry panel, shown after a failed load, reruns the current page request when tapped.
		rlLineLose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					GetScheduleList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		listInventory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Positions at or beyond the list size, such as the footer row, are ignored.
				if (consumelist == null || position > consumelist.size() - 1) {
					return;
				}
				final Consumption consumption = (Consumption) consumelist
						.get(position);
				Thread thread = new Thread() {
					public void run() {
						try {
							// When ClickUtil.isFastDoubleClick reports true, the thread ends
							// without making a request.
							if (ClickUtil.isFastDoubleClick()) {
								return;
							}
							boolean b = GetSystemService()
									.GetCommunicationManager()
									.billDetail(consumption);

							// A detail screen opens only when billDetail returns true: type 2 goes
							// to the repay detail screen and any other type to the general one,
							// and each receives the record as the "consumption" extra.
							if (b) {
								if (consumption.type != 2) {
									Intent intent = new Intent(
											ScheduleOfDealingActivity.this,
											ScheduleOfDealingItemDetailActivity.class);
									intent.putExtra("consumption", consumption);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											ScheduleOfDealingActivity.this,
											RepayScheduleOfDealingItemDetailActivity.class);
									intent.putExtra("consumption", consumption);
									startActivity(intent);
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			}
		});
	}

	ScheduleOfDealingAdapter adapter;
	/**
	 * Raw list of Consumption records; each load replaces it with a new copy instead of changing
	 * it in place.
	 */
	ArrayList consumelist;
	/**
	 * Each time the filter opens, setPopupWindowListener builds a new popup and assigns it here.
	 */
	PopupWindow popupwindow;
	EditText etKeyword;
	private RelativeLayout rlStart;
	private RelativeLayout rlEnd;
	String keyword;
	RelativeLayout rlShowReason;
	RelativeLayout rlLineLose;

	private void setTitle() {
        // This works only because FEATURE_CUSTOM_TITLE was requested in onCreate before the
        // content was set.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的账单");
		
		Button rightView = (Button) findViewById(R.id.btn_right);
		rightView.setBackgroundResource(R.drawable.icon2_hui_03);
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right title button toggles the filter: if the popup is showing it is
				// dismissed, otherwise the popup and its view are rebuilt and shown 100 px above
				// the button's bottom edge.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView();
					popupwindow.setFocusable(true);
					popupwindow.showAsDropDown(v, 0, -100);
				}

			}
		});
	}

	/**
	 * 填充数据
	 */
	void addData() {

		// The request asks for the following page; the page number advances only when it succeeds.
		final int nextPage = pageNumber + 1;
		Thread thread = new Thread() {
			public void run() {
				// Unlike GetScheduleList, this passes keyword, so a filtered search stays filtered
				// while paging.
				updateFlag = GetSystemService()
						.GetCommunicationManager()
						.AddConsumptionList(AMOUNT_OF_PAGE + "", nextPage + "", "",
								startTime, endTime, keyword);
				if (updateFlag) {
					// Moving from page 2, a success sets pageNumber to 3, so message 1 then
					// compares sum with 45.
					pageNumber = nextPage;
					ShowToastMessage("获取成功");
					handler.sendEmptyMessage(1);
				} else {
					ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
					handler.sendEmptyMessage(STATE);
				}
			}
		};
		thread.start();
	}

	/**
	 * Kept as a field so a later setView can remove it from the list.
	 */
	Button buttonFooter;


	/**
	 * setPopupWindowView must run before setPopupWindowListener, because the listener code uses
	 * the fields it assigns. Opening the filter also writes startTime and endTime, so later page
	 * loads use these bounds even if no search is run.
	 */
	public void initmPopupWindowView() {
		// 填充搜索布局view
		View customView = getLayoutInflater().inflate(
				R.layout.activity_inventory_screening, null, false);
		setPopupWindowView(customView);// 查找筛选布局中的各控件
		setPopupWindowListener(customView);
		etStartTime.setText(startYear + "年" + startMonth + "月" + startDay + "日");
		startTime = startYear + "-" + startMonth + "-" + startDay;
		etEndTime.setText(endYear + "年" + endMonth + "月" + endDay + "日");
		endTime = endYear + "-" + endMonth + "-" + endDay;
	}

	String endYear;
	String endMonth;
	String endDay;
	DatePickerDialog dialogStart;
	DatePickerDialog dialogEnd;

	private void setPopupWindowListener(View customView) {

		rlStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each picker opens at today's date, not at the date chosen earlier.
				Calendar c = Calendar.getInstance(Locale.CHINA);
				c.setTime(new Date());
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH);// 获取当前月份
				int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

				DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						startYear = Integer.toString(year);
						// The picker's month is zero-based, so +1 gives the calendar month;
						// choosing 7 September yields "2014-9-7" style text.
						startMonth = Integer.toString(monthOfYear + 1);
						startDay = Integer.toString(dayOfMonth);

						startTime = startYear + "-" + startMonth + "-"
								+ startDay;
						etStartTime.setText(startYear + "年" + startMonth + "月"
								+ startDay + "日");
					}
				};
				dialogStart = new DatePickerDialog(
						ScheduleOfDealingActivity.this, listener, mYear,
						mMonth, mDay);
				DatePicker datepicker = dialogStart.getDatePicker();
				// Dates later than the current time plus 50000 ms cannot be picked; 2014-01-01 is
				// the earliest date allowed.
				long max = c.getTimeInMillis() + 50000;
				datepicker.setMaxDate(max);
				datepicker.setMinDate(StringTransformerUtils
						.StringToDate("2014-01-01").getTime());
				dialogStart.show();

			}
		});

		rlEnd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance(Locale.CHINA);
				c.setTime(new Date());
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH);// 获取当前月份
				int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

				DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						endYear = Integer.toString(year);
						endMonth = Integer.toString(monthOfYear + 1);
						endDay = Integer.toString(dayOfMonth);

						endTime = endYear + "-" + endMonth + "-" + endDay;
						etEndTime
								.setText(endYear + "年" + endMonth + "月" + endDay
										+ "日");
					}
				};

				// The end picker has the same range as the start picker; nothing here checks that
				// the end date falls after the start date.
				dialogEnd = new DatePickerDialog(
						ScheduleOfDealingActivity.this, listener, mYear,
						mMonth, mDay);

				DatePicker datepicker = dialogEnd.getDatePicker();
				long max = c.getTimeInMillis() + 50000;
				datepicker.setMaxDate(max);
				datepicker.setMinDate(StringTransformerUtils
						.StringToDate("2014-01-01").getTime());
				dialogEnd.show();
			}
		});

		buttonfind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search clears the service list, resets paging to page 1, shows the empty panel
				// while waiting, and then requests page 1 with the keyword.
				keyword = etKeyword.getText().toString();
				GetSystemService().GetUserInfo().clearConsumptionList();
				pageNumber = 1;
				consumelist = new ArrayList<Consumption>(GetSystemService().GetUserInfo().consumptionList);
				if (consumelist == null) {
					rlShowReason.setVisibility(View.VISIBLE);
				} else {
					if (consumelist.size() == 0) {
						rlShowReason.setVisibility(View.VISIBLE);
					} else {
						rlShowReason.setVisibility(View.GONE);
					}
				}
				// consumelist was just replaced by a copy of the service's list, so the adapter
				// must be handed the new reference.
				adapter.updateList(consumelist);
				adapter.notifyDataSetChanged();

				Thread thread = new Thread() {
					public void run() {
						// This is the only list request that passes "2" as the third argument; the
						// others pass an empty string.
						boolean found = GetSystemService().GetCommunicationManager()
								.AddConsumptionList(AMOUNT_OF_PAGE + "",
										pageNumber + "", "2", startTime, endTime,keyword);
						if (found) {
							handler.sendEmptyMessage(1);
						} else {
							ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
							handler.sendEmptyMessage(STATE);
						}
					}
				};
				thread.start();

				// The popup closes as soon as the request starts, without waiting for its result.
				popupwindow.dismiss();
			}
		});

		// The popup spans the full screen width and is 350 dp high, converted to pixels by
		// PictureUtil.dp2px.
		Rect rect = HardWareInformation.GetScreenSize();
		int mOffset = PictureUtil.dp2px(this, 350);
		popupwindow = new PopupWindow(customView, rect.width(), mOffset);
		popupwindow.setAnimationStyle(R.style.filter_animation);

		customView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					// A touch more than 500 px down the popup's view dismisses it and drops the
					// reference, so the next right-button tap builds a new popup.
					if (event.getY() > 500) {
						popupwindow.dismiss();
						popupwindow = null;
					}
				}
				return false;
			}
		});
	}

	private void setPopupWindowView(View customView) {

		// These views exist only inside the inflated filter layout, so the fields are reassigned
		// every time the popup is rebuilt.
		etStartTime = (TextView) customView.findViewById(R.id.et_start_time);
		etEndTime = (TextView) customView.findViewById(R.id.et_end_time);
		buttonfind = (Button) customView.findViewById(R.id.btn_find);
		rlStart = (RelativeLayout) customView.findViewById(R.id.rl_start);
		rlEnd = (RelativeLayout) customView.findViewById(R.id.rl_end);
		etKeyword = (EditText) customView.findViewById(R.id.et_keyword);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键关闭当前界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen directly and consumes the key event.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// When RefreshFlag is set, the service list is cleared and the screen is rebuilt with
		// fresh listeners. The flag is then reset, so the rebuild happens once for each time it is
		// set.
		if(RefreshFlag == true){
			SystemService.GetSystemService().GetUserInfo().consumptionList.clear();
			setView();
			setListener();
			RefreshFlag = false;
		}
	}
	
}
