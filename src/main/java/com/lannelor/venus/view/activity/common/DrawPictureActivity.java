/*
 * Freehand drawing over a picture. The static image is copied into a mutable bitmap, and a Canvas
 * wrapping it draws touch drags as line segments in the current paint colour; four swatches switch
 * that colour. The header button runs RunnableSubmit, whose three-choice dialog submits with
 * RESULT_DRAWSUBMIT, swaps in the drawingpad drawable, or opens the gallery. onActivityResult
 * sends gallery and camera results to a crop step and then loads the cropped picture. Each time
 * image is replaced, ReSetImage rescales it and points both the view and the canvas at the new
 * bitmap.
 */
package com.lannelor.venus.view.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.TriChooseDialog;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class DrawPictureActivity extends BaseActivity {
	public static Bitmap image;
	/**
	 * Result code the dialog's submit choice passes to setResult just before finishing.
	 */
	public static final int RESULT_DRAWSUBMIT = 9527;
	ImageView IVShowPicture, iv_set_color1, iv_set_color2, iv_set_color3,
			iv_set_color4;
	Paint paint;
	/**
	 * Draws straight into the bitmap held by image, so strokes change the pixels shown by
	 * IVShowPicture.
	 */
	Canvas canvas;
	/**
	 * Start point of the next segment; MOVE events advance it to the latest touch.
	 */
	protected float downx;
	protected float downy;
	protected float upx;
	protected float upy;

	// ****** 对操作成功的图像进行刷新处理 ******
	final void ReSetImage() {
		image = PictureUtil.ScaleToScreenWidth(image);
		IVShowPicture.setImageBitmap(image);
		// The canvas is moved to each new bitmap; otherwise strokes would keep going to the old
		// bitmap, which is no longer shown.
		canvas.setBitmap(image);
		IVShowPicture.invalidate();
	}

	// ****** 响应 ******
	private void setListener() {
		IVShowPicture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downx = event.getX();
					downy = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upx = event.getX();
					upy = event.getY();
					// On lift, the last stretch from the previous point to the lift point is
					// drawn.
					canvas.drawLine(downx, downy, upx, upy, paint);
					IVShowPicture.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					upx = event.getX();
					upy = event.getY();
					// Trace: down at (10,10), then a move to (14,12) draws 10,10 to 14,12 and
					// makes (14,12) the new start. A drag becomes a chain of short segments that
					// follow the finger.
					canvas.drawLine(downx, downy, upx, upy, paint);
					IVShowPicture.invalidate();
					downx = upx;
					downy = upy;
					break;
				default:
					break;
				}
				return true;
			}
		});

		iv_set_color1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swatches change only the paint colour for later strokes; stroke width stays 10
				// and existing strokes keep their colour.
				paint.setColor(Color.parseColor("#ff0000"));
			}
		});
		iv_set_color2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paint.setColor(Color.parseColor("#00ff00"));
			}
		});
		iv_set_color3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paint.setColor(Color.parseColor("#0000ff"));
			}
		});
		iv_set_color4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paint.setColor(Color.parseColor("#000000"));
			}
		});

	}

	// ****** 初始化界面标题 成功 ******
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		((LinearLayout) findViewById(R.id.title_bar_ll_back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish(); // 返回
					}
				});
		((TextView) findViewById(R.id.title_bar_tv_title)).setText("浏览图片");
	}

	// ****** 初始化图形内容成功 ******
	private void setView() {
		IVShowPicture = (ImageView) findViewById(R.id.ivEditPicture);
		iv_set_color1 = (ImageView) findViewById(R.id.iv_set_color1);
		iv_set_color2 = (ImageView) findViewById(R.id.iv_set_color2);
		iv_set_color3 = (ImageView) findViewById(R.id.iv_set_color3);
		iv_set_color4 = (ImageView) findViewById(R.id.iv_set_color4);

		image = PictureUtil.ScaleToScreenWidth(image);
		IVShowPicture.setImageBitmap(image);
	}

	// ****** 重载选择告一段落 ******
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled gallery, camera or crop step leaves the drawing unchanged.
		if (resultCode == RESULT_CANCELED)
			return;
		// 从图库返回的数据
		if (requestCode == 100) {
			// Request 100 is the gallery pick started by the dialog's third button; the chosen URI
			// goes on to cropping.
			UploadPictureUtils.startPhotoZoom(data.getData(), this);
		}
		// Request 1 comes from the camera; its picture is read from temp.jpg in external storage,
		// not from the returned intent.
		if (requestCode == 1) {
			// 从相机返回的数据
			UploadPictureUtils.startPhotoZoom(
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/temp.jpg")),
					this);
		}
		// 裁剪后返回的数据
		if (requestCode == 3) {
			if (data != null)
				data.getExtras();
			try {
				// The cropped picture is decoded from UploadPictureUtils.imageUri. If the file is
				// missing, the stack trace is printed and the current drawing stays.
				image = PictureUtil.decodeUri(getContentResolver(), UploadPictureUtils.imageUri);
				ReSetImage();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	// ****** 响应 ******
	public Runnable RunnableSubmit = new Runnable() {
		@Override
		public void run() {
			// 创建一个三选一按钮的窗口
			final TriChooseDialog dialog = new TriChooseDialog(
					DrawPictureActivity.this, "提交", "清空", "载入背景");
			RecordDialog(dialog);
			dialog.show();
			// ****** 窗口按钮响应 ******
			dialog.btn_dialog_choose1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 提交并关闭窗口
							setResult(RESULT_DRAWSUBMIT);
							dialog.dismiss();
							finish();
						}
					});
			dialog.btn_dialog_choose2
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Replaces the drawing and all its strokes with the drawingpad
							// drawable.
							image = PictureUtil.ResourceToBitmap(
									DrawPictureActivity.this,
									R.drawable.drawingpad);
							ReSetImage();
							dialog.dismiss();
						}
					});
			dialog.btn_dialog_choose3
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Request code 100 must match the gallery branch in onActivityResult.
							UploadPictureUtils.callGalleryForInputImage(100,
									DrawPictureActivity.this);
							dialog.dismiss();
						}
					});
		}
	};

	// ****** 初始化窗口 ******
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.drawpicture);
		setButtonTitle("画一个", "操作", RunnableSubmit);
		// ****** 复制为可编辑图像 ******
		image = image.copy(image.getConfig(), true);
		setView();
		// The listeners use paint and canvas, which are created just below; touch and click events
		// arrive only after onCreate returns.
		setListener();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ff0000"));
		paint.setStrokeWidth(10);
		// Created after setView, so it wraps the rescaled bitmap that is actually displayed.
		canvas = new Canvas(image);
	}
}
