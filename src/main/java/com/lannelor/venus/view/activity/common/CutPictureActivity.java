/*
 * Lets the user drag a selection box over a picture taken from the public static image field and
 * shown in a CutImageView. onCreate reads the screen width and derives the handle radius from it.
 * setView then scales the picture to the screen width, places the two corners of the box and has
 * the view compute the center point. setListener attaches a touch handler that moves whichever of
 * the view's points was grabbed and redraws.
 */
package com.lannelor.venus.view.activity.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.util.HardWareInformation;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.myviews.imageview.CutImageView;

public class CutPictureActivity extends BaseActivity {

	/****** 参数初始化区 ******/
	private static final int POINT_LEFTUP = 1;
	// 需要被剪切的图像
	public static Bitmap image;
	CutImageView IVShowPicture;
	/**
	 * Screen width in pixels, read in onCreate before setView uses it for the initial corners and
	 * the handle radius.
	 */
	private int ScreenWith;
	// 操作点半径
	private double operationRadius = 50;

	// ****** 动作响应事件 ******
	private void setListener() {
		// 图片出现区域监听任意按压
		IVShowPicture.setOnTouchListener(new View.OnTouchListener() {
			// 点击坐标
			private float downx, downy, upx, upy;
			// 锁定被移动拉扯的点
			private Point OperationPoint;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 如果是按下 则先获取按下的点坐标 point 操作点通过坐标判定
				case MotionEvent.ACTION_DOWN:
					downx = event.getX();
					downy = event.getY();
					// The view picks the point this gesture drags from the touch position; the
					// same Point object is kept for every MOVE event until the next DOWN.
					OperationPoint = IVShowPicture.getOperationPointByTouchPoint(
							downx, downy);
					break;
				case MotionEvent.ACTION_MOVE:
					// 按住移动操作
					upx = event.getX();
					upy = event.getY();
					// 立即把选择的点设置为当前移动的位置
					OperationPoint.x = Math.round(upx);
					OperationPoint.y = Math.round(upy);
					// Uses reference comparison, not equals, so the grabbed object decides the
					// branch even when two points share coordinates.
					if (OperationPoint == IVShowPicture.pointLeftUp)
						IVShowPicture.SetPoint1(IVShowPicture.pointLeftUp.x,
								IVShowPicture.pointLeftUp.y);
					// 如果选择了右下点 立即设置为右下点变化
					else if (OperationPoint == IVShowPicture.pointRightDown)
						IVShowPicture.SetPoint2(
								IVShowPicture.pointRightDown.x,
								IVShowPicture.pointRightDown.y);
					// 没有选择中的点为中心点
					else
						IVShowPicture
								.SetCenterPoint(IVShowPicture.pointCenter.x,
										IVShowPicture.pointCenter.y);
					// 重画
					IVShowPicture.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// 抬起事件 暂时无事件动作
					break;
				default:
					// 其他事件无效化
					break;
				}
				// Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE events
				// of the same gesture.
				return true;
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
		IVShowPicture = (CutImageView) findViewById(R.id.IVShowCutPicture);
		image = PictureUtil.ScaleToScreenWidth(image);
		IVShowPicture.setImageBitmap(image);

		// 坐标初始化
		IVShowPicture.pointLeftUp = new Point();
		IVShowPicture.pointRightDown = new Point();
		IVShowPicture.pointCenter = new Point();
		// Example: on a 1080-pixel-wide screen the left-up corner starts at (216,216) and the
		// right-down corner at (864,864); integer division truncates, so width 1002 gives 200 and
		// 801. Both y values come from the width, so the box starts square.
		IVShowPicture.pointLeftUp.x = 1 * ScreenWith / 5;
		IVShowPicture.pointLeftUp.y = 1 * ScreenWith / 5;
		IVShowPicture.pointRightDown.x = 4 * ScreenWith / 5;
		IVShowPicture.pointRightDown.y = 4 * ScreenWith / 5;
		IVShowPicture.operationRadius = operationRadius;
		// The center is computed only after both corners are set.
		IVShowPicture.CalculateCenterPoint();
	}

	// ****** 初始化窗口 ******
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cutpicture);
		ScreenWith = HardWareInformation.GetScreenSize().width();// 屏幕宽度
		// Replaces the default of 50: 1080 gives 216.0, and the 5.0 keeps the fraction, so 1001
		// gives 200.2.
		operationRadius = ScreenWith / 5.0;// 操作点的半径
		// setView must run before setListener, because the listener is attached to the view that
		// setView looks up.
		setView();
		setListener();
	}
}
