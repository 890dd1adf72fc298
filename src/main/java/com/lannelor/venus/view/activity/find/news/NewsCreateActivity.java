/*
 * Lets the user write a post, attach an optional picture, and publish it with the title bar's
 * button. The picture goes into the bitmap field in one of two ways. It comes from the static
 * SourceBitmap when the activity is started with that extra. Otherwise it comes from an activity
 * result: a returned URI, temp.jpg in external storage, UploadPictureUtils.imageUri, or
 * DrawPictureActivity.image. Publishing calls AddNews with the text and bitmap on a worker thread.
 * On success it sets NewsManagerActivity.refreshFlag, opens the manager page if asked to, and
 * finishes. On failure it closes the progress dialog and shows lastError.
 */
package com.lannelor.venus.view.activity.find.news;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class NewsCreateActivity extends BaseActivity {

	public static final String EXTRA_JumpToNewsManager = "JumpToNewsManager";
	/* 当此值为真时，代表提交摆龙门阵之后要跳转到摆龙门阵管理页面 */

	/* 静态参数，负责在跳转时把Bitmap传入 */
	public static final String EXTRA_SourceBitmap = "SourceBitmap";
	/**
	 * Callers set this static field before they start the activity with the EXTRA_SourceBitmap
	 * extra; setView reads it only when that extra is present.
	 */
	public static Bitmap SourceBitmap;

	private void setView() {
		et_news_create_content = (EditText) findViewById(R.id.et_news_create_content);

		iv_news_create_addphoto = (ImageView) findViewById(R.id.iv_news_create_addphoto);
		rl_news_create_photo = (RelativeLayout) findViewById(R.id.rl_news_create_photo);

		// 获取传递进来的图片，看是否需要在页面显示
		if (getIntent().hasExtra(EXTRA_SourceBitmap)) {
			bitmap = SourceBitmap;
			refreshPhotoShow();
		}

		// Only the presence of the extra matters, not its value, so even passing false turns the
		// jump on.
		if (getIntent().hasExtra(EXTRA_JumpToNewsManager))
			JumpToNewsManagerAfterSubmit = true;

	}

	/**
	 * 提交摆龙门阵之后是否要跳转到摆龙门阵管理
	 */
	boolean JumpToNewsManagerAfterSubmit = false;

	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {

		// Result code 0 is RESULT_CANCELED, so a cancelled picker leaves the current picture as it
		// is.
		if (resultCode == 0)
			return;

		// The request-code checks are separate ifs, but because the codes differ, at most one
		// branch runs.
		if (requestCode == 100) {
			new Thread() {
				public void run() {

					Uri uri = intent.getData();
					ContentResolver cr = getContentResolver();
					// The picture is decoded off the UI thread, and the image view is updated by
					// posting RunnableRefreshPhotoShow to the common handler.
					bitmap = PictureUtil.getPicFromUri(uri, cr);

					GetCommonHandler().post(RunnableRefreshPhotoShow);
				}
			}.start();
		}

		if (requestCode == 1) {
			new Thread() {
				public void run() {
					// This branch ignores the returned intent and reads the picture from temp.jpg
					// at the root of external storage.
					File file = new File(Environment
							.getExternalStorageDirectory() + "/temp.jpg");

					ContentResolver cr = getContentResolver();
					bitmap = PictureUtil.getPicFromUri(Uri.fromFile(file), cr);

					GetCommonHandler().post(RunnableRefreshPhotoShow);
				}
			}.start();
		}

		if (requestCode == 3) {
			intent.getExtras();
			try {
				// Unlike the other branches, this one decodes on the UI thread itself. A missing
				// file only prints the stack trace, and the old bitmap is kept because the
				// assignment never happens.
				bitmap = PictureUtil.decodeUri(getContentResolver(), UploadPictureUtils.imageUri);
				refreshPhotoShow();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (requestCode == 9527) {

			new Thread() {
				public void run() {
					// The drawn picture is taken from the static DrawPictureActivity.image, not
					// from the intent.
					bitmap = DrawPictureActivity.image;
					GetCommonHandler().post(RunnableRefreshPhotoShow);
				}
			}.start();

		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void setListener() {
		iv_news_create_addphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UploadPictureUtils.showChooseAndDrawPicWay(
						NewsCreateActivity.this, 11);
			}
		});
	}

	private void setTitle() {

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title_back_and_hello);
		((LinearLayout) findViewById(R.id.ll_common_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.tv_common_hello_title)).setText("摆龙门阵");

		Button btn = (Button) findViewById(R.id.btn_common_hello_menu);
		btn.setText("发表");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyProgressDialog.show(NewsCreateActivity.this, false, true);
				new Thread() {
					public void run() {
						// The text and the current bitmap are sent together in one AddNews call.
						// The bitmap may still be null if no picture was chosen.
						if (GetSystemService()
								.GetCommunicationManager()
								.AddNews(
										et_news_create_content.getText()
												.toString(), bitmap)) {
							NewsManagerActivity.refreshFlag = true;

							// When the manager page is started here, the refresh flag is cleared
							// right after startActivity; otherwise it stays true.
							if (JumpToNewsManagerAfterSubmit) {
								Intent intent = new Intent(
										NewsCreateActivity.this,
										NewsManagerActivity.class);
								startActivity(intent);
								NewsManagerActivity.refreshFlag = false;
							}
							finish();
						} else {
							MyProgressDialog.Dissmiss();
							ShowToastMessage(GetSystemService()
									.GetCommunicationManager().lastError);
							HideKeyBoard(et_news_create_content);
						}
					}
				}.start();

			}
		});
	}

	/**
	 * Shows the current bitmap; code on worker threads reaches it through
	 * RunnableRefreshPhotoShow.
	 */
	final void refreshPhotoShow() {
		iv_news_create_addphoto.setImageBitmap(bitmap);

	}

	public Runnable RunnableRefreshPhotoShow = new Runnable() {
		@Override
		public void run() {
			refreshPhotoShow();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setTitle's setFeatureInt must
		// come after it, for the custom title layout to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.find_news_create);
		setTitle();
		initHandler();

		setView();

		setListener();

	}

	EditText et_news_create_content;
	private ImageView iv_news_create_addphoto;
	private RelativeLayout rl_news_create_photo;
	/**
	 * This field is shared by the UI thread and the decoding threads, and whichever source wrote
	 * it last is what AddNews sends.
	 */
	Bitmap bitmap;
}
