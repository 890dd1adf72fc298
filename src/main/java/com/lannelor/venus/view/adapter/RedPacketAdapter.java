/*
 * Shows a list of RedPacketData rows, each with an action text, a date shown as "yyyy-MM-dd" and
 * an icon. getView reuses rows through RedPacketViewHolder. It picks the icon from the item's
 * picture id together with its state, and hides the divider on the last row. updateList swaps the
 * list and asks the view to redraw.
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

public class RedPacketAdapter extends BaseAdapter {

	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	SimpleDateFormat sdf;
	Map map=new HashMap();
	public RedPacketAdapter(Context context,ArrayList list){
		LogUtil.i("RedPacketAdapter", "构造方法");
		this.context=context;
		// A null list becomes an empty one, so getCount returns 0 rather than throwing.
		if(list == null){
			this.list = new ArrayList();
		}else{
			this.list=list;

		}
		
		layoutInflater = LayoutInflater.from(context);
		// One formatter is created per adapter and shared by every getView call.
		sdf=new SimpleDateFormat("yyyy-MM-dd");
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LogUtil.i("RedPacketAdapter", "getView------被调用");
		RedPacketViewHolder h = null;
		if(view == null){
			h = new RedPacketViewHolder(this);
			view = layoutInflater.inflate(R.layout.red_packet_item, null);
			h.ivPicture=(ImageView)view.findViewById(R.id.iv_red_packet_item_icon);
			h.tvAction=(TextView)view.findViewById(R.id.tv_red_packet_item_action);
			h.tvTime=(TextView)view.findViewById(R.id.tv_red_packet_item_time);
			h.rlLine=(RelativeLayout)view.findViewById(R.id.rl_red_packet_item_line);
			view.setTag(h);
		}else{
			h = (RedPacketViewHolder) view.getTag();
		}
		// Only the last row hides its divider; every other row sets it visible, so a recycled
		// former last row gets its line back.
		if(position==list.size()-1){
			h.rlLine.setVisibility(View.GONE);
		}else{
			h.rlLine.setVisibility(View.VISIBLE);
		}
		RedPacketData data=(RedPacketData)list.get(position);
		h.tvAction.setText(data.getAction());
		h.tvTime.setText("有效时间："+sdf.format(data.getTime()));
		// Picture ids 1000 to 5000 each have their own pair of drawables, and any other id falls
		// to the default pair. In each pair, state 1 or 2 picks the first drawable and any other
		// state picks the "h" one; for example, id 3000 with state 0 shows red3h.
		switch (data.getPictureId()) {
		case 1000:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.red1);
			}else{
				h.ivPicture.setImageResource(R.drawable.red1h);
			}
			break;
		case 2000:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.red2);
			}else{
				h.ivPicture.setImageResource(R.drawable.red2h);
			}
			break;
		case 3000:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.red3);
			}else{
				h.ivPicture.setImageResource(R.drawable.red3h);
			}
			break;
		case 4000:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.red4);
			}else{
				h.ivPicture.setImageResource(R.drawable.red4h);
			}
			break;
		case 5000:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.red5);
			}else{
				h.ivPicture.setImageResource(R.drawable.red5h);
			}
			break;
		default:
			if(data.getState()==1||data.getState()==2){
				h.ivPicture.setImageResource(R.drawable.qita);
			}else{
				h.ivPicture.setImageResource(R.drawable.qitah);
			}
			break;
		}
		return view;
	}
	public void updateList(ArrayList list){
		LogUtil.i("RedPacketAdapter", "updateList");
		this.list=list;
		this.notifyDataSetChanged();
	}
}
