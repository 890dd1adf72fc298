package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * A red packet won, to take or to share. Saving money uses txt_money, rl_getRedPacket_dialog and
 * rl_share_myRedPacket, the push list tv_money, rl_left and rl_right.
 */
public class GetRedPacketButtonDialog extends WidgetDialog {

	public GetRedPacketButtonDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_get_red_packet);
	}
}
