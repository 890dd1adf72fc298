/*
 * Shows one group chat room. It reads up to readNumber stored messages for the room from the local
 * database and draws each one as a bubble or a time row in a vertical layout. The user can send
 * text with emoticons, hold-to-record voice clips and pictures through GroupChatBiz.
 * GroupChatReceiver reacts to broadcasts for this room by appending bubbles, clearing the list,
 * changing the background or closing the screen. readNumber, fristFlag and lastDate are shared by
 * the redraw paths: they set how many messages are loaded and whether a time row goes before the
 * next bubble. onCreate must run initManager, setView, initBg, setData and setListener in that
 * order, because each step reads fields the earlier ones fill, and timers, polling, picture
 * decoding and some database reads run on plain threads that hand view changes back through
 * handler, post or runOnUiThread.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.AnimUtil;
import com.lannelor.util.AudioUtil;
import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FileUtils;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.SmileyParserUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.Tools;
import com.lannelor.util.VoiceUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;
import com.lannelor.venus.view.dialog.VoiceHintDialogShow;
import com.lannelor.venus.view.viewUtils.TextViewUtil;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;
import com.lannelor.venus.view.widget.ChatEditText;
import com.lannelor.venus.view.widget.ImageMessageDialog;
import com.lannelor.venus.view.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群聊
 * 
 */

public class GroupChatActivity extends BaseActivity implements SensorEventListener{
	// 输入的文本
	ChatEditText etBody;
	// 按钮表情，发送消息，语音，按住说话
	Button btnExpression, btnSend, btnVoice,btnVoiceClick;
	
	
	// 滚动条
	ScrollView scrollView;
	// viewpager，总底部的线性布局，各个显示界面，正常表情，特殊表情，表情适配器
	ViewPager viewPager;
	LinearLayout llExpression;
	View view1, view3,view4;
	private View view2;
	private View view;
	/**
	 * viewList also records the bottom panel's state. An empty list means the panel is hidden;
	 * otherwise it holds the one page now shown (view1, view3 or view4). showExpression, showVoice
	 * and showOther toggle on that basis, and each hide path resets it to a new empty list.
	 */
	List<View> viewList;
	PrivateChatExpressionAdapter adapter;
	// 群名
	private TextView tvRoomname;
	// 整个线性布局
	LinearLayout linearLayout;
	// 输入法管理类
	InputMethodManager imm;
	// 滚动条的高度，表情的长按，第一次进入，软键盘没有出现，消息内容，滑动删除开启
	int allHeight;
	/**
	 * deleteFlag makes each newly drawn message bubble show its checkbox. isDelete turns a btnMore
	 * click into deleting the checked messages. updateFlag allows a load-more drag, and
	 * loadingFlag blocks a second load while one runs. fristFlag means nothing is on screen, so
	 * the next appended message gets a first-time row. touchFlag starts true, and the first click
	 * on etBody clears it; after that, touches no longer close the panel. contentFlag follows
	 * whether etBody has text.
	 */
	boolean deleteFlag = false, updateFlag = false, isDelete = false,
			fristFlag = false, loadingFlag = false, showFlag = false,
			touchFlag = true, contentFlag = false;
	// 正常表情的线性布局，展示，删除位置
	private RelativeLayout[] llExpOne = new RelativeLayout[20];
	/**
	 * A one-element array holding view1's backspace button, which setListener wires.
	 */
	private Button[] btnDelete = new Button[1];
	// 表情文本，房间号，查询的条数
	String[] textExpOne;
	/**
	 * Room id read from the "roomId" extra. It keys every database query here and is matched by
	 * substring against the "from" and "finishs" broadcast extras.
	 */
	String roomname;
	String roomnickname;
	/**
	 * Number of messages loaded. setView sets it to 10, and each load-more drag raises it by 10,
	 * so the second load asks for 20 and redraws all of them.
	 */
	int readNumber;
	// 用户名
	String user;
	// 时间
	private Date nowDate;
	/**
	 * Send time of the last message laid out or announced by timeshow. The next message's time is
	 * compared with it to decide whether a time row is inserted.
	 */
	Date lastDate;

	// 菜单
	private Button btnBack, btnPhoto, btnManually, btnDraw;
	Button btnMore;
	// 选择最多栏的位置
	private int llNumber;
	int lastId = -1;

	RelativeLayout rlVoiceBg;

	Dialog dialog;

	// 图片消息的对话框
	Dialog imageDialog;

	Handler handler;
	public static final int UPDATE_NUMBER = 10;
	// 转换表情的工具类
	SmileyParserUtil parserExp;

	
	/**
	 * Result of the latest TimeUtils.compareTimetoNow call. A true result inserts a TimeSpeak row.
	 */
	private boolean timeShowFlag;
	
	// 时间戳
	long downTime, upTime;

	// 动画
	ImageView ivflash, ivVoiceFlash, ivWave;
	// 是否在播放语音,录音时间
	boolean voiceflash;
	/**
	 * Whole seconds recorded. clickTime counts it up once a second while voiceflash holds, and it
	 * is recomputed from downTime and upTime on release before it is passed to sendGroupVoice.
	 */
	int voiceTime;
	private RelativeLayout rlAllBg;

	TextView tvVoiceText, tvVoiceTime;
	// 是否在播放语音
	boolean voiceStare = false;
	/**
	 * When this is false, the hold-to-talk button records nothing and only shows the voice hint
	 * dialog.
	 */
	boolean clickShow = true;
	boolean voiceSendFlag = false;// 语音发送后，音频切换

	// 语音发送类
	VoiceUtil voiceUtil = new VoiceUtil();

	private SensorManager mManager;
	private PowerManager localPowerManager = null;
	private PowerManager.WakeLock localWakeLock = null;
	private String sendname;
	AudioManager audioManager;
	/**
	 * Whether this screen holds audio focus. AudioUtil's request and abandon calls take the
	 * current value and return the new one, and the focus listener below also updates it.
	 */
	boolean mAudioFocus;
	// 界面已销毁，滚动轮询线程据此退出
	volatile boolean destroyed = false;
	
	// 是否已经进入聊天室
	boolean isAdd = false;
	
	// 注册的广播接收者
		private GroupChatReceiver groupChatReceiver;
		
		// 是否正在输入语音
		boolean isVoice = false;

	// 编辑模式下选中的消息
	Map deleteMap;

	// 音频焦点变化的监听
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// A permanent loss clears mAudioFocus and calls voiceUtil.stopFile. Regaining focus
			// only sets the flag, and other focus changes are ignored.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				mAudioFocus = false;
				voiceUtil.stopFile();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				mAudioFocus = true;
			}
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature is requested before setContentView, as the platform requires,
		// and setFeatureInt is applied once the content view exists.
		setContentView(R.layout.activity_grouurchat);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_loading);
		
		// handler处理
		handler = new Handler() {
			// Runs on the main thread, so worker threads send it message codes instead of touching
			// views. Code 6 comes from clickTime and openVoiceTime and refreshes the recording
			// timer; codes 4 and 19 come from GroupChatReceiver.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6:
					// Up to 60 seconds the label reads, for example, 12''. On the first update
					// after voiceTime passes 60, the overlay is hidden, voiceflash is cleared so
					// the counting and flashing loops end, and voiceUtil.stopFile is called.
					if (voiceTime <= 60) {
						tvVoiceTime.setText(voiceTime + "''");
					} else {
						voiceTime = 0;
						voiceflash = false;
						rlVoiceBg.setVisibility(View.GONE);
						voiceUtil.stopFile();
					}
					break;
				case 4:
					// Any other state, such as the background change's updateBg, reloads the background.
					initBg();
					break;
				case 19:
					// Removed from the room, or the room was destroyed.
					finish();
					break;
				default:
					break;
				}
			}
		};
		// 初始化多个类
		initManager();

		// 设置控件
		setView();

		// 背景
		initBg();

		// 数据
		setData();
		// 点击事件
		setListener();
		
		// 注册广播
		groupChatReceiver = new GroupChatReceiver();
		// One receiver listens for both actions: this room's new and sent messages, clearing,
		// closing, removal from the room and background changes.
		IntentFilter intentFilter2 = new IntentFilter(
				"com.lannelor.xmpp.groupChatActivity");
		intentFilter2.addAction("ChatBgChangeActivity");
		// The receiver is unregistered in onDestroy, and the two calls must stay paired.
		registerReceiver(groupChatReceiver, intentFilter2 );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting this makes the scroll-polling thread started in setData leave its loop on its
		// next check, within about 55 ms.
		destroyed = true;
		unregisterReceiver(groupChatReceiver);
		// Errors while dismissing the dialogs are printed rather than thrown, so teardown still
		// finishes.
		try{
			if (dialog != null) {
				dialog.dismiss();
			}
			if (imageDialog != null) {
				imageDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 初始化
	 */
	private void initManager() {
		// 动作感应初始化
		mManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		// 电源管理，用于贴近时关闭屏幕
		localPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		// The wake lock is acquired and released in onSensorChanged as the sensor reports near or
		// far. Nothing holds it before then.
		localWakeLock = this.localPowerManager.newWakeLock(32, "MyPower");
		
		
		//管理系统语音播放的方式
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 根据控件的id获取
	 */
	private void setView() {

		// Besides looking up views, this reads the intent extras and inflates the four panel
		// pages. setData and setListener use these fields, so this must run before them.
		rlAllBg = (RelativeLayout) findViewById(R.id.rl_private_BG);

		btnBack = (Button) findViewById(R.id.public_chat_back_btn);
		// 表情的布局和开关
		llExpression = (LinearLayout) findViewById(R.id.ll_private_layout);
		btnExpression = (Button) findViewById(R.id.btn_private_expression);
		// 播放语音
		btnVoice = (Button) findViewById(R.id.btn_private_voice);

		// 房间名称
		tvRoomname = (TextView) findViewById(R.id.publict_chat_tittle);
		// A missing "roomId" extra leaves roomname null, and every later query and broadcast match
		// then uses that null.
		roomname = getIntent().getStringExtra("roomId");
		roomnickname = getIntent().getStringExtra("roomname");
		// When this is true, leaving the screen makes leaveRoomScreen send the
		// groupChatSetActivity broadcast.
		isAdd = getIntent().getBooleanExtra("add", false);
		tvRoomname.setText(roomnickname);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		viewPager = (ViewPager) findViewById(R.id.vp_private);

		view1 = findViewById(R.layout.expression_viewpage001);
		view2 = findViewById(R.layout.expression_viewpage002);
		view3 = findViewById(R.layout.expression_viewpage003);
		view4 = findViewById(R.layout.expression_viewpage004);
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);

		// These pages are inflated without a parent and handed to the ViewPager by the show
		// methods. view1 holds the emoticon grid and backspace, view3 holds the hold-to-talk
		// button and wave image, and view4 holds the photo, manual and draw buttons.
		view1 = inflater.inflate(R.layout.expression_viewpage001, null);
		view2 = inflater.inflate(R.layout.expression_viewpage002, null);
		view3 = inflater.inflate(R.layout.expression_viewpage003, null);
		view4 = inflater.inflate(R.layout.expression_viewpage004, null);
		viewList = new ArrayList<View>();
		llExpression.setVisibility(View.GONE);
		// The first load reads ten messages; loadMore grows this number.
		readNumber = 10;
		allHeight = 0;
		etBody = (ChatEditText) findViewById(R.id.et_private_sendmessage);
		etBody.clearFocus();
		btnSend = (Button) findViewById(R.id.btn_private_send);
		contentFlag = false;

		btnBack = (Button) findViewById(R.id.public_chat_back_btn);

		linearLayout = (LinearLayout) findViewById(R.id.ll_private_main);
		scrollView = (ScrollView) findViewById(R.id.sv_private);

		btnMore = (Button) findViewById(R.id.public_chat_more_btn);

	

		// 正常的界面表情位置1-20
		parserExp = new SmileyParserUtil(this);
		// Cell i inserts textExpOne[i], so this array needs at least 20 entries to serve every
		// cell.
		textExpOne = parserExp.mSmileyTexts;
		llExpOne[0] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_001);
		llExpOne[1] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_002);
		llExpOne[2] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_003);
		llExpOne[3] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_004);
		llExpOne[4] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_005);
		llExpOne[5] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_006);
		llExpOne[6] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_007);
		llExpOne[7] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_008);
		llExpOne[8] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_009);
		llExpOne[9] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_010);
		llExpOne[10] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_011);
		llExpOne[11] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_012);
		llExpOne[12] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_013);
		llExpOne[13] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_014);
		llExpOne[14] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_015);
		llExpOne[15] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_016);
		llExpOne[16] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_017);
		llExpOne[17] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_018);
		llExpOne[18] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_019);
		llExpOne[19] = (RelativeLayout) view1
				.findViewById(R.id.rl_public_chat_expression_020);
		// user is built just below from the current name, "@" and the app suffix. Clicks on the
		// user's own avatars pass it to toFriendData.
		btnDelete[0] = (Button) view1.findViewById(R.id.btn_expression_delete);

		// 完整用户名
		user = CRFApplication.getCurrentUsername() + "@"
				+ CRFApplication.instance.suffixName;

		
		
		btnVoiceClick = (Button) view3.findViewById(R.id.public_chat_voice_btn);
		
		rlVoiceBg = (RelativeLayout) findViewById(R.id.rl_chat_voice);
		// Hidden until a press on btnVoiceClick shows it. A release or the 60 second limit hides
		// it again.
		rlVoiceBg.setVisibility(View.GONE);
		ivVoiceFlash = (ImageView) findViewById(R.id.iv_chat_voice_flash);
		tvVoiceText = (TextView) findViewById(R.id.tv_chat_voice_text);
		tvVoiceTime = (TextView) findViewById(R.id.tv_chat_voice_time);
		
		
		// 录音的动画
		ivWave = (ImageView) view3.findViewById(R.id.public_chat_voice_flash);
		// 隐藏动画，点击发声，松开停止
		ivWave.setVisibility(View.GONE);
	
		// 图片
		btnPhoto = (Button) view4.findViewById(R.id.public_chat_photo);
		// 手动输入
		btnManually = (Button) view4.findViewById(R.id.public_chat_manually);

		btnDraw = (Button) view4.findViewById(R.id.public_chat_draw);
	}

	/**
	 * 获取首页的数据
	 */
	private void setData() {
		// 角标清零
		CRFApplication.dbService.updateContactUnreadNumber(roomname, 0);
		// An empty result sets fristFlag, so the first appended message gets a first-time row. A
		// null result changes neither the layout nor the flag.
		ArrayList listMessages = CRFApplication.dbService
				.findGroupNeedSomeMessage(roomname,
						CRFApplication.getCurrentUsername(), readNumber);
		if (listMessages != null) {
			if (listMessages.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag = true;
				LogUtil.i("MessageFragment_fristFlag", fristFlag + "");
			} else {

				updateLinearLayout(listMessages);
				fristFlag = false;
				LogUtil.i("FristFlag", "setData");
			}
		}
		// 滚动条的高度变化时滚动到底部
		new Thread() {
			@Override
			public void run() {
				// Every 55 ms, until onDestroy sets destroyed, the scroll view's height is
				// compared with allHeight. Any change is stored and a scroll to the bottom is
				// posted, because views may only be changed on the main thread. For example, a
				// keyboard that shrinks the view from 1200 to 700 px triggers one scroll.
				while (!destroyed) {
					try {
						Thread.sleep(55);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if ((scrollView.getHeight()) != allHeight) {
						allHeight = scrollView.getHeight();

						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				}
			}
		}.start();
		// Posted rather than run directly, so it runs after onCreate returns. For example, 2000 px
		// of content in a 1200 px view scrolls to y = 800 and records 2000 in allHeight.
		handler.post(new Runnable() {
			@Override
			public void run() {
				int viewHeight = scrollView.getHeight();
				int contentHeight = linearLayout.getHeight();
				LogUtil.i("scrollTo", viewHeight + "," + contentHeight);
				if (contentHeight > viewHeight) {
					int y = contentHeight - viewHeight;
					scrollView.scrollTo(0, y);
					allHeight = contentHeight;
				}
				// Load-more is enabled only while more messages exist than are loaded: 10 loaded
				// out of 37 gives true, and 10 out of 8 gives false.
				updateFlag = readNumber < CRFApplication.dbService.findContactAllMessageNumber(roomname, CRFApplication.getCurrentUsername());
			}
		});
	}

	/**
	 * 设置监听方法
	 */
	private void setListener() {

		// 绘图
		btnDraw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static DrawPictureActivity.image carries the starting picture into the
				// drawing screen. After result 9527 it carries the drawn picture back out to
				// sendPicture.
				DrawPictureActivity.image = PictureUtil.ResourceToBitmap(GroupChatActivity.this, R.drawable.face_001);
				Intent intent = new Intent(GroupChatActivity.this, DrawPictureActivity.class);
				startActivityForResult(intent, 9527);
			}
		});

		// 图片
		btnPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// isFastDoubleClick drops a second tap that comes too soon after the first, so
					// each tap starts at most one picture flow.
					UploadPictureUtils.setPhoto(GroupChatActivity.this, 11);
				}
			}
		});

		// 手动输入
		btnManually.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					UploadPictureUtils.setManually(GroupChatActivity.this, 11);
				}
			}
		});

		// 表情点击
		{
			// Each of the 20 cells appends the emoticon text at its own index, rendered by
			// parserExp.replace; for example, tapping cell 3 appends textExpOne[3]. The cells
			// differ only in that index.
			llExpOne[0].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[0]));
				}
			});
			llExpOne[1].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[1]));
				}
			});
			llExpOne[2].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[2]));
				}
			});
			llExpOne[3].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[3]));
				}
			});
			llExpOne[4].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[4]));
				}
			});

			llExpOne[5].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[5]));
				}
			});

			llExpOne[6].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[6]));
				}
			});

			llExpOne[7].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[7]));
				}
			});

			llExpOne[8].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[8]));
				}
			});

			llExpOne[9].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[9]));
				}
			});

			llExpOne[10].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[10]));
				}
			});

			llExpOne[11].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[11]));
				}
			});

			llExpOne[12].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[12]));
				}
			});

			llExpOne[13].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[13]));
				}
			});

			llExpOne[14].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[14]));
				}
			});

			llExpOne[15].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[15]));
				}
			});

			llExpOne[16].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[16]));
				}
			});

			llExpOne[17].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[17]));
				}
			});

			llExpOne[18].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[18]));
				}
			});

			llExpOne[19].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					etBody.append(parserExp.replace(textExpOne[19]));
				}
			});

		}
		// 表情图标的开闭
		btnExpression.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_private_expression) {
					showExpression();
				}
			}
		});

		// 删除的点击
		btnDelete[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatEditText btn = (ChatEditText) etBody;
				// A synthetic delete key-down goes through ChatEditText.onKeyDown, so the
				// backspace cell edits the text the same way the keyboard's delete key does.
				btn.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}
		});
		
		// 语音面板的开闭
		btnVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showVoice();
				
				// Opening the voice page hides the keyboard so it does not cover the hold-to-talk
				// button.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				isVoice = true;
				
			}
		});

		
		// 语音动画
		btnVoiceClick.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// The whole touch is handled inside one try, so a failure in recording or in
					// the view updates is printed and the method still returns.
					if (clickShow) {
						float y = event.getY();
						// On press, voiceTime is reset and the once-a-second counter starts,
						// voiceUtil.stopFile runs, and audio focus is requested before recording
						// begins. The overlay then replaces the history, and the other input
						// controls stay disabled until release.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							voiceflash = true;
							voiceTime = 0;
							clickTime();
							voiceUtil.stopFile();
							mAudioFocus = AudioUtil.requestAudioFocus(audioManager, mAudioFocus, afChangeListener);
							voiceUtil.stareVoice();
							downTime = System.currentTimeMillis();
							isVoice = true;
							LogUtil.i("PrivateChat", "录音开始");
							rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg);
							rlVoiceBg.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							btnVoice.setClickable(false);
							btnSend.setClickable(false);
							btnExpression.setClickable(false);
							etBody.setClickable(false);
							voiceStare = true;
							openVoiceTime();
							tvVoiceText.setText("上滑，放弃发送");
							runningVoiceFalsh();
							ivWave.setVisibility(View.VISIBLE);
							AnimUtil.flashShow(GroupChatActivity.this, ivWave);
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							LogUtil.i("PrivateChat", "录音移动");
							// y is measured from the button, so dragging more than 80 px above its
							// top switches the overlay to the cancel text and background. Moving
							// back below that line restores them.
							if (y < -80) {
								tvVoiceText.setText("松开，放弃发送");
								rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg1);
							} else {
								tvVoiceText.setText("上滑，放弃发送");
								rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg);
							}
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// isVoice guards the recorder so that stopVoice runs once per
							// recording.
							if (isVoice) {
								voiceUtil.stopVoice();
								isVoice = false;
							}
							upTime = System.currentTimeMillis();
							// The duration is in whole seconds and truncated, so a release 5400 ms
							// after the press gives 5.
							voiceTime = (int) ((upTime - downTime) / 1000);
							voiceflash = false;
							clickTime();
							voiceStare = false;
							// A release above the -80 px line discards the recording. A press held
							// longer than 800 ms is sent. Anything shorter, such as 600 ms, shows
							// the hint dialog and sends nothing. Audio focus is given up in all
							// three cases.
							if (y < -80) {
								mAudioFocus = AudioUtil.abandonAudioFocus(audioManager, mAudioFocus, afChangeListener);
								LogUtil.i("PrivateChat", "录音结束---放弃发送");
							} else if (upTime - downTime > 800) {
								downTime = System.currentTimeMillis();
								upTime = System.currentTimeMillis();
								mAudioFocus = AudioUtil.abandonAudioFocus(audioManager, mAudioFocus, afChangeListener);
								LogUtil.i("PrivateChat", "录音结束---成功发送");
								timeshow();
								new GroupChatBiz().sendGroupVoice(voiceUtil.getFile(), voiceTime, roomname);
								voiceSendFlag = false;
							} else {
								mAudioFocus = AudioUtil.abandonAudioFocus(audioManager, mAudioFocus, afChangeListener);
								hintDialog();
								voiceSendFlag = false;
							}
							// Each of the three release paths reaches this point: the history and
							// controls come back, and the overlay and wave are hidden.
							scrollView.setVisibility(View.VISIBLE);
							btnVoice.setClickable(true);
							btnSend.setClickable(true);
							btnExpression.setClickable(true);
							etBody.setClickable(true);
							rlVoiceBg.setVisibility(View.GONE);
							ivWave.setVisibility(View.GONE);
							AnimUtil.close(GroupChatActivity.this, ivWave);
						}
					} else {
						hintDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		
		// 输入框内容变化
		etBody.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The contentFlag set here decides whether a btnSend tap sends text or opens the
				// picture page.
				if (!etBody.getText().toString().equals("")) {
					btnSend.setBackgroundResource(R.drawable.chat_send_btn_bg);
					contentFlag = true;
				} else {
					btnSend.setBackgroundResource(R.drawable.chat_unsend_btn_bg);
					contentFlag = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 触摸输入框响应
		etBody.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the field closes the bottom panel and empties viewList, so the next
				// show call rebuilds from nothing. It also clears touchFlag.
				if (!ClickUtil.isFastDoubleClick()) {
					llExpression.setVisibility(View.GONE);
					showFlag = false;
					viewList = new ArrayList<View>();
					touchFlag = false;
					delayScrollView();
				}
			}
		});

		// 光标的出现
		etBody.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Until the first click clears touchFlag, any touch on the field also closes the
				// panel and scrolls down. The touch itself is not consumed.
				if (touchFlag) {
					llExpression.setVisibility(View.GONE);
					showFlag = false;
					viewList = new ArrayList<View>();
					delayScrollView();
				}
				return false;
			}
		});
		
		
		// 滑动聊天记录时加载更多
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				// Any touch on the history closes the panel and hides the keyboard before the
				// load-more check runs.
				ViewGone(v);
				// A drag within 100 px of the top loads 10 more messages.
				if (me.getAction() == MotionEvent.ACTION_MOVE && updateFlag
						&& scrollView.getScrollY() <= 100 && !loadingFlag) {
					Tools.showInfo(GroupChatActivity.this, "正在获取更多消息记录...", true);
					// Raising loadingFlag and clearing updateFlag stop the same drag from firing
					// again until loadMore re-enables them. For example, the first trigger asks
					// for 20 messages and the next for 30.
					loadingFlag = true;
					readNumber = 10 + readNumber;
					updateFlag = false;
					// Posted so the touch handler returns first and the reload runs as its own
					// main-thread task.
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadMore();
						}
					});
				}
				return false;
			}
		});
		
		// 删除选中的消息或进入设置
		btnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					if (isDelete) {
						deleteCheckedMessages();
					} else {
						// stopActivity unregisters the sensor listener and calls
						// voiceUtil.stopFile before the settings screen opens with the room's id
						// and name.
						stopActivity();
						Intent intent = new Intent(GroupChatActivity.this, GroupChatSetActivity.class);
						intent.putExtra("roomId", roomname);
						intent.putExtra("roomname", roomnickname);
						startActivity(intent);
					}
				}
			}
		});
		// 进入编辑模式
		btnMore.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click handler does not also run.
				deleteMoreMessage();
				return true;
			}
		});
		// 返回关闭
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceUtil.stopFile();
				// leaveRoomScreen sleeps and writes to the database, so it runs on its own thread
				// while the screen finishes at once.
				new Thread() {
					public void run() {
						leaveRoomScreen();
					}
				}.start();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				GroupChatActivity.this.finish();
			}
		});

		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// With text present, the message is sent and the field is cleared. The bubble
					// itself appears when the receiver gets this room's broadcast. With no text,
					// the same button opens the picture page instead.
					if (contentFlag) {
						String content = etBody.getText().toString();
						LogUtil.i("message", "到达用户:" + roomname);
						new GroupChatBiz().sendGroupText(content, roomname);
						etBody.setText("");
						// timeshow adds a time row now if one is due, ahead of the bubble that the
						// broadcast adds.
						timeshow();
						ScrollView();
					} else {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						showOther();
						LogUtil.i("PrivateChat_othershow", "该弹其他窗口了");
					}
				}
			}
		});
	}

	/**
	 * 离开聊天界面：新建的群通知列表刷新，未读数清零
	 */
	final void leaveRoomScreen() {
		// Callers run this on a worker thread. It waits 100 ms, sends the groupChatSetActivity
		// broadcast when isAdd is set, and clears the room's unread count.
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (isAdd) {
			Intent intent = new Intent("com.lannelor.xmpp.groupChatSetActivity");
			CRFApplication.instance.sendBroadcast(intent);
		}
		CRFApplication.dbService.updateContactUnreadNumber(roomname, 0);
	}

	/**
	 * 加载更多历史消息
	 */
	final void loadMore() {
		// The caller has already raised readNumber, so this reloads and redraws the whole larger
		// window, not just the ten older messages.
		ArrayList messages = CRFApplication.dbService.findGroupNeedSomeMessage(roomname, CRFApplication.getCurrentUsername(), readNumber);
		if (messages != null) {
			if (messages.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag = true;
			} else {
				updateLinearLayout(messages);
				fristFlag = false;
				LogUtil.i("FristFlag", "scrollView");
			}
		}
		LogUtil.i("scrollTo", scrollView.getHeight() + "," + allHeight);
		// Scrolls to allHeight, the last height recorded by setData or by the polling thread.
		scrollView.scrollTo(0, allHeight);
		// Once readNumber covers every stored message, load-more stays off; for example, 30 loaded
		// out of 27 stops it. Otherwise it is re-enabled after 1.5 s, so one long drag does not
		// chain several loads.
		if (readNumber >= CRFApplication.dbService.findGroupAllMessageNumber(roomname, CRFApplication.getCurrentUsername())) {
			updateFlag = false;
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateFlag = true;
				}
			}, 1500L);
		}
		loadingFlag = false;
	}

	/**
	 * 删除编辑模式下选中的消息
	 */
	final void deleteCheckedMessages() {
		// Edit mode ends before the redraw, so the rebuilt bubbles hide their checkboxes.
		deleteFlag = false;
		isDelete = false;
		// This is reachable only with isDelete set, and deleteMoreMessage sets isDelete after
		// creating deleteMap, so the map is non-null here.
		Tools.showInfo(this, "删除的条数：" + deleteMap.size());
		// Each checked entry's bubble is removed. Stored messages also lose their group row, by
		// group id, and their message row, by the message id kept in position.
		Iterator iterator = deleteMap.keySet().iterator();
		while (iterator.hasNext()) {
			DeleteMessageData data = (DeleteMessageData) deleteMap.get(iterator.next());
			linearLayout.removeView(data.getView());
			// An id of -1 is only on screen; others are deleted by group id and by message id.
			if (data.getId() != -1) {
				CRFApplication.dbService.deleteGroupOneMessageId(roomname, CRFApplication.getCurrentUsername(), data.getId());
				CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), data.getPosition());
			}
		}
		// Redraws the same readNumber window. An empty room also clears the layout and sets
		// fristFlag for the next message.
		ArrayList arrayList = CRFApplication.dbService.findGroupNeedSomeMessage(roomname, CRFApplication.getCurrentUsername(), readNumber);
		if (arrayList != null) {
			if (arrayList.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				linearLayout.removeAllViews();
				fristFlag = true;
			} else {
				updateLinearLayout(arrayList);
				fristFlag = false;
				LogUtil.i("FristFlag", "btnMore");
			}
		}
		// Restores the normal btnMore icon that deleteMoreMessage swapped out.
		btnMore.setBackgroundResource(R.drawable.main_more_nav_selector);
	}

	/**
	 * 编辑模式下勾选或取消一条消息
	 */
	final void checkToDelete(CheckBox cb, final MessageData data, final View view) {
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Entries are keyed by the message's group id, so checking the same message twice
				// keeps one entry, and unchecking removes it.
				if (isChecked) {
					DeleteMessageData deleteMessageData = new DeleteMessageData();
					deleteMessageData.setId(data.getId());
					deleteMessageData.setView(view);
					// position holds the message id, not a list index.
					deleteMessageData.setPosition(data.getMessageId());
					deleteMap.put(Integer.valueOf(deleteMessageData.getId()), deleteMessageData);
				} else {
					deleteMap.remove(Integer.valueOf(data.getId()));
				}
			}
		});
	}

	/**
	 * 打开头像对应的资料页
	 */
	final void toFriendData(String name, int friendState) {
		if (!ClickUtil.isFastDoubleClick()) {
			// stopActivity runs before the profile opens. Own avatars pass user with 3 as the
			// state.
			stopActivity();
			Intent intent = new Intent(this, FriendDataActivity.class);
			intent.putExtra("friendName", name);
			intent.putExtra("friendState", friendState);
			startActivity(intent);
		}
	}

	/**
	 * 查看大图
	 */
	final void toBigPicture(MessageData data) {
		if (!ClickUtil.isFastDoubleClick()) {
			Intent intent = new Intent(this, BigPictureActivity.class);
			// BigPictureActivity receives the message's group id as a string, plus the room id.
			intent.putExtra("Id", data.getId() + "");
			intent.putExtra("roomname", roomname);
			startActivity(intent);
		}
	}

	/**
	 * 延迟滚动到底部
	 */
	final void ScrollView() {
		// Waits 100 ms on a worker thread and then posts the scroll, so views added just before
		// have a chance to be laid out first.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			};
		}.start();
	}

	/**
	 * 隐藏底部面板和软键盘
	 */
	final void ViewGone(View view) {
		// Emptying viewList marks the panel hidden, so the next show call takes its first-open
		// branch.
		llExpression.setVisibility(View.GONE);
		showFlag = false;
		viewList = new ArrayList<View>();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 
	 * 显示或隐藏图标按钮页
	 */
	final void showExpression() {

		// First-open branch: the page work runs on the main thread through runOnUiThread. The
		// panel is shown with two pages and the keyboard is toggled off if active. The adapter is
		// then replaced by one holding view1 alone.
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					GroupChatActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							viewList.add(view1);
							viewList.add(view2);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							llExpression.setVisibility(View.VISIBLE);
							if (imm.isActive()) {
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}

							viewList = new ArrayList<View>();
							viewList.add(view1);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							showFlag = true;
							LogUtil.i("expression",
									"showFlag=" + showFlag + ",size=2");
							scrollView.post(new Runnable() {
								@Override
								public void run() {
									scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
					});
				};
			}.start();

		} else {
			// If the panel is open on another page, it switches to emoticons; if it is open on
			// emoticons, it closes. Repeated taps therefore alternate between open and closed.
			if (!viewList.contains(view1)) {

				viewList = new ArrayList<View>();
				viewList.add(view1);
				adapter = new PrivateChatExpressionAdapter(viewList);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
				showFlag = true;
				LogUtil.i("expression", "showFlag=" + showFlag + ",size=2");
			} else {
				// 当前界面是正常表情
				llExpression.setVisibility(View.GONE);
				viewList = new ArrayList<View>();
				showFlag = false;
				LogUtil.i("expression", "showFlag=" + showFlag + ",size=2");
			}
		}
	}

	/**
	 * Posts a scroll to the bottom onto the main thread from a new thread, without the 100 ms wait
	 * that ScrollView adds.
	 */
	final void delayScrollView() {
		new Thread() {
			public void run() {
				GroupChatActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			};
		}.start();
	}

	final void updateLinearLayout(ArrayList arr) {
		// Rebuilds from scratch. Callers pass a non-empty list, because the first element seeds
		// lastDate.
		linearLayout.removeAllViews();
		// 初始化lastDate
		lastDate = ((MessageData) arr.get(0)).getSendTime();
		// The first message always gets a first-time row. Each later one gets a TimeSpeak row when
		// compareTimetoNow returns true for it and the one before. lastDate ends as the last
		// message's time, which timeshow compares with next.
		for (int j = 0; j < arr.size(); j++) {
			if (j == 0) {
				FristTimeSpeak(((MessageData) arr.get(j)).getSendTime());
			} else if (j > 0) {

				LogUtil.i("lastDate", CRFApplication.sdf.format(lastDate));
				// nowDate
				nowDate = ((MessageData) arr.get(j)).getSendTime();
				LogUtil.i("nowDate", CRFApplication.sdf.format(nowDate));
				timeShowFlag = TimeUtils.compareTimetoNow(lastDate, nowDate);
				LogUtil.i("timeShowflag", "" + timeShowFlag);
				if (timeShowFlag) {
					TimeSpeak(nowDate);
				}
				lastDate = nowDate;
			}
			MessageData message = (MessageData) arr.get(j);
			LogUtil.i("state", "" + message.getState());
			// State 0 uses the right-side layouts with the user's own avatar, state 1 uses the
			// left-side ones with the sender's avatar, and state 2 draws a plain row of the body
			// text. Within a state, body wins over voice and voice over picture; other states draw
			// nothing.
			if (message.getState() == 0) {
				if (message.getSendBody() != null) {
					MySpeakView(message);
				} else if (message.getSendVoice() != null) {
					MyVoiceSpeak(message);
				} else if (message.getSendPicture() != null) {
					LogUtil.i("PrivateChatActivity", "Picture");
					MyImageSpeak(message);
				}
			} else if (message.getState() == 1) {
				if (message.getSendBody() != null) {
					FriendSpeak(message);
				} else if (message.getSendVoice() != null) {
					FriendVoiceSpeak(message,message.getContactsName());
				} else if (message.getSendPicture() != null) {
					FriendImageSpeak(message,message.getContactsName());
				}
			} else if (message.getState() == 2) {
				NotificationSpeak(message.getSendBody());
			}
		}
	}

	/**
	 * Despite the parameter name, the text shown is a state-2 message's body, in the same row
	 * layout used for times.
	 */
	public void NotificationSpeak(String time) {
		View view1 = View.inflate(this, R.layout.activity_chat_time, null);
		linearLayout.addView(view1);
		TextView tvTime = (TextView) view1
				.findViewById(R.id.actiity_chat_time_text);
		tvTime.setText(time);
	}

	// 显示聊天时间
	public void TimeSpeak(Date addDate) {
		View view1 = View.inflate(this, R.layout.activity_chat_time, null);
		linearLayout.addView(view1);
		TextView tvTime = (TextView) view1
				.findViewById(R.id.actiity_chat_time_text);
		// The date is formatted against TimeUtils.addTimeValue(), the same current-time value that
		// timeshow uses.
		tvTime.setText(TimeUtils.compareChatTime(addDate, TimeUtils.addTimeValue()));
	}

	// 第一次对话的时间
	public void FristTimeSpeak(Date addDate) {
		View view1 = View.inflate(this, R.layout.activity_chat_time, null);
		linearLayout.addView(view1);
		TextView tvTime = (TextView) view1
				.findViewById(R.id.actiity_chat_time_text);
		tvTime.setText(TimeUtils.fristMessage(addDate));
	}

	// 对方说话的气泡
	public void FriendSpeak(final MessageData message) {
		// 发消息给谁
			final String sendTo = message.getContactsName()+"@"+CRFApplication.instance.suffixName;
			// The sender's full id, made of contact name, "@" and suffix, is used to load the
			// avatar and to open the profile with its relation state.
			final View view1 = View.inflate(this, R.layout.activity_chat_other, null);
			linearLayout.addView(view1);
			TextView tvName = (TextView) view1.findViewById(R.id.public_chat_name_ta);
			final ImageView ivHead = (ImageView) view1.findViewById(R.id.activity_chat_head);

			final CheckBox cb = (CheckBox) view1.findViewById(R.id.activity_chat_chack);
			if (!deleteFlag) {
				cb.setVisibility(View.GONE);
			} else {
				cb.setVisibility(View.VISIBLE);
			}
			// The message text goes into tvName after emoticon parsing. A long press passes the
			// same parsed text to the copy dialog.
			tvName.setText(parserExp.replace(message.getSendBody()));
			
			tvName.setOnLongClickListener(new OnLongClickListener() {
				@Override
					public boolean onLongClick(View v) {
						LogUtil.i("long", "Click");
						showAlertDialog(message.getId(),message.getMessageId(),view1,parserExp.replace(message.getSendBody()));
						return false;
					}
				});	
			DrawableUtil.showHeadPicturetoImage(ivHead,sendTo,this);
			
			ivHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toFriendData(sendTo, FriendRelationUtil.FriendRelationShip(sendTo));
				}
			});
			
			// 编辑时候的复选框
			checkToDelete(cb, message, view1);

	}
	public void FriendVoiceSpeak(final MessageData message,final String friendName) {
		// 发消息给谁
			final String sendTo = friendName+"@"+CRFApplication.instance.suffixName;
			final View viewLeft = View
					.inflate(this, R.layout.activity_chat_left_view, null);
			linearLayout.addView(viewLeft);
			
			ImageView ivFriendHead = (ImageView) viewLeft.findViewById(R.id.activity_chat_left_head);
			final ImageView isRead = (ImageView)viewLeft.findViewById(R.id.activity_chat_left_isread_view);
			// An isRead value of 1 shows the dot. Clicking the bubble hides it on screen before
			// playback starts.
			if(message.getIsRead()==1){
				isRead.setVisibility(View.VISIBLE);
			}
			final CheckBox cb = (CheckBox) viewLeft
					.findViewById(R.id.activity_chat_left_checkbox);
			final RelativeLayout rlLeft = (RelativeLayout) viewLeft
					.findViewById(R.id.activity_chat_left_voice_click);
			RelativeLayout rlChat = (RelativeLayout) viewLeft
					.findViewById(R.id.activity_chat_left_voice_view);
			// 去掉阴影部分
			rlChat.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),                
	                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();  
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLeft.getLayoutParams();
			// The bubble width grows with clip length: width = deviceWidth*voiceTime/180 +
			// deviceWidth/4, in integer pixels. For example, a 1080 px screen with a 12 s clip
			// gives 72 + 270 = 342, and a 60 s clip gives 360 + 270 = 630. The height comes from
			// measuring the content with no constraint.
			params.width = deviceWidth*message.getVoiceTime()/180+deviceWidth/4;
			params.height = rlChat.getMeasuredHeight(); 
			
			rlLeft.setLayoutParams(params);
			
			LogUtil.i("PrivateChatActivity_MyVoiceSpeak",
					message.getVoiceTime() + "");

			TextView tvLeftTime = (TextView) viewLeft
					.findViewById(R.id.activity_chat_left_time_view);
			final ImageView ivLeftVoice = (ImageView) viewLeft
					.findViewById(R.id.activity_chat_left_voice_image);
			tvLeftTime.setText(message.getVoiceTime() + "''");
			rlLeft.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					LogUtil.i("long", "Click");
					showImageAlertDialog(message.getId(),message.getMessageId(),viewLeft);
					return false;
				}
			});
			rlLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isRead.setVisibility(View.GONE);
					voiceUtil.initFriendPlay(message,friendName, ivLeftVoice);
				}
			});
			if (!deleteFlag) {
				LogUtil.i("GroupChatActivity", "隐藏了");
				cb.setVisibility(View.GONE);
			} else {
				LogUtil.i("GroupChatActivity", "显示了");
				cb.setVisibility(View.VISIBLE);
			}
			checkToDelete(cb, message, viewLeft);

			DrawableUtil.showHeadPicturetoImage(ivFriendHead,sendTo,this);
			
			ivFriendHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toFriendData(sendTo, FriendRelationUtil.FriendRelationShip(sendTo));
				}
			});
	}
	public void FriendImageSpeak(final MessageData message,String friendName) {
		// 发消息给谁
			final String sendTo = friendName+"@"+CRFApplication.instance.suffixName;
			final View view1 = View.inflate(this, R.layout.activity_chat_left_picture, null);
			linearLayout.addView(view1);
			final ImageView iv = (ImageView) view1.findViewById(R.id.activity_chat_left_image_click);
			ImageView ivHead = (ImageView) view1.findViewById(R.id.activity_chat_left_pic_head);
			final CheckBox cb = (CheckBox) view1
					.findViewById(R.id.activity_chat_left_pic_check);
			
			// A placeholder background is set first, and imageNotifaction fills in the bitmap
			// later from the database by message id.
			iv.setBackgroundResource(R.drawable.message_image_bg);
		
			
			iv.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showImageAlertDialog(message.getId(),message.getMessageId(),view1);
					return false;
				}
			});

			// 点击图片
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBigPicture(message);
				}
			});
			imageNotifaction(iv,message.getMessageId());
			if (!deleteFlag) {
				LogUtil.i("GroupChatActivity", "隐藏了");
				cb.setVisibility(View.GONE);
			} else {
				LogUtil.i("GroupChatActivity", "显示了");
				cb.setVisibility(View.VISIBLE);
			}

			checkToDelete(cb, message, view1);

			DrawableUtil.showHeadPicturetoImage(ivHead,sendTo,this);

			ivHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toFriendData(sendTo, FriendRelationUtil.FriendRelationShip(sendTo));
				}
			});
	}

	
	public void MyVoiceSpeak(final MessageData message) {
		final View viewRight = View.inflate(this, R.layout.activity_chat_right_view,
				null);
		linearLayout.addView(viewRight);

		ImageView ivMyHead = (ImageView) viewRight
				.findViewById(R.id.activity_chat_right_head);
		CheckBox cb = (CheckBox) viewRight
				.findViewById(R.id.activity_chat_right_checkbox);
		RelativeLayout rlMyVoice = (RelativeLayout) viewRight
				.findViewById(R.id.activity_chat_rright_voice_click);

		// Same width rule as the received voice bubble; for example, on a 720 px screen a 30 s
		// clip is 120 + 180 = 300 px wide.
		rlMyVoice.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),                
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();  
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMyVoice.getLayoutParams();
		params.width =deviceWidth*message.getVoiceTime()/180+deviceWidth / 4;
		params.height = rlMyVoice.getMeasuredHeight(); 
		
		
		rlMyVoice.setLayoutParams(params);
		final ImageView ivResend = (ImageView) viewRight
				.findViewById(R.id.activity_chat_right_load_view);
		// getSendLoading picks the indicator shown: 0 spins the loading image, 1 hides both, and 2
		// shows the resend button. Any other value leaves the layout's defaults.
		Button btnResend = (Button) viewRight
				.findViewById(R.id.activity_chat_right_re_load_view);
		// 取决与正在发送
		switch (message.getSendLoading()) {
		case 0: // 正在发送时
				// 显示动画 隐藏按钮
			btnResend.setVisibility(View.GONE);
			ivResend.setVisibility(View.VISIBLE);
			ivResend.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.rotate_anim));
			break;
		case 1: // 发送完毕
				// 都隐藏
			ivResend.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2: // 发送失败
				// 隐藏动画 显示按钮
			ivResend.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		LogUtil.i("PrivateChatActivity_MyVoiceSpeak",
				message.getVoiceTime() + "");
		final TextView tvRightTime = (TextView) viewRight
				.findViewById(R.id.activity_chat_right_time_view);
		final ImageView ivLeftVoice = (ImageView) viewRight
				.findViewById(R.id.activity_chat_right_voice_view);
		tvRightTime.setText(message.getVoiceTime() + "''");
		
		// 长按删除
		rlMyVoice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(message.getId(),message.getMessageId(),viewRight);
				return false;
			}
		});

		// 播放语音
		rlMyVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				voiceUtil.initPlay(message, ivLeftVoice);
			}
		});
		// 重新发送
		btnResend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resend reads the stored clip bytes by group id and sends them as a new message.
				// removeResent then removes the old bubble and its rows even when no bytes were
				// found.
				byte[] src = CRFApplication.dbService.findGroupVoiceMessage(CRFApplication.getCurrentUsername(), roomname, message.getId() + "");
				if (src != null) {
					new GroupChatBiz().sendGroupVoice(FileUtils.getAutoFileFromBytes(src), message.getVoiceTime(), roomname);
				} else {
					Tools.showInfo(GroupChatActivity.this, "voice为Null");
				}
				removeResent(message, viewRight);
			}
		});
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cb.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cb.setVisibility(View.VISIBLE);
		}

		checkToDelete(cb, message, viewRight);

		// The user's own avatar comes from the user info bitmap, not from the per-sender lookup
		// used for other members.
		ivMyHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
		ivMyHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toFriendData(user, 3);
			}
		});
	}

	public void MySpeakView(final MessageData message) {

		final View viewRight = View.inflate(this, R.layout.activity_chat_my, null);
		linearLayout.addView(viewRight);

		TextView tvMyView = (TextView) viewRight
				.findViewById(R.id.activity_chat_my_text);

		ImageView ivMyHead = (ImageView) viewRight
				.findViewById(R.id.activity_chat_my_head);
		CheckBox cb = (CheckBox) viewRight.findViewById(R.id.activity_chat_my_checkbox);
		ImageView ivResend = (ImageView) viewRight
				.findViewById(R.id.activity_chat_my_load_view);

		Button btnResend = (Button) viewRight
				.findViewById(R.id.activity_chat_my_send_view);
		// 取决于正在发送
		switch (message.getSendLoading()) {
		case 0: // 正在发送时
				// 显示动画 隐藏按钮
			btnResend.setVisibility(View.GONE);
			ivResend.setVisibility(View.VISIBLE);
			ivResend.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.rotate_anim));
			break;
		case 1: // 发送完毕
				// 都隐藏
			ivResend.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2: // 发送失败
				// 隐藏动画 显示按钮
			ivResend.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// 重新发送
		btnResend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Resend sends the same body as a new message, then removeResent drops the old
				// bubble and both stored rows.
				new GroupChatBiz().sendGroupText(message.getSendBody(), roomname);
				removeResent(message, viewRight);
			}
		});
		
		if (!deleteFlag) {
			LogUtil.i("GroupChatActivity", "隐藏了");
			cb.setVisibility(View.GONE);
		} else {
			LogUtil.i("GroupChatActivity", "显示了");
			cb.setVisibility(View.VISIBLE);
		}

		checkToDelete(cb, message, viewRight);
		// stringFilter runs before emoticon parsing, so the displayed text is the filtered body,
		// while the copy dialog gets the unfiltered parsed body.
		tvMyView.setText(parserExp.replace(TextViewUtil.stringFilter(message.getSendBody())));
		tvMyView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				LogUtil.i("long", "Click");
				showAlertDialog(message.getId(),message.getMessageId(),viewRight,parserExp.replace(message.getSendBody()));
				return false;
			}
		});
	
		ivMyHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
		
		ivMyHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toFriendData(user, 3);
			}
		});

	}

	/**
	 * Right-side picture bubble with the send-state indicator, resend of the stored bytes, long
	 * press to delete, tap for the large view, and the picture loaded later by imageNotifaction.
	 */
	public void MyImageSpeak(final MessageData message) {
		
		final View view1 = View.inflate(this, R.layout.activity_chat_right_picture,
				null);
		linearLayout.addView(view1);
		final ImageView iv = (ImageView) view1
				.findViewById(R.id.activity_chat_right_image_click);
		ImageView ivHead = (ImageView) view1.findViewById(R.id.avtivity_chat_right_pic_head);
		CheckBox cb = (CheckBox) view1.findViewById(R.id.activity_chat_right_pic_check);

		ImageView ivLoad = (ImageView) view1
				.findViewById(R.id.activity_chat_right_pic_loading);
		Button btnResend = (Button) view1
				.findViewById(R.id.activity_chat_right_pic_btn_send);

		// 取决于正在发送
		switch (message.getSendLoading()) {
		case 0: // 正在发送时
				// 显示动画 隐藏按钮
			btnResend.setVisibility(View.GONE);
			ivLoad.setVisibility(View.VISIBLE);
			ivLoad.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.rotate_anim));
			break;
		case 1: // 发送完毕
				// 都隐藏
			ivLoad.setVisibility(View.GONE);
			btnResend.setVisibility(View.GONE);
			break;
		case 2: // 发送失败
				// 隐藏动画 显示按钮
			ivLoad.setVisibility(View.GONE);
			btnResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// 重新发送
		btnResend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Stored image bytes are decoded to a bitmap and sent as a new message. When no
				// bytes are stored, only a log line is written, yet the old message is still
				// removed.
				byte[] src = CRFApplication.dbService.findGroupImageMessage(CRFApplication.getCurrentUsername(), roomname, message.getId() + "");
				if (src != null) {
					new GroupChatBiz().sendGroupImage(DrawableUtil.BytetoBitmap(src), roomname);
				} else {
					LogUtil.i("GroupChatActivity-image", "image为null");
				}
				removeResent(message, view1);
			}
		});
		
				iv.setBackgroundResource(R.drawable.message_image_bg);
				iv.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showImageAlertDialog(message.getId(),message.getMessageId(),view1);
						return false;
					}
				});

				// 点击图片
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toBigPicture(message);
					}
				});
				imageNotifaction(iv,message.getMessageId());
				if (!deleteFlag) {
					LogUtil.i("GroupChatActivity", "隐藏了");
					cb.setVisibility(View.GONE);
				} else {
					LogUtil.i("GroupChatActivity", "显示了");
					cb.setVisibility(View.VISIBLE);
				}

				checkToDelete(cb, message, view1);

				ivHead.setImageBitmap(GetSystemService().GetUserInfo().getHeadBitmap());
				ivHead.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toFriendData(user, 3);
					}
				});
	}

	/**
	 * 处理其他界面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Results are ignored when canceled. 100 is the album, 9527 the drawing, 1 the camera's temp.jpg.
		if (!(resultCode == RESULT_CANCELED)) {
			// Each source is decoded on its own thread so the main thread is not held up.
			// sendPicture moves back to the main thread for the time row and the scroll.
			if (requestCode == 100) {
				new Thread() {
					public void run() {
						// The album result's content Uri is read through the content resolver.
						sendPicture(PictureUtil.getPicFromUri(data.getData(), getContentResolver()));
					};
				}.start();

			}
			if (requestCode == 9527) {
				try {
					new Thread() {
						public void run() {
							// Sends the picture that DrawPictureActivity left in its static field.
							sendPicture(DrawPictureActivity.image);
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 1) {
				new Thread() {
					public void run() {
						// Decodes the file at UploadPictureUtils.path. A missing or unreadable
						// file decodes to null, which sendPicture drops.
						sendPicture(BitmapFactory.decodeFile(UploadPictureUtils.path));
					};
				}.start();
			}
			// super.onActivityResult is reached only for results that were not canceled.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 发送图片，然后在界面线程加时间提示并滚动到底部
	 */
	final void sendPicture(Bitmap picture) {
		// A null bitmap, such as one from a failed decode, returns before anything is sent or
		// shown.
		if (picture == null) {
			return;
		}
		// Called from worker threads, so the send runs there and only the view work is posted
		// back.
		new GroupChatBiz().sendGroupImage(picture, roomname);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timeshow();
				delayScrollView();
			}
		});
	}

	/**
	 * 重发后删掉原来的消息
	 */
	final void removeResent(MessageData message, View view) {
		// Removes the old bubble and deletes its group row and message row, so a resend leaves a
		// single copy.
		linearLayout.removeView(view);
		CRFApplication.dbService.deleteGroupOneMessageId(roomname, CRFApplication.getCurrentUsername(), message.getId());
		CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), message.getMessageId());
	}

	/**
	 * Adds the time row for a message appearing now. When fristFlag is set it adds a first-time
	 * row; otherwise it adds a TimeSpeak row when compareTimetoNow returns true for lastDate and
	 * now. lastDate then becomes now, so the next message is compared with this one.
	 */
	final void timeshow() {

		nowDate = TimeUtils.addTimeValue();
		if (fristFlag) {
			FristTimeSpeak(TimeUtils.addTimeValue());
			fristFlag = false;

			LogUtil.i("FristFlag", "sendMessage");
		} else {
			// 对比时间
			timeShowFlag = TimeUtils.compareTimetoNow(lastDate, nowDate);
			if (timeShowFlag) {
				TimeSpeak(TimeUtils.addTimeValue());
			}
		}
		lastDate = nowDate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls voiceUtil.stopFile and leaves stopActivity and leaveRoomScreen to a worker
		// thread. The event still goes to super, which handles back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			voiceUtil.stopFile();
			new Thread() {
				public void run() {
					stopActivity();
					leaveRoomScreen();
				};
			}.start();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] its = event.values;
		// Handles events from sensor type 8, the one openScreenManager registers. A values[0] of
		// 0.0 is taken as near; anything else is taken as far.
		if ((its != null) && (event.sensor.getType() == 8)) {
			LogUtil.println("its[0]:" + its[0]);
			if (its[0] == 0.0) {
				LogUtil.println("hands moved");
				LogUtil.i("onSensorChanged", "hands moved in calling activity");
				// Unless the voice call setting is on, a near reading pauses the clip, switches
				// routing with modeInCall and starts the clip again, and a far reading calls
				// modeNormal. In both cases the wake lock follows the reading.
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
					// Turning off reference counting before the release frees the lock in one
					// call, even if acquire ran more than once.
					localWakeLock.setReferenceCounted(false);
					localWakeLock.release();
				}
			}
		}
	}

	/**
	 * 显示语音提示对话框
	 */
	final void hintDialog() {
		// VoiceHintDialogShow is skipped while ClickUtil.isVoiceShow returns true. 1500 is passed
		// as its last argument.
		if (!ClickUtil.isVoiceShow()) {
			VoiceHintDialogShow.show(this, false, true,1500);
		}
	}

	/**
	 * 开启呼吸灯线程
	 */
	final void runningVoiceFalsh() {
		new Thread() {
			public void run() {
				// Toggles the indicator's selected state every 500 ms while voiceflash holds. The
				// flag is tested once per full cycle, so the loop can keep running for up to about
				// a second after the flag is cleared.
				while (voiceflash) {
					try {
						Thread.sleep(500);
						ivVoiceFlash.setSelected(false);
						Thread.sleep(500);
						ivVoiceFlash.setSelected(true);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				LogUtil.i("voiceStare", "呼吸灯停止呼吸");
			};
		}.start();
	}

	/**
	 * 开启线程记时
	 */
	final void clickTime() {
		// Message 6 shows the reset count at once. The thread then adds one second after each 1000
		// ms sleep while voiceflash holds.
		handler.sendEmptyMessage(6);
		new Thread() {
			public void run() {
				while (voiceflash) {

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Re-checking after the sleep keeps the second in which recording stopped from
					// being counted; for example, a release at 3.4 s leaves the count at 3.
					if (voiceflash) {
						++voiceTime;
						handler.sendEmptyMessage(6);
					}
				}
			};
		}.start();
	}


	// 更新图片显示
	private void imageNotifaction(final ImageView iv, final int messageIndex) {
		new Thread() {
			public void run() {
				// The bitmap is read by message id on a worker thread and set on the main thread.
				// The tag is set even when no bitmap is found, and then the placeholder background
				// stays.
				final Bitmap picture = CRFApplication.dbService.findImageOfId(CRFApplication.getCurrentUsername(), messageIndex);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						iv.setTag(messageIndex);
						if (picture != null) {
							iv.setImageBitmap(picture);
						}
					}
				});
			};
		}.start();
	}

	

	/*************************** edit *********************************/
	// 进入编辑模式，显示复选框并刷新消息
	final void deleteMoreMessage() {

		// deleteFlag is set before the redraw, so each rebuilt message bubble shows its checkbox.
		// The new map discards any earlier selections.
		deleteFlag = true;
		deleteMap = new HashMap();
		ArrayList listMessages = CRFApplication.dbService
				.findGroupNeedSomeMessage(roomname,
						CRFApplication.getCurrentUsername(), readNumber);
		if (listMessages != null) {
			if (listMessages.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag = true;
				LogUtil.i("MessageFragment_fristFlag", fristFlag + "");
			} else {

				updateLinearLayout(listMessages);
				fristFlag = false;
				LogUtil.i("FristFlag", "btnMoreDelete");
			}
		}
		// isDelete sends the next btnMore click to deleteCheckedMessages, and the new icon marks
		// edit mode.
		isDelete = true;
		btnMore.setBackgroundResource(R.drawable.message_bg_top);
	}

	/**
	 * 销毁掉聊天
	 */
	final void stopActivity() {
		// Unregisters the sensor listener, calls voiceUtil.stopFile and clears voiceflash. It then
		// sleeps 333 ms on the calling thread before setting voiceflash back to true and lastId to
		// -1.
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

	/**
	 * 关闭本activity时候关闭屏幕
	 */
	private void stopScreenManager() {
		if (this.mManager != null) {
			this.mManager.unregisterListener(this);
		}
	}

	/**
	 * 释放屏幕锁并关闭动作感应
	 */
	final void closeScreenManager() {
		// Releases the wake lock and unregisters the sensor listener when a sensor manager exists.
		if (this.mManager != null) {
			this.localWakeLock.release();
			this.mManager.unregisterListener(this);
		}
	}

	/**
	 * 打开动作感应
	 */
	final void openScreenManager() {
		// Registers this activity for events from sensor type 8 with rate argument 3;
		// onSensorChanged handles them.
		this.mManager.registerListener(this,
				this.mManager.getDefaultSensor(8), 3);
	}

	/**
	 * 语音按钮点击，图标的显示
	 */
	final void showVoice() {

		// Same open, switch and close cycle as showExpression, with view3, the hold-to-talk page,
		// as the target.
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					GroupChatActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							viewList.add(view1);
							viewList.add(view2);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							llExpression.setVisibility(View.VISIBLE);
							if (imm.isActive()) {
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}

							viewList = new ArrayList<View>();
							viewList.add(view3);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							showFlag = true;
							LogUtil.i("voice",
									"showFlag=" + showFlag + ",size=1");
							scrollView.post(new Runnable() {
								@Override
								public void run() {
									scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
					});
				};
			}.start();

		} else {

			if (!viewList.contains(view3)) {

				viewList = new ArrayList<View>();
				viewList.add(view3);
				adapter = new PrivateChatExpressionAdapter(viewList);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
				showFlag = true;
				LogUtil.i("voice", "showFlag=" + showFlag + ",size=1");
			} else {
				// 当前界面是语音
				llExpression.setVisibility(View.GONE);
				viewList = new ArrayList<View>();
				showFlag = false;
				LogUtil.i("voice", "showFlag=" + showFlag + ",size=1");
			}
		}
	}

	/**
	 * 图片按钮点击显示
	 */
	final void showOther() {

		// Same cycle, with view4, the page holding the photo, manual and draw buttons. btnSend
		// opens it when the field is empty.
		if (viewList.size() == 0) {
			new Thread() {
				public void run() {
					GroupChatActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							viewList.add(view1);
							viewList.add(view2);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							llExpression.setVisibility(View.VISIBLE);
							if (imm.isActive()) {
								imm.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}

							viewList = new ArrayList<View>();
							viewList.add(view4);
							adapter = new PrivateChatExpressionAdapter(viewList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(0);
							showFlag = true;
							LogUtil.i("other",
									"showFlag=" + showFlag + ",size=1");
							scrollView.post(new Runnable() {
								@Override
								public void run() {
									scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
					});
				};
			}.start();

		} else {

			if (!viewList.contains(view4)) {

				viewList = new ArrayList<View>();
				viewList.add(view4);
				adapter = new PrivateChatExpressionAdapter(viewList);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
				showFlag = true;
				LogUtil.i("other", "showFlag=" + showFlag + ",size=1");
			} else {
				// 当前界面是图片菜单
				llExpression.setVisibility(View.GONE);
				viewList = new ArrayList<View>();
				showFlag = false;
				LogUtil.i("other", "showFlag=" + showFlag + ",size=1");
			}
		}
	}



	/**
	 * 打开录音
	 */
	final void openVoiceTime() {
		LogUtil.i("openVoiceTime", "openVoiceTime");
		new Thread() {
			public void run() {
				// While voiceStare holds, message 6 is sent every 500 ms, so the timer label
				// refreshes twice as often as clickTime counts.
				while (voiceStare) {
					try {
						Thread.sleep(500);
						handler.sendEmptyMessage(6);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * 语音播放后，进入听筒模式
	 */

	final void modeInCall() {
		// Turns the speakerphone off and sets the in-call audio mode. onSensorChanged calls this
		// on a near reading.
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	
	
	 private void modeNormal() {
		  // Sets audio mode 0. onSensorChanged calls this on a far reading.
		  audioManager.setMode(0);
	}
		
		// 长按消息显示操作对话框
		final void showAlertDialog(final int messageId,final int indexId,View view2,final CharSequence sendBody) {
			// The dialog is kept in a field so that onDestroy can dismiss it. A window alpha of
			// 0.8 makes it partly see-through.
			dialog = new MessageDialog(this,R.style.myDialogTheme2);
			dialog.show();
			Window window = dialog.getWindow();
			// 设置布局
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.8f;
			window.setAttributes(lp);
			
			Button btnCopy = (Button) window.findViewById(R.id.private_more_alert_copy_id);
			btnCopy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ClipboardManager c = (ClipboardManager) GroupChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					// The parsed CharSequence is placed on the text clipboard service.
					c.setText(sendBody);
					
					Toast.makeText(GroupChatActivity.this, "复制文本成功", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			
			// Delete passes no view, so the bubble disappears through deleteOneMessage's reload
			// rather than through a direct removal.
			Button btnDelete = (Button)dialog.getWindow().findViewById(
					R.id.private_more_alert_delete_id);

			btnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除数据库中的这条消息
					deleteOneMessage(messageId,indexId, null);
					dialog.dismiss();
				}
			});
			Button btnCancel = (Button)dialog.getWindow().findViewById(R.id.private_more_alert_cancel_id);
			btnCancel.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}



		// 删除一条消息并刷新列表
		final void deleteOneMessage(int messageId,int indexId,View view2) {

			// An id of -1 exists only on screen and touches no stored row. Other ids lose both the
			// group row and the message row found by indexId. Both paths then redraw the
			// readNumber window, and an empty room clears the layout and sets fristFlag.
			if(messageId==-1){
				linearLayout.removeView(view2);
			}else{
				linearLayout.removeView(view2);
				CRFApplication.dbService.deleteGroupOneMessageId(roomname,CRFApplication.getCurrentUsername() , messageId);
				CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), indexId);
			}  
			
			
			ArrayList listMessages = CRFApplication.dbService
					.findGroupNeedSomeMessage(roomname,
							CRFApplication.getCurrentUsername(), readNumber);
			if (listMessages != null) {
				if (listMessages.size() == 0) {
					LogUtil.i("MessageFragment", "数据库没有内容");
					linearLayout.removeAllViews();
					fristFlag = true;
					LogUtil.i("MessageFragment_fristFlag", fristFlag + "");
				} else {

					updateLinearLayout(listMessages);
					fristFlag = false;
					LogUtil.i("FristFlag", "btnDelete");
				}
			}

		}

	
		// 长按图片显示操作对话框
		final void showImageAlertDialog(final int messageId,final int indexId,View view1) {
			// Same pattern as showAlertDialog, used for voice and picture bubbles: it offers
			// delete and cancel, with no copy.
			imageDialog = new ImageMessageDialog(this,R.style.myDialogTheme0);
			imageDialog.show();
			Window window = imageDialog.getWindow();
			// 设置布局
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.8f;
			window.setAttributes(lp);
			Button btnDelete = (Button)imageDialog.getWindow().findViewById(
					R.id.private_image_more_alert_deletimag_id);

			btnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除数据库中的这条消息
					deleteOneMessage(messageId,indexId, null);
					imageDialog.dismiss();
				}
			});
			Button btnCancel = (Button)imageDialog.getWindow().findViewById(R.id.private_image_more_alert_cancel_id);
				btnCancel.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
					
					imageDialog.dismiss();
				}
			});
		}
	/**
	 * 注册的广播，监听本群的新消息、发送状态、清空记录、
	 * 群聊的解散、被移出群和聊天背景的改变
	 *
	 */
	class GroupChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("GroupChatActivity", "接受到广播");
			// A true "UpDatafalse" extra finishes the screen. The checks below still run for the
			// same intent.
			if(intent.getBooleanExtra("UpDatafalse", false)){
				finish();
			}
			// A true "ChatBGChange" extra reloads the background from the database.
			if(intent.getBooleanExtra("ChatBGChange", false)){
				LogUtil.i("GroupChatActivity", "改变背景");
				initBg();
			}
			// A changed send state replaces the newest bubble, which the "from" branch below
			// draws again from the database.
			if (intent.getStringExtra("loading") != null && linearLayout.getChildCount() > 0) {
				LogUtil.i("GroupChatBiz", "更新运行状态");
				linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
			}
			// Only the first of "state", "finishs" and "from" that is present is handled.
			if (intent.getStringExtra("state") != null) {
				// "removeAll" clears every bubble and sets fristFlag, so the next message gets a
				// first-time row. "finish" clears the unread count and closes the screen. Any
				// other state reloads the background through message 4.
				if (intent.getStringExtra("state").equals("removeAll")) {
					// 清空聊天记录
					fristFlag = true;
					linearLayout.removeAllViews();
				} else if (intent.getStringExtra("state").equals("finish")) {
					// 退出群聊
					CRFApplication.dbService.updateContactUnreadNumber(roomname, 0);
					finish();
				} else {
					handler.sendEmptyMessage(4);
				}
			} else if (intent.getStringExtra("finishs") != null) {
				// A "finishs" value that contains this room id closes the screen through message
				// 19.
				if (intent.getStringExtra("finishs").contains(roomname)) {
					handler.sendEmptyMessage(19);
				}
			} else if (intent.getStringExtra("from") != null
					&& intent.getStringExtra("from").contains(roomname)) {
				// The message the broadcast announces; a send announces none and shows the room's newest.
				MessageData list = CRFApplication.dbService.findGroupMessage(roomname, CRFApplication.getCurrentUsername(), intent.getIntExtra("messageId", 0));
				if (list != null) {
					// On an empty screen, a first-time row for now is added and lastDate is set,
					// so later time checks compare against it.
					if (fristFlag) {
						FristTimeSpeak(TimeUtils.addTimeValue());
						lastDate = TimeUtils.addTimeValue();
						fristFlag = false;
					}
					// Same state and content dispatch as updateLinearLayout, applied to one
					// message appended at the end.
					if (list.getState() == 0) {
						if (list.getSendBody() != null) {
							MySpeakView(list);
						} else if (list.getSendVoice() != null) {
							MyVoiceSpeak(list);
						} else if (list.getSendPicture() != null) {
							MyImageSpeak(list);
						}
					} else if (list.getState() == 1) {
						if (list.getSendBody() != null) {
							FriendSpeak(list);
						} else if (list.getSendVoice() != null) {
							FriendVoiceSpeak(list, list.getContactsName());
						} else if (list.getSendPicture() != null) {
							FriendImageSpeak(list, list.getContactsName());
						}
					} else if (list.getState() == 2) {
						NotificationSpeak(list.getSendBody());
					}
					// Scrolls down after the 100 ms wait, bringing the new bubble into view.
					ScrollView();
				}
			}
		}
		
	}
	
	/**
	 * 初始化背景
	 */
	final void initBg() {
		// Reads the room's background record. Ids 0 to 5 pick a built-in drawable; for example, 3
		// gives friendsskin_mountaineeringleague. Ids above 5 load a stored drawable, which is
		// applied only when it is non-null, and negative ids match no case. When there is no
		// record, the current background stays.
		LogUtil.i("private",roomname);
		boolean hasBg = CRFApplication.dbService.findChathasBg(roomname,CRFApplication.getCurrentUsername());
		if(hasBg){
			int IntBG = CRFApplication.dbService.findChathasBgId(roomname,CRFApplication.getCurrentUsername());
			LogUtil.i("BG------ID", String.valueOf(IntBG));
			if(IntBG<=5){
				switch (IntBG) {
				case 0:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_default);
					break;
				case 1:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_apartment);
					break;
				case 2:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_gloom);
					break;
				case 3:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_mountaineeringleague);
					break;
				case 4:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_party);
					break;
				case 5:
					rlAllBg.setBackgroundResource(R.drawable.friendsskin_twinsbaby);
					break;
				default:
					break;
				} 
			}else{
				Drawable dw = CRFApplication.dbService.findChatBg(roomname, CRFApplication.getCurrentUsername());
				if(dw!=null){
					rlAllBg.setBackgroundDrawable(dw);
				}
			}
			
		}
	}

}
