package com.lannelor.venus.view.activity.im.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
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

import com.lannelor.util.AnimUtil;
import com.lannelor.util.AudioUtil;
import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.RandomHeadUtil;
import com.lannelor.util.SmileyParserUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.Tools;
import com.lannelor.util.VoiceUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.ChatMessageSender;
import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;
import com.lannelor.venus.view.dialog.VoiceHintDialogShow;
import com.lannelor.venus.view.widget.ChatEditText;
import com.lannelor.venus.view.widget.ImageMessageDialog;
import com.lannelor.venus.view.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecretChatActivity extends BaseActivity implements SensorEventListener{
	
	/**
	 * Sensor service used for proximity events; closeScreenManager and stopScreenManager check it
	 * for null before unregistering.
	 */
	private SensorManager mManager;
	private PowerManager localPowerManager = null;  
	/**
	 * Created in initManager with level 32; acquired while the phone is near and released when it
	 * moves away, in onSensorChanged.
	 */
	private PowerManager.WakeLock localWakeLock = null; 
	private com.lannelor.venus.view.activity.im.chat.SecretChatReceiver secretChatReceiver;
	LinearLayout linearLayout;
	ScrollView scrollView;
	private Button btnBack;
	
	/**
	 * One instance serves both recording (stareVoice/stopVoice/getFile) and playback
	 * (playFile/stopFile/pauseFile/startFile), so starting a recording first stops any clip that
	 * is playing.
	 */
	VoiceUtil voiceUtil=new VoiceUtil();
	/**
	 * True while the input row shows the hold-to-talk button instead of the text box; btnVoice
	 * flips it and ACTION_DOWN also sets it.
	 */
	boolean isVoice=false;
	/**
	 * Copied from the "add" intent extra; when true, leaveRoomScreen broadcasts a refresh on the
	 * way out.
	 */
	boolean isAdd =false;
	

	private View chatView;
	ChatEditText etBody;
	Button btnSend,btnExpression,btnVoice,btnMore;
	private Button btnPhoto,btnManually,btnDraw;
	/**
	 * Content height recorded by setData; loadMore scrolls back to it after prepending older
	 * messages.
	 */
	int allHeight;
	InputMethodManager imm;
	View expressionPage,voicePage,otherPage;
	private View extraPage;
	ViewPager viewPager;
	LinearLayout llExpression;
	private View currentView;
	
	/**
	 * Pages currently given to the ViewPager adapter; an empty list means the panel is hidden and
	 * the next show method takes its slow, threaded branch.
	 */
	List viewList;
	/**
	 * Size of the history window passed to findGroupNeedSomeMessage; starts at UPDATE_NUMBER (10)
	 * and grows by 10 on each load-more drag.
	 */
	int readNumber;
	private int llNumber;
	PrivateChatExpressionAdapter adapter;
	AudioManager audioManager;
	boolean mAudioFocus;
	/**
	 * When true, rows built by the Friend*Speak methods show their checkbox; set by
	 * deleteMoreMessage before it rebuilds the list.
	 */
	boolean deleteFlag=false;
	RelativeLayout rlVoiceBg;
	Button btnVoiceClick;
	/**
	 * Allows the scroll view's drag to trigger a load of older messages; cleared while a load runs
	 * and when every stored message is already shown.
	 */
	boolean updateFlag=false;
	/**
	 * Tells btnMore whether a click should delete the checked rows or open the room settings.
	 */
	boolean isDelete=false;
	/**
	 * roomname holds the "roomId" extra and keys every database call and send; roomnickname holds
	 * the "roomname" extra and is only shown in the title.
	 */
	String roomname,roomnickname;
	private String sendname;
	private TextView tvRoomname;
	public static final int UPDATE_NUMBER=10;
	
	/**
	 * Counts half-seconds of the current recording, so voiceTime / 2 is whole seconds.
	 */
	int voiceTime;
	/**
	 * Loop condition for both recording threads; setting it false stops the counter and the wave
	 * animation.
	 */
	boolean voiceflash;
	ImageView ivVoiceFlash,ivWave;
	private RelativeLayout[] llExpOne=new RelativeLayout[20];
	private Button[] btnDelete=new Button[1];
	
	SmileyParserUtil parserExp;
	TextView tvVoiceText,tvVoiceTime;
	String[] textExpOne;
	
	Handler handler;
	long downTime,upTime;
	boolean voiceStare=false;
	boolean voiceSendFlag=false;
	/**
	 * Gates the hold-to-talk touch handler; when false a touch only shows the hint dialog.
	 * clickTime sets it true again after three seconds.
	 */
	boolean clickShow=true;
	
	private Date nowDate;
	Date lastDate;
	private boolean timeShowFlag;
	/**
	 * True when the loaded window was empty, so the next voice send first adds a first-message
	 * time header through timeshow.
	 */
	boolean fristFlag=false;
	/**
	 * Prevents a second load-more from starting while one is already posted; loadMore clears it
	 * when it finishes.
	 */
	boolean loadingFlag=false;
	
	/**
	 * Id of the voice message whose clip is playing, or -1; a second click on the same row stops
	 * playback instead of restarting it.
	 */
	int lastId=-1;
	ImageView ivflash;
	/**
	 * True while an extension page (smileys, voice or other) is shown.
	 */
	boolean showFlag=false;
	/**
	 * Lets the text box's touch listener hide the panel; the first click on the box sets it false
	 * so later hiding goes through the click listener and its double-click filter.
	 */
	boolean touchFlag=true;
	/**
	 * Mirrors whether the text box has text; btnSend sends when true and toggles the "other" panel
	 * when false.
	 */
	boolean contentFlag=false;
	
	
	private String user;
	private RelativeLayout rlAllBg;
	
	/**音频焦点监听**/
	AudioManager.OnAudioFocusChangeListener afChangeListener=new AudioManager.OnAudioFocusChangeListener(){
		
		@Override
		public void onAudioFocusChange(int focusChange) {
			// On loss the audio mode goes back to normal and focus is given up; on gain only the
			// flag is set. Other focus changes are ignored.
			switch(focusChange){
				case AudioManager.AUDIOFOCUS_LOSS:
					mAudioFocus=false;
					modeNormal();
					audioManager.abandonAudioFocus(this);
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					mAudioFocus=true;
					break;
			}
		}
	};

	/**
	 * Hops through a new thread only to send message 2, which scrolls the list to the bottom on
	 * the main thread.
	 */
	final void ScrollView(){
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	

	/**消失扩展包**/
	final void ViewGone(View view){
		llExpression.setVisibility(View.GONE);
		showFlag=false;
		// A fresh empty list makes the next showExpression, showVoice or showOther take its branch
		// that opens the panel.
		viewList=new ArrayList();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**点击声音时间*/
	final void clickTime(){
		// Message 6 resets the timer label to "00:01" at once; clickShow is set true again three
		// seconds later on a background thread.
		handler.sendEmptyMessage(6);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3*1000);
					clickShow=true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**结束传感器*/
	final void closeScreenManager(){
		// localWakeLock is created together with mManager in initManager, so a non-null manager
		// implies a wake lock exists.
		if (mManager != null) {
			localWakeLock.release();
			mManager.unregisterListener(this);
		}
	}

	/**延迟移动scrollView*/
	final void delayScrollView(){
		// Waits 300 ms off the main thread so the scroll to the bottom runs after the panel hide
		// and any keyboard change triggered by the touch.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(300);
					handler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Enters multi-select mode: deleteFlag is set and deleteMap replaced before the rebuild, so
	 * every new row shows its checkbox and registers its checks into the new map.
	 */
	final void deleteMoreMessage() {
		deleteFlag=true;
		deleteMap=new HashMap();
		ArrayList<MessageData> friendMessageData=CRFApplication.dbService.findGroupNeedSomeMessage(roomname,CRFApplication.getCurrentUsername(),readNumber);
		if(friendMessageData!=null){
			if(friendMessageData.size()==0){
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag=true;
				LogUtil.i("MessageFragment_fristFlag", fristFlag+"");
			}else{
				updateLinearLayout(friendMessageData);
				fristFlag=false;
				LogUtil.i("FristFlag", "btnMoreDelete");
			}
		}
		// From here btnMore's click runs deleteCheckedMessages instead of opening the settings
		// screen.
		isDelete=true;
		btnMore.setBackgroundResource(R.drawable.btn_selector_chatbg);
	}

	/**
	 * Keyed by group message id, valued by DeleteMessageData holding the row view and message id;
	 * filled and emptied by checkToDelete.
	 */
	Map deleteMap;
	/**
	 * groupMessageId -1 marks a row with no stored message, so only the view is removed; otherwise
	 * the row is removed from both the group table (by group message id) and the message table (by
	 * message id) before the window is reloaded.
	 */
	final void deleteOneMessage(int groupMessageId,int messageId,View view){
		if(groupMessageId==-1){
			linearLayout.removeView(view);
		}else{
			linearLayout.removeView(view);
			CRFApplication.dbService.deleteGroupOneMessageId(roomname,CRFApplication.getCurrentUsername(),groupMessageId);
			CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(),messageId);
		}
		
		ArrayList<MessageData> friendMessageData=CRFApplication.dbService.findGroupNeedSomeMessage(roomname,CRFApplication.getCurrentUsername(),readNumber);
		if(friendMessageData!=null){
			if(friendMessageData.size()==0){
				LogUtil.i("MessageFragment", "数据库没有内容");
				// updateLinearLayout is skipped for an empty result, so the list is cleared here
				// to drop rows that are left over.
				linearLayout.removeAllViews();
				fristFlag=true;
				LogUtil.i("MessageFragment_fristFlag", fristFlag+"");
			}else{
				updateLinearLayout(friendMessageData);
				fristFlag=false;
				LogUtil.i("FristFlag", "btnDelete");
			}
		}
	}
	
	/**
	 * Shows the short-recording hint for 1500 ms unless ClickUtil.isVoiceShow() returns true, in
	 * which case nothing happens.
	 */
	final void hintDialog(){
		if(ClickUtil.isVoiceShow()){
		}else{
			VoiceHintDialogShow.show(this, false, true, 1500);
			return;
		}
	}
	
	/**
	 * Waits two seconds on a background thread, loads the image stored under this message id and
	 * posts it to the view; if no bitmap is found the placeholder background set by
	 * FriendImageSpeak stays.
	 */
	private void imageNotifaction(final ImageView iv,final int id){
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000*2);
					LogUtil.i("imageNotifaction", id+","+iv.getTag());
					final Bitmap picture = CRFApplication.dbService.findImageOfId(CRFApplication.getCurrentUsername(), id);
					if (picture != null) {
						iv.post(new Runnable() {
							public void run() {
								iv.setImageBitmap(picture);
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**初始化背景图片*/
	final void initBg(){
		LogUtil.i("private", roomname);
		// Ids 0 to 5 pick one of six built-in backgrounds; any larger id loads a stored Drawable.
		// A negative id matches no case and leaves the layout background unchanged.
		if(CRFApplication.dbService.findChathasBg(roomname,CRFApplication.getCurrentUsername())){
			int id_ =CRFApplication.dbService.findChathasBgId(roomname,CRFApplication.getCurrentUsername());
			LogUtil.i("BG------ID",id_+"");
			if (id_ <= 5) {
				switch(id_){
					case 0:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_1);break;
					case 1:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_2);break;
					case 2:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_3);break;
					case 3:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_4);break;
					case 4:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_5);break;
					case 5:rlAllBg.setBackgroundResource(R.drawable.img_chatbg_6);break;
				}
			}else{
				Drawable drawable = CRFApplication.dbService.findChatBg(roomname, CRFApplication.getCurrentUsername());
				if(drawable!=null){
					rlAllBg.setBackgroundDrawable(drawable);
				}
			}
		}
	}
	
	private void initManager(){
		mManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock comes from the power service here so onSensorChanged can acquire and
		// release it.
		localWakeLock = localPowerManager.newWakeLock(32, "MyPower");     
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**话筒模式*/
	final void modeInCall(){
		// Routes playback to the earpiece by turning the speaker off and switching to in-call
		// mode; modeNormal undoes the mode.
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}
	
	/**正常模式*/
	private void modeNormal(){
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
	
	/**开传感器*/
	final void openScreenManager(){
		// Registers this activity for proximity events at normal rate; onSensorChanged handles
		// them.
		mManager.registerListener(this,mManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**录音计时*/
	final void openVoiceTime(){
		LogUtil.i("openVoiceTime", "openVoiceTime");
		// Increments voiceTime right away and then every 500 ms while voiceflash stays true; a 3.2
		// s hold gives about 7 ticks, which is sent as 7 / 2 = 3 seconds.
		new Thread(new Runnable() {
			public void run() {
				voiceflash=true;
				try {
					while(voiceflash){
						voiceTime++;
						Thread.sleep(500);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**录音显示图片*/
	final void runningVoiceFalsh(){
		// Cycles i through 1 to 5, sending messages 7 to 11 every 333 ms; the handler turns these
		// into wave levels 2, 2, 3, 4, 4 and then repeats.
		new Thread(new Runnable() {
			public void run() {
				int i=1;
				try {
					while(voiceflash){
						switch (i) {
						case 1:
							i++;
							handler.sendEmptyMessage(7);
							break;
						case 2:
							i++;
							handler.sendEmptyMessage(8);
							break;
						case 3:
							i++;
							handler.sendEmptyMessage(9);
							break;
						case 4:
							i++;
							handler.sendEmptyMessage(10);
							break;
						case 5:
							i=1;
							handler.sendEmptyMessage(11);
							break;
						}
						Thread.sleep(333);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Clears the room's unread count, then loads and draws the first window of readNumber
	 * messages.
	 */
	private void setData() {
		CRFApplication.dbService.updateContactUnreadNumber(roomname, 0);
		ArrayList<MessageData> friendMessageData=CRFApplication.dbService.findGroupNeedSomeMessage(roomname,CRFApplication.getCurrentUsername(),readNumber);
		if(friendMessageData!=null){
			if(friendMessageData.size()==0){
				LogUtil.i("MessageFragment", "数据库没有内容");
				fristFlag=true;
				LogUtil.i("MessageFragment_fristFlag", fristFlag+"");
			}else{
				updateLinearLayout(friendMessageData);
				fristFlag=false;
				LogUtil.i("FristFlag", "setData");
			}
		}
		// The 50 ms delayed scroll is queued from a separate thread so it lands after the rows
		// just added.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessageDelayed(2,50);
			}
		}).start();
		// Posted so it runs on a later turn of the main loop, after onCreate has returned.
		handler.post(new Runnable() {
			public void run() {
				// allHeight is where loading older messages scrolls back to.
				int height = scrollView.getHeight();
				int linearLayoutHeight = linearLayout.getHeight();
				if (linearLayoutHeight > height) {
					scrollView.scrollTo(0, linearLayoutHeight - height);
					allHeight = linearLayoutHeight;
				}
				// Paging stays enabled only while more messages are stored than the window holds;
				// with 25 stored and readNumber 10 it is true.
				updateFlag = readNumber < CRFApplication.dbService.findContactAllMessageNumber(roomname, CRFApplication.getCurrentUsername());
			}
		});
	}
	
	private void setListener() {
		btnDraw.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
				// The drawing screen starts from the static image; its result comes back as 9527.
				DrawPictureActivity.image = PictureUtil.ResourceToBitmap(SecretChatActivity.this, R.drawable.drawpicture_background);
				Intent intent = new Intent(SecretChatActivity.this, DrawPictureActivity.class);
				startActivityForResult(intent, 9527);
			}
		});
		// The chooser is started with request code RESULT_FIRST_USER, and onActivityResult matches
		// it as request 1.
		btnPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"),SecretChatActivity.this.RESULT_FIRST_USER);
			}
		});
		
		// Closes the extension panel and the keyboard, then scrolls to the bottom.
		btnManually.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ViewGone(chatView);	
				handler.sendEmptyMessage(2);
			}
		});
		// Each of the 20 smiley cells prepends its text to the current input. setSelection(2)
		// needs the combined text to be at least two characters long.
		llExpOne[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[0]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[1]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[2]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[3]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[4]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[5]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[6]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[7].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[7]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[8].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[8]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[9].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[9]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[10].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[10]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[11].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[11]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[12].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[12]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[13].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[13]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[14].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[14]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[15].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[15]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[16].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[16]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[17].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[17]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[18].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[18]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		llExpOne[19].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str=textExpOne[19]+etBody.getText().toString();
				etBody.setText(str);
				etBody.setSelection(2);
			}
		});
		// The keyboard is hidden first; if CRFApplication.isKeyboardShow is set, the panel toggle
		// waits 100 ms on a background thread so it runs after the hide request.
		btnExpression.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(etBody.getWindowToken(), 0);
				if(CRFApplication.isKeyboardShow){
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
								showExpression();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					showExpression();
				}
			}
		});
		// parserExp.backspace removes the last entry from the text, and the cursor is moved to the
		// new end; an empty box is left alone.
		btnDelete[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String str = etBody.getText().toString();
				if (str.length() > 0) {
					etBody.setText(parserExp.backspace(str));
					etBody.setSelection(etBody.getText().length());
				}
			}
		});
		// Toggles between the text box and the hold-to-talk button, updating isVoice and the
		// button's icon each way.
		btnVoice.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isVoice){
					btnVoice.setBackgroundResource(R.drawable.btn_voice);
					etBody.setVisibility(View.VISIBLE);
					btnVoiceClick.setVisibility(View.GONE);
					isVoice=false;
					LogUtil.i("voiceShow", "showFlag="+showFlag);
						try {
							// With a panel open, a background thread sends message 0 and raises
							// the keyboard after 200 ms; otherwise the same 200 ms wait runs on
							// the main thread before the keyboard is forced up.
							if(showFlag){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											handler.sendEmptyMessage(0);
											Thread.sleep(200);
											imm.showSoftInput(etBody, InputMethodManager.SHOW_FORCED);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}else{
								Thread.sleep(200);
								imm.showSoftInput(etBody, InputMethodManager.SHOW_FORCED);
							}	
						} catch (InterruptedException e) {
							e.printStackTrace();
					}
				}else{
					// Switching to voice hides the keyboard and opens the voice page through
					// showVoice's three-way toggle.
					btnVoice.setBackgroundResource(R.drawable.btn_message);
					etBody.setVisibility(View.GONE);
					btnVoiceClick.setVisibility(View.VISIBLE);
					isVoice=true;
					imm.hideSoftInputFromWindow(etBody.getWindowToken(), 0);
					showVoice();
				}
			}
		});
		etBody.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {}
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			// Runs on every edit; an empty box sets contentFlag false and greys the send button,
			// any other text turns it back on.
			public void afterTextChanged(Editable arg0) {
				if(etBody.getText().toString().equals("")){
					contentFlag=false;
					btnSend.setBackgroundResource(R.drawable.btn_chatbg_none);
				}else{
					contentFlag=true;
					btnSend.setBackgroundResource(R.drawable.btn_chatbg);
				}
			}
		});
		btnVoiceClick.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				try {
					// Errors anywhere in this handler are caught and printed, and false is
					// returned, so the touch stays unconsumed either way.
					if (clickShow) {
						// y is relative to the button, so below -80 the finger has slid up off it.
						float y = event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// voiceflash is cleared first so any earlier timer or animation loop
							// ends before openVoiceTime starts a new one.
							voiceflash = false;
							voiceUtil.stopFile();
							mAudioFocus = AudioUtil.requestAudioFocus(audioManager, mAudioFocus, afChangeListener);
							voiceUtil.stareVoice();
							downTime = System.currentTimeMillis();
							isVoice = true;
							LogUtil.i("PrivateChat", "录音开始");
							rlVoiceBg.setBackgroundResource(R.drawable.voice_click_bg);
							rlVoiceBg.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							// Send, voice, smiley and text input are made unclickable while
							// recording; ACTION_UP restores them.
							btnVoice.setClickable(false);
							btnSend.setClickable(false);
							btnExpression.setClickable(false);
							etBody.setClickable(false);
							voiceStare = true;
							voiceTime = 0;
							openVoiceTime();
							tvVoiceText.setText("上滑，放弃发送");
							runningVoiceFalsh();
							AnimUtil.flashShow(SecretChatActivity.this, ivWave);
							ivWave.setVisibility(View.VISIBLE);
						}
						// Only the hint text and background change while the finger moves; the
						// cancel decision is made again from y on release.
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (y < -80) {
								tvVoiceText.setText("松开，放弃发送");
								rlVoiceBg.setBackgroundResource(R.drawable.voice_normal_bg);
							} else {
								tvVoiceText.setText("上滑，放弃发送");
								rlVoiceBg.setBackgroundResource(R.drawable.voice_click_bg);
							}
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (voiceStare) {
								voiceUtil.stopVoice();
								voiceStare = false;
							}
							upTime = System.currentTimeMillis();
							// openVoiceTime counts half-seconds until the counting stops here.
							voiceflash = false;
							clickTime();
							voiceStare = false;
							mAudioFocus = AudioUtil.abandonAudioFocus(audioManager, mAudioFocus, afChangeListener);
							// Order of checks on release: slid more than 80 px above the button
							// cancels; otherwise a hold longer than 800 ms is sent; anything
							// shorter shows the hint. For example, a 500 ms press shows the hint
							// and sends nothing.
							if (y < -80) {
								LogUtil.i("PrivateChat", "录音结束---放弃发送");
							} else if (upTime - downTime > 800) {
								// Both timestamps are reset to now, so a stale downTime cannot
								// carry into the next press.
								downTime = System.currentTimeMillis();
								upTime = System.currentTimeMillis();
								LogUtil.i("PrivateChat", "录音结束---成功发送");
								timeshow();
								// timeshow runs first so any time header is added before the new
								// message's row; the length sent is voiceTime / 2 whole seconds.
								new ChatMessageSender().sendVoice(voiceUtil.getFile(), voiceTime / 2, roomname);
								voiceSendFlag = false;
							} else {
								hintDialog();
								voiceSendFlag = false;
							}
							// Restores the list, the disabled controls and the hidden recording
							// overlay on every release path, whether the clip was sent or not.
							scrollView.setVisibility(View.VISIBLE);
							btnVoice.setClickable(true);
							btnSend.setClickable(true);
							btnExpression.setClickable(true);
							etBody.setClickable(true);
							rlVoiceBg.setVisibility(View.GONE);
							ivWave.setVisibility(View.GONE);
							AnimUtil.close(SecretChatActivity.this, ivWave);
						}
					} else {
						hintDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		// Double clicks are filtered; a single click hides the panel, marks it closed, turns off
		// the touch-based hiding and scrolls after a delay.
		etBody.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				if (!ClickUtil.isFastDoubleClick()) {
					llExpression.setVisibility(View.GONE);
					showFlag = false;
					viewList = new ArrayList();
					touchFlag = false;
					delayScrollView();
				}
			}
		});
		etBody.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Hides the panel on touch only until the first click has set touchFlag false.
				if (touchFlag) {
					llExpression.setVisibility(View.GONE);
					showFlag = false;
					viewList = new ArrayList();
					delayScrollView();
				}
				return false;
			}
		});
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the list closes the panel and the keyboard, not only drags.
				ViewGone(v);
				// A drag within 100 px of the top loads ten older messages.
				if (event.getAction() == MotionEvent.ACTION_MOVE && updateFlag
						&& scrollView.getScrollY() <= 100 && !loadingFlag) {
					Tools.showInfo(SecretChatActivity.this, "正在获取更多消息记录...", true);
					updateFlag = false;
					loadingFlag = true;
					readNumber = readNumber + 10;
					// loadMore is posted rather than called, so the rebuild happens after this
					// touch event returns.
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
		// In delete mode a click removes the checked rows; otherwise recording and playback are
		// stopped and the settings screen opens with the room id and display name.
		btnMore.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!ClickUtil.isFastDoubleClick()) {
					if (isDelete) {
						deleteCheckedMessages();
					} else {
						stopActivity();
						Intent intent = new Intent(SecretChatActivity.this, SecretChatSetActivity.class);
						intent.putExtra("roomId", roomname);
						intent.putExtra("roomname", roomnickname);
						startActivity(intent);
					}
				}
			}
		});
		// 长按进入多选删除模式
		btnMore.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				deleteMoreMessage();
				return true;
			}
		});
		// Playback stops, leaveRoomScreen runs on its own thread (it sleeps 100 ms first), and the
		// activity finishes at once with the custom exit animation.
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				voiceUtil.stopFile();
				new Thread() {
					public void run() {
						leaveRoomScreen();
					}
				}.start();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
				overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
			}
		});
		// Double clicks are filtered; with text present the body is read on the main thread and
		// sent from a background thread.
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// The input is cleared by the receiver once the sent message is stored.
					if (contentFlag) {
						final String body = etBody.getText().toString();
						new Thread() {
							public void run() {
								LogUtil.i("message", "到达用户:" + roomname);
								new ChatMessageSender().sendText(body, roomname);
							}
						}.start();
					} else {
						// With an empty box the send button becomes a toggle for the "other" page
						// (photo, draw, close).
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						showOther();
					}
				}
			}
		});
	}

	/**
	 * 离开聊天界面：新建的房间通知列表刷新，未读数清零
	 */
	final void leaveRoomScreen() {
		try {
			// The 100 ms pause runs on whichever thread calls this; both callers call it off the
			// main thread.
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The refresh broadcast goes out only when the room was opened with "add" set; the unread
		// count is cleared on every exit.
		if (isAdd) {
			Intent intent = new Intent("com.lannelor.xmpp.secretChatSetActivity");
			CRFApplication.instance.sendBroadcast(intent);
		}
		CRFApplication.dbService.updateContactUnreadNumber(roomname, 0);
	}

	/**
	 * 加载更多历史消息
	 */
	final void loadMore() {
		// Reloads the enlarged window; readNumber was already raised by 10 in the scroll listener
		// before this was posted.
		ArrayList linkList = CRFApplication.dbService.findGroupNeedSomeMessage(roomname, CRFApplication.getCurrentUsername(), readNumber);
		if (linkList != null) {
			if (linkList.size() == 0) {
				fristFlag = true;
			} else {
				updateLinearLayout(linkList);
				fristFlag = false;
			}
		}
		// Scrolls to the content height saved by setData so the view does not jump to the top
		// after the rebuild.
		scrollView.scrollTo(0, allHeight);
		// Paging stops when the window covers every stored message; otherwise it is allowed again
		// only after 1.5 s, so one drag cannot chain several loads.
		if (readNumber >= CRFApplication.dbService.findGroupAllMessageNumber(roomname, CRFApplication.getCurrentUsername())) {
			updateFlag = false;
		} else {
			handler.postDelayed(new Runnable() {
				public void run() {
					updateFlag = true;
				}
			}, 1500L);
		}
		// Cleared last so a new load can be queued by the scroll listener.
		loadingFlag = false;
	}

	/**
	 * 删除多选模式下选中的消息
	 */
	final void deleteCheckedMessages() {
		// Both flags are cleared before the rebuild below, so the new rows are drawn without
		// checkboxes and the next btnMore click opens settings again.
		deleteFlag = false;
		isDelete = false;
		// Shows the number of checked rows, which may be zero.
		Tools.showInfo(this, "删除的条数：" + deleteMap.size());
		Iterator iter = deleteMap.keySet().iterator();
		while (iter.hasNext()) {
			DeleteMessageData data = (DeleteMessageData) deleteMap.get(iter.next());
			linearLayout.removeView(data.getView());
			// An id of -1 marks a view that has no stored message.
			if (data.getId() != -1) {
				CRFApplication.dbService.deleteGroupOneMessageId(roomname, CRFApplication.getCurrentUsername(), data.getId());
				CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), data.getPosition());
			}
		}
		// The window is reloaded after the deletes; an empty result clears the list itself because
		// updateLinearLayout is not called.
		ArrayList linkList = CRFApplication.dbService.findGroupNeedSomeMessage(roomname, CRFApplication.getCurrentUsername(), readNumber);
		if (linkList != null) {
			if (linkList.size() == 0) {
				linearLayout.removeAllViews();
				fristFlag = true;
			} else {
				updateLinearLayout(linkList);
				fristFlag = false;
			}
		}
		btnMore.setBackgroundResource(R.drawable.button_my_selector);
	}

	/**
	 * 多选模式下勾选或取消一条消息，选中的行变暗
	 */
	final void checkToDelete(CheckBox checkBox, final MessageData messageData, final View auto) {
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton paramCompoundButton,
					boolean paramBoolean) {
				if(paramBoolean){
					auto.setAlpha(0.4f);
					DeleteMessageData deleteMessageData = new DeleteMessageData();
					deleteMessageData.setId(messageData.getId());
					deleteMessageData.setView(auto);
					// position holds the message id, which the delete uses for the message table.
					deleteMessageData.setPosition(messageData.getMessageId());
					// Keyed by the group message id, so unchecking removes the same entry; rows
					// sharing an id share one entry.
					deleteMap.put(deleteMessageData.getId(), deleteMessageData);
				}else{
					auto.setAlpha(1f);
					deleteMap.remove(messageData.getId());
				}
			}
		});
	}

	/**
	 * 发送图片，并滚动到底部
	 */
	final void sendPicture(Bitmap picture) {
		// Runs on the background threads started in onActivityResult; a null bitmap is not sent,
		// but message 2 still scrolls the list to the bottom.
		if (picture != null) {
			new ChatMessageSender().sendImage(picture, roomname);
		}
		handler.sendEmptyMessage(2);
	}
	
	private void setView(){
		rlAllBg = (RelativeLayout)findViewById(R.id.rl_privatechat_bg);
		btnBack=(Button)findViewById(R.id.btn_back);
		
		llExpression=(LinearLayout)findViewById(R.id.ll_activity_privatechat);
		btnExpression=(Button)findViewById(R.id.btn_draw_edit);
		btnVoice=(Button)findViewById(R.id.btn_voice_edit);
		tvRoomname=(TextView)findViewById(R.id.tv_roomname);
		// The room id, display name and "add" flag all come from the starting intent and stay
		// fixed for the activity's lifetime.
		roomname=getIntent().getStringExtra("roomId");
		roomnickname=getIntent().getStringExtra("roomname");
		isAdd=getIntent().getBooleanExtra("add", false);
		tvRoomname.setText(roomnickname);
		imm = (InputMethodManager) SecretChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		viewPager=(ViewPager)findViewById(R.id.vp_privatethat);
		expressionPage=findViewById(R.layout.include_activity_privatechat_expression);
		extraPage=findViewById(R.layout.include_activity_privatechat_other);
		voicePage=findViewById(R.layout.include_activity_privatechat_voice);
		otherPage=findViewById(R.layout.include_activity_privatechat);
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Pages are inflated without a parent so they can be handed to the ViewPager through the
		// adapter; their buttons are looked up from these inflated views below.
		chatView = (View) inflater.inflate(R.layout.layout_privatechat, null); 
		expressionPage = (View) inflater.inflate(R.layout.include_activity_privatechat_expression, null); 
		extraPage = (View) inflater.inflate(R.layout.include_activity_privatechat_other, null); 
		voicePage = (View) inflater.inflate(R.layout.include_activity_privatechat_voice, null); 
		otherPage=(View) inflater.inflate(R.layout.include_activity_privatechat, null); 
		viewList=new ArrayList();
		llExpression.setVisibility(View.GONE);
		// The window starts at UPDATE_NUMBER messages.
		readNumber=UPDATE_NUMBER;
		allHeight=0;
		etBody=(ChatEditText) findViewById(R.id.et_privatechat_body);
		etBody.clearFocus();
		btnSend=(Button)findViewById(R.id.btn_send);
		contentFlag=false;
		btnBack=(Button)findViewById(R.id.btn_back);
		linearLayout = (LinearLayout) findViewById(R.id.ll);
		scrollView = (ScrollView) findViewById(R.id.sl);
		btnMore=(Button)findViewById(R.id.btn_more);
		parserExp=new SmileyParserUtil(this);
		// Smiley cells index into this array by position 0 to 19, so it must hold at least 20
		// entries.
		textExpOne=parserExp.mSmileyTexts;
		llExpOne[0]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_one);
		llExpOne[1]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_two);
		llExpOne[2]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_three);
		llExpOne[3]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_four);
		llExpOne[4]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_five);
		llExpOne[5]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_six);
		llExpOne[6]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_seven);
		llExpOne[7]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_eight);
		llExpOne[8]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_nine);
		llExpOne[9]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_ten);
		llExpOne[10]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_eleven);
		llExpOne[11]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_twelve);
		llExpOne[12]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_thirteen);
		llExpOne[13]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_fourteen);
		llExpOne[14]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_fifteen);
		llExpOne[15]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_sixteen);
		llExpOne[16]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_seventeen);
		llExpOne[17]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_eighteen);
		llExpOne[18]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_nineteen);
		llExpOne[19]=(RelativeLayout)expressionPage.findViewById(R.id.rl_expression_twenty);
		btnDelete[0]=(Button)expressionPage.findViewById(R.id.btn_expression_delete);
		user=CRFApplication.getCurrentUsername()+"@"+CRFApplication.instance.suffixName;
		btnVoiceClick=(Button)voicePage.findViewById(R.id.btn_voice_click);
		rlVoiceBg=(RelativeLayout)findViewById(R.id.rl_voice_bg);
		rlVoiceBg.setVisibility(View.GONE);
		ivVoiceFlash=(ImageView)findViewById(R.id.iv_voice_flash);
		tvVoiceText=(TextView)findViewById(R.id.tv_voice_text);
		tvVoiceTime=(TextView)findViewById(R.id.tv_voice_time);
		ivWave=(ImageView)voicePage.findViewById(R.id.iv_voice_wave);
		ivWave.setVisibility(View.GONE);
		btnPhoto=(Button)otherPage.findViewById(R.id.btn_sendphoto);
		btnManually=(Button)otherPage.findViewById(R.id.btn_othermessage);
		btnDraw=(Button)otherPage.findViewById(R.id.btn_senddraw);
	}

	final void showAlertDialog(final int groupMessageId,final int messageId,final View view,final CharSequence charSequence){
		// Builds a full-screen message dialog at 0.8 alpha with copy, delete and cancel buttons,
		// each of which closes the dialog after acting.
		final Dialog alertDialog = new MessageDialog(this,
				 R.style.Dialog_Fullscreen);
		 alertDialog.show();
		 Window window = alertDialog.getWindow();
		 WindowManager.LayoutParams params = window.getAttributes();
		 params.alpha = 0.8f;//设置本身透明度 
		 window.setAttributes(params);
		 Button btnCopy=(Button)window.findViewById(R.id.btn_privatechat_Copy);
		
		 btnCopy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the smiley-parsed text that FriendSpeak passes in, not the raw stored
				// body.
				clip.setText(charSequence);
				alertDialog.cancel();
			}
		});
		
		 Button btnDrawback=(Button)alertDialog.getWindow().findViewById(R.id.btn_privatechat_Drawback);
		
		 btnDrawback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Deletes through deleteOneMessage, which removes the row and reloads the
					// window.
					deleteOneMessage(groupMessageId,messageId,view);
					alertDialog.cancel();
				}
		});
		 
			Button btnCancel=(Button)alertDialog.getWindow().findViewById(R.id.btn_privatechat_Cancel);
			 btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
						alertDialog.cancel();
					}
			});
			 
	}
	/**
	 * Three-way toggle: with no page shown, a background thread opens the panel through message 4,
	 * waits 200 ms, adds the smiley page, installs it on the main thread with setPages and
	 * scrolls; with another page shown, the smiley page replaces it directly; with the smiley page
	 * shown, the panel hides and the list is emptied.
	 */
	final void showExpression(){
		 //扩展包的显示和隐藏扩展包
			 if(viewList.size() == 0){
				 new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								handler.sendEmptyMessage(4);
								Thread.sleep(200);
								viewList.add(expressionPage);
								adapter = new PrivateChatExpressionAdapter(viewList);
								setPages();
								showFlag=true;
								LogUtil.i("expression", "showFlag="+showFlag+",size=2");
								handler.sendEmptyMessageDelayed(2,200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
		       }else if(!viewList.contains(expressionPage)){
		    	   viewList = new ArrayList();
			       viewList.add(expressionPage);
			       adapter = new PrivateChatExpressionAdapter(viewList);
			       viewPager.setAdapter(adapter);
			       viewPager.setCurrentItem(0);
			       showFlag=true;
				   LogUtil.i("expression", "showFlag="+showFlag+",size=2");
		       }else{
		    	   llExpression.setVisibility(View.GONE); 
		    	   viewList = new ArrayList();
		    	   showFlag=false;
		    	   LogUtil.i("expression", "showFlag="+showFlag+",size=2");
		       }
	}

	final void showImageAlertDialog(final int groupMessageId,final int messageId,final View view){
		// Same dialog flow as showAlertDialog without the copy button; used for image and voice
		// rows.
		final Dialog alertDialog = new ImageMessageDialog(this,
				 R.style.chat_image_message_dialog);
		 alertDialog.show();
		 Window window = alertDialog.getWindow();
		 WindowManager.LayoutParams params = window.getAttributes();
		 params.alpha = 0.8f;//设置本身透明度 
		 window.setAttributes(params);
		 Button btnDrawback=(Button)alertDialog.getWindow().findViewById(R.id.btn_privatechatImage_Drawback);
		
		 btnDrawback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					deleteOneMessage(groupMessageId,messageId,view);
					alertDialog.cancel();
				}
		});
		 
			Button btnCancel=(Button)alertDialog.getWindow().findViewById(R.id.btn_privatechatImage_Cancel);
			 btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
						alertDialog.cancel();
					}
			});
	}
	
	/**
	 * Same three-way toggle as showExpression, for the photo/draw page; opening it scrolls to the
	 * bottom at once instead of after 200 ms.
	 */
	final void showOther(){
		 //扩展包的显示和隐藏扩展包
			 if(viewList.size() == 0){
				 new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								handler.sendEmptyMessage(4);
								Thread.sleep(200);
								viewList.add(otherPage);
								adapter = new PrivateChatExpressionAdapter(viewList);
								setPages();
								showFlag=true;
								LogUtil.i("other", "showFlag="+showFlag+",size=1");
								handler.sendEmptyMessage(2);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
		       }else if(!viewList.contains(otherPage)){
		    	   viewList = new ArrayList();
			       viewList.add(otherPage);
			       adapter = new PrivateChatExpressionAdapter(viewList);
			       viewPager.setAdapter(adapter);
			       viewPager.setCurrentItem(0);
			       showFlag=true;
				   LogUtil.i("other", "showFlag="+showFlag+",size=1");
		       }else{
		    	   llExpression.setVisibility(View.GONE); 
		    	   viewList = new ArrayList();
		    	   showFlag=false;
		    	   LogUtil.i("other", "showFlag="+showFlag+",size=1");
		       }
	}
	
	/** 在界面线程装上扩展包的页 */
	final void setPages() {
		// The adapter is built on a background thread, but setting it on the ViewPager is posted
		// to the main thread.
		handler.post(new Runnable() {
			public void run() {
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
			}
		});
	}

	/**
	 * Same three-way toggle as showExpression, for the hold-to-talk page.
	 */
	final void showVoice(){
		 if(viewList.size() == 0){
			 new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(4);
							Thread.sleep(200);
							viewList.add(voicePage);
							adapter = new PrivateChatExpressionAdapter(viewList);
							setPages();
							showFlag=true;
							LogUtil.i("voice", "showFlag="+showFlag+",size=1");
							handler.sendEmptyMessage(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
	       }else if(!viewList.contains(voicePage)){
	    	   viewList = new ArrayList();
		       viewList.add(voicePage);
		       adapter = new PrivateChatExpressionAdapter(viewList);
		       viewPager.setAdapter(adapter);
		       viewPager.setCurrentItem(0);
		       showFlag=true;
			   LogUtil.i("voice", "showFlag="+showFlag+",size=1");
	       }else{
	    	   llExpression.setVisibility(View.GONE); 
	    	   viewList = new ArrayList();
	    	   showFlag=false;
	    	   LogUtil.i("voice", "showFlag="+showFlag+",size=1");
	       }
	}
	
	/**
	 * Unregisters the proximity listener, stops playback, and holds voiceflash false for 333 ms on
	 * the calling thread so the recording loops exit; it is then set true again and the
	 * playing-clip id is cleared.
	 */
	final void stopActivity(){
		stopScreenManager();
		voiceUtil.stopFile();
		voiceflash=false;
		
		try {
			Thread.sleep(333);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		voiceflash=true;
		lastId=-1;
	}

	/**
	 * Unlike closeScreenManager, this leaves the wake lock as it is.
	 */
	private void stopScreenManager(){
		if (mManager != null) {
			mManager.unregisterListener(this);
		}	
	}

	/**
	 * Adds a time row before a message being sent: a first-message header when the history was
	 * empty, else a separator only when TimeUtils.compareTimetoNow says enough time has passed
	 * since lastDate.
	 */
	final void timeshow(){
		nowDate=TimeUtils.addTimeValue();
		if(fristFlag){
			FristTimeSpeak(TimeUtils.addTimeValue());
			fristFlag=false;
			LogUtil.i("FristFlag", "sendMessage");
		}else{
			timeShowFlag=TimeUtils.compareTimetoNow(lastDate, nowDate);
			if(timeShowFlag){
				TimeSpeak(TimeUtils.addTimeValue());
			}
		}
		// The current time becomes lastDate, so the next send compares against this one.
		lastDate=nowDate;
	}
	
	/**
	 * Clears the list and draws one row per message, with time rows between them; every caller
	 * checks that the list is non-empty, which get(0) requires.
	 */
	final void updateLinearLayout(ArrayList data){
		ArrayList<MessageData> friendMessageData= data;
		linearLayout.removeAllViews();
		// The first message's time seeds lastDate; the loop then moves it forward, so it ends as
		// the newest shown time, which timeshow uses.
		lastDate=friendMessageData.get(0).getSendTime();
		for(int i=0;i<friendMessageData.size();i++){
			if(i==0){
				FristTimeSpeak(friendMessageData.get(i).getSendTime());
				
			}else if(i>0){
				LogUtil.i("lastDate",CRFApplication.sdf.format(lastDate));
				nowDate=friendMessageData.get(i).getSendTime();
				LogUtil.i("nowDate",CRFApplication.sdf.format(nowDate));
				// A separator row is added between two messages only when compareTimetoNow returns
				// true for the earlier and later send times.
				timeShowFlag=TimeUtils.compareTimetoNow(lastDate, nowDate);
				LogUtil.i("timeShowflag",""+timeShowFlag);
				if(timeShowFlag){
					TimeSpeak(nowDate);
				}
				lastDate=nowDate;
			}
			
			MessageData messageData=(MessageData)friendMessageData.get(i);
			LogUtil.i("state", messageData.getState()+"");
			// States 0 and 1 are drawn the same way, choosing text, then voice, then picture by
			// whichever field is non-null; state 2 is drawn as a centred notice; any other state
			// adds only its time row.
			if(messageData.getState()==0){
				if(messageData.getSendBody()!=null){
					FriendSpeak(messageData);
				}else if(messageData.getSendVoice()!=null){
					FriendVoiceSpeak(messageData);
				}else if(messageData.getSendPicture()!=null){
					FriendImageSpeak(messageData);
				}
			}else if(messageData.getState()==1){
				if(messageData.getSendBody()!=null){
					FriendSpeak(messageData);
				}else if(messageData.getSendVoice()!=null){
					FriendVoiceSpeak(messageData);
				}else if(messageData.getSendPicture()!=null){
					FriendImageSpeak(messageData);
				}
				
			}
			else if(messageData.getState()==2)
			{
				NotificationSpeak(messageData.getSendBody());
			}
		}
	}
	
	//好友发图片
	public void FriendImageSpeak(final MessageData messageData){
		// Adds an image row with a placeholder background; the long-press dialog deletes it, and a
		// click opens BigPictureActivity with the group message id and room.
		String user=messageData.getContactsName()+"@"+CRFApplication.instance.suffixName;
		final View auto = View.inflate(this, R.layout.layout_picture_friend, null);
		linearLayout.addView(auto);
		final ImageView ac=(ImageView)auto.findViewById(R.id.iv_friend_image);
		ImageView ic=(ImageView)auto.findViewById(R.id.iv_friend_image_head);
		final CheckBox checkBox=(CheckBox)auto.findViewById(R.id.cb_chatfriend_image);
		ac.setBackgroundResource(R.drawable.img_chat_friend);
			ac.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View paramView) {
					showImageAlertDialog(messageData.getId(),messageData.getMessageId(),auto);
					return false;
				}
			});
			
			
		ac.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(etBody.getWindowToken(), 0);
				if (!ClickUtil.isFastDoubleClick()) {
					Intent in = new Intent(SecretChatActivity.this, BigPictureActivity.class);
					in.putExtra("Id", messageData.getId() + "");
					in.putExtra("roomname", roomname);
					startActivity(in);
				}
			}
		});
		// The real bitmap is filled in about two seconds later by imageNotifaction, looked up by
		// message id.
		imageNotifaction( ac,messageData.getMessageId());
		// The checkbox is shown only while deleteFlag is set, that is, for rebuilds made by
		// deleteMoreMessage.
		if(!deleteFlag){
			LogUtil.i("SecretChatActivity", "隐藏了");
			checkBox.setVisibility(View.GONE);
		}else{
			LogUtil.i("SecretChatActivity", "显示了");
			checkBox.setVisibility(View.VISIBLE);
		}
		
		checkToDelete(checkBox, messageData, auto);
		DrawableUtil.showHeadPicturetoImage(ic , user, this);
		RandomHeadUtil.setRandomHead(ic);
	}
		//好友发文字
	public void FriendSpeak(final MessageData messageData){
		String user=messageData.getContactsName()+"@"+CRFApplication.instance.suffixName;
		final View auto = View.inflate(this, R.layout.layout_message_friend, null);
		linearLayout.addView(auto);
		TextView tv=(TextView)auto.findViewById(R.id.tv_friendspeak_body);
		ImageView ic=(ImageView)auto.findViewById(R.id.iv_friendspeak_head);
		final CheckBox checkBox=(CheckBox)auto.findViewById(R.id.cb_chatfriend);
		if(!deleteFlag){
			checkBox.setVisibility(View.GONE);
		}else{
			checkBox.setVisibility(View.VISIBLE);
		}
		tv.setText(parserExp.replace(messageData.getSendBody()));
		tv.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View paramView) {
				showAlertDialog(messageData.getId(),messageData.getMessageId(),auto,parserExp.replace(messageData.getSendBody()));
				return false;
			}
		});
		DrawableUtil.showHeadPicturetoImage(ic , user, this);
		RandomHeadUtil.setRandomHead(ic);
		checkToDelete(checkBox, messageData, auto);
	}
	
	//好友发声音
	public void FriendVoiceSpeak(final MessageData messageData){
		String user=messageData.getContactsName()+"@"+CRFApplication.instance.suffixName;
		final View auto = View.inflate(this, R.layout.layout_voice_friend, null);
		linearLayout.addView(auto);
		ImageView ic=(ImageView)auto.findViewById(R.id.iv_friendvoice_head);
		final ImageView ivvoicereceive=(ImageView)auto.findViewById(R.id.iv_voicevFriend_receive);
		
		// The marker shows only when getIsRead() is 1 and is hidden once the clip is played.
		if(messageData.getIsRead()==1){
			ivvoicereceive.setVisibility(View.VISIBLE);
		}
		
		final CheckBox checkBox=(CheckBox)auto.findViewById(R.id.cb_chatfriendVoice);
		final RelativeLayout rlVoiceTime=(RelativeLayout)auto.findViewById(R.id.rl_friendVoiceTime);
		RelativeLayout rlVoiceFriendBg=(RelativeLayout)auto.findViewById(R.id.rl_voiceFriend_bg);
		// Measured with UNSPECIFIED specs so its natural height can size the clickable area below.
		rlVoiceFriendBg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
		Display display = getWindowManager().getDefaultDisplay();
		int width  = display.getWidth();
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rlVoiceTime.getLayoutParams();
		int base=width/4;
		// Width is a quarter of the screen plus width × seconds / 180 in integer math; on a
		// 1080-pixel screen a 10 s clip gives 270 + 60 = 330 px, and a 60 s clip gives 270 + 360 =
		// 630 px.
		rllp.width=width*messageData.getVoiceTime()/180+base;
		
		rllp.height=rlVoiceFriendBg.getMeasuredHeight();
		rlVoiceTime.setLayoutParams(rllp);
		LogUtil.i("PrivateChatActivity_MyVoiceSpeak", messageData.getVoiceTime()+"");
		TextView tvVoiceFriendTime=(TextView)auto.findViewById(R.id.tv_voiceFriend_time);
		final ImageView ivVoicePlay=(ImageView)auto.findViewById(R.id.iv_voicefriend_play);
		tvVoiceFriendTime.setText(messageData.getVoiceTime()+"''");
			rlVoiceTime.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View paramView) {
					showImageAlertDialog(messageData.getId(),messageData.getMessageId(),auto);
					return false;
				}
			});
			rlVoiceTime.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A different clip stops whatever is playing and starts this one; clicking the
					// clip that is already playing (lastId matches) stops it and resets the icon.
					if(lastId!=messageData.getId()){
						voiceUtil.stopFile();
						voiceUtil.playFile(messageData.getSendVoice());
						ivVoicePlay.setBackgroundResource(R.drawable.anim_voicefriend_play);
						ivvoicereceive.setVisibility(View.GONE);
						lastId=messageData.getId();
					}else{
						voiceUtil.stopFile();
						ivVoicePlay.setBackgroundResource(R.drawable.anim_1);
						lastId=-1;
					}
				}
			});
			if(!deleteFlag){
				LogUtil.i("SecretChatActivity", "隐藏了");
				checkBox.setVisibility(View.GONE);
			}else{
				LogUtil.i("SecretChatActivity", "显示了");
				checkBox.setVisibility(View.VISIBLE);
			}
			
			checkToDelete(checkBox, messageData, auto);
		DrawableUtil.showHeadPicturetoImage(ic , user, this);
		RandomHeadUtil.setRandomHead(ic);
	}
	
	/**
	 * Header row for the earliest shown message, worded by TimeUtils.fristMessage.
	 */
	public void FristTimeSpeak(Date dateTime){
		View auto = View.inflate(this, R.layout.layout_time_friend, null);
		linearLayout.addView(auto);
		TextView tv=(TextView)auto.findViewById(R.id.tv_friendspeak_time);
		tv.setText(TimeUtils.fristMessage(dateTime));
	}
	
	/**
	 * Reuses the time-row layout to show a state-2 message body as a centred notice.
	 */
	public void NotificationSpeak(String text){
		View auto = View.inflate(this, R.layout.layout_time_friend, null);
		linearLayout.addView(auto);
		TextView tv=(TextView)auto.findViewById(R.id.tv_friendspeak_time);
		tv.setText(text);
	}
	
	//中间的提示时间
	public void TimeSpeak(Date dateTime){
		View auto = View.inflate(this, R.layout.layout_time_friend, null);
		linearLayout.addView(auto);
		TextView tv=(TextView)auto.findViewById(R.id.tv_friendspeak_time);
		tv.setText(TimeUtils.compareChatTime(dateTime,TimeUtils.addTimeValue()));
	}
	
	/**
	 * Accuracy changes are not used; only onSensorChanged reacts to the proximity sensor.
	 */
	@Override
	public void onAccuracyChanged(Sensor paramSensor, int paramInt) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Cancelled results are ignored entirely, including the call to super. Request 100 is the
		// background picker started from btnDraw. Request 1 is the photo chooser, because it is
		// started with RESULT_FIRST_USER, whose value is 1. The drawing (9527) and the chosen photo
		// (1) are sent to the room; each known result then scrolls to the bottom.
		if (resultCode != RESULT_CANCELED) {
			if(requestCode==100){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The 10 ms wait runs on a background thread, and only the scroll
							// message reaches the main thread.
							Thread.sleep(10);
							LogUtil.i("BG------data", String.valueOf(data));
							handler.sendEmptyMessage(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			if (requestCode == 9527) {
				new Thread(new Runnable() {
					public void run() {
						try {
							// Waits 200 ms off the main thread, then sends the bitmap held in
							// DrawPictureActivity.image.
							Thread.sleep(200);
							sendPicture(DrawPictureActivity.image);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
			if (requestCode == 1) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
							// The chosen Uri is decoded off the main thread; a null bitmap is
							// skipped by sendPicture.
							sendPicture(PictureUtil.getPicFromUri(data.getData(), getContentResolver()));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
			// super is reached only for results that were not cancelled, after the
			// request-specific work has been queued.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
		// custom title is not applied.
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_privatechat);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_entitle);
		// Created before the setup calls because setData and later listeners send messages to it.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
					case 0:
						// voiceTime counts half-seconds. Example: 155 ticks give 77 s, shown
						// "01:17"; 13 ticks give 6 s, shown "00:06"; 50 ticks give 25 s, shown
						// "00:25".
						int second=voiceTime/2;
						// Minutes below ten get a leading zero and seconds below ten get one too;
						// 130 s shows "02:10".
						if(second/60>0){
							if((second/60)<10){
								tvVoiceTime.setText("0"+(second/60)+":"+(second%60<10?"0":"")+(second%60));
							}else{
								tvVoiceTime.setText((second/60)+":"+(second%60<10?"0":"")+(second%60));
							}
						}else{
							if(second<10){
								tvVoiceTime.setText("00"+":"+"0"+(second));
							}else{
								if(second>0&&second%10==0){
									tvVoiceTime.setText("00"+":"+(second));
								}else{
									tvVoiceTime.setText("00"+":"+(second));
								}
								
							}
						}
						break;
					case 1:linearLayout.removeAllViews();
						break;
					case 2:scrollView.fullScroll(View.FOCUS_DOWN);
						break;
					case 4:llExpression.setVisibility(View.VISIBLE);
						break;
					case 6:tvVoiceTime.setText("00:01");break;
					// 7 falls through to 8 and 10 falls through to 11, so the wave shows only
					// levels 2, 3 and 4.
					case 7:
					case 8:ivWave.setImageLevel(2);
							break;
					case 9:ivWave.setImageLevel(3);
						break;
					case 10:
					case 11:ivWave.setImageLevel(4);
						break;
				}
				super.handleMessage(msg);
			}
		}; 
		
		// Must run first so audioManager exists before any audio focus or mode call.
		initManager();
		setView();
		initBg();
		setData();
		setListener();
		// Listens for the chat action and the background-change action until onDestroy unregisters
		// it.
		secretChatReceiver=new com.lannelor.venus.view.activity.im.chat.SecretChatReceiver(this);
		IntentFilter intentFilter=new IntentFilter("com.lannelor.xmpp.secretChatActivity");
		intentFilter.addAction("ChatBgChangeActivity");
		registerReceiver(secretChatReceiver, intentFilter);
	}
	
	@Override  
    protected void onDestroy() {  
        // Pairs with the registerReceiver call in onCreate; the receiver stays registered while
        // the activity is stopped.
        super.onDestroy();  
        unregisterReceiver(secretChatReceiver);  
    }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and, 200 ms later on a background thread, runs leaveRoomScreen and
		// finishes; the key is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			voiceUtil.stopFile();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
						leaveRoomScreen();
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A reading of 0 is treated as near, and any other value as far.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] its = event.values;
		if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			LogUtil.println("its[0]:" + its[0]);
			
			if (its[0] == 0.0) {// 贴近手机
				LogUtil.println("hands moved");
				LogUtil.i("onSensorChanged", "hands moved in calling activity");
				// Unless GetVoiceCallConfig() is true, a near reading pauses the clip, switches to
				// earpiece mode and resumes it, and a far reading goes back to normal mode.
				if(!UserConfig.GetVoiceCallConfig()){
					voiceUtil.pauseFile();
					modeInCall();
					voiceUtil.startFile();
				}
				// Acquires only when not already held, so repeated near readings do not stack
				// acquires.
				if (localWakeLock.isHeld()){
					return;
				}
				else{
					localWakeLock.acquire();// 申请设备电源锁 
				}
			} else {// 远离手机
				LogUtil.println("hands up");
				LogUtil.i("onSensorChanged", "hands up in calling activity");
				if(!UserConfig.GetVoiceCallConfig()){
					modeNormal();
				}
				if (localWakeLock.isHeld()){
					// Turning reference counting off makes this one release free the lock even if
					// it was acquired more than once.
					localWakeLock.setReferenceCounted(false);
					localWakeLock.release(); // 释放设备电源锁  
				}else{
					return;
				}
				
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reacts to two broadcast actions: chat updates for this room and background changes for this
	 * user and room.
	 */
	class SecretChatReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.lannelor.xmpp.secretChatActivity")){
				// "number" 5 with state 0, or no state, reloads the window in multi-select mode;
				// deleteMoreMessage turns the flags back on and sets btnMore's background itself.
				// Any other state only re-enables paging.
				if(intent.getIntExtra("number", 0)==5){
					int message=intent.getIntExtra("state", 0);
					if(message==0){
						deleteFlag=false;
						isDelete=false;
						btnMore.setBackgroundResource(R.drawable.btn_selector_setting);
						deleteMoreMessage();
					}else{
						updateFlag=true;
					}
					
				}
				// "number" 2 scrolls to the bottom only when "number2" matches this room's id.
				if(intent.getIntExtra("number", 0)==2){
					if(roomname.equals(intent.getStringExtra("number2"))){
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				}
			}else if(intent.getAction().equals("ChatBgChangeActivity")){
				// Each required extra (action, user, roomname) is checked for null and the change
				// is dropped at the first missing one.
				String action = intent.getStringExtra("action");
				if (action==null) {
					return;
				}
				if (action.equals("change")) {
					String user = intent.getStringExtra("user");
					if (user==null) {
						return;
					}
					if (user.equals(CRFApplication.getCurrentUsername())) {
						String room = intent.getStringExtra("roomname");
						if (room==null) {
							return;
						}
						if(room.equals(roomname)){
							// Only built-in ids 0 to 5 are applied here; -1 (no extra) and any
							// other id are ignored.
							int id = intent.getIntExtra("img_net_path", -1);
							switch (id) {
								case 0: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_1);return;
								case 1: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_2);return;
								case 2: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_3);return;
								case 3: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_4);return;
								case 4: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_5);return;
								case 5: rlAllBg.setBackgroundResource(R.drawable.img_chatbg_6);return;
							}
						}
					}
				}
			}
		}
	}
}
