/*
 * Edits the remark name of the friend given in the friendName extra, starting from the remark
 * stored in the contacts table. Saving trims the text and refuses empty input. A background thread
 * then renames the roster entry and updates the stored contact through ContactUpdateUtil. The
 * screen closes at once, without waiting for either update.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.ContactUpdateUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.view.activity.BaseActivity;

import org.jivesoftware.smack.RosterEntry;

/**
 * 备注好友：备注名写入花名册条目和联系人表，联系人列表和聊天随后显示备注名
 */
public class FriendRemarkActivity extends BaseActivity {
	private EditText etRemark;
	private Button btnSave;
	String friendName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_friend_remark);
		setNormalTitle("备注信息");
		friendName = getIntent().getStringExtra("friendName");
		etRemark = (EditText) findViewById(R.id.et_friend_remark);
		btnSave = (Button) findViewById(R.id.btn_friend_remark_save);
		// Looked up by friend and current user; with no stored remark the field stays empty.
		String remark = CRFApplication.dbService.findContactDisplayname(friendName, CRFApplication.getCurrentUsername());
		if (remark != null) {
			etRemark.setText(remark);
		}
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A repeated tap is ignored so the update is not started twice.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				// The text is trimmed first, so a remark made only of spaces counts as empty.
				final String remark = etRemark.getText().toString().trim();
				if (remark.length() == 0) {
					Tools.showInfo(FriendRemarkActivity.this, "请输入备注名");
					return;
				}
				new Thread() {
					public void run() {
						// Renaming a roster entry sends a roster update over the connection, so it
						// runs off the main thread.
						RosterEntry entry = CRFApplication.xmppConnection.getRoster().getEntry(friendName);
						// A friend missing from the roster is skipped here, but the table row is
						// still updated.
						if (entry != null) {
							entry.setName(remark);
						}
						ContactsData contact = CRFApplication.dbService.findContact(friendName, CRFApplication.getCurrentUsername());
						if (contact != null) {
							contact.setCallName(remark);
							ContactUpdateUtil.updateData(contact, 1);
						}
						LogUtil.i("FriendRemarkActivity", friendName + "|" + remark);
					}
				}.start();
				// finish runs without waiting for the thread, so the updates may complete after
				// this screen is gone.
				finish();
			}
		});
	}
}
