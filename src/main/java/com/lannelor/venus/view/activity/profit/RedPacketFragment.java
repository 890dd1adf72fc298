package com.lannelor.venus.view.activity.profit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.view.adapter.RedPacketAdapter;
import com.lannelor.venus.view.content.observer.RedPacketContentObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RedPacketFragment extends Fragment {

	ArrayList<RedPacketData> list = new ArrayList<RedPacketData>();
	RelativeLayout rlAll;
	SimpleDateFormat sdf;
	private ListView lvRedPacket;
	RedPacketAdapter adapter;
	private RedPacketContentObserver contentObserver;
	/**
	 * The only message code the handler acts on; it triggers a database query and a list refresh.
	 */
	private static final int MSG_RED = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RED:
				// Uses the state from the arguments, so the refreshed list is filtered the same
				// way as the first one.
				list = CRFApplication.dbService.findRedPacketByState(state);
				adapter.updateList(list);
				// The empty panel is shown only when the query returns no rows, and hidden
				// otherwise.
				if (list.size() == 0) {
					rlAll.setVisibility(View.VISIBLE);
				} else {
					rlAll.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};

	int state;

	/**
	 * The no-argument form lets the system recreate the fragment; state then comes from the saved
	 * arguments in onCreate.
	 */
	public RedPacketFragment() {
	}

	public RedPacketFragment(int number) {
		// Kept in the arguments, so a page the system rebuilds lists the same state.
		Bundle bundle = new Bundle();
		bundle.putInt("state", number);
		setArguments(bundle);
		state = number;
		LogUtil.i("RedPacketFragment", String.valueOf(number));
	}

	private void registerContentObservers() {
		Uri uri = Uri.parse("content://crfvenus/red_packet");
		// Passing true means changes to URIs below this path also reach the observer.
		getActivity().getContentResolver().registerContentObserver(uri, true,
				contentObserver);
	}

	private void setListener() {
		lvRedPacket.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list is the same list the adapter shows, so position maps to the row that was
				// tapped.
				RedPacketData redPacketData = list.get(position);
				Intent intent = new Intent(getActivity(),
						RedPacketExplainActivity.class);
				intent.putExtra("pictureId", redPacketData.getPictureId());
				intent.putExtra("state", redPacketData.getState());
				intent.putExtra("action", redPacketData.getAction());
				// The time is sent as a formatted yyyy-MM-dd string, not as the raw value.
				intent.putExtra("time",
						sdf.format(redPacketData.getTime()));
				intent.putExtra("number", redPacketData.getNumber());
				startActivity(intent);
			}
		});

	}

	private void setView(View view) {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		lvRedPacket = (ListView) view.findViewById(R.id.lv_transaction_list);
		rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
		// This first query runs on the main thread, before the adapter is created with the result.
		list = CRFApplication.dbService.findRedPacketByState(state);
		if (list.size() == 0) {
			rlAll.setVisibility(View.VISIBLE);
		} else {
			rlAll.setVisibility(View.GONE);
		}
		adapter = new RedPacketAdapter(getActivity(), list);
		lvRedPacket.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = getArguments().getInt("state");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_used, null);
		setView(view);
		setListener();
		// Created per view, and unregistered in onDestroyView, so each view has one observer
		// registered.
		contentObserver = new RedPacketContentObserver(getActivity(), handler);
		registerContentObservers();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerContentObservers in onCreateView.
		getActivity().getContentResolver().unregisterContentObserver(contentObserver);
	}

}
