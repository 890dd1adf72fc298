/*
 * Shows and edits the current user's profile: a wall of up to eight photos with an add button,
 * plus rows for text fields such as nickname, sex, area and birthday. onResume calls setView,
 * which binds the views, creates the main-thread handler and starts requestHeads; message 0, sent
 * by that fetch on success and also by a 100 ms delayed thread, makes the handler run LoadInfo and
 * then setListener. The fetch, field saves, photo uploads, set-as-head and delete each run on a
 * new Thread and report back through handler, which redraws the wall or shows lastError. Bitmaps
 * reach ShowPictureActivity and DrawPictureActivity through their static image fields, and edited
 * photos come back under request code 9527.
 */
package com.lannelor.venus.view.activity.set.data;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.result.HttpResult;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.common.ShowPictureActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.TriChooseDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * RefreshFlag, Message, RunnableShowMessage, ShowToastMessage and GetSystemService are not
 * declared here, so they are inherited from BaseActivity.
 */
public class MyDataActivity extends BaseActivity {

	/**
	 * The row that held the add button after the last refresh, kept so the next refresh can empty
	 * it and free IV_addPhoto, because an Android view can have only one parent at a time.
	 */
	private LinearLayout ll_addPhoto;
	/**
	 * Created lazily by the first refreshPhotoShow and reused after that; its layout params are
	 * set only at creation, from the ImagePara of that first refresh.
	 */
	private ImageView IV_addPhoto = null;// 添加照片的按钮

	private LinearLayout ll_my_data_headImage;// 头像展示的地方

	private RelativeLayout rl_my_data_nickName;// 昵称
	private RelativeLayout rl_my_data_sex;// 性别
	private RelativeLayout rl_my_data_myQRCode;// 我的二维码
	private RelativeLayout rl_my_data_hxNum;// 环信号
	private RelativeLayout rl_my_data_nowArea;// 所在地区
	private RelativeLayout rl_my_data_personalizedSignature;// 个性签名
	private RelativeLayout rl_my_data_hobby;// 爱好
	private RelativeLayout rl_my_data_birthday;// 生日
	private RelativeLayout rl_my_data_affectiveState;// 情感状态
	private RelativeLayout rl_my_data_company;// 公司
	private RelativeLayout rl_my_data_hometown;// 家乡

	// / 设置一个layoutParams，便于ImageView的操作
	private ArrayList HeadImageList;
	/**
	 * Recomputed on every refreshPhotoShow from the wall's measured width, and shared by every
	 * thumbnail and by the add button.
	 */
	private int LayoutWidth;
	private int ImageWidth;
	private LinearLayout.LayoutParams ImagePara;

	private TextView tv_rl_my_data_phoneNum;// 手机号码
	private TextView tv_rl_my_data_nickName;// 昵称
	TextView tv_rl_my_data_sex;// 性别
	private TextView tv_rl_my_data_hxNum;// 环信ID
	private TextView tv_rl_my_data_nowArea;// 所在地区
	private TextView tv_rl_my_data_personalizedSignature;// 个性签名
	private TextView tv_rl_my_data_hobby;// 爱好
	TextView tv_rl_my_data_birthday;// 生日
	private TextView tv_rl_my_data_affectiveState;// 情感状态
	private TextView tv_rl_my_data_company;// 公司
	private TextView tv_rl_my_data_hometown;// 家乡
	private TextView tv_rl_my_data_myQRCode;// 我的二维码

	/**
	 * Created in setView on the main thread, so messages and posts from worker threads run on the
	 * UI thread; what 0 means the profile data is ready to show.
	 */
	Handler handler;

	int photoWitdhAndHeight;

	/**
	 * 将用户资料展示到页面上。
	 */
	final void LoadInfo() {
		// The wall is drawn first because it creates IV_addPhoto, which setListener dereferences
		// right after this method.
		refreshPhotoShow();
		UserInfo user = GetSystemService().GetUserInfo();
		tv_rl_my_data_phoneNum.setText(user.phoneNum);
		// 11位手机号中间四位用*隐藏
		if (user.phoneNum != null && user.phoneNum.length() == 11) {
			// Only an 11-character number is masked: "12345678901" keeps substring(0,3) "123" and
			// substring(7) "8901", giving "123****8901"; null or other lengths stay as set on the
			// previous line.
			tv_rl_my_data_phoneNum.setText(user.phoneNum.substring(0, 3) + "****" + user.phoneNum.substring(7));
		}
		tv_rl_my_data_nickName.setText(user.nickname);
		tv_rl_my_data_sex.setText(user.sex);
		tv_rl_my_data_nowArea.setText(user.nowArea);
		tv_rl_my_data_personalizedSignature.setText(user.signature);
		tv_rl_my_data_hobby.setText(user.hobby);
		tv_rl_my_data_birthday.setText(user.birthday);
		tv_rl_my_data_affectiveState.setText(user.affectiveState);
		tv_rl_my_data_company.setText(user.company);
		tv_rl_my_data_hometown.setText(user.hometown);
	}

	// 重新刷新下照片展示页面
	// 每一张图片的点击事件以及长按事件设定
	final void refreshPhotoShow() {
		// getWidth() is 0 until the layout pass, which would give zero-sized images. With a width
		// of 1000 px, each image is 200 px square with 40 px left, top and bottom margins, so a
		// row of four uses 960 px.
		LayoutWidth = ll_my_data_headImage.getWidth();
		ImageWidth = LayoutWidth / 5;
		ImagePara = new LinearLayout.LayoutParams(ImageWidth, ImageWidth);
		int spaceWidth = ImageWidth / 5;
		ImagePara.setMargins(spaceWidth, spaceWidth, 0, spaceWidth);

		// Every refresh rebuilds the wall from scratch, so listeners and thumbnails always match
		// the current picture list.
		ll_my_data_headImage.removeAllViews();// 先把所有照片内容全部清除了

		UserInfo user = GetSystemService().GetUserInfo();
		ArrayList PictureList = user.pictures;
		// A null list is treated as empty, so the wall then shows only the add button.
		if (PictureList == null) {
			PictureList = new ArrayList();
		}

		/**
		 * 下面的代码用来动态生成并布置头像墙布局：每行是一个横向的LinearLayout，每行最多4张，最后依次加入头像墙。
		 */

		int i = 1;
		// 第一行的代码
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ll.setLayoutParams(llParams);

		// Rows are collected here in order and attached to the wall only after all images are
		// placed.
		ArrayList rowArray = new ArrayList();
		rowArray.add(ll);// 将第一行装入列表
		int j = 0;
		for (Object object : PictureList) {

			// i starts at 1 and is tested before it is incremented, so iterations with i from 1 to
			// 8 pass and the ninth picture breaks out, which caps the wall at eight images.
			if (i++ >= 9) {// 最多显示8张
				break;
			}
			VenusPicture picture = (VenusPicture) object;

			String url = picture.pictureId;
			// j counts the images in the current row; the fifth image finds j at 4 and opens a
			// second row.
			if (j >= 4) {
				ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				rowArray.add(ll);
				j = 0;
			}
			Bitmap bitmap = picture.smallPic;

			ImageView imageView = new ImageView(this);
			String Url = picture.originalUrl;// 原图的URL
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(ImagePara);// 应该去找一个自适应的Layout.

			imageView.setImageResource(R.drawable.head);

			imageView.setBackgroundDrawable(PictureUtil.BitmapToDrawAble(bitmap));

			// Each image captures its own copy, so its click and long-press listeners act on that
			// picture and not on the loop variable.
			final VenusPicture pictureCopy = picture.copy();
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtil.isFastDoubleClick(2000)) {
						MyProgressDialog.show(MyDataActivity.this, true, true);
						new Thread() {
							public void run() {
								Intent intent = new Intent(MyDataActivity.this, ShowPictureActivity.class);
								// The bitmap is handed over through a static field, which must be
								// set before startActivity so ShowPictureActivity can read it.
								ShowPictureActivity.image = pictureCopy.getDisplayBitmap();
								startActivity(intent);

								MyProgressDialog.Dissmiss();
							};
						}.start();
					}
				}
			});
			imageView.setLongClickable(true);
			imageView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showAlter(pictureCopy);
					// Returning true consumes the long press, so the click listener does not also
					// open the picture.
					return true;
				}

			});
			// j++ places the view at index j in the row and then advances the row count.
			ll.addView(imageView, j++);

		}
		if (IV_addPhoto == null) {
			IV_addPhoto = new ImageView(this);

			IV_addPhoto.setLayoutParams(ImagePara);// 应该去找一个自适应的Layout.
			IV_addPhoto.setBackgroundResource(R.drawable.x_aim_double_open);
		}
		// If the last row is full, the button gets a new row: four pictures leave j at 4 and add
		// an empty second row, while three leave j at 3 and the button becomes the fourth item of
		// the first row.
		if (j >= 4) {
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			rowArray.add(ll);
		}
		// 在最后一行放入添加照片的按钮
		if (ll_addPhoto != null) {
			// Emptying the previous button row detaches IV_addPhoto before it is added again;
			// adding a view that still has a parent throws IllegalStateException.
			ll_addPhoto.removeAllViews();// 把之前的全部清空。
		}
		ll_addPhoto = ll;
		// The test uses the full list size, not the number shown, so at eight or more pictures no
		// add button appears.
		if (PictureList.size() < 8) {// 只添加8张头像。
			ll_addPhoto.addView(IV_addPhoto);
		}

		if (PictureList.size() > 0) {
		}
		// 装入的时候是按照从上到下一次加入的。
		for (int i2 = 0; i2 < rowArray.size(); i2++) {
			// Rows are added top to bottom in the order they were created.
			ll_my_data_headImage.addView((View) rowArray.get(i2));
		}
	}

	// 展示和更新照片，第一张照片是头像
	private void requestHeads() {

		MyProgressDialog.show(this, true, true);
		new Thread() {
			@Override
			public void run() {
				// On success, message 0 makes the handler run LoadInfo and setListener. On
				// failure, lastError is stored in the inherited Message field before
				// RunnableShowMessage is posted to show it. The progress dialog is dismissed on
				// both paths.
				boolean isSuccess = GetSystemService().GetCommunicationManager().getAllUserInfo();

				if (isSuccess) {
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				} else {
					Message = GetSystemService().GetCommunicationManager().lastError;
					handler.post(RunnableShowMessage);
				}

				MyProgressDialog.Dissmiss();
			};
		}.start();

	}

	// 设置各个按钮的点击事件
	final void setListener() {
		// IV_addPhoto is non-null only after refreshPhotoShow has run, which is why the handler
		// calls LoadInfo before this method.
		IV_addPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UploadPictureUtils.showChooseAndDrawPicWay(MyDataActivity.this, 11);
			}
		});

		rl_my_data_nickName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 修改姓名的Activity
				if (!ClickUtil.isFastDoubleClick()) {
					// Each text row opens the same editor and passes three extras: infoName naming
					// the field, a title for the screen, and the current value from the cached
					// UserInfo.
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "nickname");
					intent.putExtra("title", "昵称");
					intent.putExtra("value", GetSystemService().GetUserInfo().nickname);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});
		rl_my_data_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The saved value is the text of whichever button is pressed, and the label
				// changes only once saveUserInfo reports success.
				TwoChooseDialog dialog = new TwoChooseDialog(MyDataActivity.this, "男", "女");
				dialog.show();
				dialog.btn_dialog_choose1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						saveUserInfo("sex", dialog.btn_dialog_choose1.getText().toString(), tv_rl_my_data_sex);
						dialog.dismiss();
					}

				});
				dialog.btn_dialog_choose2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						saveUserInfo("sex", dialog.btn_dialog_choose2.getText().toString(), tv_rl_my_data_sex);
						dialog.dismiss();
					}

				});

			}
		});

		rl_my_data_myQRCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从我的二维码展示Activity
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyDataActivity.this, MyQRCodeActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_my_data_nowArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改所在地区，从所在地区Activity
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "nowArea");
					intent.putExtra("title", "地区");
					intent.putExtra("value", GetSystemService().GetUserInfo().nowArea);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});

		rl_my_data_personalizedSignature.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// 修改个性签名，从个性签名Activity编辑
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "personalizedSignature");
					intent.putExtra("title", "个性签名");
					intent.putExtra("value", GetSystemService().GetUserInfo().signature);
					// Signature and affective state also pass a TextLength extra, 30 here and 10
					// below; the other text rows do not.
					intent.putExtra("TextLength", 30);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});

		rl_my_data_hobby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改爱好，从个人爱好Activity编辑
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "hobby");
					intent.putExtra("title", "爱好");
					intent.putExtra("value", GetSystemService().GetUserInfo().hobby);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});

		rl_my_data_birthday.setOnClickListener(new OnClickListener() {

			// One Calendar lives per listener and is reset to the current time on each click, so
			// the picker opens on today.
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			private DatePickerDialog dialogStart;

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Date date = new Date();
					calendar.setTime(date);
					int sy = calendar.get(Calendar.YEAR);// 获取当前年份
					int sm = calendar.get(Calendar.MONTH);// 获取当前月份
					int sd = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

					dialogStart = new DatePickerDialog(MyDataActivity.this, new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// DatePicker months are zero-based, so one is added before formatting
							// with TimeUtils.StandMoneth.
							String month = TimeUtils.StandMoneth(monthOfYear + 1);

							// For example, picking the 7th of the fifth month of 1990 passes month
							// index 4, formats StandMoneth(5), and builds "1990-" + that + "-7";
							// the day is appended as a plain int.
							final String date = year + "-" + month + "-" + dayOfMonth;

							saveUserInfo("birthday", date, tv_rl_my_data_birthday);
						}
					}, sy, sm, sd);
					DatePicker datePicker = dialogStart.getDatePicker();
					long tD1 = 50000;
					// The upper bound is now plus 50000 ms, that is 50 seconds, so today can be
					// picked but no later day.
					datePicker.setMaxDate(calendar.getTimeInMillis() + tD1);// 时间不能超过当前时间

					datePicker.setMinDate(StringTransformerUtils.StringToDate("1901-01-01").getTime());

					dialogStart.show();
				}
			}
		});

		rl_my_data_affectiveState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改情感状态，从情感状态Activity
				Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
				intent.putExtra("infoName", "affectiveState");
				intent.putExtra("title", "情感状态");
				intent.putExtra("TextLength", 10);
				intent.putExtra("value", GetSystemService().GetUserInfo().affectiveState);
				MyDataActivity.this.startActivity(intent);
			}
		});

		rl_my_data_company.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 修改公司，从公司Activity
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "company");
					intent.putExtra("title", "公司");
					intent.putExtra("value", GetSystemService().GetUserInfo().company);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});
		rl_my_data_hometown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改家乡，从家乡Activity

				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(MyDataActivity.this, FillInformationManuallyActivity.class);
					intent.putExtra("infoName", "hometown");
					intent.putExtra("title", "家乡");
					intent.putExtra("value", GetSystemService().GetUserInfo().hometown);
					MyDataActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * setFeatureInt works only because onCreate requested FEATURE_CUSTOM_TITLE before
	 * setContentView and calls this method after it.
	 */
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		LinearLayout tv_title_back = (LinearLayout) findViewById(R.id.tv_title_back);
		tv_title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title_headName = (TextView) findViewById(R.id.tv_title_headName);
		tv_title_headName.setText("个人资料");
	}

	private void setView() {
		// 将所有界面元素实例化，便于下面的代碼操作
		ll_my_data_headImage = (TableLayout) findViewById(R.id.ll_my_data_headImage);

		// Binding happens on every onResume where RefreshFlag is set, which is the first resume
		// after onCreate.
		rl_my_data_nickName = (RelativeLayout) findViewById(R.id.rl_my_data_nickName);
		rl_my_data_sex = (RelativeLayout) findViewById(R.id.rl_my_data_sex);
		rl_my_data_myQRCode = (RelativeLayout) findViewById(R.id.rl_my_data_myQRCode);
		rl_my_data_nowArea = (RelativeLayout) findViewById(R.id.rl_my_data_nowArea);
		rl_my_data_personalizedSignature = (RelativeLayout) findViewById(R.id.rl_my_data_personalizedSignature);
		rl_my_data_hobby = (RelativeLayout) findViewById(R.id.rl_my_data_hobby);
		rl_my_data_birthday = (RelativeLayout) findViewById(R.id.rl_my_data_birthday);
		rl_my_data_affectiveState = (RelativeLayout) findViewById(R.id.rl_my_data_affectiveState);
		rl_my_data_company = (RelativeLayout) findViewById(R.id.rl_my_data_company);
		rl_my_data_hometown = (RelativeLayout) findViewById(R.id.rl_my_data_hometown);

		tv_rl_my_data_phoneNum = (TextView) findViewById(R.id.tv_rl_my_data_phoneNum);
		tv_rl_my_data_nickName = (TextView) findViewById(R.id.tv_rl_my_data_nickName);
		tv_rl_my_data_sex = (TextView) findViewById(R.id.tv_rl_my_data_sex);
		tv_rl_my_data_nowArea = (TextView) findViewById(R.id.tv_rl_my_data_nowArea);
		tv_rl_my_data_personalizedSignature = (TextView) findViewById(R.id.tv_rl_my_data_personalizedSignature);
		tv_rl_my_data_hobby = (TextView) findViewById(R.id.tv_rl_my_data_hobby);
		tv_rl_my_data_birthday = (TextView) findViewById(R.id.tv_rl_my_data_birthday);
		tv_rl_my_data_affectiveState = (TextView) findViewById(R.id.tv_rl_my_data_affectiveState);
		tv_rl_my_data_company = (TextView) findViewById(R.id.tv_rl_my_data_company);
		tv_rl_my_data_hometown = (TextView) findViewById(R.id.tv_rl_my_data_hometown);

		// Message 0 can arrive twice, from requestHeads and from onResume's delayed thread; each
		// arrival redraws the profile and sets the listeners again, which replaces the earlier
		// ones.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:

					LoadInfo();
					setListener();
					break;
				default:
					break;
				}
			}
		};

		// The fetch starts only after handler exists, because its worker thread reports through
		// it.
		requestHeads();
	}

	// 拍照或从相册选择照片后的操作；
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled picker, camera, crop or
		// editor does nothing here.
		if (resultCode == 0)
			return;

		if (requestCode == 100) {// 从相册选择
			// The gallery hands back a content URI, while the camera branch below reads a fixed
			// temp.jpg on external storage; both go on to UploadPictureUtils.startPhotoZoom.
			UploadPictureUtils.startPhotoZoom(data.getData(), this);
		}

		if (requestCode == 1) {// 拍照
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg"));
			UploadPictureUtils.startPhotoZoom(uri, this);
		}

		if (requestCode == 3) {// 裁剪完成
			Bundle extras = data == null ? null : data.getExtras();
			try {
				// The cropped image is decoded from UploadPictureUtils.imageUri, not from the
				// returned Intent; a missing file ends in the FileNotFoundException branch with an
				// error toast.
				final Bitmap bitmap = PictureUtil.decodeUri(getContentResolver(), UploadPictureUtils.imageUri);
				final HttpResult result = new HttpResult();
				result.resultBody = "0";
				// onActivityResult runs before onResume when the activity comes back, so clearing
				// the flag keeps onResume from running setView and refetching the whole profile.
				RefreshFlag = false;

				/**
				 * 如果当前头像墙的里面没有图片，则会将这张图片设置为头像
				 */
				if (GetSystemService().GetUserInfo().pictures.size() <= 0) {
					// "1" is sent with the upload when the user has no pictures yet, marking this
					// image to become the head image; otherwise "0" is sent. The value is fixed
					// before the thread starts, and the final holder lets the thread read it.
					result.resultBody = "1";
				}
				ShowToastMessage("图片正在上传，请稍后");
				new Thread() {
					@Override
					public void run() {
						try {
							boolean flag = GetSystemService().GetCommunicationManager()
									.uploadPicture(bitmap, result.resultBody);
							if (flag) {
								// On success only the wall is redrawn, on the UI thread through
								// handler.
								handler.post(RunnableRefreshPhotoShow);
							} else {
								ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
							}
						} catch (Exception e) {
							ShowToastMessage("上传图片出错");
							e.printStackTrace();
						}
					}
				}.start();
			} catch (FileNotFoundException e) {
				ShowToastMessage("上传图片出错");
				e.printStackTrace();
			}
		}
		if (requestCode == 9527) {// 加工后的图片
			try {
				// The edited bitmap is read from the static field that DrawPictureActivity fills,
				// after showAlter started it with request code 9527.
				final Bitmap image = DrawPictureActivity.image;

				final HttpResult result = new HttpResult();
				result.resultBody = "0";
				RefreshFlag = false;

				/**
				 * 如果当前头像墙的里面没有图片，则会将这张图片设置为头像
				 */
				if (GetSystemService().GetUserInfo().pictures.size() <= 0) {
					result.resultBody = "1";
				}
				ShowToastMessage("图片已上传，请稍后");
				new Thread() {
					@Override
					public void run() {
						try {
							boolean flag = GetSystemService().GetCommunicationManager().uploadPicture(image,
									result.resultBody);
							if (flag) {
								handler.post(RunnableRefreshPhotoShow);
							} else {
								ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
							}
						} catch (Exception e) {
							ShowToastMessage("上传图片出错");
							e.printStackTrace();
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag makes only the first onResume build the screen; later resumes leave the views
		// as they are.
		RefreshFlag = true;
		// A window feature must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_mydata);
		setTitle();

	}

	@Override
	protected void onResume() {
		super.onResume();
		photoWitdhAndHeight = PictureUtil.dp2px(this, 55);

		// setView runs only while RefreshFlag is true, and the flag is cleared at the end of this
		// block.
		if (RefreshFlag) {
			setView();
			new Thread() {
				@Override
				public void run() {
					try {
						// The short sleep lets the first LoadInfo run after layout, so
						// refreshPhotoShow reads a real width from getWidth().
						Thread.sleep(100);
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

			RefreshFlag = false;
		}

	}

	/**
	 * Public so upload threads can post it to handler and redraw the wall on the UI thread.
	 */
	public Runnable RunnableRefreshPhotoShow = new Runnable() {
		@Override
		public void run() {
			refreshPhotoShow();
		}
	};

	/** Saves one profile field on a worker thread; its label changes only when the server took it. */
	private void saveUserInfo(final String key, final String value, final TextView label) {
		new Thread() {
			@Override
			public void run() {
				final boolean result = GetSystemService().GetCommunicationManager().SetUserInfo(key, value);
				// The label is a view, so the outcome is posted to handler and applied on the UI
				// thread; on failure the label keeps its old text and lastError is shown.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							label.setText(value);
						} else {
							ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Brings a worker thread's picture operation result to the UI thread, redrawing the wall on
	 * success or showing lastError on failure.
	 */
	private void postPictureResult(final boolean result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (result) {
					refreshPhotoShow();
				} else {
					ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				}
			}
		});
	}

	/**
	 * 长按头像墙的图片时出现的选项弹出框
	 * 
	 * @param picture
	 */
	public void showAlter(final VenusPicture picture) {

		TriChooseDialog dialog = new TriChooseDialog(this, "设为头像", "删除照片", "加工上传");
		dialog.show();
		dialog.btn_dialog_choose1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设为头像
				new Thread() {
					@Override
					public void run() {
						// The server call runs off the UI thread, and the dialog is dismissed
						// right away without waiting for the result.
						postPictureResult(GetSystemService().GetCommunicationManager().SetPicture(picture.pictureId));
					}
				}.start();
				dialog.dismiss();
			}

		});

		dialog.btn_dialog_choose2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除照片
				new Thread() {
					@Override
					public void run() {
						postPictureResult(GetSystemService().GetCommunicationManager().DeletePicture(picture.pictureId));
					}
				}.start();
				dialog.dismiss();
			}
		});

		dialog.btn_dialog_choose3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 这里必须要保存一下这张Bitmap，不然，后面就找不到这张头像了
				if (GetSystemService().GetUserInfo().pictures.size() >= 8) {
					ShowToastMessage("头像不能超过8张哦^_^");
				} else {

					// The bitmap is stored in DrawPictureActivity's static field before launch,
					// and the edited result returns through onActivityResult under request code
					// 9527.
					DrawPictureActivity.image = picture.getDisplayBitmap();

					Intent intent = new Intent(MyDataActivity.this, DrawPictureActivity.class);
					startActivityForResult(intent, 9527);
					dialog.dismiss();
				}
			}

		});

	}
}
