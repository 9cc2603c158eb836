/*
 * Shows one post with its comments and votes in a pull-to-refresh list and lets the user act on
 * it: comment, reply, vote, collect, share, report, delete, pin or mark as essence, join or leave
 * its circle, and switch the comment view mode. Most actions become a Message on mHandler, whose
 * switch builds a relative service URL, stores it in a field and sends it through the get or post
 * of the UMActivity base. Replies come back through onHttpRequestSuccess, which compares the
 * reply's URL with those stored fields and routes it to one handler per action. The parsed post
 * lives in dde and almost every step reads it, so those steps work only after the first details
 * reply has been parsed; setValue then pushes dde into the DynamicDetailsAdapter and the bottom
 * bar. Login-gated actions either send at once or pass the built URL and getHttpCallback() to the
 * login flow.
 */
package com.belnevia.shnu.activity.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.weibo.OAuthV2ImplicitGrantActivity;
import com.wisedu.service.utils.MediaPolicy;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.group.GroupApplyTextActivity;
import com.belnevia.shnu.activity.group.GroupDetailActivity;
import com.belnevia.shnu.activity.registerAndlogin.SinaAuthActivity;
import com.belnevia.shnu.activity.usercenter.UserCollectPostActivity;
import com.belnevia.shnu.common.activity.RenrenAuthorizeActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CommonDialog;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页
 */
public class DynamicDetailsForListActivity extends UMActivity {

	/**
	 * Static flag checked in onRestart: when true the post is reloaded without a progress dialog
	 * and the flag is cleared there, so each time it is set causes exactly one reload.
	 */
	public static boolean isRequestAgain = false;

	private Button leftBtn;// 回退按钮
	private Button rightBtn;// 右侧按钮
	private TextView middleText;// 中间文字
	/**
	 * Post id from the launching intent; setValue overwrites it with the id of each parsed reply,
	 * and every post URL built in the handler appends it.
	 */
	private String idPost = "";

	private Button commendBtn;
	private Button shareBtn;
	private Button collectBtn;
	private Button accuseBtn;
	private Button moreBtn;
	private RelativeLayout contentLayout;
	private ListView contentList;
	/**
	 * Bottom action bar; setValue shows it and the circle-not-found path in getDynamicDetails
	 * hides it.
	 */
	LinearLayout bottomLayout;
	private PullToRefreshListView mPullToRefreshListView;
	private BaseApplication base;
	/**
	 * Parsed post currently on screen; null until the first details reply is parsed, then replaced
	 * whole by getDynamicDetails and getPreNextPage.
	 */
	private DynamicDetailsEntity dde;
	/**
	 * Created once in setValue and refreshed afterwards through replaceData, so the list keeps one
	 * adapter across reloads.
	 */
	DynamicDetailsAdapter ddAdapter;
	/**
	 * Vote items the user has ticked, kept across reloads so setValue can mark them again in each
	 * new dde; null until the first selection.
	 */
	private List<VoteEntity> mVoteEntityList;

	/**
	 * Set after a successful REQUEST_BIND_RESULT; the next boundList reply then opens the share
	 * dialog instead of reading the binding states.
	 */
	private boolean isBindResult = false;

	/**
	 * Sent as the "type" form parameter of the share post.
	 */
	private String type = "";
	private SharedPreferences prefs;
	private String idVoteItem = "";
	boolean isSinas = false;// 已发起新浪授权，返回后刷新绑定列表
	ClipboardManager clipBoard;// 系统剪贴板
	/**
	 * Share text built by sendShareMsg; once it is non-empty it is reused for every later share
	 * from this screen.
	 */
	private String content = "";
	/**
	 * From the launching intent; passed on unchanged in the circlePost paging URL.
	 */
	private String postType = "";

	/**
	 * Comment state taken from each details reply; handed to the adapter, the comment screen and
	 * replyComment, and switched from "0" to "1" by onRestart.
	 */
	private String isComment = "0";
	/**
	 * Set from the long-click message as list position minus one and passed to
	 * ddAdapter.removeComment after a successful delete.
	 */
	private int delCommentIndex = -1;// 要删除的评论位置

	/**
	 * Milliseconds DISMISS_DIALOG waits before resetting the pull indicator when nothing was
	 * loaded.
	 */
	private long DELAY_TIME = 1000;

	/**
	 * Binding state of each share target from the boundList reply; "0", also used when a key is
	 * absent, makes the share dialog open the matching authorization screen instead of sharing.
	 */
	private String renren = "0";
	private String sina = "0";
	private String tencent = "0";
	/**
	 * In the code here "1" lets joinGroupDia join, "0" makes it leave, "3" shows a forbidden
	 * toast, and "2" is stored after a private-circle application; it starts from dde.getIsJoin()
	 * and follows each join or exit reply.
	 */
	private String isJoin = "";// 加入圈子状态

	/**
	 * Copied from dde just before building the circlePost paging URL.
	 */
	private String timestamp;

	/**
	 * Last URL sent for each kind of request. onHttpRequestSuccess identifies a reply only by
	 * string equality with these, so each is assigned before its request goes out, and a newer
	 * request of the same kind replaces the older one's match.
	 */
	private String GET_DETAILS_URL = "";
	private String DYNAMIC_COLLECT_URL = "";
	private String dynamicVoteUrl = "";
	private String dynamicDetailsEssenceUrl = "";
	private String dynamicDetailsTopUrl = "";
	private String dynamicDetailsRemoveUrl = "";
	private String getMorePageUrl = "";
	private String joinGroupUrl = "";
	private String exitGroupUrl = "";
	private String getPreNextPageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_details_for_list);
		base = (BaseApplication) getApplication();
		idPost = getIntent().getStringExtra("idPost");
		// Read under the key "isCricle" as spelled, so callers must use that exact key.
		isCircle = getIntent().getBooleanExtra("isCricle", false);
		postType = getIntent().getStringExtra("postType");

		LogUtil.getLogger().d("postType=" + postType);

		// FLAG_LAYOUT_IN_SCREEN lets the window place its content within the whole screen area.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both the bound-list and the details messages are only queued here; the handler runs them
		// after onCreate returns, by which time findView and setListener have set up the views and
		// listeners they use.
		Message msg = new Message();
		msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
		mHandler.sendMessage(msg);
		getDetails();
		findView();
		setListener();
	}

	/**
	 * Queues a full reload with a progress dialog; the URL is built when the message is handled,
	 * so it picks up whatever modeView holds at that moment.
	 */
	private void getDetails() {
		Message msg = new Message();
		msg.what = DYNAMIC_DETAILS_FOR_LIST_URL_HTTP;
		mHandler.sendMessage(msg);
	}

	// 初始化控件
	private void findView() {
		leftBtn = (Button) findViewById(R.id.header_left_btn);
		rightBtn = (Button) findViewById(R.id.header_operate_btn);
		middleText = (TextView) findViewById(R.id.header_tv);
		leftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
		rightBtn.setVisibility(View.INVISIBLE);
		middleText.setText(getResources().getString(R.string.dynamicDetails));

		commendBtn = (Button) findViewById(R.id.dynamicdetails_bottom_align_commend);
		shareBtn = (Button) findViewById(R.id.dynamicdetails_bottom_align_share);
		collectBtn = (Button) findViewById(R.id.dynamicdetails_bottom_align_collect);
		accuseBtn = (Button) findViewById(R.id.dynamicdetails_bottom_align_accuse);
		moreBtn = (Button) findViewById(R.id.dynamicdetails_bottom_align_more);
		contentLayout = (RelativeLayout) findViewById(R.id.dynamicdetails_mcontent);
		bottomLayout = (LinearLayout) findViewById(R.id.leave_bottom);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.dynamicdetails_listview);
		// The inner ListView carries the adapter and item listeners; the wrapper only handles the
		// pull gesture and its indicator.
		contentList = mPullToRefreshListView.getRefreshableView();

		// A transparent cache hint avoids the solid fill a ListView otherwise draws behind rows
		// while scrolling.
		contentList.setCacheColorHint(Color.TRANSPARENT);
		// Blocking descendant focus keeps buttons inside rows from taking focus, so row long
		// clicks still reach the list.
		contentList
				.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		// Reporting the post is reached through button5 of the More dialog instead of this bar
		// button.
		accuseBtn.setVisibility(View.GONE);
	}

	/**
	 * Target of the next report: accuseIdPost holds a post id with item "1" or a comment id with
	 * item "2"; both are read only when the accuse message is handled.
	 */
	String accuseIdPost = "";
	String item = "1";// 评论举报要传回servcie的类型

	/**
	 * Third button of the long-click dialog: the user's own comment (owner token equal to the user
	 * token) gets a delete confirmation that queues the delete-comment message with its id; any
	 * other comment opens the report dialog with item "2".
	 */
	private void listener(final String commentId, final String commentToken) {// 删除评论，举报评论

		if (commentToken.equals(base.getUserToken())) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(2131296638));
			builder.setMessage(getString(R.string.TIPS_delete_comment));
			builder.setPositiveButton(getResources().getString(R.string.qrcode_delete),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							Message msg = new Message();
							msg.what = DYNAMIC_DETAILS_FOR_LIST_DELETE_COMMENT_HTTP;// 删除评论
							Bundle bundle = new Bundle();
							bundle.putString("commentId", commentId);
							msg.setData(bundle);
							mHandler.sendMessage(msg);

						}
					});

			builder.setNegativeButton(
					getResources()
							.getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();

		} else {
			accuseIdPost = commentId;
			item = "2";
			showAccuseDialog();
		}
	}

	OnClickListener leftBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Given to the adapter in setValue, so it must exist before the first details reply; without
	 * login it opens login with LOGIN_AND_COMMENT, and onActivityResult resumes joinGroupDia on
	 * success.
	 */
	OnClickListener joinCircleListener;

	private void setListener() {// 设置监听
		leftBtn.setOnClickListener(leftBtnClick);
		commendBtn.setOnClickListener(commendBtnClick);
		shareBtn.setOnClickListener(shareBtnClick);
		collectBtn.setOnClickListener(collectBtnClick);
		accuseBtn.setOnClickListener(accuseBtnClick);
		moreBtn.setOnClickListener(moreBtnClick);
		joinCircleListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ManyUtils.isLogin(prefs)) {// 已登录

					joinGroupDia();
				} else {
					Intent intent = new Intent();
					ManyUtils.toLoginActivityForResult(intent,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class,
							LOGIN_AND_COMMENT);
				}

			}
		};

		contentList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int index, long arg3) {
						// Positions 0 and 1 are not comments; position n maps to comment n - 2 of
						// dde.getLce(). Example: position 3 sends comment 1's id and owner with
						// delCommentIndex 2.
						if (index > 1) {
							Message msg = new Message();
							msg.what = DYNAMIC_DETAILS_FOR_LIST_LONGCLICK;
							Bundle bundle = new Bundle();
							bundle.putString("commentId", dde.getLce()
									.get(index - 2).getIdComments());
							bundle.putString("commentToken", dde.getLce()
									.get(index - 2).getCodeUser());
							bundle.putInt("delCommentIndex", index - 1);
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}

						// Returning false leaves the long click unconsumed.
						return false;
					}
				});

		setAddMoreCommendListener();
	}

	private void joinGroupDia() {
		if ("1".equals(isJoin)) {// 加入圈子
			// A private circle goes straight to the application screen with flagWhich "0";
			// otherwise the DIALOG_JOIN_CIRCLE case chooses the private or public confirm dialog
			// from dde.getRangeCircle().
			if ("2".equals(rangeCircle)) {
				Intent intent = new Intent(DynamicDetailsForListActivity.this,
						GroupApplyTextActivity.class);
				intent.putExtra("idCircle", dde.getIdCircle());
				intent.putExtra("flagWhich", "0");
				startActivityForResult(intent, CIRCLE_IS_APPLY);// 私有圈子
				DynamicDetailsForListActivity.this.overridePendingTransition(
						R.anim.zoomin, R.anim.zoomout);
			} else {
				Message msg = new Message();
				msg.what = DIALOG_JOIN_CIRCLE;// 加入圈子
				mHandler.sendMessage(msg);
			}

		} else if ("0".equals(isJoin)) {// 退出圈子
			Message msg = new Message();
			msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_EXIT;
			mHandler.sendMessage(msg);
		} else if ("3".equals(isJoin)) {
			String msg = getResources().getString(R.string.forbid_content2);

			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
		}

	}

	/**
	 * Opens the comment screen for this post, posting to commentPost with idName "idPost"; without
	 * login the same intent goes to the login flow with the comment screen as its target.
	 */
	OnClickListener commendBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("idPost", idPost);
			intent.putExtra("idName", "idPost");

			intent.putExtra("showLevel", true);
			intent.putExtra("isComment", isComment);

			intent.putExtra("requestUrl", "/sid/postService/vid/commentPost");
			if (ManyUtils.isLogin(prefs)) {
				intent.setClass(DynamicDetailsForListActivity.this,
						ActivitiesCommentActivity.class);

				startActivity(intent);
			} else {
				ManyUtils.toLoginActivity(intent,
						DynamicDetailsForListActivity.this,
						ActivitiesCommentActivity.class);
			}
			// The zoom transition is applied in both branches, after either screen has been
			// started.
			DynamicDetailsForListActivity.this.overridePendingTransition(
					R.anim.zoomin, R.anim.zoomout);
		}
	};
	/**
	 * This button toggles the comment order: from ascending it switches to modeView "1" with
	 * isSeeCreate kept set, otherwise it returns to "0" with both flags set; it then reloads and
	 * setValue relabels the button from isSeeAsc.
	 */
	OnClickListener shareBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isSeeAsc) {
				isSeeAsc = false;
				isSeeCreate = true;
				modeView = "1";
			} else {
				isSeeCreate = true;
				isSeeAsc = true;
				modeView = "0";
			}
			getDetails();
		}
	};
	/**
	 * Toggles the creator filter: from isSeeCreate it switches to modeView "2" with both flags
	 * cleared, otherwise it returns to "0". Example: starting at "0", this share button then this
	 * one give "1" then "2", and the share button again returns to "0".
	 */
	OnClickListener collectBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isSeeCreate) {
				isSeeCreate = false;
				isSeeAsc = false;
				modeView = "2";
			} else {
				isSeeAsc = true;
				isSeeCreate = true;
				modeView = "0";
			}
			getDetails();
		}
	};

	/**
	 * Reports the post itself with item "1"; without login, LOGIN_AND_REPLY brings the report
	 * dialog back from onActivityResult.
	 */
	OnClickListener accuseBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ManyUtils.isLogin(prefs)) {// 已登录
				accuseIdPost = dde.getIdPost();
				item = "1";
				showAccuseDialog();
			} else {
				Intent intent = new Intent();
				ManyUtils.toLoginActivityForResult(intent,
						DynamicDetailsForListActivity.this,
						DynamicDetailsForListActivity.class, LOGIN_AND_REPLY);
			}

		}
	};
	OnClickListener moreBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showMoreDialog();
		}
	};

	/**
	 * Created on the main thread with the default constructor, so every message runs on the UI
	 * thread in the order sent; most cases build a URL field and send it, and that field is
	 * matched again in onHttpRequestSuccess.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Resets the pull-to-refresh indicator after more comments load or when there is
			// nothing to load.
			case DISMISS_DIALOG:
				System.out.println("---------DISMISS_DIALOG---------------");
				mPullToRefreshListView.onRefreshComplete();
				break;
			case DYNAMIC_DETAILS_FOR_LIST_TOPIC_VOTE_HTTP:// 投票
				idVoteItem = msg.getData().getString("idVoteItem");
				// An empty selection shows a toast and sends nothing.
				if (ManyUtils.isNotEmpty(idVoteItem)) {
					dynamicVoteUrl = "/sid/postService/vid/vote?idPost="
							+ idPost + "&idVoteItem=" + idVoteItem;
					if (ManyUtils.isLogin(prefs)) {
						base.showProgressDialog(DynamicDetailsForListActivity.this);
						sendGet(dynamicVoteUrl);
					} else {
						// Not logged in: the login flow receives the built vote URL and this
						// screen's HTTP callback instead of the request going out now.
						ManyUtils.toLoginActivity(null,
								DynamicDetailsForListActivity.this,
								DynamicDetailsForListActivity.class, true,
								dynamicVoteUrl, getHttpCallback());
					}
				} else {
					Constants.showShortToast(
							DynamicDetailsForListActivity.this,
							getResources().getString(R.string.Check_voteItem));

				}

				break;

			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_COLLECT_HTTP:
				DYNAMIC_COLLECT_URL = "";
				// The request follows the current isMyFavorite flag: "0" adds, anything else
				// cancels; dynamicCollect flips the flag only when the reply reports success.
				if ("0".equals(dde.getIsMyFavorite())) {
					DYNAMIC_COLLECT_URL = "/sid/postService/vid/setFavorite?idPost="
							+ idPost;
				} else {
					DYNAMIC_COLLECT_URL = "/sid/postService/vid/cancelFavorite?idPost="
							+ idPost;
				}
				if (ManyUtils.isLogin(prefs)) {
					base.showProgressDialog(DynamicDetailsForListActivity.this);
					sendGet(DYNAMIC_COLLECT_URL);
				} else {
					ManyUtils.toLoginActivity(null,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class, true,
							DYNAMIC_COLLECT_URL, getHttpCallback());
				}

				break;
			// Unlike most cases this sends form parameters idPost and type by post rather than a
			// query string.
			case DYNAMIC_DETAILS_FOR_LIST_SHARE_HTTP:// 分享
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				if (ManyUtils.isLogin(prefs)) {// 已登录
					base.showProgressDialog(DynamicDetailsForListActivity.this);
					AjaxParams params = new AjaxParams();
					params.put("idPost", idPost);
					params.put("type", type);
					DynamicDetailsForListActivity.this.post(
							"/sid/postService/vid/share", params);
				} else {
					AjaxParams params = new AjaxParams();
					params.put("idPost", idPost);
					params.put("type", type);
					ManyUtils.toLoginActivity(params,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class, true,
							"/sid/postService/vid/share", getHttpCallback());

				}
				break;
			case DIALOG_SHOW_COPY:
				showDialog(DIALOG_SHOW_COPY);
				break;

			case DYNAMIC_DETAILS_FOR_LIST_URL_HTTP:// 请求数据
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// 继续执行刷新请求
			case ACTIVITIES_DETAILS_REFRESH_COMMENT_HTTP:// 刷新数据，不显示进度框
				// Missing source or idObject extras become empty strings. Example: idPost 5 and
				// modeView "1" give postInfo?idPost=5&source=&idObject=&modeView=1.
				String source = getIntent().getStringExtra("source") == null ? ""
						: getIntent().getStringExtra("source");
				String idObject = getIntent().getStringExtra("idObject") == null ? ""
						: getIntent().getStringExtra("idObject");
				GET_DETAILS_URL = "/sid/postService/vid/postInfo?idPost="
						+ idPost + "&source=" + source + "&idObject="
						+ idObject + "&modeView=" + modeView;

				sendGet(GET_DETAILS_URL);
				break;
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP:// 操作置顶
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// Pin toggle: isTop "0" sends setTop, anything else cancelTop; dynamicOperationTop
				// flips the local flag on success.
				if (dde.getIsTop().equals("0")) {
					dynamicDetailsTopUrl = "/sid/postService/vid/setTop?idPost="
							+ idPost;
				} else {
					dynamicDetailsTopUrl = "/sid/postService/vid/cancelTop?idPost="
							+ idPost;
				}

				sendGet(dynamicDetailsTopUrl);

				break;
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_ESSENCE:// 操作精华
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// Essence toggle with the same rule: "0" sets, anything else cancels, and
				// dynamicEssence flips the flag on success.
				if (dde.getIsEssence().equals("0")) {
					dynamicDetailsEssenceUrl = "/sid/postService/vid/setEssence?idPost="
							+ idPost;
				} else {
					dynamicDetailsEssenceUrl = "/sid/postService/vid/cancelEssence?idPost="
							+ idPost;
				}

				sendGet(dynamicDetailsEssenceUrl);
				break;
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_REMOVE:// 操作:删除
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// A circle creator ("1") deletes with type=0; anyone else reaching this deletes
				// with type=1.
				if (dde.getIsCircleCreator().equals("1")) {
					dynamicDetailsRemoveUrl = "/sid/postService/vid/deletePost?idPost="
							+ idPost + "&type=0";
				} else {
					dynamicDetailsRemoveUrl = "/sid/postService/vid/deletePost?idPost="
							+ idPost + "&type=1";
				}

				sendGet(dynamicDetailsRemoveUrl);
				break;
			case DYNAMIC_DETAILS_FOR_LIST_DELETE_COMMENT_HTTP:// 删除评论
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// The comment id comes from the bundle built in listener(); the URL is kept in
				// delCommentUrl so its reply can be matched.
				delCommentUrl = "/sid/postService/vid/delComment?idPostcomment="
						+ msg.getData().getString("commentId");
				if (ManyUtils.isLogin(prefs)) {
					sendGet(delCommentUrl);
				} else {
					ManyUtils.toLoginActivity(null,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class, true,
							delCommentUrl, getHttpCallback());
				}
				break;
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_ACCUSE_HTTP:// 操作举报
				// Report parameters: id is a post or comment id, item says which ("1" post, "2"
				// comment), and type is the reason 1 to 4 chosen in showAccuseDialog.
				AjaxParams params = new AjaxParams();
				params.put("id", accuseIdPost);
				params.put("item", item);
				params.put("type", String.valueOf(accuseType));
				if (ManyUtils.isLogin(prefs)) {
					DynamicDetailsForListActivity.this.post(
							"/sid/accuseService/vid/postAccuse", params);
				} else {
					ManyUtils.toLoginActivity(params,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class, true,
							"/sid/accuseService/vid/postAccuse",
							getHttpCallback());
				}

				break;
			case DYNAMIC_DETAILS_FOR_LIST_LONGCLICK:
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_SUPPORT:
				// Both codes open the long-click dialog with the comment id, its owner and the
				// stored index; a missing index reads as -1.
				delCommentIndex = msg.getData().getInt("delCommentIndex", -1);
				String commentId = msg.getData().getString("commentId");
				String commentCreate = msg.getData().getString("commentToken");
				createLongClickDialog(commentCreate, dde.getIdPost(),
						commentId, delCommentIndex).show();
				break;
			case DYNAMIC_DETAILS_FOR_LIST_URL_HTTP_GET_MORE:// 获取更多评论
				// The server supplies the next-page URL in moreComments; it is kept in
				// getMorePageUrl so getMorePage can be matched.
				getMorePageUrl = dde.getMoreComments();
				sendGet(getMorePageUrl);
				break;
			case DYNAMIC_DETAILS_FOR_LIST_JOIN:
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// Join URL for the post's circle; joinGroup updates isJoin and dde on success.
				joinGroupUrl = "/sid/circleService/vid/postJoinCircle?action=join&idCircle="
						+ dde.getIdCircle();
				if (ManyUtils.isLogin(prefs)) {
					sendGet(joinGroupUrl);
				} else {
					ManyUtils.toLoginActivity(null,
							DynamicDetailsForListActivity.this,
							DynamicDetailsForListActivity.class, true,
							joinGroupUrl, getHttpCallback());
				}
				break;

			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_NEXT_PAGE:
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				timestamp = dde.getTimestamp();
				// Paging request built from the current post: circle id, postType from the intent,
				// the post's timestamp and its pin flag; getPreNextPage replaces dde with the
				// reply.
				getPreNextPageUrl = "/sid/postService/vid/circlePost?action="
						+ action + "&idCircle=" + dde.getIdCircle()
						+ "&postType=" + postType + "&timestamp=" + timestamp
						+ "&isTop=" + dde.getIsTop();
				sendGet(getPreNextPageUrl);
				break;
			case DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_EXIT:
				base.showProgressDialog(DynamicDetailsForListActivity.this);
				// Exit URL for the post's circle; exitGroup updates isJoin and dde on success.
				exitGroupUrl = "/sid/circleService/vid/postJoinCircle?action=exit&idCircle="
						+ dde.getIdCircle();
				sendGet(exitGroupUrl);
				break;
			case DIALOG_JOIN_CIRCLE:
				// Circle range "2" picks the private dialog, which leads to the application
				// screen; any other value asks to join directly.
				if (dde.getRangeCircle().equals("2")) {
					showDialog(DIALOG_JOIN_CIRCLE_PRIVATE);// private circle
				} else {// 公有圈子
					showDialog(DIALOG_JOIN_CIRCLE_PUBLIC);
				}
				break;

			case DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST:// 获取绑定列表
				// Only a logged-in user has bindings to read; otherwise nothing is sent and
				// renren, sina and tencent keep their values.
				if (ManyUtils.isLogin(prefs)) {
					sendGet("/sid/postService/vid/boundList");
				}
				break;
			case NOTIFY_CHANGE:
				ddAdapter.notifyDataSetChanged();
				break;
			case SELECT_VOTE_ENTITY:
				// Adds or removes the vote item the adapter sent; the bundle key is spelled
				// "vote_entitiy".
				VoteEntity voteEntity = (VoteEntity) msg.getData().getSerializable(
						"vote_entitiy");
				boolean isSelected = msg.getData().getBoolean(
						"vote_item_isselected");
				selectVoteEntity(voteEntity, isSelected);
				break;

			}

		}

	};
	boolean isCircle = false;

	/**
	 * A showDialog id, handled in onCreateDialog.
	 */
	private static final int DIALOG_DELETE = 0;// 删除

	private static final int DIALOG_JOIN_CIRCLE_PRIVATE = 1; // 加入私有圈子
	private static final int DIALOG_JOIN_CIRCLE_PUBLIC = 2; // 加入公有圈子
	private static final int DIALOG_SHOW_COPY = 107;// 复制动态内容

	private static final int DYNAMIC_DETAILS_FOR_LIST_URL_HTTP = 111;// 发起网络请求，获取动态数据

	/**
	 * Activity request code, kept apart from message codes even where the numbers match, since it
	 * is only passed to startActivityForResult and onActivityResult.
	 */
	private static final int CIRCLE_IS_APPLY = 112;// 私有圈子需要填写理由

	private static final int DYNAMIC_DETAILS_FOR_LIST_SHARE_HTTP = 112;// 分享
	private static final int DYNAMIC_DETAILS_FOR_LIST_JOIN = 170;// 加入圈子
	private static final int DYNAMIC_DETAILS_FOR_LIST_LONGCLICK = 100;// 长点评论
	private static final int DYNAMIC_DETAILS_FOR_LIST_URL_HTTP_GET_MORE = 33;// 获取更多评论
	private static final int DYNAMIC_DETAILS_FOR_LIST_TOPIC_VOTE_HTTP = 114;// 动态投票

	private static final int ACTIVITIES_DETAILS_REFRESH_COMMENT_HTTP = 110;
	private static final int DYNAMIC_DETAILS_FOR_LIST_DELETE_COMMENT_HTTP = 133;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_COLLECT_HTTP = 113;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP = 31;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_ESSENCE = 30;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_REMOVE = 32;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_NEXT_PAGE = 102;
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_EXIT = 104;
	private static final int DIALOG_JOIN_CIRCLE = 105;// 弹出加入圈子对话框

	private static final int DISMISS_DIALOG = 136;

	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_ACCUSE_HTTP = 108;
	private static final int DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST = 120;// 获取绑定列表
	private static final int NOTIFY_CHANGE = 121;// 刷新界面
	private static final int DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_SUPPORT = 101;
	private static final int SELECT_VOTE_ENTITY = 125;

	/**
	 * Activity request codes matched in onActivityResult.
	 */
	private static final int LOGIN_AND_COMMENT = 9;

	private static final int LOGIN_AND_REPLY = 8;

	private static final int REQUEST_BIND_RESULT = 7;
	private static final int SHARE_ON_SINA = 45;
	private static final int SHARE_ON_TENCENT = 134;
	private static final int SHARE_ON_RENREN = 135;

	/**
	 * 解析数据并填入界面
	 */
	private void setValue() {// 设置数据。

		// Re-applies the user's ticked vote items to the new post: each stored item id is compared
		// with every item of dde.getLve(), so a reload keeps the ticks.
		if (null != mVoteEntityList && null != dde.getLve()
				&& dde.getLve().size() > 0) {
			int size = mVoteEntityList.size();
			for (int i = 0; i < size; i++) {
				int len = dde.getLve().size();
				for (int j = 0; j < len; j++) {
					if (mVoteEntityList
							.get(i)
							.getIdVoteItem()
							.equals(dde.getLve().get(j).getIdVoteItem())) {
						dde.getLve().get(j).setSelected(true);
					}
				}
			}
		}

		idPost = dde.getIdPost();
		LogUtil.getLogger().d("idPost=" + idPost);
		isJoin = dde.getIsJoin();

		moreBtn.setVisibility(View.VISIBLE);
		LogUtil.getLogger().d(
				"-----------dde.getLce().size()====" + dde.getLce().size());
		// The first reply creates the adapter with the handler and join listener it calls back
		// through; later replies only swap the data.
		if (ddAdapter == null) {
			ddAdapter = new DynamicDetailsAdapter(this, dde, imageLoader,
					circularOptions, options, roundOptions, mHandler,
					joinCircleListener, prefs, isComment);
			contentList.setAdapter(ddAdapter);
		} else {
			ddAdapter.replaceData(dde);
			ddAdapter.notifyDataSetChanged();
		}

		bottomLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		// Pull-up is enabled only when there are comments, so loading more is offered from the
		// list end.
		if (dde.getLce() != null && dde.getLce().size() > 0) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		} else {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		}
		// Button labels and icons follow isSeeAsc and isSeeCreate, so they match the modeView just
		// requested.
		if (isSeeAsc) {
			shareBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.com_bt_tab_positive, 0, 0);
			shareBtn.setText(getResources().getString(
					R.string.dynamic_detail_tab_list_asc_text));
		} else {
			shareBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.com_bt_tab_inverted, 0, 0);
			shareBtn.setText(getResources().getString(
					R.string.dynamic_detail_tab_list_desc_text));
		}

		if (isSeeCreate) {
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.com_bt_tab_owner, 0, 0);
			collectBtn.setText(getResources().getString(
					R.string.dynamic_detail_tab_list_master_text));
		} else {
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.com_bt_tab_others, 0, 0);
			collectBtn.setText(getResources().getString(
					R.string.dynamic_detail_tab_list_other_text));
		}
		// The progress dialog opened by the request closes here, so paths that reach setValue do
		// not close it again.
		base.dismissProgressDialog();
	}

	private Dialog longClickDialog = null;
	private CommonDialog commonMoreDialog;
	private CommonDialog accuseDialog = null;
	private CommonDialog shareDialog = null;
	private String rangeCircle = "";// 圈子群体属性，2为私有
	private String action = "";

	// 显示更多
	private void showMoreDialog() {

		commonMoreDialog = new CommonDialog(this,
				R.style.loadingDialogTheme);
		commonMoreDialog.show();
		commonMoreDialog.button6.setVisibility(View.GONE);
		commonMoreDialog.button7.setVisibility(View.GONE);
		commonMoreDialog.button8.setText(getResources().getString(
				com.wisedu.service.R.string.cancel));
		commonMoreDialog.button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonMoreDialog.dismiss();
			}
		});
		// Only circle creators ("1" or "2") see pin and essence; for others those two are hidden
		// and button3, now the top button, takes the top background.
		if (!dde.getIsCircleCreator().equals("1")
				&& !dde.getIsCircleCreator().equals("2")) {
			commonMoreDialog.button1.setVisibility(View.GONE);
			commonMoreDialog.button2.setVisibility(View.GONE);
			commonMoreDialog.button3
					.setBackgroundResource(R.drawable.com_messagebox_bg_up_btn);
		}
		if (dde.getIsEssence().equals("1")) {
			commonMoreDialog.button2.setText(getString(R.string.DE_cancel));
		} else if (dde.getIsEssence().equals("0")) {
			commonMoreDialog.button2
					.setText(getString(R.string.DE_essence_dyna));
		}
		if (dde.getIsTop().equals("1")) {
			commonMoreDialog.button1.setText(getString(R.string.DE_cancel_top));
		} else if (dde.getIsTop().equals("0")) {
			commonMoreDialog.button1.setText(getString(R.string.DE_top_dyna));
		}
		// Button5 reads delete for the post's own creator or a circle creator and report for
		// anyone else.
		if (dde.getCodeCreator().equals(base.getUserToken())
				|| dde.getIsCircleCreator().equals("2")
				|| dde.getIsCircleCreator().equals("1")) {
			commonMoreDialog.button5.setText(getString(R.string.qrcode_delete));
		} else {
			commonMoreDialog.button5
					.setText(getString(R.string.person_accuse));
		}
		commonMoreDialog.button4.setText(getString(R.string.DE_share));
		if (dde.getIsMyFavorite().equals("1")) {
			commonMoreDialog.button3
					.setText(getString(R.string.DE_cancel_collect));
		} else {
			commonMoreDialog.button3.setText(getString(R.string.DE_collect));
		}

		commonMoreDialog.button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonMoreDialog.dismiss();
				showShareDialog();
			}
		});
		// Collect goes through the handler, which decides between setFavorite and cancelFavorite
		// from isMyFavorite.
		commonMoreDialog.button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonMoreDialog.dismiss();
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_COLLECT_HTTP;
				mHandler.sendMessage(msg);
			}
		});
		commonMoreDialog.button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_ESSENCE;
				mHandler.sendMessage(msg);
				commonMoreDialog.dismiss();
			}
		});
		commonMoreDialog.button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP;
				mHandler.sendMessage(msg);
				commonMoreDialog.dismiss();
			}
		});

		commonMoreDialog.button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same check as the label above, so the click does what the button says.
				if (dde.getCodeCreator().equals(base.getUserToken())
						|| dde.getIsCircleCreator().equals("1")
						|| dde.getIsCircleCreator().equals("2")) {
					commonMoreDialog.dismiss();
					showDialog(DIALOG_DELETE);
				} else {
					accuseIdPost = idPost;
					item = "1";
					commonMoreDialog.dismiss();
					showAccuseDialog();
				}

			}
		});

	}

	// 显示举报
	private void showAccuseDialog() {

		accuseDialog = new CommonDialog(this,
				R.style.loadingDialogTheme);
		accuseDialog.show();
		// Each reason button stores its number in accuseType (1 to 4) before sendAccuse, so the
		// handler sends the chosen reason.
		accuseDialog.button1.setText(getString(R.string.IDIOM_IS_ERO));
		accuseDialog.button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accuseType = 1;
				sendAccuse();
				accuseDialog.dismiss();
			}
		});
		accuseDialog.button2.setText(getString(R.string.IDIOM_ADV));
		accuseDialog.button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accuseType = 2;
				sendAccuse();
				accuseDialog.dismiss();
			}
		});
		accuseDialog.button3.setText(getString(R.string.IDIOM_HARASSING_LETTER));
		accuseDialog.button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accuseType = 3;
				sendAccuse();
				accuseDialog.dismiss();
			}
		});
		accuseDialog.button4.setText(getString(R.string.IDIOM_FALSE));
		accuseDialog.button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accuseType = 4;
				sendAccuse();
				accuseDialog.dismiss();
			}
		});
		accuseDialog.button8.setText(getString(com.wisedu.service.R.string.cancel));
		accuseDialog.button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accuseDialog.dismiss();
			}
		});
		// Only the four reason buttons and cancel (button8) stay visible.
		accuseDialog.button5.setVisibility(View.GONE);
		accuseDialog.button6.setVisibility(View.GONE);
		accuseDialog.button7.setVisibility(View.GONE);
	}

	/**
	 * Starts the share screen for target mType (1, 2 or 3, as chosen in the share dialog) with the
	 * post id and the share text.
	 */
	public void sendShareMsg(int mType) {
		shareDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("idPost", idPost);
		intent.putExtra("type", mType);
		// Builds the text once: title and content give "#title#content", title only "#title#",
		// otherwise the content; a post with no text falls back to an image or audio notice, and
		// with none of these content stays empty. Example: title "News" and content "Hi" give
		// "#News#Hi".
		if (content == null || content.length() == 0) {
			if (dde.getTitlePost().length() > 0
					&& dde.getContentPost().length() > 0) {
				content = "#" + dde.getTitlePost() + "#"
						+ dde.getContentPost();
			} else if (dde.getTitlePost().length() > 0) {
				content = "#" + dde.getTitlePost() + "#";
			} else if (dde.getContentPost() != null
					&& dde.getContentPost().length() > 0) {
				content = dde.getContentPost();
			} else {
				if (dde.getLpe().size() > 0) {
					content = getString(R.string.share_text_have_images);
				} else if (dde.getAudioPost() != null
						&& dde.getAudioPost().length() > 0) {
					content = getString(R.string.share_text_have_audio);
				}

			}
		}
		// 将分享的内容传递给分享界面
		intent.putExtra("shnuorgdynamic_details_content_falg", content);
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing share screen instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ShareDynamicActivity.class);

		startActivity(intent);

		DynamicDetailsForListActivity.this.overridePendingTransition(
				R.anim.zoomin, R.anim.zoomout);
	}

	// 显示分享
	private void showShareDialog() {

		shareDialog = new CommonDialog(this,
				R.style.loadingDialogTheme);

		shareDialog.show();
		shareDialog.button1.setText(getString(R.string.IDIOM_SINA));
		shareDialog.button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unbound ("0") opens authorization and sets isSinas so onRestart re-reads the
				// bindings; the SHARE_ON_SINA result then shares. Once bound it shares at once
				// with type 1.
				if (sina.equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("isAuth", true);
					isSinas = true;
					intent.setClass(DynamicDetailsForListActivity.this,
							SinaAuthActivity.class);
					startActivityForResult(intent, SHARE_ON_SINA);
				} else {
					sendShareMsg(1);
				}
				shareDialog.dismiss();
			}
		});
		// Button2 is hidden, so only button1 and button3 are offered.
		shareDialog.button2.setVisibility(View.GONE);
		shareDialog.button2.setText(getString(R.string.IDIOM_TENCENT));
		shareDialog.button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern: unbound opens authorization with SHARE_ON_TENCENT, bound shares
				// with type 2.
				if (tencent.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(DynamicDetailsForListActivity.this,
							OAuthV2ImplicitGrantActivity.class);
					startActivityForResult(intent, SHARE_ON_TENCENT);
					DynamicDetailsForListActivity.this.overridePendingTransition(
							R.anim.zoomin, R.anim.zoomout);
				} else {
					sendShareMsg(2);
				}
				shareDialog.dismiss();
			}
		});
		shareDialog.button3.setText(getString(R.string.IDIOM_RENREN));
		shareDialog.button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern: unbound opens authorization with SHARE_ON_RENREN, bound shares
				// with type 3.
				if (renren.equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("isAuth", false);
					intent.setClass(DynamicDetailsForListActivity.this,
							RenrenAuthorizeActivity.class);
					startActivityForResult(intent, SHARE_ON_RENREN);
				} else {
					sendShareMsg(3);
				}
				shareDialog.dismiss();
			}
		});
		shareDialog.button8.setText(getString(com.wisedu.service.R.string.cancel));
		shareDialog.button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.button4.setVisibility(View.GONE);
		shareDialog.button5.setVisibility(View.GONE);
		shareDialog.button6.setVisibility(View.GONE);
		shareDialog.button7.setVisibility(View.GONE);
	}

	private void setAddMoreCommendListener() {// 添加更多评论

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Every branch ends in DISMISS_DIALOG, either from here or after the
						// more-comments reply, so the pull indicator is always reset. It is posted
						// with DELAY_TIME (1000 ms) instead of calling onRefreshComplete inside
						// this callback.
						if (!ManyUtils.checkNetwork(DynamicDetailsForListActivity.this)) {
							Constants.showLongToast(
									DynamicDetailsForListActivity.this,
									getString(R.string.TIPS_network_no_connect));
							// Here the device has no network, so no request is made and only the
							// indicator reset is posted.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mHandler.sendEmptyMessageDelayed(
											DISMISS_DIALOG, DELAY_TIME);
								}
							});
						} else if (null != dde
								&& null != dde.getMoreComments()
								&& dde.getMoreComments().length() > 0) {
							// A non-empty moreComments URL fetches another page; getMorePage then
							// posts DISMISS_DIALOG itself.
							Message msg = new Message();
							msg.what = DYNAMIC_DETAILS_FOR_LIST_URL_HTTP_GET_MORE;
							mHandler.sendMessage(msg);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mHandler.sendEmptyMessageDelayed(
											DISMISS_DIALOG, DELAY_TIME);
								}
							});
						}
					}
				});
	}

	/**
	 * Reason code sent with a report, set by the report dialog buttons; 1 until one is pressed.
	 */
	private int accuseType = 1;

	/**
	 * Only queues the message; the handler reads accuseIdPost, item and accuseType at that time.
	 */
	public void sendAccuse() {// 发送举报
		Message msg = new Message();
		msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_ACCUSE_HTTP;
		mHandler.sendMessage(msg);
	}

	/**
	 * URL of the last delete-comment request, matched in onHttpRequestSuccess.
	 */
	String delCommentUrl = "";

	/**
	 * Opens the comment screen as a reply: the post and comment ids go under several key names
	 * with the same commentPost URL as a new comment, and without login the intent goes to the
	 * login flow.
	 */
	@SuppressWarnings("deprecation")
	public void replyComment(String idPost, String idComment) {
		Intent intent = new Intent();
		intent.putExtra("idPost", idPost);
		intent.putExtra("idActivity", idPost);
		intent.putExtra("idComments", idComment);
		intent.putExtra("idActComment", idComment);
		intent.putExtra("requestUrl", "/sid/postService/vid/commentPost");
		intent.putExtra("idName", "idPost");
		intent.putExtra("idComment", idComment);
		intent.putExtra("isComment", isComment);
		if (ManyUtils.isLogin(prefs)) {// 已登录
			intent.setClass(this, ActivitiesCommentActivity.class);
			startActivity(intent);
		} else {
			ManyUtils.toLoginActivity(intent, this,
					ActivitiesCommentActivity.class);
		}

		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	// 创建剪切板对象
	@SuppressWarnings("deprecation")
	public void createClipboard() {

		LogUtil.getLogger().d("----clipBoard------" + (clipBoard == null));
		clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		LogUtil.getLogger().d("----clipBoard------" + (clipBoard == null));

	}

	/**
	 * Comment view state: isSeeAsc and isSeeCreate drive the bottom labels, and modeView ("0", "1"
	 * or "2") goes into the details URL through the two toggles.
	 */
	boolean isSeeAsc = true;
	boolean isSeeCreate = true;
	private String modeView = "0";

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomDialog.Builder builder;
		switch (id) {
		case DIALOG_DELETE:// 普通删除
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.warming));
			builder.setMessage(getResources().getString(R.string.dynamic_delete));
			// Confirming queues the post removal, whose URL depends on the user's circle role.
			builder.setPositiveButton(getResources().getString(R.string.qrcode_delete),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_DELETE);
							Message msg = new Message();
							msg.what = DYNAMIC_DETAILS_FOR_LIST_OPERATION_HTTP_REMOVE;
							mHandler.sendMessage(msg);
						}
					});

			builder.setNegativeButton(
					getResources()
							.getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_DELETE);
						}
					});
			dialog = builder.create();
			break;

		case DIALOG_JOIN_CIRCLE_PRIVATE:// 加入圈子
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.warming));
			String message = getResources().getString(
					R.string.join_private_circle);
			builder.setMessage(message);

			// Confirming opens the application screen for the circle, and its result arrives as
			// CIRCLE_IS_APPLY.
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_JOIN_CIRCLE_PRIVATE);
							Intent intent = new Intent(
									DynamicDetailsForListActivity.this,
									GroupApplyTextActivity.class);
							intent.putExtra("idCircle", dde.getIdCircle());
							startActivityForResult(intent, CIRCLE_IS_APPLY);
							DynamicDetailsForListActivity.this
									.overridePendingTransition(R.anim.zoomin,
											R.anim.zoomout);
						}
					});

			builder.setNegativeButton(
					getResources()
							.getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_JOIN_CIRCLE_PRIVATE);
						}
					});
			dialog = builder.create();
			break;

		case DIALOG_JOIN_CIRCLE_PUBLIC: // 加入圈子
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.warming));
			builder.setMessage(getResources().getString(R.string.join_public_circle));
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_JOIN_CIRCLE_PUBLIC);
							// Confirming queues the join request for the public circle.
							mHandler.sendEmptyMessage(DYNAMIC_DETAILS_FOR_LIST_JOIN);
						}
					});

			builder.setNegativeButton(
					getResources()
							.getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_JOIN_CIRCLE_PUBLIC);
						}
					});
			dialog = builder.create();

			break;

		case DIALOG_SHOW_COPY:
			CustomDialog.Builder copyBuilder = new CustomDialog.Builder(this);
			copyBuilder.setTitle(getString(R.string.TIPS_circle_show));
			copyBuilder.setMessage(getString(R.string.TIPS_circle_show_copy));
			copyBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_SHOW_COPY);
							// Copies the post's text content to the clipboard.
							createClipboard();
							clipBoard.setText(dde.getContentPost());
						}
					});
			copyBuilder.setNegativeButton(
					getResources()
							.getString(com.wisedu.service.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dismissDialog(DIALOG_SHOW_COPY);
						}
					});
			dialog = copyBuilder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared MediaPolicy instance when the screen is destroyed.
		MediaPolicy.getInstance(this).stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isRequestAgain) {
			// The first return with the flag set switches the comment state to "1", shows the
			// evaluate toast and tells the adapter.
			if (isComment.equals("0")) {
				Constants.showCommentToast(this,
						getString(R.string.TIPS_browser_dynamic_evaluate));
				isComment = "1";
				ddAdapter.upCommendState(isComment);
			}

			isRequestAgain = false;
			Message msg = new Message();
			msg.what = ACTIVITIES_DETAILS_REFRESH_COMMENT_HTTP;
			mHandler.sendMessage(msg);
		}
		// Returning from the sina authorization re-reads the bindings so the next share sees the
		// new state.
		if (isSinas) {
			isSinas = false;
			Message msg = new Message();
			msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
			mHandler.sendMessage(msg);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A successful bind sets isBindResult, so the bound-list reply reopens the share dialog.
		case REQUEST_BIND_RESULT:
			if (RESULT_OK == resultCode) {
				isBindResult = true;
				mHandler.sendEmptyMessage(DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST);
			}
			break;
		// After authorization succeeds the bindings are re-read and the share goes out at once
		// with the matching type.
		case SHARE_ON_SINA:
			if (RESULT_OK == resultCode) {
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
				mHandler.sendMessage(msg);
				sendShareMsg(1);
			}
			break;
		case SHARE_ON_TENCENT:
			if (RESULT_OK == resultCode) {
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
				mHandler.sendMessage(msg);
				sendShareMsg(2);
			}
			break;
		case SHARE_ON_RENREN:
			if (RESULT_OK == resultCode) {
				Message msg = new Message();
				msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
				mHandler.sendMessage(msg);
				sendShareMsg(3);
			}
			break;
		// Login for a report succeeded, so the report dialog for the post opens now.
		case LOGIN_AND_REPLY:
			if (RESULT_OK == resultCode) {
				accuseIdPost = dde.getIdPost();
				item = "1";
				showAccuseDialog();
			}
			break;
		// Login for joining succeeded, so the join or exit step resumes.
		case LOGIN_AND_COMMENT:
			if (RESULT_OK == resultCode) {
				joinGroupDia();
			}
			break;
		case CIRCLE_IS_APPLY:
			// A null result intent leaves isJoin unchanged; "1" marks the application as sent.
			String applyOk = data == null ? null : data.getStringExtra("ApplyOk");
			if ("1".equals(applyOk)) {// 填写理由申请加入私有圈子
				isJoin = "2";
			}
			break;
		}

	}

	// 长点评论
	public Dialog createLongClickDialog(final String commentCreate,
			final String idPost, final String idComment, final int index) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		longClickDialog = new Dialog(this, R.style.loadingDialogTheme);
		View view = LayoutInflater.from(this).inflate(
				R.layout.common_dialog_three_btn, null);

		Button commentBtn = (Button) view
				.findViewById(R.id.common_three_btn_button1);
		commentBtn.setText(getString(R.string.DE_comment));
		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				replyComment(idPost, idComment);
				longClickDialog.dismiss();
			}
		});

		Button copyTxtBtn = (Button) view
				.findViewById(R.id.common_three_btn_button2);
		copyTxtBtn.setText(getString(R.string.copy_comment_content));
		copyTxtBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createClipboard();
				clipBoard.setText(dde.getLce().get(index - 1).getCommContent());
				CustomToast.ShowToast(DynamicDetailsForListActivity.this,
						getString(R.string.copy_comment_OK), Gravity.BOTTOM,
						0, 62);
				longClickDialog.dismiss();
			}
		});

		Button delAccuseBtn = (Button) view
				.findViewById(R.id.common_three_btn_button3);

		// The label follows the same owner check that listener() uses to choose delete or report.
		if (commentCreate.equals(base.getUserToken())) {
			delAccuseBtn.setText(getString(2131297020));
		} else {
			delAccuseBtn.setText(getString(R.string.person_accuse));
		}
		delAccuseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener(idComment, commentCreate);
				longClickDialog.dismiss();
			}
		});
		Button otherBtn = (Button) view
				.findViewById(R.id.common_three_btn_button4);
		// Only the reply, copy and delete-or-report buttons are shown.
		otherBtn.setVisibility(View.GONE);
		Button cancelBtn = (Button) view
				.findViewById(R.id.common_three_btn_button5);
		cancelBtn.setVisibility(View.GONE);

		longClickDialog.setContentView(view);
		return longClickDialog;
	}

	private void sendGet(String url) {
		get(url);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);

		if (url.equals(DYNAMIC_COLLECT_URL)) {
			dynamicCollect(state, msg);
		} else if (url.equals("/sid/accuseService/vid/postAccuse")) {
			operationAccuse(state, msg);
		} else if (url.equals(delCommentUrl)) {
			delComment(state, msg);
		} else if (url.equals("/sid/postService/vid/boundList")) {
			getBoundList(state, msg, data);
		} else if (url.equals(GET_DETAILS_URL)) {
			getDynamicDetails(state, msg, data);
		} else if (url.equals("/sid/postService/vid/share")) {
			shareDynamic(state, msg);
		} else if (url.equals(dynamicVoteUrl)) {
			dynamicVote(state, msg);
		} else if (url.equals(dynamicDetailsEssenceUrl)) {
			dynamicEssence(state, msg);
		} else if (url.equals(dynamicDetailsTopUrl)) {
			dynamicOperationTop(state, msg);
		} else if (url.equals(dynamicDetailsRemoveUrl)) {
			removeDynamicDetails(state, msg);
		} else if (url.equals(getMorePageUrl)) {
			getMorePage(state, data);
		} else if (url.equals(joinGroupUrl)) {
			joinGroup(state, msg);
		} else if (url.equals(exitGroupUrl)) {
			exitGroup(state, msg);
		} else if (url.equals(getPreNextPageUrl)) {
			getPreNextPage(state, msg, data);
		}
	}

	/**
	 * On success a non-empty page replaces dde and setValue redraws and closes the progress
	 * dialog, which is why that path returns early; an empty page shows a toast, and failures fall
	 * through to close the dialog.
	 */
	private void getPreNextPage(String state, String msg, String data) {
		LogUtil.getLogger().d("request back:" + state);
		if ("1".equals(state)) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				LogUtil.getLogger().d("json:" + json);

				if (json != null && json.length() > 0) {// 解析JSON
					dde = DynamicUtil.resolveDynamicDetails(json);
					setValue();
					return;
				} else {
					Constants.showShortToast(this,
							getString(R.string.TIPS_no_more_topic));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		base.dismissProgressDialog();
	}

	private void getMorePage(String state, String data) {
		if ("1".equals(state)) {
			JSONObject json;
			try {
				if (dde != null) {
					json = new JSONObject(data);
					// An absent moreComments key stores "", which sends the next pull into the
					// refresh listener's no-more branch.
					dde.setMoreComments(json.isNull("moreComments") ? "" : json
							.getString("moreComments"));
					// New comments are resolved against the existing list and appended by the
					// adapter rather than replacing it.
					List<CommentEntity> moreCommentList = DynamicUtil
							.resolveMoreCommentList(json, dde.getIdPost(),
									dde.getLce());
					ddAdapter.addMoreComment(moreCommentList);
					LogUtil.getLogger().d(
							"ddAdapter.getCount()======" + ddAdapter.getCount());
					ddAdapter.notifyDataSetChanged();
					// A delay of 0 resets the pull indicator at once; parse or server failure
					// waits DELAY_TIME.
					mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, DELAY_TIME);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, DELAY_TIME);
		}
	}

	/**
	 * On success isJoin and dde return to "1" so the next tap joins again;
	 * Constants.refreshCircleHomePage and GroupDetailActivity.memberState are set for other
	 * screens to read.
	 */
	private void exitGroup(String state, String msg) {
		base.dismissProgressDialog();

		if ("0".equals(state)) {
			if (msg.length() > 0) {

			}
		} else if ("1".equals(state)) {
			Constants.refreshCircleHomePage = true;
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			isJoin = "1";
			GroupDetailActivity.memberState = "4";
			dde.setIsJoin("1");
			ddAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * On success isJoin and dde become "0" so the next tap leaves; the same shared flags are set
	 * as in exitGroup, with memberState "2".
	 */
	private void joinGroup(String state, String msg) {
		base.dismissProgressDialog();
		if ("0".equals(state)) {
			if (msg.length() > 0) {

			}
		} else if ("1".equals(state)) {
			Constants.refreshCircleHomePage = true;
			CustomToast.ShowToast(this, msg, Gravity.BOTTOM, 0, 50);
			isJoin = "0";
			GroupDetailActivity.memberState = "2";
			dde.setIsJoin("0");
			ddAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * A deleted post closes this screen.
	 */
	private void removeDynamicDetails(String state, String msg) {
		base.dismissProgressDialog();
		if (state.equals("1")) {
			Constants.showShortToast(this, msg);
			finish();
		}
	}

	/**
	 * Flips the local pin flag only on success, so the More dialog label matches the server.
	 */
	private void dynamicOperationTop(String state, String msg) {
		base.dismissProgressDialog();
		if (state.equals("1")) {// 成功
			if (dde.getIsTop().equals("0")) {// 未置顶
				dde.setIsTop("1");
			} else {// 已置顶
				dde.setIsTop("0");
			}
			Constants.showShortToast(this, msg);
		}
	}

	/**
	 * Flips the local essence flag only on success, so the More dialog label matches the server.
	 */
	private void dynamicEssence(String state, String msg) {
		base.dismissProgressDialog();
		if (state.equals("1")) {// 成功
			if (dde.getIsEssence().equals("0")) {// 非精华
				dde.setIsEssence("1");
			} else {// 已是精华
				dde.setIsEssence("0");
			}
			Constants.showShortToast(this, msg);
		}

	}

	/**
	 * A successful vote reloads the post without a progress dialog.
	 */
	private void dynamicVote(String state, String msg) {
		base.dismissProgressDialog();
		try {
			if ("1".equals(state)) {// 成功
				mHandler.sendEmptyMessage(ACTIVITIES_DETAILS_REFRESH_COMMENT_HTTP);
				Constants.showShortToast(this, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareDynamic(String state, String msg) {
		base.dismissProgressDialog();
		LogUtil.getLogger().d("request back");
		if ("1".equals(state)) {// 成功
			Constants.showLongToast(this, msg);

		}
	}

	private void getDynamicDetails(String state, String msg, String data) {
		if ("1".equals(state)) {// 成功，获取动态的数据。
			JSONObject json;
			try {
				json = new JSONObject(data);
				dde = DynamicUtil.resolveDynamicDetails(json);
				// isComment is taken before setValue because a first-time adapter is built with
				// it.
				isComment = dde.getIsComment();
				setValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			base.dismissProgressDialog();
			// A failure message containing the circle-not-found text switches the list to an empty
			// view whose whole area and button both retry the bound-list and details requests.
			if (msg.indexOf(getString(R.string.TIPS_cycle_cant_found)) != -1) {// 已解散
				View view = LayoutInflater.from(this).inflate(
						R.layout.cirlce_no_have_id_dissolve, null);
				TextView tv = (TextView) view
						.findViewById(R.id.circle_no_have_dynamic_dissmiss_btn);
				// 已经解散的
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
						mHandler.sendMessage(msg);

						msg = new Message();
						msg.what = DYNAMIC_DETAILS_FOR_LIST_URL_HTTP;
						mHandler.sendMessage(msg);
						contentLayout.setVisibility(View.INVISIBLE);

					}
				});
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = DYNAMIC_DETAILS_FOR_LIST_GET_BOUND_LIST;
						mHandler.sendMessage(msg);

						msg = new Message();
						msg.what = DYNAMIC_DETAILS_FOR_LIST_URL_HTTP;
						mHandler.sendMessage(msg);
						contentLayout.setVisibility(View.INVISIBLE);
					}
				});
				// The empty view is attached once; later failures keep the first one.
				if (contentList.getEmptyView() == null) {
					contentList.setEmptyView(view);
				}
				// 去掉底部
				bottomLayout.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void getBoundList(String state, String msg, String data) {
		if (isBindResult) {
			isBindResult = false;
			showShareDialog();
		} else {// 已登录并且获取到用户信息
			if ("1".equals(state)) {
				JSONObject json;
				try {
					json = new JSONObject(data);
					// A missing key counts as unbound ("0").
					renren = json.isNull("renren") ? "0" : json
							.getString("renren");
					sina = json.isNull("sina") ? "0" : json.getString("sina");
					tencent = json.isNull("tencent") ? "0" : json
							.getString("tencent");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * On success the adapter drops the row at delCommentIndex, the position the long-click stored.
	 */
	private void delComment(String state, String msg) {
		base.dismissProgressDialog();
		if ("1".equals(state)) {// 成功
			Constants.showLongToast(this, msg);
			ddAdapter.removeComment(delCommentIndex);
			ddAdapter.notifyDataSetChanged();
		}
	}

	private void operationAccuse(String state, String msg) {
		base.dismissProgressDialog();
		if ("1".equals(state)) {// 操作成功
			Constants.showShortToast(this, msg);
		}
	}

	/**
	 * On success flips isMyFavorite and adjusts the shared Constants.COLLECT_NO count; cancelling
	 * sets UserCollectPostActivity.refresh to true, adding sets it to false.
	 */
	private void dynamicCollect(String state, String msg) {
		base.dismissProgressDialog();
		if ("1".equals(state)) {
			if ("1".equals(dde.getIsMyFavorite())) {// 取消成功
				dde.setIsMyFavorite("0");
				Constants.COLLECT_NO--;
				UserCollectPostActivity.refresh = true;
			} else {
				dde.setIsMyFavorite("1");
				Constants.COLLECT_NO++;
				UserCollectPostActivity.refresh = false;
			}
			Constants.showLongToast(this, msg);
		}
		LogUtil.getLogger().d("request back");
	}

	/**
	 * voteType "1" keeps one choice by clearing the list before adding; unticking removes the
	 * first item with the same id. Example: with voteType "1" and item A ticked, ticking B leaves
	 * only B.
	 */
	private void selectVoteEntity(VoteEntity voteEntity, boolean isSelected) {
		try {
			if (isSelected) {
				if (null == mVoteEntityList) {
					mVoteEntityList = new ArrayList<VoteEntity>();
				}

				if (dde.getVoteType().equals("1")) {
					mVoteEntityList.clear();
				}
				mVoteEntityList.add(voteEntity);
			} else {
				if (null != mVoteEntityList) {
					int size = mVoteEntityList.size();
					for (int i = 0; i < size; i++) {
						if (voteEntity.getIdVoteItem().equals(
								mVoteEntityList.get(i).getIdVoteItem())) {
							mVoteEntityList.remove(i);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
