package com.lannelor.venus.view.activity.im.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * 功能说明:修改群聊名字
 */
public class GroupNameChangeActivity extends BaseActivity {
	/** 房间ID */
	String roomId;
	EditText etBody;
	private Button btnSubmit, btnBack;
	/**消息处理类*/
	Handler handler;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; the custom
		// title content can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group_name_change);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_group_name_change);
		
		/*处理修改结果*/
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 0 means the rename was accepted and 1 means it failed; any other value is
				// ignored.
				switch (msg.what) {
				case 0:
					Tools.showInfo(GroupNameChangeActivity.this, "修改成功");
					finish();
					// The activity finishes first, then the group chat screen gets
					// "state"="finish" and the group settings screen gets a bare broadcast, so
					// both react to the new name.
					Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity");
					intent.putExtra("state", "finish");
					CRFApplication.instance.sendBroadcast(intent);
					Intent intent1 = new Intent("com.lannelor.xmpp.groupChatSetActivity");
					CRFApplication.instance.sendBroadcast(intent1);
					break;
				case 1:
					// The error text is whatever the communication manager recorded last, so it is
					// only meaningful right after the failed updateRoomName call.
					Tools.showInfo(GroupNameChangeActivity.this, GetSystemService().GetCommunicationManager().lastError);
					break;
				}
			}
		};	
		setView();
		setListener();
}

	/**
	 * 设置组件
	 */
	private void setView(){
		// If the starting intent has no "roomId" extra, roomId stays null and is passed as is to
		// updateRoomName and RoomUtil.
		roomId = getIntent().getStringExtra("roomId");
		btnSubmit = (Button) this.findViewById(R.id.title_right);
		btnBack = (Button) this.findViewById(R.id.title_back);
		etBody = (EditText) this.findViewById(R.id.et_body);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener(){
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickUtil.isFastDoubleClick()) {
						return;
					}
					finish();
				}
			});
			
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickUtil.isFastDoubleClick()) {
						return;
					}
					String body = etBody.getText().toString();
					if (body == null)
						Tools.showInfo(GroupNameChangeActivity.this, "内容为null");
					else if (body.equals(""))
						Tools.showInfo(GroupNameChangeActivity.this, "内容为空");
					else {
						// The local room record is renamed only when the server call reports
						// success, so local and remote names stay in step.
						Boolean isSendSuccess = GetSystemService().GetCommunicationManager().updateRoomName(roomId, body);
						if (isSendSuccess) {
							
							/* 将聊天记录的房间名称更新 */
							RoomUtil.updateRoom(roomId, body);
							
							/*给处理事件的类发消息*/
							handler.sendEmptyMessage(0);
							
						} else {
							/*给处理事件的类发消息*/
							handler.sendEmptyMessage(1);
						}
					}
				}
			});

	}
	
	
}
