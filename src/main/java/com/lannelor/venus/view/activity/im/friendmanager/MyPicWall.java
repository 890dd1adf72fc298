/*
 * Shows the current user's pictures as a grid of small images. A tap opens FriendPicture, passing
 * the chosen picture through FriendPicture's static fields.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lannelor.venus.R;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 我的照片墙：自己的照片，点击放大
 */
public class MyPicWall extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_my_pic_wall);
		setNormalTitle("照片墙");
		// A new list is built from the user's pictures, so later changes to that list do not shift
		// positions under the adapter or the click handler.
		final ArrayList<VenusPicture> pictures = new ArrayList<VenusPicture>(GetSystemService().GetUserInfo().pictures);
		GridView gridView = (GridView) findViewById(R.id.gv_pic_wall);
		// Resource id 0 is never used, because getView builds its own ImageView instead of
		// inflating a layout.
		gridView.setAdapter(new ArrayAdapter<VenusPicture>(this, 0, pictures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused, and only its bitmap changes.
				ImageView iv = convertView == null ? new ImageView(MyPicWall.this) : (ImageView) convertView;
				iv.setImageBitmap(getItem(position).smallPic);
				return iv;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendPicture.venusPicture = pictures.get(position);
				// The enlarged view gets the small picture as its bitmap, and the whole
				// VenusPicture is set alongside it.
				FriendPicture.SourceBitmap = pictures.get(position).smallPic;
				startActivity(new Intent(MyPicWall.this, FriendPicture.class));
			}
		});
	}
}
