/*
 * Shows one selected topic with its comment list, and lets the user page, sort, reply to, copy,
 * delete or report comments, favorite the topic, and share it to three bound services. Each
 * request is a relative URL built into a field and sent through the inherited get, getObj or post
 * methods. onHttpRequestSuccess compares the returned url against those fields to choose a
 * handler, so a field must still hold the exact string that was sent when its response arrives.
 * The parsed SelectedTopicEntity is the shared state: fillView builds the header view and adapter
 * from it, and later handlers change its comment list and counts in place before notifying the
 * adapter. Login, authorization and comment screens report back through request codes 7, 33, 34,
 * 45 and 116, which onActivityResult handles.
 */
package com.belnevia.shnu.activity.selected;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.weibo.OAuthV2ImplicitGrantActivity;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.ActivitiesCommentActivity;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.ShareDynamicActivity;
import com.belnevia.shnu.activity.entity.CommentEntity;
import com.belnevia.shnu.activity.registerAndlogin.SinaAuthActivity;
import com.belnevia.shnu.activity.selected.adapter.STListAdapter;
import com.belnevia.shnu.activity.selected.domain.SelectedTopicEntity;
import com.belnevia.shnu.activity.selected.domain.SelectedTopicMoreComment;
import com.belnevia.shnu.activity.selected.json.SelectedTopicJson;
import com.belnevia.shnu.activity.selected.json.SelectedTopicMoreCommentJson;
import com.belnevia.shnu.activity.usercenter.UserCollectSubjectActivity;
import com.belnevia.shnu.common.activity.RenrenAuthorizeActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomDialog;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.common.widget.PopuDialog;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedTopicActivity extends UMActivity {

    /**
     * Application object, used here for the progress dialog and for the current user token that
     * decides whether a comment belongs to the viewer.
     */
    private BaseApplication base;
    private PullToRefreshListView mPullToRefresh;
    /** 标题 */
    private TextView titleTV;
    /** 标题栏左边按钮 */
    private Button titleLeftBtn;

    /**
     * Null until the first successful details response. The paging, favorite, delete and sort
     * handlers dereference it, so they depend on a prior successful load.
     */
    private SelectedTopicEntity selectedTopicEntity;
    private String idSubject = "";
    private String source = "";
    private String idObject = "";
    /**
     * Static, and rewritten on every details request; the response handler routes on string
     * equality with the url that comes back.
     */
    private static String GET_TOPIC_DATA = "";
    private static String GET_TOPIC_MORE_COMMENT_DATA = "";
    private RelativeLayout contentLayout;
    /**
     * Holds the bottom buttons in a fixed order: 0 comment, 1 share, 2 favorite, 3 sort.
     * setBottomBtns switches on these indexes.
     */
    private Button[] arrBottomBtn;
    private int bottomBtnNumber = 4;

    private SelectedTopicView topicView;

    private SharedPreferences prefs;
    private STListAdapter myAdapter;

    private LinearLayout emptyContentLayout;
    private RelativeLayout emptyLayout; // 无网络
    private TextView reloadText; // 重新加载text
    /**
     * Set from the next-page value of the details response and of each paging response.
     */
    private String moreCommentNextPage = ""; // 更多评论下一页

    private LinearLayout bottomLayout;

    private Dialog shareDialog = null;
    private static String REQUEST_COLLECT_TOPIC_DETAILS = "";
    /**
     * Binding flags for the three share services, filled from the boundList response. A value of
     * "0" starts that service's authorization flow; any other value goes straight to sendShareMsg.
     */
    private String renren = "0";
    private String sina = "0";
    private String tencent = "0";
    /**
     * Static, so it keeps its value across instances of this screen. When it is true at onRestart,
     * the topic is fetched again once.
     */
    public static boolean isRefreshAgain = false;
    /**
     * Set when sina authorization is launched, and cleared by the next successful boundList
     * response. While it is set, each resume requests the bound list again.
     */
    boolean isSinas = false;

    private static String DELETE_COMMENT = "";
    /**
     * Id of the comment to delete; deleteComment reads it when it builds its URL.
     */
    private String idSubjectcomment = "";
    private static String SELECTED_COMMENT_REFRESH = "";
    /**
     * Index into the comment list of the comment that was long-pressed last. The delete handler
     * removes the entry at this index.
     */
    private int point = 0;
    private ClipboardManager clipBoard;
    /**
     * Report category, set to a value from 1 to 4 by the report dialog button that was pressed,
     * just before sendAccuse runs.
     */
    private int accuseType = 1;
    private Dialog accuseDialog = null;
    /** 正在被举报的动态评论ID */
    private String accuseIdPost = "";
    /**
     * Sent unchanged as the item parameter with every report.
     */
    private String item = "5";
    /**
     * Paging cursor: the timestamp of the last loaded comment, or empty when there is none.
     */
    private String timestamp = "";
    /**
     * Sort mode sent as modeView, either "0" or "1"; the sort button toggles it.
     */
    private String mOrder = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared because the static flag may still be set from an earlier instance, which would
        // cause an extra reload on the first restart.
        isRefreshAgain = false;
        setContentView(R.layout.selected_topic);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        base = (BaseApplication) getApplication();
        // Must come after prefs is assigned, because getBoundList reads the login state from it.
        getBoundList();
        Intent intent = getIntent();
        // A missing extra becomes "" so that the URLs built later never contain the text "null".
        idSubject = intent.getStringExtra("idSubject") == null ? ""
                : intent.getStringExtra("idSubject");
        source = intent.getStringExtra("source") == null ? ""
                : intent.getStringExtra("source");
        idObject = intent.getStringExtra("idObject") == null ? ""
                : intent.getStringExtra("idObject");
        // Views must be looked up before addListener attaches handlers to them, and before any
        // response tries to fill them.
        findView();
        getTopicData(mOrder);
        LogUtil.getLogger().d("idSubject --> " + idSubject);
        addListener();
    }

    /** 获取本期专题数据 */
    private void getTopicData(String order) {
        base.showProgressDialog(this);
        // With order "0" and idSubject "12", the URL is
        // "/sid/subjectService/vid/details?modeView=0&idSubject=12&source=&idObject=&forwardFlag=1".
        GET_TOPIC_DATA = "/sid/subjectService/vid/details?"
                + "modeView=" + order +"&idSubject=" + idSubject
                + "&source=" + source + "&idObject=" + idObject
                +"&forwardFlag=1";
        get(GET_TOPIC_DATA);
    }

    private void getBoundList() {
        // Logged-out users skip the request, so the binding flags keep their current values, which
        // start at "0".
        if (ManyUtils.isLogin(prefs)) {
            String BIND_URL = "/sid/postService/vid/boundList";
            getObj(true, BIND_URL);
        }
    }

    /** 获取本期专题更多评论 */
    private void getCommentMore(String order) {
        // Uses the current timestamp cursor, so only comments after the last loaded one are
        // requested. The handler appends them to the list.
        GET_TOPIC_MORE_COMMENT_DATA =
                "/sid/subjectService/vid/moreComments?"
                + "modeView=" + order +"&idSubject=" + idSubject
                + "&timestamp=" + timestamp;
        get(GET_TOPIC_MORE_COMMENT_DATA);
    }

    private void getCollect() {
        // A topic that is not yet a favorite ("0") is sent action=1; any other value is sent
        // action=0. The success handler then flips the local flag to match.
        if ("0".equals(selectedTopicEntity.getIsFavorite()))
            REQUEST_COLLECT_TOPIC_DETAILS = "/sid/subjectService/vid/favorite?"
                    + "idSubject=" + idSubject + "&action=1";
        else REQUEST_COLLECT_TOPIC_DETAILS = "/sid/subjectService/vid/favorite?"
                + "idSubject=" + idSubject + "&action=0";
        // Logged-out users are handed to ManyUtils.toLoginActivity along with the URL and the HTTP
        // callback, instead of sending the request here.
        if (ManyUtils.isLogin(prefs)) {
            base.showProgressDialog(this);
            get(REQUEST_COLLECT_TOPIC_DETAILS);
        } else {
            ManyUtils.toLoginActivity(null, this, SelectedTopicActivity.class, true,
                    REQUEST_COLLECT_TOPIC_DETAILS, getHttpCallback());
        }
    }

    private void deleteComment() {
        // idSubjectcomment must already be set; the OK button of the delete dialog sets it just
        // before calling this method.
        DELETE_COMMENT = "/sid/subjectService/vid/delComment?idSubjectcomment=" + idSubjectcomment;
        get(DELETE_COMMENT);
    }

    /**
     * 专题评论刷新
     * <p>
     *
     * @param isOrder
     *            是否由切换排序触发
     * @param order
     *            排序方式
     */
    private void refreshComment(boolean isOrder, String order) {
        // The empty timestamp asks for the first page of comments in the given order. The handler
        // replaces the whole comment list with the result, rather than appending to it.
        SELECTED_COMMENT_REFRESH = "/sid/subjectService/vid/moreComments?"
                + "modeView=" + order +"&idSubject=" + idSubject
                + "&timestamp=";
        // isOrder is passed as the request object. The SELECTED_COMMENT_REFRESH handler reads it
        // back as obj, to undo the sort toggle if the request fails.
        getObj(isOrder, SELECTED_COMMENT_REFRESH);
    }

    /** 举报动态评论 */
    private void sendAccuse() {
        AjaxParams params = new AjaxParams();
        // accuseIdPost must already be set; listener assigns it before showing the report dialog.
        params.put("id", accuseIdPost);
        params.put("item", item);
        params.put("type", String.valueOf(accuseType));
        // Logged-out users are handed to the login flow along with the params and the report URL,
        // so the report is not posted from here.
        if (ManyUtils.isLogin(prefs)) {
            post("/sid/accuseService/vid/postAccuse", params);
        } else {
            ManyUtils.toLoginActivity(params, this, DynamicDetailsForListActivity.class,
                    true, "/sid/accuseService/vid/postAccuse", getHttpCallback());
        }
    }

    private void findView() {
        titleTV = (TextView) findViewById(R.id.title_tx);
        titleLeftBtn = (Button) findViewById(R.id.title_left_btn);
        mPullToRefresh = (PullToRefreshListView) findViewById(R.id.selected_list_view);

        // 设置标题栏
        titleTV.setText(R.string.selected_topic);

        contentLayout = (RelativeLayout) findViewById(R.id.main_context);
        // The array size of 4 matches the four lookups below, one for each index used by
        // setBottomBtns.
        arrBottomBtn = new Button[bottomBtnNumber];

        arrBottomBtn[0] = (Button) findViewById(R.id.comment_btn);
        arrBottomBtn[1] = (Button) findViewById(R.id.share_btn);
        arrBottomBtn[2] = (Button) findViewById(R.id.collection_btn);
        arrBottomBtn[3] = (Button) findViewById(R.id.order_comment_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);

        emptyContentLayout = (LinearLayout) findViewById(R.id.empty_content_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_no_network);
        reloadText = (TextView) findViewById(R.id.tv_reload);

    }

    private void addListener() {
        titleLeftBtn.setBackgroundResource(R.drawable.com_bt_ttb_back);
        titleLeftBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mPullToRefresh.setOnRefreshListener(new OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Uses the timestamp of the last loaded comment as the cursor. An empty list
                    // throws IndexOutOfBoundsException and a null entity throws
                    // NullPointerException; both are caught and turned into an empty timestamp.
                    timestamp = selectedTopicEntity.getCommentList().get
                            (selectedTopicEntity.getCommentList().size() - 1).getTimestamp();
                } catch (Exception e) {
                    timestamp = "";
                    e.printStackTrace();
                }

                // When there is no cursor, no request is sent, so the pull indicator is closed
                // here; otherwise the paging response handler closes it.
                if (timestamp.length() > 0) {
                    getCommentMore(mOrder);
                } else {
                    mPullToRefresh.onRefreshComplete();
                }
            }
        });

        mPullToRefresh.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                LogUtil.getLogger().d("-------------->" + position);
                // 列表前两项不是评论
                if (position > 1) {
                    // The list position is converted to an index in the comment list: position 2
                    // becomes index 0, and position 5 becomes index 3.
                    point = position - 2;
                    String commentCreate = selectedTopicEntity.getCommentList().get(point).getCodeUser();
                    String idPost = selectedTopicEntity.getCommentList().get(point).getIdPost();
                    String idComment = selectedTopicEntity.getCommentList().get(point).getIdComment();
                    String idComments = selectedTopicEntity.getCommentList().get(point).getIdComments();
                    LogUtil.getLogger().d("-----commentCreate------->" + commentCreate);
                    LogUtil.getLogger().d("-----idPost------->" + idPost);
                    LogUtil.getLogger().d("-----idComment------->" + idComment);
                    LogUtil.getLogger().d("-----idComments------->" + idComments);
                    LogUtil.getLogger().d("-----point------->" + point);
                    createLongClickDialog(commentCreate, idPost, idComment, idComments, point);
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }



    /**
     * 长按点击后的弹框列表
     * <p>
     *
     * @param commentCreate 被点击用户凭证
     * @param idPost 动态ID
     * @param idComment 评论的ID
     * @param idComments
     * @param index 被点击评论的在集合中的偏移量
     */
    public void createLongClickDialog(final String commentCreate, final String idPost,
                                      final String idComment, final String idComments, final int index) {
        prefs = PreferenceManager.getDefaultSharedPreferences(SelectedTopicActivity.this);
        final PopuDialog dialog = new PopuDialog(SelectedTopicActivity.this);
        dialog.show();

        // item1 is the reply action; it passes the post and comment ids through to the comment
        // screen.
        dialog.item1.setText(getString(R.string.reply_comment));// 回复
        dialog.item1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                replyComment(idPost, idComment, idComments);
            }
        });
        dialog.item2.setText(getString(R.string.copy_comment));
        dialog.item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clipBoard = (ClipboardManager)
                        SelectedTopicActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the content of the comment at index, the same list index that the
                // long-click handler computed.
                clipBoard.setText(selectedTopicEntity.getCommentList().get(index).getCommContent());
                CustomToast.ShowToast(SelectedTopicActivity.this,
                        getString(R.string.comment_copy_success), Gravity.BOTTOM, 0, 62);
            }
        });
        // item3 is hidden, which leaves three actions: reply, copy, and the delete-or-report
        // action in item4.
        dialog.item3.setVisibility(View.GONE);
        // Comments whose creator matches the current user token offer deletion; all other comments
        // offer reporting.
        if (commentCreate.equals(base.getUserToken())) {
            dialog.item4.setText(getString(R.string.delete_comment));
        } else {
            dialog.item4.setText(getString(R.string.accuse));
        }
        dialog.item4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // idComment becomes the id used for the deletion or the report; listener repeats
                // the ownership check to pick which one.
                listener(idComment, commentCreate);
            }
        });
    }

    /**
     * 回复评论
     *
     * @param idPost
     * @param idComment
     */
    public void replyComment(String idPost, String idComment, String idComments) {
        Intent intent = new Intent();
        // The same ids go under two keys each: idPost as idPost and idActivity, and idComments as
        // idComments and idActComment.
        intent.putExtra("idPost", idPost);
        intent.putExtra("idActivity", idPost);
        intent.putExtra("idComments", idComments);
        intent.putExtra("idActComment", idComments);

        intent.putExtra("isComment", selectedTopicEntity.getIsComment());
        // Tells the comment screen which endpoint to post the reply to. idName identifies that the
        // reply belongs to a selected topic.
        intent.putExtra("requestUrl", "/sid/subjectService/vid/comment");
        intent.putExtra("idSubject", idSubject);
        intent.putExtra("idName", "idSelectedTopic");
        intent.putExtra("idComment", idComment);

        intent.setClass(SelectedTopicActivity.this, ActivitiesCommentActivity.class);
        // Logged-out users go to ManyUtils.toLoginActivity with the prepared intent. The slide
        // animation runs on both paths.
        if (ManyUtils.isLogin(prefs)) {
            startActivity(intent);
        } else {
            ManyUtils.toLoginActivity(intent, this, ActivitiesCommentActivity.class);
        }
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 删除评论或者举报评论
     *
     * @param commentId
     * @param commentToken
     */
    private void listener(final String commentId, final String commentToken) {
        // Own comments get a delete confirmation; any other comment opens the report dialog.
        if (commentToken.equals(base.getUserToken())) {
            CustomDialog.Builder builder = new CustomDialog.Builder(SelectedTopicActivity.this);
            builder.setTitle(getString(R.string.enter_delete));
            builder.setMessage(getString(R.string.delete_msg));
            builder.setPositiveButton(getResources().getString(R.string.button_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Stored before deleteComment runs, because deleteComment builds its
                            // URL from this field rather than from a parameter.
                            idSubjectcomment = commentId;
                            deleteComment();
                        }
                    });
            // The cancel label comes from the R class of a different package.
            builder.setNegativeButton(getResources().getString(com.wisedu.service.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

        } else {
            // Stored so that sendAccuse can send this id once a report category is chosen.
            accuseIdPost = commentId;
            createAccuseDialog().show();
        }
    }

    /**
     * 举报动态评论弹框
     * @return
     */
    public Dialog createAccuseDialog() {
        // Built once and reused afterwards. Each category button sets accuseType (1 violation, 2
        // advertising, 3 photo, 4 other), then sends the report and dismisses the dialog.
        if (accuseDialog == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(SelectedTopicActivity.this);
            accuseDialog = new Dialog(SelectedTopicActivity.this, R.style.Dialog_Fullscreen);

            View view = LayoutInflater.from(SelectedTopicActivity.this).inflate(
                    R.layout.activity_accuse, null);

            Button violateLawBtn = (Button) view.findViewById(R.id.contributeBtn);
            violateLawBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accuseType = 1;
                    sendAccuse();
                    accuseDialog.dismiss();
                }
            });
            Button wantonADBtn = (Button) view.findViewById(R.id.wantonADBtn);
            wantonADBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accuseType = 2;
                    sendAccuse();
                    accuseDialog.dismiss();
                }
            });
            Button wantonPhotoBtn = (Button) view.findViewById(R.id.wantonPhotoBtn);
            wantonPhotoBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accuseType = 3;
                    sendAccuse();
                    accuseDialog.dismiss();
                }
            });
            Button othertBtn = (Button) view.findViewById(R.id.othertBtn);
            othertBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accuseType = 4;
                    sendAccuse();
                    accuseDialog.dismiss();
                }
            });
            Button canceltBtn = (Button) view.findViewById(R.id.canceltBtn);
            canceltBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    accuseDialog.dismiss();
                }
            });
            accuseDialog.setContentView(view);
        }
        return accuseDialog;
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // The flag is cleared before reloading, so one set of the flag causes exactly one refetch.
        if (isRefreshAgain) {
            isRefreshAgain = false;
            getTopicData(mOrder);
        }

        if (isSinas) { // 授权返回后刷新绑定状态
            getBoundList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the binding flags while a sina authorization is pending. The boundList handler
        // continues the share once sina reads "1".
        if (isSinas) { // 授权返回后刷新绑定状态
            getBoundList();
        }
    }

    private void fillView() {
        // Nothing is drawn while the entity is null.
        if (selectedTopicEntity != null) {
            // 创建专题视图
            topicView = new SelectedTopicView(SelectedTopicActivity.this, null, selectedTopicEntity,
                    imageLoader, options);
            // The adapter is created on the first fill only. Later reloads pass it the new entity
            // and header, then notify it.
            if (myAdapter == null) {
                myAdapter = new STListAdapter(
                        SelectedTopicActivity.this,
                        selectedTopicEntity,
                        topicView,
                        idSubject,
                        imageLoader,
                        options,
                        roundOptions,
                        prefs);
                mPullToRefresh.setAdapter(myAdapter);
            } else {
                myAdapter.refreshData(selectedTopicEntity, topicView);
                myAdapter.notifyDataSetChanged();
            }

            // 设置按钮点击监听
            setBottomBtns();
            // A favorite value of "1" shows the cancel label and the filled icon; any other value
            // shows the collect label.
            if ("1".equals(selectedTopicEntity.getIsFavorite())) {
                arrBottomBtn[2].setText(getString(R.string.cancel_collect));
                arrBottomBtn[2].setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.com_bt_tab_collection_yes, 0, 0);
            } else {
                arrBottomBtn[2].setText(getString(R.string.collect));
                arrBottomBtn[2].setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.com_bt_tab_collection, 0, 0);
            }
        }
    }

    /** 设置按钮点击监听 */
    private void setBottomBtns() {
        for (int i = 0; i < arrBottomBtn.length; i++) {
            // Copied into a final local so that each listener switches on its own button index.
            final int index = i;
            arrBottomBtn[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    switch (index) {
                        case 0:
                            Intent intent = new Intent();
                            intent.putExtra("idSubject", idSubject);
                            LogUtil.getLogger().d(selectedTopicEntity.getIsComment());
                            intent.putExtra("isComment", selectedTopicEntity.getIsComment());
                            intent.putExtra("idName", "idSelectedTopic");
                            intent.putExtra("requestUrl", "/sid/subjectService/vid/comment");
                            if (ManyUtils.isLogin(prefs)) {
                                intent.setClass(SelectedTopicActivity.this,
                                        ActivitiesCommentActivity.class);
                                // Request code 116 brings back the comment result, which
                                // onActivityResult uses to update the list.
                                startActivityForResult(intent, 116);
                            } else {
                                ManyUtils.toLoginActivity(intent,
                                        SelectedTopicActivity.this,
                                        ActivitiesCommentActivity.class);
                            }
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                        case 1:
                            if (ManyUtils.isLogin(prefs)) {
                                createShareDialog();
                            } else {
                                Intent mIntent = new Intent();
                                // Login is started for request code 7; a successful result opens
                                // the share dialog in onActivityResult.
                                ManyUtils.toLoginActivityForResult(mIntent,
                                        SelectedTopicActivity.this,
                                        SelectedTopicActivity.class, 7);
                            }

                            break;
                        case 2:
                            getCollect(); // 收藏向后台请求
                            break;
                        case 3:
                            // The order is flipped before the request is sent. If the refresh
                            // fails, the handler flips it back using the isOrder flag.
                            if ("0".equals(mOrder))
                                mOrder = "1";
                            else mOrder = "0";
                            refreshComment(true, mOrder);
                            break;
                    }
                }
            });
        }
    }

    private void createShareDialog() {
        // The dialog is created lazily and reused. Its buttons route through the binding flags.
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.Dialog_Fullscreen);
            View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
            Button sinaBtn = (Button) view.findViewById(R.id.sinaBtn);
            sinaBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toSinaShare checks the sina binding itself and dismisses the dialog, so
                    // nothing else is needed here.
                    toSinaShare();
                }
            });
            Button renrenBtn = (Button) view.findViewById(R.id.renrenBtn);
            renrenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unbound renren account opens authorization for request code 34, which
                    // then shares with type 3. The dialog is dismissed on both paths.
                    if (renren.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("isAuth", false);
                        intent.setClass(SelectedTopicActivity.this, RenrenAuthorizeActivity.class);
                        startActivityForResult(intent, 34);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else sendShareMsg(3); // 发送renren分享请求
                    shareDialog.dismiss();
                }
            });
            Button tencentBtn = (Button) view.findViewById(R.id.tencentBtn);
            tencentBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unbound tencent account opens authorization for request code 33, which
                    // then shares with type 2.
                    if (tencent.equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(SelectedTopicActivity.this, OAuthV2ImplicitGrantActivity.class);
                        startActivityForResult(intent, 33);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else sendShareMsg(2); // 发送Tencent分享请求
                    shareDialog.dismiss();
                }
            });
            Button canceltBtn = (Button) view.findViewById(R.id.canceltBtn);
            canceltBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
            shareDialog.setContentView(view);
        }
        shareDialog.show();
    }

    /**
     * 发送分享界面
     *
     * @param mType 新浪，腾讯，人人
     */
    public void sendShareMsg(int mType) {
        // shareDialog must already exist; every caller is reached from the share dialog or from
        // authorization started by it.
        shareDialog.dismiss();
        Intent intent = new Intent();

        intent.putExtra("idSubject", idSubject);
        // The share type is 1 for sina, 2 for tencent and 3 for renren, matching the callers.
        intent.putExtra("type", mType);
        intent.putExtra("shareType", "subject");


        intent.putExtra("shnuorgdynamic_details_content_falg", "");
        // FLAG_ACTIVITY_CLEAR_TOP is set so an existing ShareDynamicActivity in the task is reused
        // rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ShareDynamicActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 7 is the login started from the share button; on success, the share dialog opens.
            case 7:
                if (resultCode == RESULT_OK) {
                    createShareDialog();
                }
                break;
            // 34 is renren authorization. The binding flags are refreshed, then the share screen
            // opens with type 3.
            case 34:
                if (RESULT_OK == resultCode) {
                    getBoundList();
                    sendShareMsg(3);
                }

                break;
            case 33:
                if (RESULT_OK == resultCode) {
                    getBoundList();
                    sendShareMsg(2);
                }
                break;
            // 45 is sina authorization, started by toSinaShare. The share screen opens with type
            // 1; isSinas also makes the boundList handler call toSinaShare if sina then reads "1".
            case 45:
                if (RESULT_OK == resultCode) {
                    getBoundList();
                    sendShareMsg(1);
                }
                break;

            case 116:
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK, the comment screen is expected to return an intent, because
                    // data is read without a null check.
                    String selectedCommentResult = data.getStringExtra("selectedCommentResult");
                    if ("1".equals(selectedCommentResult)) {// 评论成功后更新列表
                        // 评论条数小于10条时重新请求评论列表
                        if (selectedTopicEntity.getCommentList().size() < 10)
                        refreshComment(false, mOrder);
                        // Marks that the user has commented, whether or not the list was
                        // refreshed.
                        selectedTopicEntity.setIsComment("1");
                        if (myAdapter != null) {
                            myAdapter.refreshIsComment();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
                                        String data, String msg) {
        super.onHttpRequestSuccess(obj, url, state, status, data, msg);
        if (url.equals(GET_TOPIC_DATA)) {
            if ("1".equals(state)) {
                SelectedTopicJson selectedTopicJson = new SelectedTopicJson();
                // Replaces the whole entity, so any earlier paging or sort results held in the old
                // one are discarded.
                selectedTopicEntity = selectedTopicJson.parseJson(data);
                moreCommentNextPage = selectedTopicEntity.getNextCommentPage();
                fillView();
                // A success shows the content and the bottom bar; any other state shows the empty
                // or no-network layout.
                contentLayout.setVisibility(View.VISIBLE);
                emptyContentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                emptyContentLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

                // Both the no-network area and the reload text retry the details request with the
                // current sort order.
                emptyLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getTopicData(mOrder);
                    }
                });
                reloadText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getTopicData(mOrder);
                    }
                });

            }
            // Closes the dialog opened by getTopicData for both success and failure states.
            base.dismissProgressDialog();
        } else if (url.equals("/sid/postService/vid/boundList")) {
            if ("1".equals(state)) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing or null key counts as unbound ("0").
                    renren = json.isNull("renren") ? "0" : json.getString("renren");
                    sina = json.isNull("sina") ? "0" : json.getString("sina");
                    tencent = json.isNull("tencent") ? "0" : json.getString("tencent");
                    // Resumes a pending sina share: the flag is cleared first, so a later
                    // boundList response does not share again.
                    if (isSinas) { // 授权返回后继续分享
                        isSinas = false;
                        if (sina.equals("1")) { // 若授权成功 发送
                            toSinaShare();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (url.equals(GET_TOPIC_MORE_COMMENT_DATA)) {
            if ("1".equals(state)) {
                SelectedTopicMoreCommentJson moreCommentJson = new SelectedTopicMoreCommentJson();
                SelectedTopicMoreComment moreComment = moreCommentJson.parseJson(data);
                moreCommentNextPage = moreComment.getNextPage();
                // Appends the new page and sets the count to the list size. For example, 10 loaded
                // plus 10 more gives "20".
                selectedTopicEntity.getCommentList().addAll(moreComment.getMoreCommentList());
                myAdapter.notifyDataSetChanged();
                selectedTopicEntity.setNumComment(String.valueOf(
                        selectedTopicEntity.getCommentList().size()));
                Spanned commentNumber = Html.fromHtml(String.format
                        (getResources().getString(R.string.comment_section),
                                selectedTopicEntity.getNumComment()));
                topicView.commentNumberTV.setText(commentNumber);
            }
            // The pull indicator is closed whatever the state, so a failed page does not leave it
            // spinning.
            mPullToRefresh.onRefreshComplete();
        } else if (url.equals(REQUEST_COLLECT_TOPIC_DETAILS)) {
            if ("1".equals(state)) {

                // Flips the button and the local flag from their previous value. "1" becomes "0"
                // and decreases Constants.COLLECT_NO; otherwise the flag becomes "1" and the
                // counter increases.
                if ("1".equals(selectedTopicEntity.getIsFavorite())) {
                    arrBottomBtn[2].setText(getString(R.string.collect));
                    arrBottomBtn[2].setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.com_bt_tab_collection, 0, 0);
                    selectedTopicEntity.setIsFavorite("0");
                    Constants.COLLECT_NO--;
                    // A static flag on UserCollectSubjectActivity, set to true only when a
                    // favorite was removed.
                    UserCollectSubjectActivity.cancelCollect = true;
                } else {
                    arrBottomBtn[2].setText(getString(R.string.cancel_collect));
                    arrBottomBtn[2].setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.com_bt_tab_collection_yes, 0, 0);
                    selectedTopicEntity.setIsFavorite("1");
                    Constants.COLLECT_NO++;
                    UserCollectSubjectActivity.cancelCollect = false;
                }
                CustomToast.ShowToast(SelectedTopicActivity.this, msg, Gravity.BOTTOM, 0, 100);

            }
            // Closes the dialog opened by getCollect for logged-in users, whatever the state.
            base.dismissProgressDialog();

        } else if (url.equals(DELETE_COMMENT)) {
            if ("1".equals(state)) {
                // 删除成功后本地同步处理
                selectedTopicEntity.getCommentList().remove(point);

                if (selectedTopicEntity.getCommentList() != null
                        && selectedTopicEntity.getCommentList().size() > 0) {
                    topicView.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    topicView.commentLayout.setVisibility(View.GONE);
                }

                // Decreases the stored count as an integer, for example "7" becomes "6"; a
                // non-empty value must be a decimal number here.
                if (!TextUtils.isEmpty(selectedTopicEntity.getNumComment())) {
                    selectedTopicEntity
                            .setNumComment(String.valueOf(Integer.parseInt(selectedTopicEntity
                                    .getNumComment()) - 1));
                    Spanned commentNumber = Html.fromHtml(String.format
                            (getResources().getString(R.string.comment_section),
                                    selectedTopicEntity.getNumComment()));
                    topicView.commentNumberTV.setText(commentNumber);
                }
                myAdapter.notifyDataSetChanged();
                CustomToast.ShowToast(SelectedTopicActivity.this, msg, Gravity.BOTTOM, 0, 100);
            }

        } else if (url.equals("/sid/accuseService/vid/postAccuse")) {
            // Shows the server message for the report, whatever the state.
            CustomToast.ShowToast(SelectedTopicActivity.this, msg, Gravity.BOTTOM, 0, 100);
        }
        else if (url.equals(SELECTED_COMMENT_REFRESH)) {
            // Parsing happens before the state check, so the parser runs on failure responses too.
            SelectedTopicMoreCommentJson moreCommentJson = new SelectedTopicMoreCommentJson();
            SelectedTopicMoreComment moreComment = moreCommentJson.parseJson(data);
            if ("1".equals(state)) {
                moreCommentNextPage = moreComment.getNextPage();
                // Replaces the list with the first page in the new order, and sets the count to
                // that page's size.
                selectedTopicEntity.setCommentList(moreComment.getMoreCommentList());
                selectedTopicEntity.setNumComment(
                        String.valueOf(moreComment.getMoreCommentList().size()));
                if (selectedTopicEntity.getCommentList() != null
                        && selectedTopicEntity.getCommentList().size() > 0) {
                    topicView.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    topicView.commentLayout.setVisibility(View.GONE);
                }


                Spanned commentNumber = Html.fromHtml(String.format
                        (getResources().getString(R.string.comment_section),
                                selectedTopicEntity.getNumComment()));
                topicView.commentNumberTV.setText(commentNumber);
                myAdapter.refreshItem(selectedTopicEntity);
                myAdapter.notifyDataSetChanged();
                // After a successful refresh, the sort button shows the action for the other
                // order: "0" shows the order_dsc label and icon, and "1" shows order_asc.
                if ("0".equals(mOrder)) {
                    arrBottomBtn[3].setText(R.string.order_dsc);
                    arrBottomBtn[3].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.com_bt_tab_positive, 0,0);
                } else {
                    arrBottomBtn[3].setText(R.string.order_asc);
                    arrBottomBtn[3].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.com_bt_tab_inverted, 0,0);
                }
            } else if (obj != null && obj instanceof Boolean) {
                // 切换排序失败时恢复原排序
                boolean isOrder = Boolean.valueOf(obj.toString());
                // Only a failed request that came from the sort button flips mOrder back; for
                // example, "1" returns to "0". A failed refresh after commenting leaves it
                // unchanged.
                if (isOrder) mOrder = "0".equals(mOrder) ? "1" : "0";
            }

        }
    }

    public void toSinaShare() {
        // An unbound sina account starts authorization for request code 45 and sets isSinas, so
        // that returning to this screen refreshes the bindings and continues the share.
        if (sina.equals("0")) {
            Intent intent = new Intent();
            intent.putExtra("isAuth", true);
            isSinas = true;
            intent.setClass(SelectedTopicActivity.this, SinaAuthActivity.class);
            startActivityForResult(intent, 45);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else sendShareMsg(1); // 发送sina分享请求
        shareDialog.dismiss();
    }
}
