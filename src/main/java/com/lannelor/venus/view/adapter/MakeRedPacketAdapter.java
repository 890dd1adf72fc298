/*
 * Binds RedPacketData entries to rows showing an action text, a validity date and an image chosen
 * by picture id, recycling views through a MakeRedPacketViewHolder held in the tag. The
 * constructor turns a null list into an empty one and builds one date formatter that every row
 * reuses; updateList replaces the list and redraws.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.RedPacketData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MakeRedPacketAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	Context context;
	ArrayList list;
	/**
	 * Day-precision pattern shared by all rows, so times show only year, month and day.
	 */
	SimpleDateFormat sdf;
	Map map = new HashMap();
	public MakeRedPacketAdapter(Context context, ArrayList list) {
		LogUtil.i("MakeRedPacketAdapter", "构造方法");
		this.context = context;
		if (list == null) {
			this.list = new ArrayList();
		} else {
			this.list = list;
		}
		layoutInflater = LayoutInflater.from(context);
		sdf =new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LogUtil.i("MakeRedPacketAdapter", "getView------被调用");
		MakeRedPacketViewHolder holder = null;
		if (view == null) {
			holder = new MakeRedPacketViewHolder(this);
			view = layoutInflater.inflate(R.layout.makeredpacket_listitem, null);
			holder.ivPicture = (ImageView) view.findViewById(R.id.iv_redpacket);
			holder.tvAction = (TextView) view.findViewById(R.id.tv_redpacket_action);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_redpacket_time);
			holder.rlBg = (RelativeLayout) view.findViewById(R.id.rl_redpacket_bg);
			view.setTag(holder);
		} else {
			holder = (MakeRedPacketViewHolder) view.getTag();
		}
		
		RedPacketData p = (RedPacketData)list.get(position);
		holder.tvAction.setText(p.getAction());
		// The time is formatted with sdf after a label, so getTime must return something
		// SimpleDateFormat.format accepts, such as a Date or a Number of milliseconds.
		holder.tvTime.setText("有效时间："+sdf.format(p.getTime()));
		// Ids 1000 to 5000 in steps of 1000 pick red_packet_1 to red_packet_5; any other id, such
		// as 1500, falls to the default image, so a recycled row never keeps its old picture.
		switch (p.getPictureId()) {
		case 1000:
			holder.ivPicture.setImageResource(R.drawable.red_packet_1);
			break;
		case 2000:
			holder.ivPicture.setImageResource(R.drawable.red_packet_2);
			break;
		case 3000:
			holder.ivPicture.setImageResource(R.drawable.red_packet_3);
			break;
		case 4000:
			holder.ivPicture.setImageResource(R.drawable.red_packet_4);
			break;
		case 5000:
			holder.ivPicture.setImageResource(R.drawable.red_packet_5);
			break;
		default:
			holder.ivPicture.setImageResource(R.drawable.red_packet_default);
		}
		return view;
	}

	public void updateList(ArrayList list) {
		LogUtil.i("MakeRedPacketAdapter", "updateList");
		this.list = list;
		notifyDataSetChanged();
	}

}
