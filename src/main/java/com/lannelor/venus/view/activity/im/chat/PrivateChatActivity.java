/*
 * Runs a one-to-one chat screen. It loads the newest readNumber messages of one conversation from
 * CRFApplication.dbService and rebuilds a LinearLayout inside a ScrollView with one inflated row
 * per message, plus time separators, and it sends text, image and voice through MessageSender.
 * Worker threads never touch views themselves; they post numbered messages to the Handler built in
 * onCreate, and those what codes are the shared protocol between threads. Shared state includes
 * readNumber (the window size), fristFlag/lastDate (time separators), deleteFlag/deleteMap
 * (multi-select), viewList/showFlag (the bottom panel) and voiceStare/voiceSession (recording). A
 * BroadcastReceiver on the privateChatBiz action triggers reloads, and while a voice clip plays a
 * registered sensor switches the audio mode and holds a wake lock.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FileUtils;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.SmileyParserUtil;
import com.lannelor.util.StaticStringUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.Tools;
import com.lannelor.util.VoiceUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.chat.MessageSender;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;
import com.lannelor.venus.view.dialog.VoiceHintDialogShow;
import com.lannelor.venus.view.viewUtils.TextViewUtil;
import com.lannelor.venus.view.widget.ChatEditText;
import com.lannelor.venus.view.widget.ImageMessageDialog;
import com.lannelor.venus.view.widget.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊
 */
public class PrivateChatActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
	/**
	 * Step by which the history window grows: readNumber starts at 10 in setView and update() adds
	 * 10 per pull-down, so after two loads the query asks for 30 messages.
	 */
	public static final int UPDATE_NUMBER = 10;
	ChatEditText etBody;
	private Button btnBack;
	Button btnExpression, btnSend, btnVoice, btnVoiceClick;
	InputMethodManager imm;
	/**
	 * name is the raw "friendName" intent extra and keys every database query; friendName is the
	 * part before "@" (for example "bob@host" gives "bob"), rebuilt with "@" + suffixName for
	 * every send and matched against the "from" extra of incoming broadcasts.
	 */
	String name, friendName, user;
	SmileyParserUtil parserExp;
	String[] textExpOne;
	LinearLayout linearLayout, llExpression;
	ViewPager viewPager;
	View view1, view3, view4;
	private View view2;
	/**
	 * Holds the one page now shown in the bottom ViewPager, or nothing when no panel is open;
	 * showExpression, showVoice and showOther compare against it to decide whether to open, swap
	 * or close.
	 */
	List viewList;
	PrivateChatExpressionAdapter adapter;
	/**
	 * readNumber is how many recent messages each query fetches; allHeight stays 0 until setData's
	 * polling thread sees a laid-out scroll child; voiceTime counts whole seconds of the current
	 * recording, raised by openVoiceTime's thread.
	 */
	int readNumber, allHeight, voiceTime;
	/**
	 * Send time of the row or message handled just before; timeshow and updateLinearLayout compare
	 * it with the next time to decide whether a separator row is added.
	 */
	Date lastDate;
	private Date nowDate;
	private Boolean timeShowflag;
	/**
	 * fristFlag is true when the conversation had no stored messages, so the next timeshow adds a
	 * first-message header instead of comparing with lastDate.
	 */
	boolean fristFlag, voiceflash, mAudioFocus;
	/**
	 * isDelete means btnMore is in its confirm-delete state; deleteFlag makes newly built rows
	 * show checkboxes; loadingFlag blocks overlapping history loads; showFlag tracks the bottom
	 * panel; contentFlag means the input holds sendable text, which makes btnSend send rather than
	 * open the other panel.
	 */
	boolean isDelete = false, deleteFlag = false, updateFlag = false, loadingFlag = false,
			showFlag = false, touchFlag = true, contentFlag = false;
	/**
	 * The twenty expression cells of view1; cell i inserts textExpOne[i].
	 */
	private RelativeLayout[] llExpOne = new RelativeLayout[20];
	private Button[] btnDelete = new Button[1];// 删除按钮
	TextView tvFriendName, tvVoiceText, tvVoiceTime;
	private Button btnDeleteSomeMessage, btnDraw, btnManually, btnPhoto;
	Button btnMore;
	private View view;
	/**
	 * Id of the voice message last started; a second tap on the same row stops playback instead of
	 * restarting it. The value -1 means none.
	 */
	int lastId = -1;
	/**
	 * Maps each checked row view to its message id. It is created by deleteMoreMessage together
	 * with setting deleteFlag, and checkboxes are visible only after that. Rows stored with -1
	 * have no database record and are skipped when deleting.
	 */
	Map deleteMap;
	long downTime, upTime;
	Handler handler;
	ImageView ivVoiceFlash, ivWave, ivflash;
	private int llNumber;
	private SensorManager mManager;
	AudioManager audioManager;
	private PrivateChatReceiver privateChatReceiver;
	private RelativeLayout rlAllBg;
	RelativeLayout rlVoiceBg;
	ScrollView scrollView;
	boolean voiceStare = false;
	boolean clickShow = true;
	boolean voiceSendFlag = false;
	/**
	 * Each openVoiceTime call claims a new value, so a timer thread left from an earlier press
	 * stops counting once a newer press starts; volatile so the worker threads see the update.
	 */
	private volatile int voiceSession = 0;
	VoiceUtil voiceUtil = new VoiceUtil();
	boolean isVoice = false;
	private MessageSender privateChatBiz = new MessageSender();
	private PowerManager localPowerManager = null;
	private PowerManager.WakeLock localWakeLock = null;
	/**
	 * mAudioFocus becomes true only for AUDIOFOCUS_GAIN; any loss or transient change clears it.
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The Android window API requires requestWindowFeature before setContentView, and
		// setFeatureInt for the custom title only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_private_chat);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_private_chat);
		// Created on the main thread, so every case runs on the UI thread; all worker threads in
		// this class reach the views only by sending these what codes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 to 3 are animation frames posted by runningVoiceFalsh as index % 3 + 1,
				// so they cycle 1, 2, 3, 1, and so on.
				switch (msg.what) {
				// 语音播放
				case 1:
					ivVoiceFlash.setBackgroundResource(R.drawable.flash1);
					break;
				case 2:
					ivVoiceFlash.setBackgroundResource(R.drawable.flash2);
					break;
				case 3:
					ivVoiceFlash.setBackgroundResource(R.drawable.flash3);
					break;

				case 4:
					rlVoiceBg.setVisibility(View.VISIBLE);
					break;

				case 5:
					rlVoiceBg.setVisibility(View.GONE);
					break;

				case 6:
					// Shows the elapsed recording seconds, for example 5 as 5''.
					tvVoiceTime.setText(voiceTime + "''");
					break;

				case 7:
					llExpression.setVisibility(View.GONE);
					showFlag = false;
					break;

				// Full reload of the newest readNumber messages. An empty result clears the rows
				// and sets fristFlag so the next send gets a first-message header; a null result
				// leaves the rows as they are, and the view scrolls to the bottom either way.
				case 10: {
					// 重新读取消息并定位底部
					ArrayList list = CRFApplication.dbService.findContactsNeedSomeMessage(name,
							CRFApplication.getCurrentUsername(), readNumber);
					if (list != null) {
						if (list.size() == 0) {
							linearLayout.removeAllViews();
							fristFlag = true;
						} else {
							updateLinearLayout(list);
							fristFlag = false;
						}
					}
					ScrollView();
					break;
				}
				case 11:
					scrollView.fullScroll(View.FOCUS_DOWN);
					break;
				// The page to show arrives in msg.obj; the adapter is replaced by a one-page list
				// and the panel is made visible.
				case 12:
					// 显示表情、语音或其他面板
					viewList = new ArrayList();
					viewList.add(msg.obj);
					adapter = new PrivateChatExpressionAdapter(viewList);
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0);
					llExpression.setVisibility(View.VISIBLE);
					showFlag = true;
					break;
				case 17:
					LogUtil.i("timeshow", "是图片的结果");
					break;
				case 18:
					ScrollView();
					break;
				case 19:
					// Background bitmap chosen in the request-100 result, passed in msg.obj.
					rlAllBg.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
					break;
				case 20:
					initBg();
					break;
				case 21:
					linearLayout.addView((View) msg.obj);
					break;
				case 23:
					timeshow();
					break;
				// Loading older history: unlike code 10 it keeps the rows on an empty or null
				// result and does not scroll to the bottom. It always clears loadingFlag and
				// updateFlag so the next pull can load again.
				case 24: {
					// 加载更多历史消息
					ArrayList list = CRFApplication.dbService.findContactsNeedSomeMessage(name,
							CRFApplication.getCurrentUsername(), readNumber);
					if (list != null && list.size() != 0) {
						updateLinearLayout(list);
						fristFlag = false;
						LogUtil.i("readNumber", readNumber + "");
					}
					loadingFlag = false;
					updateFlag = false;
					break;
				}
				default:
					break;
				}
			}
		};
		// The order matters: setView finds the views and name, initBg and setData use name and the
		// views, and setListener attaches to views found in setView; the handler above must exist
		// before any of them posts.
		initManager();
		setView();
		initBg();
		setData();
		setListener();
		// Listens both for message events on the privateChatBiz action and for background changes;
		// it is unregistered in onDestroy.
		privateChatReceiver = new PrivateChatReceiver();
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.privateChatBiz");
		filter.addAction("ChatBgChangeActivity");
		registerReceiver(privateChatReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(privateChatReceiver);
		stopScreenManager();
		if (localWakeLock != null && localWakeLock.isHeld()) {
			// With reference counting off, one release frees the lock however many times
			// onSensorChanged acquired it.
			localWakeLock.setReferenceCounted(false);
			localWakeLock.release();
		}
	}

	private void setView() {
		rlAllBg = (RelativeLayout) findViewById(R.id.rl_chat_all);
		name = getIntent().getStringExtra("friendName");
		llExpression = (LinearLayout) findViewById(R.id.ll_expression);
		btnExpression = (Button) findViewById(R.id.btn_expression);
		btnVoice = (Button) findViewById(R.id.btn_voice);
		fristFlag = false;
		LogUtil.i("FristFlag", "setView");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		view1 = findViewById(R.layout.chat_expression_gridview1);
		view2 = findViewById(R.layout.chat_expression_gridview2);
		view3 = findViewById(R.layout.chat_other_voice);
		view4 = findViewById(R.layout.chat_other_others);

		getLayoutInflater();
		// The four panel pages are inflated without a parent; each is attached only when put into
		// the ViewPager through PrivateChatExpressionAdapter.
		LayoutInflater mInflater = LayoutInflater.from(PrivateChatActivity.this);
		view1 = mInflater.inflate(R.layout.chat_expression_gridview1, null);
		view2 = mInflater.inflate(R.layout.chat_expression_gridview2, null);
		view3 = mInflater.inflate(R.layout.chat_other_voice, null);
		view4 = mInflater.inflate(R.layout.chat_other_others, null);
		viewList = new ArrayList();
		llExpression.setVisibility(View.GONE);

		// The first load fetches one page of UPDATE_NUMBER messages.
		readNumber = UPDATE_NUMBER;
		allHeight = 0;

		// Current user's full address, username + "@" + suffixName.
		user = CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName;

		tvFriendName = (TextView) findViewById(R.id.tv_send_name);
		etBody = (ChatEditText) findViewById(R.id.et_body);
		etBody.clearFocus();
		btnSend = (Button) findViewById(R.id.btn_send);
		contentFlag = false;
		// A "recommend" extra pre-fills the recommendation text and sets contentFlag, so the first
		// press of btnSend sends it instead of opening the other panel.
		if (getIntent().getStringExtra("recommend") != null) {
			etBody.setText(StaticStringUtil.getFriendRecommendText());
			btnSend.setBackgroundResource(R.drawable.chat_text_send_button_bg);
			contentFlag = true;
		}

		btnBack = (Button) findViewById(R.id.btn_back);
		linearLayout = (LinearLayout) findViewById(R.id.ll_body);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnMore = (Button) findViewById(R.id.btn_more);
		// group_dialog is inflated only to look up btnDeleteSomeMessage.
		view = getLayoutInflater().inflate(R.layout.group_dialog, null);
		btnDeleteSomeMessage = (Button) view.findViewById(R.id.btn_deleteSomeMessage);
		parserExp = new SmileyParserUtil(PrivateChatActivity.this);// 初始化表情数据
		// Index i of these smiley texts belongs to llExpOne[i], so the list needs at least 20
		// entries.
		textExpOne = parserExp.mSmileyTexts;

		llExpOne[0] = (RelativeLayout) view1.findViewById(R.id.ll_1);
		llExpOne[1] = (RelativeLayout) view1.findViewById(R.id.ll_2);
		llExpOne[2] = (RelativeLayout) view1.findViewById(R.id.ll_3);
		llExpOne[3] = (RelativeLayout) view1.findViewById(R.id.ll_4);
		llExpOne[4] = (RelativeLayout) view1.findViewById(R.id.ll_5);
		llExpOne[5] = (RelativeLayout) view1.findViewById(R.id.ll_6);
		llExpOne[6] = (RelativeLayout) view1.findViewById(R.id.ll_7);
		llExpOne[7] = (RelativeLayout) view1.findViewById(R.id.ll_8);
		llExpOne[8] = (RelativeLayout) view1.findViewById(R.id.ll_9);
		llExpOne[9] = (RelativeLayout) view1.findViewById(R.id.ll_10);
		llExpOne[10] = (RelativeLayout) view1.findViewById(R.id.ll_11);
		llExpOne[11] = (RelativeLayout) view1.findViewById(R.id.ll_12);
		llExpOne[12] = (RelativeLayout) view1.findViewById(R.id.ll_13);
		llExpOne[13] = (RelativeLayout) view1.findViewById(R.id.ll_14);
		llExpOne[14] = (RelativeLayout) view1.findViewById(R.id.ll_15);
		llExpOne[15] = (RelativeLayout) view1.findViewById(R.id.ll_16);
		llExpOne[16] = (RelativeLayout) view1.findViewById(R.id.ll_17);
		llExpOne[17] = (RelativeLayout) view1.findViewById(R.id.ll_18);
		llExpOne[18] = (RelativeLayout) view1.findViewById(R.id.ll_19);
		llExpOne[19] = (RelativeLayout) view1.findViewById(R.id.ll_20);

		btnDelete[0] = (Button) view1.findViewById(R.id.btn_delete);

		// The record button lives in the voice page view3, while rlVoiceBg, ivVoiceFlash and the
		// voice texts belong to the activity layout and form the overlay shown while recording.
		btnVoiceClick = (Button) view3.findViewById(R.id.btn_chat_voice);
		rlVoiceBg = (RelativeLayout) findViewById(R.id.rl_voice_bg);
		rlVoiceBg.setVisibility(View.GONE);
		ivVoiceFlash = (ImageView) findViewById(R.id.iv_voice_state);
		tvVoiceText = (TextView) findViewById(R.id.tv_voice_text);
		tvVoiceTime = (TextView) findViewById(R.id.tv_voice_time);
		ivWave = (ImageView) view3.findViewById(R.id.iv_voice_datas);
		ivWave.setVisibility(View.GONE);
		btnPhoto = (Button) view4.findViewById(R.id.btn_chat_photo);
		btnManually = (Button) view4.findViewById(R.id.btn_chat_manually);
		btnDraw = (Button) view4.findViewById(R.id.btn_chat_draw);

	}

	// 初始化数据
	private void setData() {

		// Opening the chat resets this contact's unread count to 0.
		CRFApplication.dbService.updateContactUnreadNumber(name, 0);

		LogUtil.i("privateChat_name", name);
		if (name.contains("@")) {
			friendName = name.substring(0, name.indexOf("@"));
		} else {
			friendName = name;
		}

		LogUtil.i("privateChat_friendName", friendName);
		LogUtil.i("GetCallName", "--------------PrivateChatActivity-------------------");
		// Tapping the title opens PrivateChatSetActivity for the same conversation.
		tvFriendName.setText(FriendNameUtil.getCallName(name));
		tvFriendName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivateChatActivity.this, PrivateChatSetActivity.class);
				intent.putExtra("friendName", name);
				startActivity(intent);
			}
		});
		// Initial load; if the query returns null, fristFlag keeps the false value from setView.
		ArrayList list = CRFApplication.dbService.findContactsNeedSomeMessage(name,
				CRFApplication.getCurrentUsername(), readNumber);
		if (list != null) {
			if (list.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag = true;// 说明不是从数据库更新的数据，要显示时间
				LogUtil.i("MessageFragment_fristFlag", fristFlag + "");
			} else {
				updateLinearLayout(list);
				fristFlag = false;// 数据库中已经有内容了，不显示时间
				LogUtil.i("FristFlag", "setData");
			}
		}
		// Polls every 333 ms until the scroll content has a non-zero height, then scrolls to the
		// bottom 333 ms later; it gives up once the screen is finishing. allHeight is reset only
		// in setView, so this happens once per screen.
		Thread t1 = new Thread() {
			public void run() {
				while (!isFinishing()) {
					try {
						if (allHeight == 0) {
							Thread.sleep(333);
							allHeight = scrollView.getChildAt(0).getHeight();
							if (allHeight != 0) {
								delayScrollView();
								break;
							}
						} else {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Runs off the main thread because it sleeps; it reads the scroll child's height directly
		// and leaves the scroll itself to delayScrollView.
		t1.start();
	}

	// 所有的监听事件
	private void setListener() {
		btnDraw.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawing screen is seeded through the static DrawPictureActivity.image;
				// onActivityResult reads that same field back when the result code is
				// RESULT_DRAWSUBMIT and no bitmap extra came back.
				DrawPictureActivity.image = PictureUtil.ResourceToBitmap(PrivateChatActivity.this, R.drawable.drawpicture_background);
				startActivityForResult(new Intent(PrivateChatActivity.this, DrawPictureActivity.class), 9527);
			}
		});

		btnPhoto.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择照片按钮
				Intent intent = new Intent(PrivateChatActivity.this, ChatSelectImageActivity.class);
				// Picking a photo, taking one and drawing all share request code 9527, so
				// onActivityResult handles them in one case.
				startActivityForResult(intent, 9527);
			}
		});

		btnManually.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即拍摄
				Intent intent2 = new Intent(PrivateChatActivity.this, ChatCameraActivity.class);
				startActivityForResult(intent2, 9527);
			}
		});

		// 表情
		llExpOne[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each cell appends the result of parserExp.replace for its own smiley text at the
				// end of the input.
				etBody.append(parserExp.replace(textExpOne[0]));
			}
		});
		llExpOne[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[1]));
			}
		});
		llExpOne[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[2]));
			}
		});
		llExpOne[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[3]));
			}
		});
		llExpOne[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[4]));
			}
		});
		llExpOne[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[5]));
			}
		});
		llExpOne[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[6]));
			}
		});
		llExpOne[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[7]));
			}
		});
		llExpOne[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[8]));
			}
		});
		llExpOne[9].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[9]));
			}
		});
		llExpOne[10].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[10]));
			}
		});
		llExpOne[11].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[11]));
			}
		});
		llExpOne[12].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[12]));
			}
		});
		llExpOne[13].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[13]));
			}
		});
		llExpOne[14].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[14]));
			}
		});
		llExpOne[15].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[15]));
			}
		});
		llExpOne[16].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[16]));
			}
		});
		llExpOne[17].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[17]));
			}
		});
		llExpOne[18].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[18]));
			}
		});
		llExpOne[19].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etBody.append(parserExp.replace(textExpOne[19]));
			}
		});

		// 删除一个字符或表情
		btnDelete[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A simulated DEL key press lets ChatEditText remove one character or smiley the
				// same way a hardware delete key would.
				etBody.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}
		});

		// 按住录音
		btnVoiceClick.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press starts recording, the one-second timer and the flash animation; all three
				// loops run while voiceStare is true.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downTime = System.currentTimeMillis();
					voiceStare = true;
					handler.sendEmptyMessage(4);
					voiceUtil.startRecord();
					openVoiceTime();
					runningVoiceFalsh();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upTime = System.currentTimeMillis();
					voiceStare = false;
					handler.sendEmptyMessage(5);
					// A hold shorter than one second leaves voiceTime at 0, so it only shows the
					// hint. For example, a 2.5 s hold is counted at 1 s and 2 s and sends a clip
					// of length 2.
					File file = voiceUtil.stopRecord();
					if (file == null || voiceTime == 0) {
						hintDialog();
					} else {
						sendVoiceMessage(file, voiceTime, 0);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					voiceStare = false;
					handler.sendEmptyMessage(5);
					voiceUtil.stopRecord();
				}
				// Returning false leaves the button's own touch handling in place.
				return false;
			}
		});

		// 语音按钮
		btnVoice.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a second tap that ClickUtil counts as a fast double click; otherwise it
				// hides the keyboard and toggles the voice page.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				showVoice();
			}
		});

		etBody.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.i("onTextChanged", "onTextChanged");
				// Text that is neither empty nor a single space, for example "a", turns the button
				// into send; otherwise it becomes the more button and ViewGone hides the panel and
				// the keyboard.
				if (!Tools.isNull(etBody.getText().toString()) && !etBody.getText().toString().equals(" ")) {
					btnSend.setBackgroundResource(R.drawable.chat_text_send_button_bg);
					contentFlag = true;
				} else {
					contentFlag = false;
					if (!contentFlag)
						btnSend.setBackgroundResource(R.drawable.chat_text_more_button_bg);
					LogUtil.i("CRFTEST-tvText", "");
					ViewGone(etBody);
				}
			}
		});
		// 点击文本输入主界面
		etBody.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTime();
			}
		});

		etBody.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down clears focus and up requests it again, so each tap re-focuses the field;
				// returning false keeps the normal click, which reaches clickTime.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (etBody.isFocused()) {
						etBody.clearFocus();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (etBody.isFocusable()) {
						etBody.requestFocus();
					}
				}

				return false;
			}

		});

		// 表情按钮
		btnExpression.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				showExpression();
			}
		});

		// 多选删除
		btnMore.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The first press enters selection mode; the second deletes each checked id from
				// the database, skipping -1, leaves selection mode, and reloads through code 10.
				// The rebuild with deleteFlag false hides the checkboxes.
				if (!isDelete) {
					deleteMoreMessage();
				} else {
					for (Object key : deleteMap.keySet()) {
						int id = (Integer) deleteMap.get(key);
						if (id != -1) {
							CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), id);
						}
					}
					deleteFlag = false;
					isDelete = false;
					btnMore.setBackgroundResource(R.drawable.ic_action_more);
					handler.sendEmptyMessage(10);
				}
			}
		});

		// 发送按钮
		btnSend.setOnClickListener(this);
		// 返回按钮
		btnBack.setOnClickListener(this);

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// y and lasty are raw screen Y values, set on down and updated on every move.
			int y, lasty;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtil.i("onTouchEvent", "onTouchEvent");
				// A release compares the last move with the down position; a tap without a move
				// leaves y equal to lasty and does nothing.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (touchFlag) {
						touchFlag = false;
						LogUtil.d("Test", "ACTION_UP");
						LogUtil.println("y - lasty:" + (y - lasty));

						// When linearLayout measures taller than the scroll child, this release
						// only records lasty and loads nothing.
						if ((linearLayout.getMeasuredHeight()) > ((View) scrollView.getChildAt(0)).getMeasuredHeight()) {
							lasty = y;
							LogUtil.i("Error", "something error happened!");
							LogUtil.println("something error happened!");
						} else if (y - lasty > 20) {
							if (!loadingFlag) {
								update();
							}
							lasty = 0;
						}

						else if ((lasty - y) > 20
								&& (scrollView.getScrollY() + scrollView.getHeight()) >= (scrollView.getChildAt(0)
										.getHeight() - 50)) {
							lasty = y;
							updateFlag = true;
							LogUtil.i("promt_top_layout", "promt_top_layout");
						}
						touchFlag = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					LogUtil.d("Test", "ACTION_MOVE");
					y = (int) event.getRawY();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lasty = y = (int) event.getRawY();
					LogUtil.i("ACTION_DOWN", "ACTION_DOWN Y:" + lasty);
				}
				return false;
			}
		});
	}

	// 新建的消息接收刷新
	class PrivateChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("mysend") != null || "removeAll".equals(intent.getStringExtra("state"))
					|| intent.getStringExtra("delete") != null) {
				handler.sendEmptyMessage(10);
			} else if (friendName.equals(intent.getStringExtra("from"))) {
				// Read as it arrives in the open chat.
				CRFApplication.dbService.updateContactUnreadNumber(name, 0);
				handler.sendEmptyMessage(10);
			} else if (intent.getStringExtra("ChatBgChange") != null
					&& name.equals(intent.getStringExtra("ChatBgChange"))) {
				initBg();
			}
		}
	}

	/**
	 * 点击输入框
	 */
	final void clickTime() {
		handler.sendEmptyMessage(6);
		Thread t = new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
					handler.sendEmptyMessage(7);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	// 隐藏软键盘
	final void ViewGone(View v) {
		llExpression.setVisibility(View.GONE);
		showFlag = false;
		viewList = new ArrayList();
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	// 定位底部
	final void ScrollView() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(11);
			}
		}.start();
	}

	/**
	 * Same as ScrollView but waits 333 ms first; used once the first layout height is known.
	 */
	final void delayScrollView() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(333);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(11);
			}
		}.start();
	}

	/**
	 * Shows the voice hint for 1500 ms unless ClickUtil reports one already shown.
	 */
	final void hintDialog() {
		if (!ClickUtil.isVoiceShow()) {
			VoiceHintDialogShow.show(this, false, true, 1500);
		}
	}

	// 异步加载图片消息
	private void imageNotifaction(final ImageView imageView, final int id) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = CRFApplication.dbService.findImageOfId(CRFApplication.getCurrentUsername(), id);
				if (bitmap != null) {
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	// 聊天背景
	final void initBg() {
		LogUtil.i("private", name);
		if (CRFApplication.dbService.findChathasBg(name, CRFApplication.getCurrentUsername())) {
			int bgId = CRFApplication.dbService.findChathasBgId(name, CRFApplication.getCurrentUsername());
			LogUtil.i("BG------ID", name + "|" + bgId);
			if (bgId <= 5) {
				switch (bgId) {
				case 0:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_0);
					break;
				case 1:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_1);
					break;
				case 2:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_2);
					break;
				case 3:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_3);
					break;
				case 4:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_4);
					break;
				case 5:
					rlAllBg.setBackgroundResource(R.drawable.chat_bg_5);
					break;
				default:
					break;
				}
			} else {
				Drawable drawable = CRFApplication.dbService.findChatBg(name, CRFApplication.getCurrentUsername());
				if (drawable != null) {
					rlAllBg.setBackgroundDrawable(drawable);
				}
			}
		}
	}

	final void openVoiceTime() {
		LogUtil.i("openVoiceTime", "openVoiceTime");
		// The session value is taken on the calling thread before the worker starts, so a later
		// press raises voiceSession and this loop exits at its next check.
		final int session = ++voiceSession;
		new Thread() {
			public void run() {
				// The reset happens on the worker thread when the thread starts running.
				voiceTime = 0;
				while (voiceStare && session == voiceSession) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checked again after the sleep so a superseded timer never adds a second it
					// did not own.
					if (session != voiceSession) {
						break;
					}
					voiceTime++;
					handler.sendEmptyMessage(6);
				}
			}
		}.start();
	}

	// 录音动画
	final void runningVoiceFalsh() {
		new Thread() {
			public void run() {
				int index = 0;
				while (voiceStare) {
					handler.sendEmptyMessage(index % 3 + 1);
					index++;
					try {
						Thread.sleep(333);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 发送图片消息
	 */
	final void sendImageMessage(Bitmap bitmap, int type) {
		// A relation other than 1 takes the stranger path whatever the type and then posts 17, 18
		// and 23, which log, scroll and run timeshow. For a relation of 1, type 0 is a new send
		// that scrolls, type 1 is the resend from a row's button, and any other type does nothing.
		if (FriendRelationUtil.FriendRelationShip(friendName + "@" + CRFApplication.instance.suffixName) != 1) {
			LogUtil.i("PrivateChatActivity", "sendImageMessage非好友" + type);
			privateChatBiz.sendImageToStranger(friendName + "@" + CRFApplication.instance.suffixName, bitmap);
			handler.sendEmptyMessage(17);
			handler.sendEmptyMessage(18);
			handler.sendEmptyMessage(23);
		} else {
			switch (type) {
			case 0:
				LogUtil.i("PrivateChatActivity", "sendImageMessage非重发" + type);
				LogUtil.i("message", "到达用户:" + friendName);
				privateChatBiz.sendImage(friendName + "@" + CRFApplication.instance.suffixName, bitmap);
				handler.sendEmptyMessage(17);
				ScrollView();
				break;
			case 1:
				LogUtil.i("PrivateChatActivity", "sendImageMessage重发" + type);
				privateChatBiz.sendImage(friendName + "@" + CRFApplication.instance.suffixName, bitmap);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发送文本消息
	 */
	final void sendMessage(String body, int type) {
		// A body that Tools.isNull rejects is ignored. For a relation other than 1, the message is
		// saved locally with sendLoading 2, which MySpeakView renders with its resend button
		// visible, and the mysend broadcast makes the receiver reload. For a relation of 1, type 0
		// also clears the input and type 1 sends without touching it.
		LogUtil.i("PrivateChatActivity", "sendMessage" + body + "|" + type);
		if (!Tools.isNull(body)) {
			if (FriendRelationUtil.FriendRelationShip(friendName + "@" + CRFApplication.instance.suffixName) != 1) {
				LogUtil.i("PrivateChatActivity", "sendMessage不是好友：" + body + "|" + type);
				timeshow();
				ScrollView();
				MessageSender sender = this.privateChatBiz;
				String contactsName = friendName + "@" + CRFApplication.instance.suffixName;
				MessageData singleMsg = new MessageData();
				singleMsg.setSendBody(body);
				singleMsg.setSendTime(TimeUtils.addTimeValue());
				singleMsg.setState(0);
				singleMsg.setSendState(1);
				singleMsg.setSendLoading(2);
				singleMsg.setContactsName(contactsName);
				CRFApplication.dbService.saveMessage(singleMsg, CRFApplication.getCurrentUsername());
				Intent intent = new Intent("com.lannelor.xmpp.privateChatBiz");
				intent.putExtra("mysend", "mysend");
				CRFApplication.instance.sendBroadcast(intent);
				handler.sendEmptyMessage(23);
			} else {
				LogUtil.i("PrivateChatActivity", "sendMessage是好友" + body + "|" + type);
				switch (type) {
				case 0:
					timeshow();
					LogUtil.i("message", "到达用户:" + friendName);
					LogUtil.i("PrivateChatActivity", "sendMessage非重发" + body + "|" + type);
					this.privateChatBiz.sendText(friendName + "@" + CRFApplication.instance.suffixName, body);
					ScrollView();
					// Clearing the input fires afterTextChanged, which resets contentFlag and
					// hides the panel and the keyboard.
					etBody.getText().clear();
					break;
				case 1:
					this.privateChatBiz.sendText(friendName + "@" + CRFApplication.instance.suffixName, body);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 发送语音消息
	 */
	final void sendVoiceMessage(File file, int length, int type) {
		// Same split as sendImageMessage: the stranger path ignores type, type 0 adds a time
		// separator and scrolls, type 1 only sends again, and other types do nothing.
		if (FriendRelationUtil.FriendRelationShip(friendName + "@" + CRFApplication.instance.suffixName) != 1) {
			LogUtil.i("PrivateChatActivity", "sendVoiceMessage非好友" + type);
			timeshow();
			ScrollView();
			privateChatBiz.sendVoiceToStranger(friendName + "@" + CRFApplication.instance.suffixName, file, length);
			handler.sendEmptyMessage(23);
		} else {
			switch (type) {
			case 0:
				LogUtil.i("PrivateChatActivity", "sendVoiceMessage非重发" + type);
				timeshow();
				LogUtil.i("message", "到达用户:" + friendName);
				privateChatBiz.sendVoice(friendName + "@" + CRFApplication.instance.suffixName, file, length);
				ScrollView();
				break;
			case 1:
				LogUtil.i("PrivateChatActivity", "sendVoiceMessage重发" + type);
				privateChatBiz.sendVoice(friendName + "@" + CRFApplication.instance.suffixName, file, length);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Three states: with no panel it waits 200 ms and opens view1 through code 12; with another
	 * page showing it swaps to view1 at once, since the panel is already visible; with view1
	 * showing it hides and clears. Pressing twice therefore toggles.
	 */
	final void showExpression() {
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 12;
					msg.obj = view1;
					handler.sendMessage(msg);
				}
			}.start();
		} else if (!viewList.contains(view1)) {
			viewList = new ArrayList();
			viewList.add(view1);
			adapter = new PrivateChatExpressionAdapter(viewList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			showFlag = true;
			LogUtil.i("expression", "showFlag=" + showFlag + ",size=2");
		} else {
			llExpression.setVisibility(View.GONE);
			viewList = new ArrayList();
			showFlag = false;
			LogUtil.i("expression", "showFlag=" + showFlag + ",size=2");
		}
	}

	/**
	 * Same three-state toggle as showExpression, for the photo, camera and draw page view4.
	 */
	private void showOther() {
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 12;
					msg.obj = view4;
					handler.sendMessage(msg);
				}
			}.start();
		} else if (!viewList.contains(view4)) {
			viewList = new ArrayList();
			viewList.add(view4);
			adapter = new PrivateChatExpressionAdapter(viewList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			showFlag = true;
			LogUtil.i("other", "showFlag=" + showFlag + ",size=1");
		} else {
			llExpression.setVisibility(View.GONE);
			viewList = new ArrayList();
			showFlag = false;
			LogUtil.i("other", "showFlag=" + showFlag + ",size=1");
		}
	}

	/**
	 * Same three-state toggle as showExpression, for the record page view3.
	 */
	final void showVoice() {
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 12;
					msg.obj = view3;
					handler.sendMessage(msg);
				}
			}.start();
		} else if (!viewList.contains(view3)) {
			viewList = new ArrayList();
			viewList.add(view3);
			adapter = new PrivateChatExpressionAdapter(viewList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			showFlag = true;
			LogUtil.i("voice", "showFlag=" + showFlag + ",size=1");
		} else {
			llExpression.setVisibility(View.GONE);
			viewList = new ArrayList();
			showFlag = false;
			LogUtil.i("voice", "showFlag=" + showFlag + ",size=1");
		}
	}

	// 判断是否显示时间
	final void timeshow() {
		// Adds a header for a first message, or a separator when TimeUtils.compareTimetoNow finds
		// enough time since lastDate; lastDate comes from the last row built by updateLinearLayout
		// or from the previous call.
		nowDate = TimeUtils.addTimeValue();
		if (fristFlag) {
			FristTimeSpeak(TimeUtils.addTimeValue());
			fristFlag = false;
			LogUtil.i("FristFlag", "sendMessage");
		} else {
			timeShowflag = TimeUtils.compareTimetoNow(lastDate, nowDate);
			if (timeShowflag) {
				TimeSpeak(TimeUtils.addTimeValue());
			}
		}
		lastDate = nowDate;
	}

	// 加载更多消息
	final void update() {
		// readNumber grows on a worker thread before code 24 reloads, for example from 10 to 20,
		// and the reload rebuilds every row including the older ones.
		new Thread() {
			public void run() {
				loadingFlag = true;
				readNumber = readNumber + UPDATE_NUMBER;
				handler.sendEmptyMessage(24);
			}
		}.start();
	}

	/**
	 * Needs a non-empty list because it reads element 0; every caller checks the size first. Rows
	 * are added in list order, the first one preceded by a first-message header and each later one
	 * by a separator when compareTimetoNow says so.
	 */
	final void updateLinearLayout(ArrayList list) {
		linearLayout.removeAllViews();
		lastDate = ((MessageData) list.get(0)).getSendTime();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				FristTimeSpeak(((MessageData) list.get(i)).getSendTime());
			} else if (i > 0) {
				LogUtil.i("lastDate", CRFApplication.sdf.format(lastDate));
				nowDate = ((MessageData) list.get(i)).getSendTime();
				LogUtil.i("nowDate", CRFApplication.sdf.format(nowDate));
				timeShowflag = TimeUtils.compareTimetoNow(lastDate, nowDate);
				LogUtil.i("timeShowflag", timeShowflag + "");
				if (timeShowflag) {
					TimeSpeak(nowDate);
				}
				lastDate = nowDate;
			}
			MessageData data = (MessageData) list.get(i);
			LogUtil.i("updateList-MessageData", data.toString());
			LogUtil.i("state", data.getState() + "");
			// State 0 is the user's own message, 1 the friend's, and 2 a centred notice. Within
			// one message a text body takes precedence over voice, and voice over a picture; other
			// states add nothing.
			if (data.getState() == 0) {
				if (data.getSendBody() != null) {
					MySpeakView(data);
				} else if (data.getSendVoice() != null) {
					MyVoiceSpeak(data);
				} else if (data.getSendPicture() != null) {
					LogUtil.i("PrivateChatActivity", "Picture");
					MyImageSpeak(data);
				}
			} else if (data.getState() == 1) {
				if (data.getSendBody() != null) {
					FriendSpeak(data.getSendBody(), data.getId());
				} else if (data.getSendVoice() != null) {
					FriendVoiceSpeak(data);
				} else if (data.getSendPicture() != null) {
					FriendImageSpeak(data);
				}
			} else if (data.getState() == 2) {
				NotificationSpeak(data.getSendBody());
			}
		}
	}

	// 好友的图片消息
	public void FriendImageSpeak(final MessageData data) {
		// Each row is added before it is filled; the picture shows a default until
		// imageNotifaction loads the stored bitmap.
		final View itemView = View.inflate(this, R.layout.chat_friend_image_item, null);
		linearLayout.addView(itemView);
		ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_friend_image);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_friend_image_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_friend_image);
		ivImage.setBackgroundResource(R.drawable.chat_image_default);
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(PrivateChatActivity.this, BigPictureActivity.class);
					// BigPictureActivity receives the id as a string.
					intent.putExtra("Id", "" + data.getId());
					startActivity(intent);
				}
			}
		});
		imageNotifaction(ivImage, data.getId());
		// Checkbox visibility is fixed when the row is built, so entering or leaving selection
		// mode needs a rebuild, as deleteMoreMessage and the code 10 reload do.
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cbSelect.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cbSelect.setVisibility(View.VISIBLE);
		}
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, data.getId());
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
		ivImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(data.getId(), itemView);
				return true;
			}
		});
		DrawableUtil.showHeadPicturetoImage(ivHead, name, this);
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
	}

	// 好友的文本消息
	public void FriendSpeak(final String body, final int id) {
		// Takes the text and id separately; SystemSpeak builds the same layout with id -1.
		final View itemView = View.inflate(this, R.layout.chat_friend_text_item, null);
		linearLayout.addView(itemView);
		TextView tvBody = (TextView) itemView.findViewById(R.id.tv_speak_friend);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_friend_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_friend_text);
		if (!deleteFlag) {
			cbSelect.setVisibility(View.GONE);
		} else {
			cbSelect.setVisibility(View.VISIBLE);
		}
		tvBody.setText(parserExp.replace(body));
		tvBody.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showAlertDialog(id, itemView, body);
				return true;
			}
		});
		DrawableUtil.showHeadPicturetoImage(ivHead, name, this);
		LogUtil.i("FriendSpeak", name);
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, id);
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
	}

	// 好友的语音消息
	public void FriendVoiceSpeak(final MessageData data) {
		final View itemView = View.inflate(this, R.layout.chat_friend_voice_item, null);
		linearLayout.addView(itemView);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_friend_voice_head);
		final ImageView ivUnread = (ImageView) itemView.findViewById(R.id.iv_friend_voice_unread);
		// getIsRead() of 1 shows the unread dot; the first tap hides it in this row only, as
		// nothing here writes the change to the database.
		if (data.getIsRead() == 1) {
			ivUnread.setVisibility(View.VISIBLE);
		}
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_friend_voice);
		RelativeLayout rlVoice = (RelativeLayout) itemView.findViewById(R.id.rl_friend_voice);
		RelativeLayout rlMeasure = (RelativeLayout) itemView.findViewById(R.id.rl_friend_voice_measure);
		rlMeasure.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlVoice.getLayoutParams();
		int minWidth = width / 4;
		// 语音条宽度随时长变化
		layoutParams.width = width * data.getVoiceTime() / 180 + minWidth;
		// Height comes from measuring rlMeasure with unspecified specs, since the row is not laid
		// out yet.
		layoutParams.height = rlMeasure.getMeasuredHeight();
		rlVoice.setLayoutParams(layoutParams);
		LogUtil.i("PrivateChatActivity_MyVoiceSpeak", "" + data.getVoiceTime());
		TextView tvTime = (TextView) itemView.findViewById(R.id.tv_friend_voice_time);
		ImageView ivPlay = (ImageView) itemView.findViewById(R.id.iv_friend_voice_play);
		tvTime.setText(data.getVoiceTime() + "''");
		rlVoice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(data.getId(), itemView);
				return true;
			}
		});
		rlVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivUnread.setVisibility(View.GONE);
				// Any playing clip is stopped first; a different row then starts its own clip and
				// registers the sensor, while tapping the same row again only stops and
				// unregisters.
				voiceUtil.stopFile();
				if (lastId != data.getId()) {
					lastId = data.getId();
					openScreenManager();
					voiceUtil.playFile(data.getSendVoice());
				} else {
					lastId = -1;
					stopScreenManager();
				}
			}
		});
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cbSelect.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cbSelect.setVisibility(View.VISIBLE);
		}
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, data.getId());
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
		DrawableUtil.showHeadPicturetoImage(ivHead, name, this);
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
	}

	/**
	 * Header above the first message, with text from TimeUtils.fristMessage.
	 */
	public void FristTimeSpeak(Date date) {
		View itemView = View.inflate(this, R.layout.chat_time_item, null);
		linearLayout.addView(itemView);
		((TextView) itemView.findViewById(R.id.tv_chat_time)).setText(TimeUtils.fristMessage(date));
	}

	// 我的图片消息
	public void MyImageSpeak(final MessageData data) {
		LogUtil.i("PrivateChatActivity", "MyImageSpeak" + data.getSendLoading());
		final View itemView = View.inflate(this, R.layout.chat_my_image_item, null);
		linearLayout.addView(itemView);
		ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_my_image);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_my_image_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_my_image);
		ImageView ivLoading = (ImageView) itemView.findViewById(R.id.iv_my_image_loading);
		Button btnResend = (Button) itemView.findViewById(R.id.btn_my_image_resend);
		// sendLoading 0 shows a spinning loader, 1 shows neither the loader nor the resend button,
		// and 2 shows the resend button; other values keep the layout's defaults.
		switch (data.getSendLoading()) {
		case 0:
			btnResend.setVisibility(View.GONE);
			ivLoading.setVisibility(View.VISIBLE);
			ivLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
			break;
		case 1:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		ivImage.setBackgroundResource(R.drawable.chat_image_default);
		ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(PrivateChatActivity.this, BigPictureActivity.class);
					intent.putExtra("Id", "" + data.getId());
					startActivity(intent);
				}
			}
		});
		imageNotifaction(ivImage, data.getId());
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the old row and record first (deleteOneMessage also rebuilds the list),
				// then resends the stored picture bytes as a bitmap with type 1.
				deleteOneMessage(data.getId(), itemView);
				sendImageMessage(DrawableUtil.BytetoBitmap(data.getSendPicture()), 1);
			}
		});
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cbSelect.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cbSelect.setVisibility(View.VISIBLE);
		}
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, data.getId());
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
		ivImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(data.getId(), itemView);
				return true;
			}
		});
		ivHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
	}

	// 我的文本消息
	public void MySpeakView(final MessageData data) {
		final View itemView = View.inflate(this, R.layout.chat_my_text_item, null);
		linearLayout.addView(itemView);
		TextView tvBody = (TextView) itemView.findViewById(R.id.tv_speak_my);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_my_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_my_text);
		ImageView ivLoading = (ImageView) itemView.findViewById(R.id.iv_my_text_loading);
		Button btnResend = (Button) itemView.findViewById(R.id.btn_my_text_resend);
		switch (data.getSendLoading()) {
		case 0:
			btnResend.setVisibility(View.GONE);
			ivLoading.setVisibility(View.VISIBLE);
			ivLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
			break;
		case 1:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the old row and record, then sends the stored body again with type 1,
				// which leaves the input untouched.
				deleteOneMessage(data.getId(), itemView);
				sendMessage(data.getSendBody(), 1);
			}
		});
		if (!deleteFlag) {
			LogUtil.i("PrivateChatActivity", "隐藏了");
			cbSelect.setVisibility(View.GONE);
		} else {
			LogUtil.i("PrivateChatActivity", "显示了");
			cbSelect.setVisibility(View.VISIBLE);
		}
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, data.getId());
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
		tvBody.setText(parserExp.replace(TextViewUtil.stringFilter(data.getSendBody())));
		tvBody.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showAlertDialog(data.getId(), itemView, data.getSendBody());
				return true;
			}
		});
		ivHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
	}

	// 我的语音消息
	public void MyVoiceSpeak(final MessageData data) {
		final View itemView = View.inflate(this, R.layout.chat_my_voice_item, null);
		linearLayout.addView(itemView);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_my_voice_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_my_voice);
		RelativeLayout rlVoice = (RelativeLayout) itemView.findViewById(R.id.rl_my_voice);
		rlVoice.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlVoice.getLayoutParams();
		int minWidth = width / 4;
		// 语音条宽度随时长变化
		layoutParams.width = width * data.getVoiceTime() / 180 + minWidth;
		// Unlike FriendVoiceSpeak, the height comes from measuring rlVoice itself.
		layoutParams.height = rlVoice.getMeasuredHeight();
		rlVoice.setLayoutParams(layoutParams);
		ImageView ivLoading = (ImageView) itemView.findViewById(R.id.iv_my_voice_loading);
		Button btnResend = (Button) itemView.findViewById(R.id.btn_my_voice_resend);
		switch (data.getSendLoading()) {
		case 0:
			btnResend.setVisibility(View.GONE);
			ivLoading.setVisibility(View.VISIBLE);
			ivLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
			break;
		case 1:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2:
			ivLoading.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		LogUtil.i("PrivateChatActivity_MyVoiceSpeak", "" + data.getVoiceTime());
		TextView tvTime = (TextView) itemView.findViewById(R.id.tv_my_voice_time);
		ImageView ivPlay = (ImageView) itemView.findViewById(R.id.iv_my_voice_play);
		tvTime.setText(data.getVoiceTime() + "''");
		rlVoice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(data.getId(), itemView);
				return true;
			}
		});
		rlVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceUtil.stopFile();
				if (lastId != data.getId()) {
					lastId = data.getId();
					openScreenManager();
					voiceUtil.playFile(data.getSendVoice());
				} else {
					lastId = -1;
					stopScreenManager();
				}
			}
		});
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOneMessage(data.getId(), itemView);
				// The stored voice bytes are written back to a file by
				// FileUtils.getAutoFileFromBytes before the type 1 resend.
				sendVoiceMessage(FileUtils.getAutoFileFromBytes(data.getSendVoice()), data.getVoiceTime(), 1);
			}
		});
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cbSelect.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cbSelect.setVisibility(View.VISIBLE);
		}
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, data.getId());
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
		ivHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
	}

	/**
	 * Reuses the time-separator layout to show a state 2 notice as centred text.
	 */
	public void NotificationSpeak(String body) {
		View itemView = View.inflate(this, R.layout.chat_time_item, null);
		linearLayout.addView(itemView);
		((TextView) itemView.findViewById(R.id.tv_chat_time)).setText(body);
	}

	public void SystemSpeak(final String body) {
		LogUtil.i("SystemSpeak", "我们还不是好友！");
		final View itemView = View.inflate(this, R.layout.chat_friend_text_item, null);
		// The row is attached through handler code 21 rather than by addView here. With id -1 it
		// has no database record, so deleting it skips the database, and the code 10 reload that
		// follows rebuilds from the database without it.
		Message message = new Message();
		message.what = 21;
		message.obj = itemView;
		handler.sendMessage(message);
		TextView tvBody = (TextView) itemView.findViewById(R.id.tv_speak_friend);
		ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_friend_head);
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_friend_text);
		if (!deleteFlag) {
			cbSelect.setVisibility(View.GONE);
		} else {
			cbSelect.setVisibility(View.VISIBLE);
		}
		DrawableUtil.showHeadPicturetoImage(ivHead, name, this);
		tvBody.setText(parserExp.replace(body));
		tvBody.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showAlertDialog(-1, itemView, body);
				return true;
			}
		});
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGone(v);
			}
		});
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deleteMap.put(itemView, -1);
				} else {
					deleteMap.remove(itemView);
				}
			}
		});
	}

	/**
	 * The label is relative to the current time, from compareChatTime(date, now).
	 */
	public void TimeSpeak(Date date) {
		View itemView = View.inflate(this, R.layout.chat_time_item, null);
		linearLayout.addView(itemView);
		((TextView) itemView.findViewById(R.id.tv_chat_time))
				.setText(TimeUtils.compareChatTime(date, TimeUtils.addTimeValue()));
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// A canceled result skips every case and the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			// Request 100: applies the returned background bitmap through code 19, stores a state
			// 2 notice about the change for this conversation, then runs timeshow through code 23.
			case 100:
				new Thread() {
					public void run() {
						if (data != null) {
							Bitmap bm = (Bitmap) data.getParcelableExtra(ChatSelectImageActivity.BACK_IMG);
							if (bm != null) {
								Message msg = new Message();
								msg.what = 19;
								msg.obj = bm;
								handler.sendMessage(msg);
							}
						}

						MessageData singleMsg = new MessageData();
						singleMsg.setSendBody(StaticStringUtil.getChatBgNotification());
						singleMsg.setSendTime(TimeUtils.addTimeValue());
						singleMsg.setState(2);
						singleMsg.setSendState(1);
						singleMsg.setSendLoading(2);
						singleMsg.setContactsName(name);
						CRFApplication.dbService.saveMessage(singleMsg, CRFApplication
								.getCurrentUsername());
						handler.sendEmptyMessage(23);
					}
				}.start();

				break;

			case 9527:
				try {
					// The chosen or taken picture comes back as the BACK_IMG extra; a drawing
					// falls back to the static DrawPictureActivity.image. A reload through code 10
					// follows whether or not a picture was sent.
					Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra(ChatSelectImageActivity.BACK_IMG);
					if (picture == null && resultCode == DrawPictureActivity.RESULT_DRAWSUBMIT) {
						picture = DrawPictureActivity.image;
					}
					if (picture != null) {
						sendImageMessage(picture, 0);
					}
					new Thread() {
						public void run() {
							handler.sendEmptyMessage(10);
						}
					}.start();
				} catch (Exception e) {
					// Any failure while reading or sending the picture only shows a toast.
					e.printStackTrace();
					Tools.showInfo(this, "获取图片失败");
				}

				break;
			case 1:
				// Request 1 only reapplies the stored background through code 20.
				new Thread() {
					public void run() {
						handler.sendEmptyMessage(20);
					}
				}.start();

				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while a focused view has a window hides the keyboard
		// and consumes the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:// 发送文本信息
			if (!ClickUtil.isFastDoubleClick()) {
				// The send button has two roles: with contentFlag set it sends the input;
				// otherwise it hides the keyboard and toggles the photo, camera and draw page.
				if (contentFlag) {
					sendMessage(etBody.getText().toString(), 0);
					break;
				}
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				showOther();
				LogUtil.i("PrivateChat_othershow", "该弹其他窗口了");
			}
			break;

		case R.id.btn_back:
			// Leaving stops playback and sends the bare privateChatBiz broadcast from a thread
			// before finishing.
			voiceUtil.stopFile();// 关闭所有语音
			Thread t = new Thread() {
				public void run() {
					try {
						PrivateChatActivity.this.sendBroadcast(new Intent("com.lannelor.xmpp.privateChatBiz"));
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除多条消息
	 */
	final void deleteMoreMessage() {
		// deleteFlag and the new map are set before the rebuild so every rebuilt row shows a
		// checkbox wired to this map; the rebuild uses the current readNumber, so history already
		// loaded stays on screen.
		deleteFlag = true;
		deleteMap = new HashMap<View, Integer>();
		ArrayList list = CRFApplication.dbService.findContactsNeedSomeMessage(name,
				CRFApplication.getCurrentUsername(), readNumber);
		if (list != null) {
			if (list.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag = true;// 说明不是从数据库更新的数据，要显示时间
				LogUtil.i("MessageFragment_fristFlag", fristFlag + "");
			} else {
				updateLinearLayout(list);
				fristFlag = false;// 数据库中已经有内容了，不显示时间
				LogUtil.i("MessageFragment", "btnMoreDelete");
			}
		}

		isDelete = true;
		btnMore.setBackgroundResource(R.drawable.ic_action_fall);
	}

	/**
	 * 删除某条消息
	 */
	final void deleteOneMessage(int id, View v) {
		// A row with id -1 is only removed from the layout; any other id is also deleted from the
		// database. The full rebuild that follows replaces the layout either way.
		if (id == -1) {
			linearLayout.removeView(v);
		} else {
			linearLayout.removeView(v);
			CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), id);
		}
		ArrayList list = CRFApplication.dbService.findContactsNeedSomeMessage(name,
				CRFApplication.getCurrentUsername(), readNumber);
		if (list != null) {
			if (list.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				linearLayout.removeAllViews();
				fristFlag = true;// 说明不是从数据库更新的数据，要显示时间
				LogUtil.i("MessageFragment_fristFlag", fristFlag + "");

			} else {
				updateLinearLayout(list);
				fristFlag = false;// 数据库中已经有内容了，不显示时间
				LogUtil.i("FristFlag", "btnDelete");
			}
		}
	}

	/**
	 * 显示删除某条消息窗口
	 * 
	 * @param messageId
	 */
	final void showAlertDialog(final int messageId, final View view, final CharSequence message) {
		// Text-message menu at 0.8 window alpha: copy puts the text on the clipboard, and delete
		// removes the record unless the id is -1 and then reloads through code 10.
		final Dialog dialog = new MessageDialog(PrivateChatActivity.this, R.style.chat_message_dialog);

		dialog.show();

		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.alpha = 0.8f; // 设置本身透明度
		win.setAttributes(params);
		final Button btnCopy = (Button) win.findViewById(R.id.btn_Copy);
		btnCopy.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) PrivateChatActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(message);
				dialog.dismiss();
			}
		});

		Button delete = (Button) dialog.getWindow().findViewById(R.id.btn_deleteAllMessage2);
		delete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (messageId != -1) {
					CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), messageId);
				}
				handler.sendEmptyMessage(10);
			}
		});
		Button cancle = (Button) dialog.getWindow().findViewById(R.id.btn_Cancle);
		cancle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示删除某条图片消息窗口
	 * 
	 * @param messageId
	 */
	final void showImageAlertDialog(final int messageId, final View view) {
		// Menu used for image and voice rows; it has delete and cancel but no copy, and deletes
		// the same way as showAlertDialog.
		final Dialog dialog = new ImageMessageDialog(PrivateChatActivity.this, R.style.chat_image_message_dialog);
		dialog.show();

		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.alpha = 0.8f; // 设置本身透明度
		win.setAttributes(params);
		Button delete = (Button) dialog.getWindow().findViewById(R.id.btn_deleteImageMessage);
		delete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (messageId != -1) {
					CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), messageId);
				}
				handler.sendEmptyMessage(10);
			}
		});
		Button cancle = (Button) dialog.getWindow().findViewById(R.id.btn_CancelImageMessage);
		cancle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops playback and broadcasts the bare privateChatBiz action; every key
		// then gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			voiceUtil.stopFile();// 关闭所有语音
			Thread t = new Thread() {
				public void run() {
					try {
						PrivateChatActivity.this.sendBroadcast(new Intent("com.lannelor.xmpp.privateChatBiz"));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 扬声器接受监听
	private void initManager() {
		mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		localPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		// Creates the wake lock that onSensorChanged acquires and releases; nothing acquires it
		// here.
		localWakeLock = localPowerManager.newWakeLock(32, "MyPower");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	final void modeInCall() {
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	private void modeNormal() {
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	final void openScreenManager() {
		// Registers for sensor type 8, the same type onSensorChanged filters on; it is started
		// when a voice row begins playing.
		mManager.registerListener(this, mManager.getDefaultSensor(8), SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void stopScreenManager() {
		// Null check because onDestroy calls this even if no sensor was ever registered.
		if (mManager != null) {
			mManager.unregisterListener(this);
		}
	}

	final void closeScreenManager() {
		if (mManager != null) {
			// Releases the wake lock before unregistering.
			localWakeLock.release();
			mManager.unregisterListener(this);
		}
	}

	final void stopActivity() {
		// Stops playback and clears voiceflash for 333 ms on the calling thread, then resets
		// lastId so the next tap on any voice row starts playback.
		stopScreenManager();
		voiceUtil.stopFile();
		voiceflash = false;
		try {
			Thread.sleep(333);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		voiceflash = true;
		lastId = -1;
	}

	/*
	 * 监听好友扬声器听筒
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] its = event.values;
		if (its != null && event.sensor.getType() == 8) {
			LogUtil.println("its[0]:" + its[0]);
			// A reading of 0: unless UserConfig.GetVoiceCallConfig() is set, playback is paused,
			// switched to MODE_IN_CALL and resumed; the wake lock is acquired if not already held.
			// Any other reading, such as 5.0, restores MODE_NORMAL under the same setting and
			// releases the lock fully. When the setting is on, only the wake lock changes.
			if (its[0] == 0.0D) {
				LogUtil.println("hands moved");
				LogUtil.i("onSensorChanged", "hands moved in calling activity");
				if (!UserConfig.GetVoiceCallConfig()) {
					voiceUtil.pauseFile();
					modeInCall();
					voiceUtil.startFile();
				}

				if (!localWakeLock.isHeld()) {
					localWakeLock.acquire();
				}
			} else {
				LogUtil.println("hands up");
				LogUtil.i("onSensorChanged", "hands up in calling activity");

				if (!UserConfig.GetVoiceCallConfig()) {
					modeNormal();
				}

				if (localWakeLock.isHeld()) {
					localWakeLock.setReferenceCounted(false);
					localWakeLock.release();
				}
			}
		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
