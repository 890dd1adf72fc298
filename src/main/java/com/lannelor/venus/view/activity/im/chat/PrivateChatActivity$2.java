/*
 * Central UI message handler for the chat activity: code elsewhere posts Message codes here, and
 * each case changes the activity's views or state. Codes 1 to 3 toggle the bottom panel showing a
 * single page, and 5 to 7 drive the recording timer and the voice button. Codes 8 to 15 set a
 * background on an ImageView carried by msg.obj, and 101 to 130 set frames on ivVoiceFlash. A
 * Handler built without a Looper argument binds to the Looper of the thread that constructs it, so
 * posts from worker threads have their view changes run on that thread.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.model.ImageNotificationData;
import com.lannelor.venus.model.ScrollViewData;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;

import java.util.ArrayList;

class PrivateChatActivity$2 extends Handler {
	final  PrivateChatActivity $0;
	PrivateChatActivity$2(PrivateChatActivity param1) {
	$0 = param1;
}
	
	
	public void handleMessage(Message msg) {
		ScrollViewData scrollViewData = null;			// ScrollView滑动Handler类
		ImageNotificationData imageNotificationData = null;	//刷新Image对象Handler类
		int height = 0, width = 0;
		int time = 0;
		View view = null;
		switch (msg.what) {
		case 0:
			// Despite its name, width holds the content height. When the content is taller than
			// the viewport, the view scrolls by the difference: a viewport of 800 and content of
			// 1200 give scrollTo(0, 400), which shows the bottom.
			height = $0.scrollView.getHeight() ;
			width = $0.linearLayout.getHeight() ;
			LogUtil.i("scrollTo", height+","+width) ;
			if (width > height) {
				$0.scrollView.scrollTo(0, width - height);
			}
			break;
		case 4:
			$0.initBg() ;
			break ;
		case 1:
			// Cases 1, 2 and 3 share showFlag. While the panel is open, any of them closes it,
			// whatever page was showing. While it is closed, each opens it with a fresh
			// single-page adapter: view1, view3 or view4.
			if (!$0.showFlag) {
				$0.llExpression.setVisibility(View.VISIBLE);
				$0.showFlag = true;
				$0.viewList = new ArrayList<View>();
				$0.viewList.add($0.view1);
				$0.adapter = new PrivateChatExpressionAdapter($0.viewList);
				$0.viewPager.setAdapter($0.adapter);
				$0.viewPager.setCurrentItem(0);
				LogUtil.i("expression","showFlag="+$0.showFlag+",size=0");
			} else {
				$0.llExpression.setVisibility(View.GONE);
				$0.viewList = new ArrayList<View>();
				$0.showFlag = false;
				LogUtil.i("expression","showFlag="+$0.showFlag+",size=0");
			}
			break;
		case 2:
			if (!$0.showFlag) {
				$0.llExpression.setVisibility(View.VISIBLE);
				$0.showFlag = true;
				$0.viewList = new ArrayList<View>();
				$0.viewList.add($0.view3);
				$0.adapter = new PrivateChatExpressionAdapter($0.viewList);
				$0.viewPager.setAdapter($0.adapter);
				$0.viewPager.setCurrentItem(0);
				LogUtil.i("voice","showFlag="+$0.showFlag+",size=0");
			} else {
				$0.llExpression.setVisibility(View.GONE);
				$0.viewList = new ArrayList<View>();
				$0.showFlag = false;
				LogUtil.i("voice","showFlag="+$0.showFlag+",size=0");
			}
			break;
			
		case 3:
			if (!$0.showFlag) {
				$0.llExpression.setVisibility(View.VISIBLE);
				$0.showFlag = true;
				$0.viewList = new ArrayList<View>();
				$0.viewList.add($0.view4);
				$0.adapter = new PrivateChatExpressionAdapter($0.viewList);
				$0.viewPager.setAdapter($0.adapter);
				$0.viewPager.setCurrentItem(0);
				LogUtil.i("other","showFlag="+$0.showFlag+",size=0");
			} else {
				$0.llExpression.setVisibility(View.GONE);
				$0.viewList = new ArrayList<View>();
				$0.showFlag = false;
				LogUtil.i("other","showFlag="+$0.showFlag+",size=0");
			}
			break;	
						
		case 20:
			// msg.obj must be a ScrollViewData. The scroll view it names is moved to the vertical
			// offset it stores.
			scrollViewData = (ScrollViewData) msg.obj;	
			scrollViewData.getScrollView().scrollTo(0, scrollViewData.getOffset());
			break;
			
		case 16:
			$0.finish();
			break;
			
		case 21:
			view = (View) msg.obj;
			$0.linearLayout.addView(view);
			break;
			
		case 19:
			// Codes 16 and 19 both simply close the activity.
			$0.finish();
			break;
			
		case 18:
			$0.ScrollView();
			break;
			
		case 17:
			$0.timeshow();
			break;
			
			//更新录音时长，达到60秒上限时停止录音
		case 5:
			// msg.obj holds the previous count in seconds, so the time shown is one more. A count
			// of 6 becomes 7 and shows "00:07"; a count of 41 becomes 42 and shows "00:42".
			time = ((Integer) msg.obj).intValue() + 1;
			if (time < 10) {
				$0.tvVoiceTime.setText("00:0" + time);
				$0.voiceTime = time;
			} else if (time < 60) {
				$0.tvVoiceTime.setText("00:" + time);
				$0.voiceTime = time;
			} else {
				$0.voiceTime = 60;
				$0.tvVoiceTime.setText("录音时间已经达到上限");
				$0.voiceStare = false;
				$0.handler.sendEmptyMessage(101);
				if ($0.isVoice) {
					$0.voiceUtil.stopVoice();
					$0.isVoice = false;
				}
			}
			break;
		case 6:
			// Codes 6 and 7 disable and re-enable the voice button, and keep clickShow in step
			// with whether it is clickable.
			$0.btnVoiceClick.setClickable(false);
			$0.clickShow = false;
			break;
		case 7:
			$0.btnVoiceClick.setClickable(true);
			$0.clickShow = true;
			break;
			
		case 22:
			$0.tvFriendName.setText(FriendNameUtil.getCallName($0.name));
			break;
			//与我非好友
		case 23:
			$0.SystemSpeak("我们还不是好友");
			break;
			//接收Image对象
		case 14:
			// msg.obj carries both the target ImageView and the raw picture bytes. The bytes are
			// decoded, scaled by ScaleToStandard and wrapped as a drawable.
			imageNotificationData = (ImageNotificationData) msg.obj;
			$0.ivflash=imageNotificationData.getImageView();
			$0.ivflash.setBackgroundDrawable(PictureUtil.BitmapToDrawAble(PictureUtil.ScaleToStandard(PictureUtil.BytesToBitmap(imageNotificationData.getPictureBytes()))));
			break;
			
			//设置msg.obj所带ImageView的背景
		case 8:
			// Each of codes 8 to 15 other than 14 stores the ImageView from msg.obj in ivflash and
			// gives it a fixed drawable resource. PrivateChatActivity$20$1 cycles through codes 8,
			// 9 and 10 to animate playback.
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130838045);
			break;
		case 9:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130838046);
			break;
		case 10:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130838047);
			break;
		case 11:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130837910);
			break;
		case 12:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130837911);
			break;
		case 13:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130837912);
			break;
		case 15:
			$0.ivflash=(ImageView)msg.obj;
			$0.ivflash.setBackgroundResource(2130837893);
			break;
			
			//设置ivVoiceFlash的背景帧
		case 101:
			// Each of codes 101 to 130 sets one fixed frame on ivVoiceFlash. Code 101 is also what
			// case 5 posts when recording reaches its limit.
			$0.ivVoiceFlash.setBackgroundResource(2130838110);
			break;
		case 102:
			$0.ivVoiceFlash.setBackgroundResource(2130838121);
			break;
		case 103:
			$0.ivVoiceFlash.setBackgroundResource(2130838132);
			break;
		case 104:
			$0.ivVoiceFlash.setBackgroundResource(2130838134);
			break;
		case 105:
			$0.ivVoiceFlash.setBackgroundResource(2130838135);
			break;
		case 106:
			$0.ivVoiceFlash.setBackgroundResource(2130838136);
			break;
		case 107:
			$0.ivVoiceFlash.setBackgroundResource(2130838137);
			break;
		case 108:
			$0.ivVoiceFlash.setBackgroundResource(2130838138);
			break;
		case 109:
			$0.ivVoiceFlash.setBackgroundResource(2130838139);
			break;
		case 110:
			$0.ivVoiceFlash.setBackgroundResource(2130838111);
			break;
		case 111:
			$0.ivVoiceFlash.setBackgroundResource(2130838112);
			break;
		case 112:
			$0.ivVoiceFlash.setBackgroundResource(2130838113);
			break;
		case 113:
			$0.ivVoiceFlash.setBackgroundResource(2130838114);
			break;
		case 114:
			$0.ivVoiceFlash.setBackgroundResource(2130838115);
			break;
		case 115:
			$0.ivVoiceFlash.setBackgroundResource(2130838116);
			break;
		case 116:
			$0.ivVoiceFlash.setBackgroundResource(2130838117);
			break;
		case 117:
			$0.ivVoiceFlash.setBackgroundResource(2130838118);
			break;
		case 118:
			$0.ivVoiceFlash.setBackgroundResource(2130838119);
			break;
		case 119:
			$0.ivVoiceFlash.setBackgroundResource(2130838120);
			break;
		case 120:
			$0.ivVoiceFlash.setBackgroundResource(2130838122);
			break;
		case 121:
			$0.ivVoiceFlash.setBackgroundResource(2130838123);
			break;
		case 122:
			$0.ivVoiceFlash.setBackgroundResource(2130838124);
			break;
		case 123:
			$0.ivVoiceFlash.setBackgroundResource(2130838125);
			break;
		case 124:
			$0.ivVoiceFlash.setBackgroundResource(2130838126);
			break;
		case 125:
			$0.ivVoiceFlash.setBackgroundResource(2130838127);
			break;
		case 126:
			$0.ivVoiceFlash.setBackgroundResource(2130838128);
			break;
		case 127:
			$0.ivVoiceFlash.setBackgroundResource(2130838129);
			break;
		case 128:
			$0.ivVoiceFlash.setBackgroundResource(2130838130);
			break;
		case 129:
			$0.ivVoiceFlash.setBackgroundResource(2130838131);
			break;
		case 130:
			$0.ivVoiceFlash.setBackgroundResource(2130838133);
			break;
		// Codes with no case are ignored.
		default:
			break;
		}
	}


	
}
