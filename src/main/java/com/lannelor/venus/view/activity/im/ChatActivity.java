/*
 * Hosts a two-page ViewPager (messages, then contacts) with two bottom buttons that mirror the
 * selected page, a spinning connection indicator, and a background check that may offer an app
 * update. Button clicks, page swipes and ChatReceiver broadcasts all end in currentPageIndex and
 * the button styling. clickMessage or clickContact must be followed by setButtonColor after each
 * page change. The handler is the only code that touches the indicator: setView and ChatReceiver
 * post 0 to start it spinning and 1 to hide it. onCreate registers the receiver and starts the
 * update thread, and onDestroy undoes both.
 */
package com.lannelor.venus.view.activity.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.im.message.MessageActivity;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.editionmanager.EditionManager;
import com.lannelor.venus.view.activity.im.contacts.ContactsFragment;
import com.lannelor.venus.view.activity.im.message.MessageFragment;
import com.lannelor.venus.view.adapter.ChatFragmentPagerAdapter;
import com.lannelor.venus.view.dialog.ConfirmDialog;

import java.util.ArrayList;

/**
 * 聊天主窗口类
 *
 */
public class ChatActivity extends FragmentActivity implements OnPageChangeListener, View.OnClickListener
{
	private ViewPager viewPager;

	
	private ChatFragmentPagerAdapter adapter;
	private ColorStateList csl;
	private Resources resource;
	/**  图标数组 */
	Button[] btnArray = new Button[2];
	/**
	 * Index of the selected page, 0 for messages and 1 for contacts; setButtonColor uses it to
	 * index btnArray.
	 */
	int currentPageIndex = 0;
	ImageView ivConnection;	
	private ChatReceiver chatReceiver;
	/**
	 * Looper of the update-check thread, written on that thread and read on the main thread in
	 * onDestroy, hence volatile; it stays null unless the update condition passed.
	 */
	private volatile Looper updateLooper;



	/**
	 * Created with the activity, so it runs on the main thread; message 0 starts the rotate
	 * animation and shows ivConnection, message 1 stops the animation and hides the view.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				Animation animation = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.rotate_animation);
				ivConnection.startAnimation(animation);
				LogUtil.i("ChatActivity", "开启转圈");
				ivConnection.setVisibility(View.VISIBLE);
				break;
			case 1:
				ivConnection.clearAnimation();
				ivConnection.setVisibility(View.GONE);
				LogUtil.i("ChatActivity", "停止转圈");
				break;
			default:
				break;
			}
		}
	};
	
	/** 点击联系人图标时 */
	private void clickContact()
	{		
		// Marks contacts as active and not clickable and re-enables the message button; every
		// caller runs setButtonColor afterwards, which sets the final text colours.
		btnArray[1].setBackgroundResource(R.drawable.img_contact_normal);		
		btnArray[1].setTextColor(R.color.main_actived);
		btnArray[1].setClickable(false);	
		btnArray[0].setBackgroundResource(R.drawable.chat_chat);
		
		btnArray[0].setTextColor(Color.WHITE);
		btnArray[0].setClickable(true);	
		// When the colour state list loaded, it replaces the plain white just set.
		if(csl != null)
		{
			btnArray[0].setTextColor(csl);
		}
	}

	/** 点击消息图标时 */
	private void clickMessage()
	{
		// Mirror of clickContact for the message page; setView calls it first so the initial
		// button state matches page 0.
		btnArray[0].setBackgroundResource(R.drawable.img_message_normal);		
		btnArray[0].setTextColor(R.color.main_actived);
		btnArray[0].setClickable(false);	
		btnArray[1].setBackgroundResource(R.drawable.chat_contact);
		
		btnArray[1].setTextColor(Color.WHITE);
		btnArray[1].setClickable(true);	
		if(csl != null)
		{
			btnArray[1].setTextColor(csl);
		}
	}

	/** 设置按钮颜色 */
	private void setButtonColor()
	{
		// The selected button gets dark grey text and the other white, e.g. with currentPageIndex
		// 1, btnArray[0] is white and btnArray[1] is 0xFF2F2F2F.
		for (int i = 0 ; i < btnArray.length ; i++)
		{
			Button btn = btnArray[i] ;
			if (i == currentPageIndex) {
				btn.setTextColor(0xFF2F2F2F);
			} else {
				btn.setTextColor(Color.WHITE);
			}
		}
	}

	/** 设置监听器 */
	private void setListener()
	{
		viewPager.setOnPageChangeListener(this);
		// The rooms, contacts, add-friend and scan entries are on MessageActivity.
		findViewById(R.id.btn_chat_more).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(ChatActivity.this, MessageActivity.class));
			}
		});
		// Both buttons share onClick, which tells them apart by view id; setView must have filled
		// btnArray before this runs.
		for (Button btn : btnArray) 
		{
			btn.setOnClickListener(this);
		}		
	}
	
	/** 按钮 */
	private Button btnAddFriend, btnAddFriendList;


	/** 初始化界面 */
	private void setView()
	{
		resource = (Resources)getBaseContext().getResources();
		csl = (ColorStateList)resource.getColorStateList(R.color.btn_bottom_text);
		viewPager = (ViewPager)findViewById(R.id.viewpager_talkactivity);
		btnArray[0] = (Button)findViewById(R.id.btn_main_message);
		btnArray[1] = (Button)findViewById(R.id.btn_main_friend);
		
		clickMessage();
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MessageFragment());
		fragmentList.add(new ContactsFragment());

		adapter = new ChatFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		ivConnection = (ImageView)findViewById(R.id.iv_connection);
		// Sets the indicator's starting state through the handler: connected posts 1 (hidden),
		// otherwise 0 (spinning).
		if (CRFApplication.xmppConnection.isConnected())
		{
			handler.sendEmptyMessage(1);
		}
		else
		{
			handler.sendEmptyMessage(0);
		}
			
		
	}		



	/** 显示更新版本对话框 */
	public void ShowUpdateDialog()
	{							
		// Called from the update thread inside its own Looper; the dialog text appends the update
		// description from SystemService.
		final ConfirmDialog dialog = new ConfirmDialog(ChatActivity.this, "发现新版本，更新内容如下：\n" + SystemService.GetSystemService().GetSystemInfo().description);
		dialog.show();				
		
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Download and install run on a further thread, and the dialog closes at once
				// without waiting for them.
				Thread t = new Thread()
				{
					public void run()
					{
						EditionManager.DownloadAndInstallApk(ChatActivity.this);
					}
				};
				t.start();
				
				dialog.dismiss();
			}
		});		
	}
	private PopupWindow mPop;


	/*************************************************************************
	 *  覆写方法set
	 * 
	************************************************************************/	

	/** 按钮点击事件 */
	public void onClick(View v)
	{
		// An unknown id leaves currentPageIndex as it was but still re-applies the page and
		// colours.
		switch (v.getId())
		{
		case R.id.btn_main_message:
			clickMessage();
			currentPageIndex = 0 ;
			break;
		case R.id.btn_main_friend: // 联系人
			clickContact();
			currentPageIndex = 1 ;
			break;			
		default:
			break ;
		}
		viewPager.setCurrentItem(currentPageIndex);		
		setButtonColor();
	}	

	/** 创建页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		setView();
		setListener();
		// Runs after setView's clickMessage, so these colours are the final ones for page 0.
		setButtonColor();
		chatReceiver = new ChatReceiver(this);
		IntentFilter filter = new IntentFilter("com.lannelor.ChatActivity");
		// Only broadcasts with this action reach ChatReceiver.
		registerReceiver(chatReceiver, filter);

		// 显示更新版本对话框
		Thread t3 = new Thread()
		{
			public void run()
			{
				try
				{					
					// Since | binds tighter than &&, this means CheckVersion() and a caption of
					// "1" or "2"; both caption comparisons always run because | does not
					// short-circuit.
					if (SystemService.GetSystemService().GetCommunicationManager().CheckVersion() && SystemService.GetSystemService().GetSystemInfo().caption.equals("1") | SystemService.GetSystemService().GetSystemInfo().caption.equals("2"))
					{	
						// The Looper lets the dialog be created on this thread. onDestroy quits
						// it, which ends loop() and the thread.
						Looper.prepare();
						updateLooper = Looper.myLooper();
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						SystemService.GetSystemService().UpdateFlag = true; //启动自动更新						
						ShowUpdateDialog();						
						// Keeps this thread handling the dialog's events; nothing after it in run
						// executes until the looper is quit.
						Looper.loop();						
					}					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};		
		t3.start();		
	}	
	
		@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(chatReceiver);
		if (updateLooper != null)
		{
			updateLooper.quit();
		}
	}

	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			boolean ret = false;

			// Back goes to the home screen instead of finishing, so this activity stays alive in
			// its task; other keys get the default handling.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);

				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}

			return ret;
		}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the buttons in step with swipes; any position other than 0 is treated as contacts.
		currentPageIndex = position ;
		if (currentPageIndex == 0)
		{
			clickMessage();
		}
		else 
			clickContact();
		setButtonColor();
		
	}

	/**
	 * Used by ChatReceiver; when the page actually changes, the pager calls onPageSelected, which
	 * refreshes the buttons.
	 */
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
		viewPager.setCurrentItem(currentPageIndex);
	}
	
}
