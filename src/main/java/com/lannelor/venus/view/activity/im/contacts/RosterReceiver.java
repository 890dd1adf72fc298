/*
 * Rebuilds the contacts list held on ContactsFragment when a roster broadcast arrives. Each
 * broadcast gets its own thread, which locks the fragment and reloads contacts from
 * CRFApplication.dbService. It then converts them with filledData, sorts them with
 * pinyinComparator and messages the fragment's handler. Each rebuild sets fristUpdate, which a
 * later readyUpdate broadcast checks before calling getContactsList.
 */
package com.lannelor.venus.view.activity.im.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Refreshes the contacts list of ContactsFragment when a roster broadcast arrives. Only the first
 * extra found is handled, checked in the order delete, add, state, updateList, readyUpdate.
 */
public class RosterReceiver extends BroadcastReceiver {
	/**
	 * The fragment whose dblist, SourceDateList, handler and fristUpdate fields this receiver
	 * writes.
	 */
	final ContactsFragment activity;
	public RosterReceiver(ContactsFragment activity){
		super();
		this.activity=activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LogUtil.i("RosterUpdateListener", "监听到更新");
		// The database read runs on a new thread rather than inside onReceive, and results reach
		// the fragment through handler messages.
		new Thread() {
			public void run() {
				// Locking the fragment serializes threads from back-to-back broadcasts, so two
				// rebuilds cannot interleave their dblist and SourceDateList writes.
				synchronized (activity) {
				if(intent.getStringExtra("delete")!=null){
					LogUtil.i("RosterUpdateListener", "删除好友-更新list");
					//刷新联系人列表
					activity.dblist = CRFApplication.dbService.findAllContacts(CRFApplication.getCurrentUsername(), CRFApplication.getCurrentUsername()  +"@"+CRFApplication.instance.suffixName);
					// Unlike the add and updateList branches, message 3 is sent here before the
					// list is rebuilt.
					activity.handler.sendEmptyMessage(3);
					activity.SourceDateList = activity.filledData(activity.dblist);
					Collections.sort(activity.SourceDateList, activity.pinyinComparator);
					activity.handler.sendEmptyMessage(0);
					activity.fristUpdate=true;
				}else if (intent.getStringExtra("add")!=null) {
					LogUtil.i("RosterUpdateListener", "添加好友-更新list");
					Log.i("StateReady", "添加好友-更新list");
					activity.dblist = new ArrayList<>();
					activity.dblist = CRFApplication.dbService.findAllContacts(CRFApplication.getCurrentUsername(), CRFApplication.getCurrentUsername() + "@"+CRFApplication.instance.suffixName);
					activity.SourceDateList = activity.filledData(activity.dblist);
					Collections.sort(activity.SourceDateList, activity.pinyinComparator);
					activity.handler.sendEmptyMessage(0);
					activity.fristUpdate=true;
					activity.handler.sendEmptyMessage(3);
				}else if(intent.getStringExtra("state")!=null){
					// Any other state value falls through without a refresh.
					if(intent.getStringExtra("state").equals("updateName")){
						LogUtil.i("RosterUpdateListener", "更新联系人");
						activity.dblist = new ArrayList<>();
						activity.dblist = CRFApplication.dbService.findAllContacts(CRFApplication.getCurrentUsername(), CRFApplication.getCurrentUsername() + "@"+CRFApplication.instance.suffixName);
						activity.SourceDateList = activity.filledData(activity.dblist);
						Collections.sort(activity.SourceDateList, activity.pinyinComparator);
						activity.handler.sendEmptyMessage(0);
						activity.fristUpdate=true;
					}
				}else if(intent.getStringExtra("updateList")!=null){
					activity.dblist = new ArrayList<>();
					activity.dblist = CRFApplication.dbService.findAllContacts(CRFApplication.getCurrentUsername(), CRFApplication.getCurrentUsername() + "@"+CRFApplication.instance.suffixName);
					activity.SourceDateList = activity.filledData(activity.dblist);
					Collections.sort(activity.SourceDateList, activity.pinyinComparator);
					activity.handler.sendEmptyMessage(0);
					activity.fristUpdate=true;
					activity.handler.sendEmptyMessage(3);
				}else if (intent.getStringExtra("readyUpdate")!=null) {
					// getContactsList runs only while fristUpdate is still false, and every other
					// branch here sets it true.
					if(activity.fristUpdate==false){
						activity.getContactsList();
					}
				}
				}
			}

		}.start();
	}

}
