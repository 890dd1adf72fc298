/*
 * Like ConfirmDialog but with a second text line: it inflates the same dialog_confirm layout,
 * binds title and content text, and makes cancel dismiss the dialog. The public submit button has
 * no listener here; it stays null until onCreate runs on the first show(), so callers set its
 * listener after showing.
 */
package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;

public class ConfirmWithTitleDialog extends BaseDialog
{
	private String title;

	Button btn_dialog_confirm_cancle;

	public Button btn_dialog_confirm_submit;

	private Activity context;

	TextView tv_dialog_confirm_title;

	TextView tv_dialog_confirm_content;

	private String content;

	public ConfirmWithTitleDialog(Activity context, String title, String content)
	{
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
	}

	private void SetListener()
	{
		btn_dialog_confirm_cancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void SetView()
	{
		btn_dialog_confirm_cancle = (Button) findViewById(R.id.btn_dialog_confirm_cancle);
		btn_dialog_confirm_submit = (Button) findViewById(R.id.btn_dialog_confirm_submit);
		tv_dialog_confirm_title = (TextView) findViewById(R.id.tv_dialog_confirm_title);
		// Reuses dialog_confirm; if that layout lacks tv_dialog_confirm_content, findViewById
		// returns null and the setText below throws.
		tv_dialog_confirm_content = (TextView) findViewById(R.id.tv_dialog_confirm_content);
		tv_dialog_confirm_title.setText(title);
		tv_dialog_confirm_content.setText(content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because Android rejects window features once content
		// exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		// Order matters: SetListener relies on the cancel button that SetView finds.
		SetView();
		SetListener();
	}
}
