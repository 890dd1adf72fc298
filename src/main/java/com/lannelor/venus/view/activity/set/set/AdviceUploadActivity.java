/*
 * A feedback screen whose custom title bar holds a back area that finishes the screen and a
 * right-hand submit button. Submit requires non-empty text, then shows a progress dialog and sends
 * the text through Retroaction on a background thread. True shows a thank-you toast and finishes
 * the screen; false closes the dialog and shows the manager's lastError. onCreate calls setTitle
 * after setContentView because it installs the custom title layout with setFeatureInt.
 */
package com.lannelor.venus.view.activity.set.set;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class AdviceUploadActivity extends BaseActivity {

	EditText et_advice_upload_content;
	
	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		
	}

	/**
	 * 设置主Title
	 */
	private void setTitle()
	{
		//设置标题栏所显示的自定义布局
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_title_right_btn);
		//为左边界面布局添加事件
		((LinearLayout)this.findViewById(R.id.ll_set_title_left)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//结束当前页面
				AdviceUploadActivity.this.finish();
			}
		});
		//设置显示的标题
		((TextView)this.findViewById(R.id.tv_set_title_content)).setText("意见反馈");
		//为右边界面布局添加事件
		Button btn_set_title_right_submit=((Button)this.findViewById(R.id.btn_set_title_right_submit));
		btn_set_title_right_submit.setText("提交");
		btn_set_title_right_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked, so text made of spaces alone still counts as content
				// and is submitted.
				if(et_advice_upload_content.getText().length()>0)
				{
					MyProgressDialog.show(AdviceUploadActivity.this, false,true);
					// 发起网络请求
					new Thread() {
						// The field is read again inside the thread, so the request carries
						// whatever the field holds at that moment.
						public void run() {
							//提交意见反馈
							if(GetSystemService().GetCommunicationManager().Retroaction(et_advice_upload_content.getText().toString()))
							//显示操作成功
							{
								ShowToastMessage("您的意见已提交，我们会用心理解，及时处理。祝您使用愉快^_^");
								AdviceUploadActivity.this.finish();
							}
							else
							{
								//显示操作返回信息
								MyProgressDialog.Dissmiss();
								// The dialog is dismissed before the error toast, so the user can
								// edit the text and submit again.
								ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
							}
						}
					}.start();
				}
				else
					ShowToastMessage("请输入意见");
			}
		});
		
	}
	
	/**
	 * 初始化控件，View
	 */
	private void setView()
	{
		et_advice_upload_content=(EditText) this.findViewById(R.id.et_advice_upload_content);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setTitle's
		// setFeatureInt comes after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_advice_upload);
		setTitle();
		setView();
		setListener();
		initHandler();
	}

}
