/*
 * Binds a list of NewsItem posts to rows of the item_news_manager layout for NewsManagerActivity,
 * and reuses inflated rows through a ViewHolder kept in each row's tag. getView fills each row
 * with the author, text, thumbnail, time, like state, likers and comments. It wires clicks that
 * hand work back to the activity (addAddAssist, ShowComment, DeleteNews) or open other screens.
 * Bitmaps reach ShowPictureActivity, NewsCreateActivity and DrawPictureActivity through their
 * static fields, set just before startActivity. Callers set jumpTo, and useGiveHead with giveHead
 * and giveNickName, before rows are drawn or tapped.
 */
package com.lannelor.venus.view.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.news.AssistUser;
import com.lannelor.venus.news.NewsItem;
import com.lannelor.venus.news.ReviewComment;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.common.ShowPictureActivity;
import com.lannelor.venus.view.activity.find.news.NewsCreateActivity;
import com.lannelor.venus.view.activity.find.news.NewsManagerActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;
import com.lannelor.venus.view.myviews.imageview.HeadCircleImageView;
import com.lannelor.venus.view.myviews.textview.ClickAbleTextView;
import com.lannelor.venus.view.myviews.textview.WithExpressionTextView;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter
{
	/**
	 * Raw list: getView casts each element to NewsItem, so any other element type is caught by
	 * getView's catch and that row is returned unfilled.
	 */
	public ArrayList				list;
	NewsManagerActivity	context;
	LayoutInflater		layoutInflater;
	// 初始时，判断是不是要用传入的图片，如果要用，就把它设为true，用传入的图片头像来显示,要配合着下面的两个变量
	public boolean useGiveHead = false;
	public Bitmap	giveHead;
	public CharSequence	giveNickName;
	/**
	 * Target activity for head, name, liker and commenter taps. The head tap calls jumpTo.equals,
	 * so it must be set before a head is tapped. FriendDataActivity gets different extras from any
	 * other target.
	 */
	public Class jumpTo;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
	 * non-null list is kept by reference, so the caller's later changes appear once the adapter is
	 * notified.
	 */
	public NewsAdapter(NewsManagerActivity context, ArrayList list)
	{
		this.context = context;
		if (list == null)
		{
			this.list = new ArrayList();
		}
		else
		{
			this.list = list;
		}
		layoutInflater = LayoutInflater.from(context);		
	}


	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		try
		{
			// A recycled row already carries its ViewHolder in its tag. Only a fresh inflate runs
			// the lookups, which is why every view below is reset on each bind rather than only
			// once.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			else {
				viewHolder = new ViewHolder();
				// Inflated without a parent, so the inflater does not apply the root element's XML
				// layout params.
				convertView = layoutInflater.inflate(R.layout.item_news_manager, null);
				viewHolder.iv_item_news_manager_masterhead = (HeadCircleImageView)convertView.findViewById(R.id.iv_item_news_manager_masterhead);
				viewHolder.ctv_item_news_manager_mastername = (ClickAbleTextView)convertView.findViewById(R.id.ctv_item_news_manager_mastername);
				viewHolder.tv_item_news_manager_content = (TextView)convertView.findViewById(R.id.tv_item_news_manager_content);
				viewHolder.iv_item_news_manager_image = (ImageView)convertView.findViewById(R.id.iv_item_news_manager_image);
				viewHolder.tv_item_news_manager_dateString = (TextView)convertView.findViewById(R.id.tv_item_news_manager_dateString);		
				viewHolder.rl_item_news_manager_favour = (RelativeLayout)convertView.findViewById(R.id.rl_item_news_manager_favour);
				viewHolder.rl_item_news_manager_comment = (RelativeLayout)convertView.findViewById(R.id.rl_item_news_manager_comment);
				viewHolder.rl_item_news_manager_delete = (RelativeLayout)convertView.findViewById(R.id.rl_item_news_manager_delete);
				viewHolder.tv_item_news_manager_favor_num = (TextView)convertView.findViewById(R.id.tv_item_news_manager_favor_num);
				viewHolder.tv_assist = (TextView)convertView.findViewById(R.id.tv_assist);
				viewHolder.sv_item_news_manager_comment = (LinearLayout)convertView.findViewById(R.id.sv_item_news_manager_comment);
				viewHolder.ll_item_news_manager_comment = (LinearLayout)convertView.findViewById(R.id.ll_item_news_manager_comment);
				
				convertView.setTag(viewHolder);
			}


			final NewsItem newsItem = (NewsItem) list.get(position);
			// 设置头像和名字
			if(!useGiveHead)
			{
			Bitmap cutBitmap = newsItem.image;
			viewHolder.iv_item_news_manager_masterhead.setImageBitmap(cutBitmap);
			viewHolder.ctv_item_news_manager_mastername.setText(newsItem.nickName);
			}else
			{
				viewHolder.iv_item_news_manager_masterhead.setImageBitmap(giveHead);
				viewHolder.ctv_item_news_manager_mastername.setText(giveNickName);	
			}
			// The name link always carries the item's own phoneNum, even when useGiveHead replaces
			// the displayed name.
			viewHolder.ctv_item_news_manager_mastername.init(context, "phoneNum", newsItem.phoneNum, jumpTo);
			viewHolder.tv_item_news_manager_content.setText(newsItem.textContent);
			// imageContent must be non-null here. A null smallPic clears the view, which the
			// visibility check further down then hides.
			viewHolder.iv_item_news_manager_image.setImageBitmap(newsItem.imageContent.smallPic);
			viewHolder.tv_item_news_manager_dateString.setText(newsItem.publishTime);
			
			//进入用户界面
			viewHolder.iv_item_news_manager_masterhead.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// FriendDataActivity gets phoneNum joined to suffixName with "@", for example
					// phoneNum "100" and suffixName "x" give "100@x", plus the relation
					// FriendRelationUtil reports for that name. Any other target gets only the
					// bare phoneNum.
					if (jumpTo.equals(FriendDataActivity.class)) {
						Intent intent = new Intent(context,jumpTo);
						intent.putExtra("friendName", newsItem.phoneNum+"@"+CRFApplication.instance.suffixName);
						intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip
								(newsItem.phoneNum+"@"+CRFApplication.instance.suffixName));
						context.startActivity(intent);
					}
					else {
						Intent intent = new Intent(context,jumpTo);
						intent.putExtra("phoneNum", newsItem.phoneNum);
						context.startActivity(intent);
					}
				}
			});
			
			boolean isExist=false;			
			// The logged-in user's number is taken from the activity's system service and reused
			// below to decide both the like label and whether the delete entry shows.
			String phoneNum = context.GetSystemService().GetUserInfo().phoneNum;			
			// isExist becomes true only when an AssistUser in the item's assists has the user's
			// phoneNum. When isNullOrNothing rejects the number, the scan is skipped and the post
			// shows as not liked.
			if (!StringUtil.isNullOrNothing(phoneNum)) 
			{
				for(Object assist:newsItem.assists)
				{
					if(phoneNum.equals(((AssistUser) assist).phoneNum))
					{
						isExist=true;
						break;
					}
				}
			}				

			// Captured as final so the like handler below can relabel this row's view.
			final TextView tv_assist = viewHolder.tv_assist;
			if(isExist)
			{
				tv_assist.setText("  已赞");
			}
			else
			{
				tv_assist.setText("赞  ");
			}
			
			
			String masterNumber = context.GetSystemService().GetUserInfo().phoneNum;
			
			// The delete entry is shown only on the user's own posts; a null user number hides it
			// on every row.
			if (masterNumber == null || !masterNumber.equals(newsItem.phoneNum))
			{
				viewHolder.rl_item_news_manager_delete.setVisibility(View.GONE);
			}
			else {
				viewHolder.rl_item_news_manager_delete.setVisibility(View.VISIBLE);
			}
						
			// Picture listeners are attached only when a thumbnail exists. Otherwise the view is
			// GONE, so listeners left on a recycled row cannot be reached.
			if (newsItem.imageContent.smallPic != null)
			{
				Bitmap cutBitmap = newsItem.imageContent.smallPic;
				viewHolder.iv_item_news_manager_image.setLongClickable(true);
				viewHolder.iv_item_news_manager_image.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						final Intent intent = new Intent(context,ShowPictureActivity.class);
						// The full picture is looked up by newsId in the local store first, and a
						// hit opens the viewer at once.
						final Bitmap originbmp = CRFApplication.dbService.findNews(newsItem.newsId);
					        if(originbmp!=null)
					        {
					        	ShowPictureActivity.image = originbmp;
					        	context.startActivity(intent);
					        }
					        else//否则去网络下载 
					        {
					        	// The progress dialog is dismissed at the end of run() after
					        	// either branch, so it closes whether or not the download
					        	// succeeds.
					        	MyProgressDialog.show(context, false, true);
						        new Thread(){
									public void run()
						    		{
										// A downloaded bitmap is saved under the same newsId, so
										// the next tap finds it locally. A null download falls
										// back to the thumbnail and shows a toast.
										Bitmap bmp = PictureUtil.getBitmapFromUrl(newsItem.imageContent.originalUrl);
										if(bmp!=null)
							        	{
							        		CRFApplication.dbService.saveNews(newsItem.newsId, bmp);
							        		ShowPictureActivity.image = bmp;
							        		context.startActivity(intent);
							        	}
							        	else
							        	{
							        		ShowPictureActivity.image = newsItem.imageContent.smallPic;
							        		context.startActivity(intent);
							        		context.ShowToastMessage("高清原图获取失败，请检查网络问题");
							        	}									
										MyProgressDialog.Dissmiss();
								}}.start();
					        	
					        }					
					}
				});
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				viewHolder.iv_item_news_manager_image.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						showPicOperation(newsItem.imageContent);
						return true;						
					}
				});
				viewHolder.iv_item_news_manager_image.setVisibility(View.VISIBLE);
			}else
			{
				viewHolder.iv_item_news_manager_image.setVisibility(View.GONE);
			}
		
			
			// The handler only relabels the row and delegates to addAddAssist; the item's assists
			// list is not touched here.
			viewHolder.rl_item_news_manager_favour.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v){
					tv_assist.setText("  已赞");
					context.addAddAssist(newsItem);		
				}});
			// setOnClickListener makes a view clickable, so this call must come after it. For a
			// post the user already liked, clicks are turned off until the row is bound again.
			viewHolder.rl_item_news_manager_favour.setClickable(!isExist);
			
			viewHolder.rl_item_news_manager_comment.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					context.ShowComment(newsItem);
				}
			});
			
			viewHolder.rl_item_news_manager_delete.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					context.DeleteNews(newsItem);
				}
			});
			//赞的ui显示
			viewHolder.ll_item_news_manager_comment.removeAllViews();
			// The like and comment views are rebuilt on every bind after the container is cleared,
			// so a recycled row never shows another post's entries.
			LinearLayout linearLayout = new LinearLayout(context);
			// At most two likers get name links. With three likers A, B and C, the row shows "A、",
			// "B " and the count text built from 3. One liker gives "A、" and the single-like text,
			// and none gives the empty text.
			if (newsItem.assists.size() > 0) 
			{			
				ClickAbleTextView ctvSweat1 = new ClickAbleTextView(context);
				ctvSweat1.setText(((AssistUser) newsItem.assists.get(0)).nickName+"、");
				ctvSweat1.init(context, "phoneNum", ((AssistUser) newsItem.assists.get(0)).phoneNum, jumpTo);
				linearLayout.addView(ctvSweat1);
				if (newsItem.assists.size() > 1) 
				{
					ClickAbleTextView ctvSweat2 = new ClickAbleTextView(context);
					ctvSweat2.setText(((AssistUser) newsItem.assists.get(1)).nickName+" ");
					ctvSweat2.init(context, "phoneNum", ((AssistUser) newsItem.assists.get(1)).phoneNum, jumpTo);
					linearLayout.addView(ctvSweat2);
				}			
				TextView tvSweat = new TextView(context);
				if (newsItem.assists.size() > 1)
				{
					tvSweat.setText("等"+newsItem.assists.size()+"人赞过");
				}else {
					tvSweat.setText("赞过");
				}
				linearLayout.addView(tvSweat);
				
			}else 
			{
				TextView tvNoSweat = new TextView(context);
				tvNoSweat.setText("目前还没有赞哦^_^");
				linearLayout.addView(tvNoSweat);
			}
			viewHolder.ll_item_news_manager_comment.addView(linearLayout);
			//评论的ui显示
			for(int i=0;i<newsItem.reviews.size();i++)
			{
				// Each review gets its own LinearLayout (horizontal by default) holding a sender
				// link and the content prefixed with ":" via setExpressionText. All reviews are
				// added, with no cap.
				ReviewComment review = (ReviewComment) newsItem.reviews.get(i); 
				LinearLayout InnerLayout = new LinearLayout(context);
				ClickAbleTextView tvSender = new ClickAbleTextView(context);
				tvSender.setText(review.nickName);
				tvSender.init(context, "phoneNum",review.phoneNum, jumpTo);
				WithExpressionTextView tvContent = new WithExpressionTextView(context);
				tvContent.setExpressionText(":" + review.content);
				InnerLayout.addView(tvSender);
				InnerLayout.addView(tvContent);
				viewHolder.ll_item_news_manager_comment.addView(InnerLayout);
			}
			viewHolder.sv_item_news_manager_comment.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					// Asks the activity to stop the list from intercepting touches on the comment
					// area. Returning false leaves the event to the child views.
					context.SetListViewDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			
			
		} catch (Exception e) {
			// Any failure while binding is only printed, and the partly filled row is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * The first choice passes getDisplayBitmap to NewsCreateActivity through its static
	 * SourceBitmap field, along with an empty "SourceBitmap" extra. The second choice edits a copy
	 * of the same bitmap.
	 */
	public void showPicOperation(final VenusPicture _imageContent)
	{
		final VenusPicture imageContent = _imageContent;
		final TwoChooseDialog dialog = new TwoChooseDialog(context, "转发", "加工后转发");
		dialog.show();
		dialog.btn_dialog_choose1.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)
			{
				Intent intent = new Intent(context, NewsCreateActivity.class);
				NewsCreateActivity.SourceBitmap = imageContent.getDisplayBitmap();
				intent.putExtra("SourceBitmap", "");
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.btn_dialog_choose2.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)
			{
				// A mutable copy in the same config is made, so edits work on a new bitmap and not
				// on the displayed one.
				Bitmap bitmap = imageContent.getDisplayBitmap().copy(imageContent.getDisplayBitmap().getConfig(), true);
				// Near-square images, such as 400x401, go straight to DrawPictureActivity via its
				// static image with request code 9527. Others, such as 400x300, are saved under
				// "NewsImageCutTemp", resolved in the album dir and sent to startPhotoZoom for
				// cropping first.
				if (Math.abs(bitmap.getWidth() - bitmap.getHeight()) <= 1)// 当宽高相等或只差1像素时不用裁剪
				{
					try {
						DrawPictureActivity.image = bitmap;
						Intent intent = new Intent(context, DrawPictureActivity.class);
						context.startActivityForResult(intent, 9527);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					String originalFileName  = UploadPictureUtils.save("NewsImageCutTemp", bitmap);;
					File cameraPath = new File (PictureUtil.getAlbumDir(),originalFileName);
					UploadPictureUtils.startPhotoZoom(Uri.fromFile(cameraPath), context);//裁剪图片
				}
				dialog.dismiss();
			}
		});	
	}
	
	/**
	 * Swaps the backing list by reference. Unlike the constructor it does no null check, and it
	 * does not call notifyDataSetChanged itself.
	 */
	public void updateList(ArrayList list) {
		this.list = list;
	}

	/**
	 * Child view references cached in each row's tag, so findViewById runs only once per inflated
	 * row.
	 */
	class ViewHolder {
		HeadCircleImageView iv_item_news_manager_masterhead;
		ClickAbleTextView ctv_item_news_manager_mastername;
		TextView tv_item_news_manager_content;
		ImageView iv_item_news_manager_image;
		TextView tv_item_news_manager_dateString;
		RelativeLayout rl_item_news_manager_favour;
		RelativeLayout rl_item_news_manager_comment;
	    RelativeLayout rl_item_news_manager_delete;
	    TextView tv_item_news_manager_favor_num;
	    TextView tv_assist;
		/**
		 * Receives the touch listener that turns off list interception while the comments are
		 * scrolled.
		 */
		LinearLayout sv_item_news_manager_comment;
		/**
		 * Cleared and refilled on each bind: first with the likes row, then with one row per
		 * review.
		 */
		LinearLayout ll_item_news_manager_comment;
	}

}
