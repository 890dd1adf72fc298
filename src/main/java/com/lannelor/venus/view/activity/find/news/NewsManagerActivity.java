/*
 * Shows a paged news feed in a ListView. The feed is either the combined news of the current user
 * and their friends or, when the intent carries a "phoneNum" extra, the news of that one user.
 * setView shows cached news from LocalManager at once and then calls requestAddNews.
 * requestAddNews fetches a page on a background thread, snapshots the shared newsList and sends
 * message 0 to the handler, which swaps the adapter's rows and advances pageNum. Scrolling to the
 * bottom while idle asks for the next page until sum is covered. DeleteNews, ShowComment and
 * addAddAssist call the communication manager and redraw the list on success.
 */
package com.lannelor.venus.view.activity.find.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.sp.LocalManager;
import com.lannelor.venus.news.NewsItem;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.set.data.MyDataActivity;
import com.lannelor.venus.view.adapter.NewsAdapter;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.myviews.edittext.WithExpressionEditText;
import com.lannelor.venus.view.myviews.imageview.HeadCircleImageView;
import com.lannelor.venus.view.myviews.linearlayout.ExpressionShowViewPager;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class NewsManagerActivity extends BaseActivity {
	/**
	 * Checked in onResume; when other code sets it, the view is rebuilt, paging restarts and the
	 * flag is cleared.
	 */
	public static boolean refreshFlag = false;
	/**
	 * Page size sent with each request and used with sum and pageNum to decide whether more pages
	 * remain.
	 */
	private static final int AMOUNT_OF_PAGE = 5;
	private boolean requestFlag=true;
	/**
	 * True while a fetch thread runs; the scroll listener will not start another fetch while it is
	 * set.
	 */
	protected boolean Requesting=false;
	/**
	 * Total news count reported with the last successful page.
	 */
	int sum ;
	/**
	 * 1-based page to request next; setView sets it to 1 and addNewsToList increments it after
	 * each page arrives.
	 */
	int pageNum;
	WithExpressionEditText weet_news_manager_comment;
	boolean requestOneUserNews;
	private ImageView iv_news_manager_comment_expression;
	private ImageView iv_news_manager_comment_send;

	private ExpressionShowViewPager esll_news_manager_comment_expression;
	LinearLayout ll_news_manager_expression;
	/**
	 * Snapshot of the shared news list, taken right after a fetch and handed to the adapter on the
	 * UI thread.
	 */
	ArrayList copyNewsList ;
	NewsAdapter newsAdapter;
	View progressLinearLayoutFooter;
	Handler handler;
	protected ArrayList friendList;
	protected boolean keyboradshown;
	View headView;
	private ListView lv_news_manager_newslist;
	TextView tv_news_manager_master_name;
	HeadCircleImageView civ_news_manager_master_head;
	protected Bitmap headBitmap;
	private LinearLayout ll_news_managert_comment;
	RelativeLayout rl_no_news;
	/**
	 * Number whose news is shown in single-user mode, read from the "phoneNum" extra.
	 */
	String AskedUserPhoneNum;
	private Button buttonFooter;

	/**
	 * Clears the draft, hides the comment panel and closes the soft keyboard opened for the
	 * comment field.
	 */
	final void HideComment()
	{
		weet_news_manager_comment.setText("");
		ll_news_managert_comment.setVisibility(View.GONE); 
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(weet_news_manager_comment.getWindowToken(), 0); 
	}
	
	
	/**
	 * Runs on the UI thread from message 0; replaces the adapter's rows with the latest snapshot
	 * rather than appending to them, and moves pageNum on so the next request asks for the
	 * following page.
	 */
	final void addNewsToList()
	{
		pageNum++;
		newsAdapter.list =copyNewsList;
		newsAdapter.notifyDataSetChanged();
	}
	/**
	 * Fetches page pageNum off the UI thread; Requesting is set here and cleared when the thread
	 * ends.
	 */
	final void requestAddNews() 
	{
		Requesting=true;
		if(requestOneUserNews)
		{
			AskedUserPhoneNum = getIntent().getStringExtra("phoneNum");

		}
		new Thread()
	    {  
	        public void run()
	        {  
	        	try {
					// Looked up here because RefreshHead and SetHead write to these header views.
					civ_news_manager_master_head = (HeadCircleImageView) headView.findViewById(R.id.civ_news_manager_master_head);
					tv_news_manager_master_name = (TextView) headView.findViewById(R.id.tv_news_manager_master_name);

					// Combined feed: rows use each item's own head, the header shows the current
					// user, and tapping the header opens this screen for the current user's number
					// alone.
					if(!requestOneUserNews)
					{
						newsAdapter.useGiveHead=false;
						newsAdapter.jumpTo =NewsManagerActivity.class;
		              civ_news_manager_master_head.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(NewsManagerActivity.this, NewsManagerActivity.class);
							intent.putExtra("phoneNum", GetSystemService().GetUserInfo().phoneNum);
							startActivity(intent);
						}
					});
						// what 0 tells the handler that a page arrived; it is sent only when the
						// request succeeds.
						Message message = new Message();
						message.what = 0;

						// SetHead touches views, so it is posted to the UI thread.
						handler.post(SetHead);
						
						// own number first, then the friends' numbers, comma separated
						String idList =""+GetSystemService().GetUserInfo().phoneNum + ",";

						friendList=new ArrayList();
						for(int i=0;i<GetSystemService().getCRFApplication().friendList.size();i++)
						{
							friendList.add(((ContactsData) GetSystemService().getCRFApplication().friendList.get(i)).getName());
						}
						
						for (String p : (ArrayList<String>) friendList) {
							
							// Friend names have the form number@suffix, so only the part before
							// the last "@" is kept, and only if it has 11 characters. With own
							// number A and friends B@x and C@x, the string becomes "A,B,C,". A
							// name with no "@" makes substring throw, which the catch below
							// handles, ending this fetch.
							String tempString = p.substring(0, p.lastIndexOf("@"));
							if(tempString.length() == 11)
								idList =idList+ tempString + ",";
						}
						// Drops the trailing comma; because the own number always comes first, the
						// string is never empty here.
						idList = idList.substring(0, idList.length()-1);
						if(GetSystemService().GetCommunicationManager().ViewFriendsNews(idList, pageNum + "", AMOUNT_OF_PAGE + ""))
						{
						
							// Cloned so that later changes to the shared list do not alter the
							// rows given to the adapter.
							copyNewsList = (ArrayList) GetSystemService().GetIMInfo().newsList.clone();
							sum = GetSystemService().GetIMInfo().newsSum;
							handler.sendMessage(message);
						}
						
						
						// Closes the progress dialog whether or not the combined-feed fetch
						// succeeded.
						MyProgressDialog.Dissmiss();
					}
					else
					{
						// Single-user mode: the adapter draws every row with the owner's head and
						// nickname, which are filled in below.
						newsAdapter.useGiveHead=true;
						newsAdapter.jumpTo = FriendDataActivity.class;
						 civ_news_manager_master_head.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// The own number opens the profile screen. Any other number opens
								// the friend screen with the full name number@suffix and the
								// relationship looked up for it.
								if(AskedUserPhoneNum.equals(GetSystemService().GetUserInfo().phoneNum))
								{
									Intent intent = new Intent(NewsManagerActivity.this, MyDataActivity.class);
									startActivity(intent);
									
								}
								else
								{
									Intent intent = new Intent(NewsManagerActivity.this, FriendDataActivity.class);
							
									intent.putExtra("friendName", AskedUserPhoneNum+"@"+CRFApplication.instance.suffixName);
									intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(AskedUserPhoneNum+"@"+CRFApplication.instance.suffixName));
									startActivity(intent);
								}
							}
						});
						 String phoneNum  =""+AskedUserPhoneNum;
						if(GetSystemService().GetCommunicationManager().ViewNews(phoneNum, pageNum + "", AMOUNT_OF_PAGE + ""))
						{	
							copyNewsList = (ArrayList) GetSystemService().GetIMInfo().newsList.clone();
							newsAdapter.giveHead=GetSystemService().GetIMInfo().newsOwner.getHeadBitmap();
							newsAdapter.giveNickName = GetSystemService().GetIMInfo().newsOwnerNickName;
							sum = GetSystemService().GetIMInfo().newsSum;
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
							
							// Fills the header with the news owner once the fetch has set
							// newsOwner.
							handler.post(RefreshHead);
						}
						else
						{
							
							// On failure, the error text is stored and then shown on the UI
							// thread.
							Message = GetSystemService().GetCommunicationManager().lastError;
							
							handler.post(RunnableShowMessage);
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            
	            // Reached after success, failure or a caught exception, so that scrolling can
	            // trigger loading again.
	            Requesting=false;
	        }
	    }.start();
	}
	
	private void setListener()
	{
		
		// Both branches hide the keyboard first, so the emoticon panel and the keyboard are not
		// open together.
		iv_news_manager_comment_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					if(ll_news_manager_expression.isShown())
					{
						HideKeyBoard(weet_news_manager_comment);
						ll_news_manager_expression.setVisibility(View.GONE);
					}else{
						HideKeyBoard(weet_news_manager_comment);
						ll_news_manager_expression.setVisibility(View.VISIBLE);
					}

			}
		});

		
	
		lv_news_manager_newslist.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Acts only once scrolling has stopped and no fetch is running.
				if(scrollState == SCROLL_STATE_IDLE && !Requesting)
				{
					// The last row, counting the footer, is visible. pageNum is one past the last
					// loaded page. With sum 12 and a page size of 5, pages 2 and 3 are fetched (12
					// > 5, then 12 > 10), and loading stops at pageNum 4, since 12 is not greater
					// than 15.
					if(view.getLastVisiblePosition() == view.getCount()-1){

						// load the next page while there are more news on the server
						if(sum>(pageNum-1)*AMOUNT_OF_PAGE)
							requestAddNews();

					}
					else if(scrollState == SCROLL_STATE_IDLE  && view.getLastVisiblePosition() <= 1)
					{
						
						// Reaching the top only logs; nothing is reloaded.
						LogUtil.println("到顶刷新");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		ll_news_managert_comment.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch above y 500 in the panel's own pixels closes the comment box. Returning
				// false lets the touch continue to other handlers.
				if(event.getY()<500)
				{
					HideComment();
				}
				
				return false;
			}
		});
		
	}
	public void AdapterChange()
	{
		// The adapter keeps its own rows, as after paging; the shared list is the last feed opened.
		newsAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Shows a confirmation first. The delete request is sent only on confirm, and the item leaves
	 * the adapter's list only if the request succeeds.
	 */
	public void DeleteNews(final NewsItem news)
	{
		final ConfirmDialog dialog = new ConfirmDialog(NewsManagerActivity.this, "您确认要删除吗？");
		
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GetSystemService().GetCommunicationManager().DeleteNews(news))
				{
					newsAdapter.list.remove(news);
					AdapterChange();
				}
				else
				{
					ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shows the comment panel and binds Enter and the send button to this item, replacing bindings
	 * made for any earlier item.
	 */
	public void ShowComment(final NewsItem news) {

		ll_news_managert_comment.setVisibility(View.VISIBLE);
		
		weet_news_manager_comment.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag=false;
				// Only ACTION_DOWN sends, so one Enter press sends once rather than again on key
				// up; returning true consumes the key.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					SendComment(news);
					flag=true;
				}
				return flag;
			}
		});
		
		iv_news_manager_comment_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SendComment(news);
				
			}
		});
	}
	protected void SendComment(NewsItem news) {
		// On success the list is refreshed and the panel closed; otherwise the error is shown and
		// the typed text kept.
		if(GetSystemService().GetCommunicationManager().AddReview(news, weet_news_manager_comment.getText().toString()))
		{
			AdapterChange();
			HideComment();
		}
		else
		{
			ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
		}
	}
	/**
	 * Sends the AddAssist request for the item; the list is redrawn on success, otherwise the
	 * error is shown.
	 */
	public void addAddAssist(NewsItem news)
	{
		if(GetSystemService().GetCommunicationManager().AddAssist(news))
		{
			AdapterChange();
		}
		else
		{
			ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Cancelled results skip all handling, including the call to super.
		if (resultCode != Activity.RESULT_CANCELED) {
	
	
			// Code 3 decodes the picture saved at UploadPictureUtils.imageUri into
			// DrawPictureActivity's static image, then opens that screen for result 9527.
			if (requestCode == 3) {
				if (data != null)
					data.getExtras();
	// 获取相机返回的数据，并转换为图片格式
				try {
					DrawPictureActivity.image = PictureUtil.decodeUri(getContentResolver(), UploadPictureUtils.imageUri);
					Intent intent = new Intent(NewsManagerActivity.this, DrawPictureActivity.class);
			         startActivityForResult(intent, 9527);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Code 9527 passes the edited image to NewsCreateActivity through its static field,
			// not through the intent.
			if (requestCode == 9527) {
				try {
					Intent intent = new Intent(NewsManagerActivity.this, NewsCreateActivity.class);
					
					NewsCreateActivity.SourceBitmap = DrawPictureActivity.image;
					intent.putExtra("SourceBitmap", "");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; setTitle then applies the
		// custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
				
		pageNum = 0;
		setContentView(R.layout.activity_newsmanager);
		setTitle();
		setView();
		setListener();
		SetListViewDisallowInterceptTouchEvent(true);
		
	}
	
	/**
	 * onResume can run this again, so each run resets paging to page 1, reuses the header and
	 * replaces the footer.
	 */
	private void setView() {
	
			requestOneUserNews=getIntent().hasExtra("phoneNum");//最开始去的是不是一个人的，
		    pageNum = 1;
			lv_news_manager_newslist = (ListView) findViewById(R.id.lv_news_manager_newslist);	
			rl_no_news = (RelativeLayout) findViewById(R.id.rl_no_news);	
			// Emptied first so that news left from an earlier screen never reaches the new
			// adapter.
			GetSystemService().GetIMInfo().newsList.clear();
			copyNewsList = (ArrayList) GetSystemService().GetIMInfo().newsList.clone();                 
			newsAdapter = new NewsAdapter(this, copyNewsList);
			if(!requestOneUserNews)
			{
				// Cache key is empty for the combined feed and the user's number in single-user
				// mode. The cached news are parsed into the shared list, copied to the adapter and
				// cleared again, so cached rows show before the network fetch.
				String content = LocalManager.loadNewsFromLocal(this,"");
				
				GetSystemService().GetIMInfo().parseNews(content);
				newsAdapter.list = (ArrayList) GetSystemService().GetIMInfo().newsList.clone();
				GetSystemService().GetIMInfo().newsList.clear();
				newsAdapter.notifyDataSetChanged();
			}
			else
			{	
				AskedUserPhoneNum = getIntent().getStringExtra("phoneNum");
				String content = LocalManager.loadNewsFromLocal(this,AskedUserPhoneNum);
				GetSystemService().GetIMInfo().parseNews(content);
				newsAdapter.list = (ArrayList) GetSystemService().GetIMInfo().newsList.clone();
				GetSystemService().GetIMInfo().newsList.clear();
				newsAdapter.notifyDataSetChanged();
			}
			handler = new Handler() {
	
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
	
						// Shows the new page. An empty list shows the placeholder and hides the
						// footer. The footer also hides once sum <= (pageNum-1)*5; for example,
						// with sum 3 after page 1, pageNum is 2 and 3 <= 5.
						case 0:
							addNewsToList();
							newsAdapter.notifyDataSetChanged();
							if(newsAdapter.list.size()==0)
							{
								rl_no_news.setVisibility(View.VISIBLE);
								progressLinearLayoutFooter.setVisibility(View.GONE);
								
							}
							if(sum<=(pageNum-1)*AMOUNT_OF_PAGE)
								progressLinearLayoutFooter.setVisibility(View.GONE);
						default:
							break;
						}
					}
				};
					
				// Inflated and added only once across repeated setView runs; it is added before
				// setAdapter, which older ListView versions require.
				if(headView == null)
				{
					headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_news_manager_header, null);
					lv_news_manager_newslist.addHeaderView(headView);
				}
				// Started before the footer and adapter are attached; the thread uses only
				// headView and newsAdapter, which already exist.
				requestAddNews();
				// Removes the footer from an earlier run so that only one loading footer is shown.
				if( progressLinearLayoutFooter !=null)
		    		lv_news_manager_newslist.removeFooterView(progressLinearLayoutFooter);
		    	 progressLinearLayoutFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar_loading, null);
		    	 progressLinearLayoutFooter.findViewById(R.id.iv_progress_loading).setAnimation(AnimationUtils.loadAnimation(this, R.anim.loadingrotate));
		         lv_news_manager_newslist.addFooterView(progressLinearLayoutFooter);
		         lv_news_manager_newslist.setAdapter(newsAdapter);

				ll_news_managert_comment = (LinearLayout) findViewById(R.id.ll_news_managert_comment);
				ll_news_managert_comment.setVisibility(View.GONE); 
					weet_news_manager_comment = (WithExpressionEditText) findViewById(R.id.weet_news_manager_comment);
					iv_news_manager_comment_expression = (ImageView) findViewById(R.id.iv_news_manager_comment_expression);
					iv_news_manager_comment_send  = (ImageView) findViewById(R.id.iv_news_manager_comment_send);

						esll_news_manager_comment_expression = (ExpressionShowViewPager)this.findViewById(R.id.esll_news_manager_comment_expression);
						// Binds the emoticon pager to the comment field it inserts into.
						esll_news_manager_comment_expression.init(this, weet_news_manager_comment);
						ll_news_manager_expression = (LinearLayout) this.findViewById(R.id.ll_news_manager_expression);
	}

	/**
	 * Custom title: back closes the screen, and the right button opens NewsCreateActivity.
	 */
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle1);
	
		LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		ll_title_back.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("龙门阵");
			
		Button btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_right.setBackgroundResource(R.drawable.my_edit_selector);
		btn_title_right.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						NewsManagerActivity.this,
						NewsCreateActivity.class);
				
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the same way as onCreate, minus the window setup, which can happen only once.
		if(refreshFlag)
		{
			setView();
			setListener();
			SetListViewDisallowInterceptTouchEvent(true);
			refreshFlag=false;
		}
	}
	

	/**
	 * Asks the list's parents not to intercept its touch events.
	 */
	public void SetListViewDisallowInterceptTouchEvent(boolean disallowIntercept) {
		lv_news_manager_newslist.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
	
	
	/**
	 * Posted to the UI thread after a single-user fetch; any exception is printed and the header
	 * is left as it was.
	 */
	Runnable RefreshHead = new Runnable() {
		public void run() {
			try {
				civ_news_manager_master_head.setImageBitmap(GetSystemService().GetIMInfo().newsOwner.getHeadBitmap());
				tv_news_manager_master_name.setText(GetSystemService().GetIMInfo().newsOwnerNickName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Posted to the UI thread in combined mode; keeps the current user's head in headBitmap and
	 * shows it with their nickname.
	 */
	Runnable SetHead = new Runnable() {
		public void run() {
			
			headBitmap = GetSystemService().GetUserInfo().getHeadBitmap();
			civ_news_manager_master_head.setImageBitmap(headBitmap);
			tv_news_manager_master_name.setText(GetSystemService().GetUserInfo().nickname);
		}
	};
}
