/*
 * Feeds a ListView in which row 0 holds a header view and an optional comment view passed in by
 * the caller, and every later row shows one feed item from ldpe, shifted down by one. getView
 * inflates one row layout that contains every section, once per recycled view, and caches its
 * widgets in a ViewHolder. For a feed row it hides all sections, then runs three switches over the
 * item's feed type in a fixed order. The first fills the left or right author header and records
 * the author's user code, the second picks the bubble background for that side, and the third
 * fills the body section and wires taps to other screens. setSource, setCircle, setIconProduct and
 * getTitle format the shared footer and title text, and addMoreItem appends later pages to the
 * same list getView reads.
 */
package com.belnevia.shnu.activity.userdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.activity.activities.DynamicEntrantActivity;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.DynamicAtEntity;
import com.belnevia.shnu.activity.entity.DynamicFriendRecommendEntity;
import com.belnevia.shnu.activity.entity.DynamicMessageEntity;
import com.belnevia.shnu.activity.entity.DynamicNestEntity;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.common.widget.AudioView;
import com.belnevia.shnu.common.widget.CircleView;
import com.belnevia.shnu.common.widget.GroupHomeVisitorAdapter;
import com.belnevia.shnu.common.widget.HorizontalListView;
import com.belnevia.shnu.util.ListViewTool;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>	用户详情列表：第一项为用户信息与评论，其余各项为动态
 */
public class UserDetailListAdapter extends BaseAdapter {
	/** list集合 **/
	private List<DynamicParentEntity> ldpe = new ArrayList<DynamicParentEntity>();
	/** 上下文关系 **/
	private Context mContext;
	/** 图片加载对象 **/
	private ImageLoader mLoader;
	/** 图片设置对象 **/
	private DisplayImageOptions roundOptions, circularOptions, options;
	/**本地数据**/
	SharedPreferences prefs;
	/**用户个人信息**/
	private UserDetailHeaderView headerView;
	/**用户评论信息**/
	private UserDetailCommentView commentView;
	private String imageUrl;
	/**是否有数据**/
	private boolean nodata;
	
	/**
	 * Copies the entries of mldpe into the adapter's own list through addItem, so later changes to
	 * the caller's list are not seen here; mldpe must not be null because addItem reads its size.
	 * headerView must not be null, since row 0 attaches it without a check, while commentView may
	 * be null and is then skipped. nodata decides whether row 0 also shows the empty-state text.
	 */
	public UserDetailListAdapter(Context mContext, List<DynamicParentEntity> mldpe,UserDetailHeaderView headerView, UserDetailCommentView commentView, 
			ImageLoader mLoader, DisplayImageOptions roundOptions, DisplayImageOptions circularOptions, 
			DisplayImageOptions options, boolean nodata, String url,  SharedPreferences prefs) {
		this.mContext = mContext;
		addItem(mldpe);
		this.mLoader = mLoader;
		this.prefs = prefs;
		this.roundOptions = roundOptions;
		this.circularOptions = circularOptions;
		this.options = options;
		this.headerView = headerView;
		this.commentView = commentView;
		this.nodata = nodata;
		this.imageUrl = url;
	}
	
	@Override
	public int getCount() {
		// The extra row is row 0, which holds the header and comment views rather than a feed
		// item, so an empty list still gives one row and the header shows. Example: 5 items give 6
		// rows, and row 3 shows ldpe.get(2).
		return ldpe != null ? ldpe.size()+1: 1;
	}
	
	@Override
	public Object getItem(int position) {
		// Reads ldpe at the raw list position, whereas getView maps row n (n at least 1) to ldpe
		// entry n - 1.
		return ldpe.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addMoreItem(List<DynamicParentEntity> alls) {
		// A null page is ignored and entries are appended in order after the current ones. Nothing
		// here notifies the list, so the caller has to call notifyDataSetChanged for new rows to
		// appear.
		if (alls!=null) {
			int size = alls.size();
			for (int i=0; i<size; i++) {
				ldpe.add(alls.get(i));
			}
		}
	}
	
	/**
	 * 初始化数据
	 * @param dpe 
	 */
	private void addItem(List<DynamicParentEntity> dpe) {
		// The check always passes because ldpe is set at its declaration and never reassigned;
		// clearing first makes the given list replace any earlier content rather than add to it.
		if (ldpe != null) {
			ldpe.clear();
		}
		// dpe must not be null, since size() is called on it directly.
		int size = dpe.size();
		for (int i=0; i<size; i++) {
			ldpe.add(dpe.get(i));
		}
	}
	
	/**
	 * Sets placeName as the text and picks compound drawables from two inputs: a non-empty
	 * placeName puts a location pin on the left, and location matched against three exact client
	 * labels puts an Android, Apple or globe icon on the right. placeName must not be null.
	 * Example: placeName "" and location "网页版" show only the globe on the right and make the view
	 * visible.
	 */
	public void setSource(TextView tv, String location, String placeName) {
		if (placeName.length() > 0) {
			if ("Android客户端".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_ic_location, 0, R.drawable.circle_ic_android, 0);
			} else if ("iPhone客户端".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_ic_location, 0, R.drawable.circle_ic_apple, 0);
			} else if ("网页版".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_ic_location, 0, R.drawable.circle_ic_earth, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_ic_location, 0, 0, 0);
			}
			tv.setVisibility(View.VISIBLE);
		} else {
			// With no place name the view is made visible only when the client label matches. With
			// an unmatched label the drawables are cleared and visibility is left as it was, so a
			// recycled view keeps its previous visibility, though its text becomes empty.
			if ("Android客户端".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_ic_android, 0);
				tv.setVisibility(View.VISIBLE);
			} else if ("iPhone客户端".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_ic_apple, 0);
				tv.setVisibility(View.VISIBLE);
			} else if ("网页版".equals(location)) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_ic_earth, 0);
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		tv.setText(placeName);
	}

	/**
	 * Shows circle with a home icon on the left when it is non-empty, otherwise clears the icon
	 * and uses GONE so the line takes no space; circle must not be null. Callers pass "" to hide
	 * the line on purpose.
	 */
	public void setCircle(TextView tv, String circle) {
		tv.setText(circle);
		if (circle.length() > 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_ic_home, 0, 0, 0);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示产品图标，地址为空时隐藏
	 * @param iv ImageView控件
	 * @param tag 图标地址
	 */
	public void setIconProduct(ImageView iv, String tag) {
		mLoader.displayImage(tag, iv, -1, options);
		// The loader is given tag before the empty check, and visibility is then set on its own;
		// INVISIBLE for an empty tag keeps the icon's space so the footer does not shift.
		if (tag.length() > 0) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Row 0 moves the shared header and comment views into whichever recycled row is showing it.
	 * Each feed row hides the header parts, resets all seven body sections to GONE and then shows
	 * the section for its feed type. Rows are recycled across feed types, so each branch must set
	 * every widget, visibility and listener it relies on; anything left untouched keeps the value
	 * from the row's previous item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every widget lookup is done once here and cached in the holder through setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root the inflated layout is not attached to parent, and the layout
			// parameters of its top-level element are not resolved against it.
			convertView  = LayoutInflater.from(mContext).inflate(2130903396, null);
			
			// detailLayout, commentLayout and noDataLayout are used only by row 0; postLayout
			// wraps the body sections used by feed rows.
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.user_detail_layout);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.userdetail_comment_layout);
			holder.noDataLayout = (LinearLayout)convertView.findViewById(R.id.public_no_data);
			holder.postLayout = (RelativeLayout)convertView.findViewById(R.id.post_layout);
			//公用背景按钮
			holder.publicBgBtn = (Button)convertView.findViewById(R.id.public_dynamic_bg);
			//个人动态
			holder.dynamicLayout = (RelativeLayout)convertView.findViewById(R.id.activity_dynamiclayout);
			//活动动态
			holder.movementLayout = (LinearLayout)convertView.findViewById(R.id.activity_movementlayout);
			//创建宿舍
			holder.circleLayout = (RelativeLayout)convertView.findViewById(R.id.activity_circlelayout);
			//共同好友
			holder.recommendLayout = (LinearLayout)convertView.findViewById(R.id.recommend_friends_dynamic);
			//宿舍动态
			holder.nestLayout = (RelativeLayout)convertView.findViewById(R.id.nest_message_layout);
			//禁止显示动态
			holder.prohibitLayout = (RelativeLayout)convertView.findViewById(R.id.public_prohibit_dynamic);
			//At动态
			holder.atLayout = (LinearLayout)convertView.findViewById(R.id.public_at_dynamic);
			/*左方头像*/
			holder.publicHeadImgLeft = (ImageView)convertView.findViewById(R.id.public_headimg_left);
			// The small image next to each avatar shows the user's certify badge when an address
			// is given.
			holder.publicHeadVleft = (ImageView)convertView.findViewById(R.id.public_headimg_v_left);
			holder.publicUserNameLeft = (TextView)convertView.findViewById(R.id.public_user_name_left);
			holder.publicJoinTimeLeft = (TextView)convertView.findViewById(R.id.public_join_time_left);
			holder.publicUserSchoolLeft = (TextView)convertView.findViewById(R.id.public_user_school_left);
			holder.publicTempBtnLeft = (Button)convertView.findViewById(R.id.public_temp_btn_left);
			holder.publicTitleLayoutLeft = (RelativeLayout)convertView.findViewById(R.id.public_title_layout_left);
			
			/*右方头像*/
			holder.publicHeadImgRight = (ImageView)convertView.findViewById(R.id.public_headimg_right);
			holder.publicHeadVRight = (ImageView)convertView.findViewById(R.id.public_headimg_v_right);
			holder.publicUserNameRight = (TextView)convertView.findViewById(R.id.public_user_name_right);
			holder.publicJoinTimeRight = (TextView)convertView.findViewById(R.id.public_join_time_right);
			holder.publicUserSchoolRight = (TextView)convertView.findViewById(R.id.public_user_school_right);
			holder.publicTempBtnRight = (Button)convertView.findViewById(R.id.public_temp_btn_right);
			holder.publicTitleLayoutRight = (RelativeLayout)convertView.findViewById(R.id.public_title_layout_right);
			
			/*个人动态*/
			holder.dynamicSrcText = (TextView)convertView.findViewById(R.id.public_src_text);
			// dynamicSrcText and dynamicCircleText form the footer of the message section, read
			// from the shared public_src ids.
			holder.dynamicCircleText = (TextView)convertView.findViewById(R.id.public_src_circle);
			holder.dynamicMessageTitleText = (TextView)convertView.findViewById(R.id.dynamic_message_title_text);
			holder.dynamicMessageContentText = (TextView)convertView.findViewById(R.id.dynamic_message_content_text);
			holder.dynamicMessagePhotoImage = (ImageView)convertView.findViewById(R.id.dynamic_message_photo_image);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.dynamic_incontent_progressbar);
			holder.dynamicPhotoCountText = (TextView)convertView.findViewById(R.id.dynamic_message_photo_count);
			holder.dynamicVoteTitleText = (TextView)convertView.findViewById(R.id.dynamic_vote_title_text);
			holder.dynamicVoteLayout = (LinearLayout)convertView.findViewById(R.id.dynamic_vote_layout);
			holder.dynamicAudioLayout = (LinearLayout)convertView.findViewById(R.id.dynamic_message_audio_layout1);
			holder.dynamicPhotoLayout = (RelativeLayout)convertView.findViewById(R.id.dynamic_incontent_photo_content);
			holder.dynamicVoteTitle = (TextView)convertView.findViewById(R.id.dynamic_vote_title);

			// Three fixed rows of vote widgets per section, so at most three options can be shown.
			holder.dynamicVoteTitleText1 = (TextView)convertView.findViewById(R.id.dynamic_vote_title_text1);
			holder.dynamicVoteTitleText2 = (TextView)convertView.findViewById(R.id.dynamic_vote_title_text2);
			holder.dynamicVoteTitleText3 = (TextView)convertView.findViewById(R.id.dynamic_vote_title_text3);
			holder.dynamicVotePointText1 = (TextView)convertView.findViewById(R.id.dynamic_vote_point_text1);
			holder.dynamicVotePointText2 = (TextView)convertView.findViewById(R.id.dynamic_vote_point_text2);
			holder.dynamicVotePointText3 = (TextView)convertView.findViewById(R.id.dynamic_vote_point_text3);
			holder.dynamicVoteProgressBar1 = (ProgressBar)convertView.findViewById(R.id.dynamic_vote_progress1);
			holder.dynamicVoteProgressBar2 = (ProgressBar)convertView.findViewById(R.id.dynamic_vote_progress2);
			holder.dynamicVoteProgressBar3 = (ProgressBar)convertView.findViewById(R.id.dynamic_vote_progress3);
			holder.dynamicVoteLayout1 = (RelativeLayout)convertView.findViewById(R.id.dynamic_vote_choice_layout1);
			holder.dynamicVoteLayout2 = (RelativeLayout)convertView.findViewById(R.id.dynamic_vote_choice_layout2);
			holder.dynamicVoteLayout3 = (RelativeLayout)convertView.findViewById(R.id.dynamic_vote_choice_layout3);
			// hListViewEmpty is shown in place of the horizontal list when a message has no
			// participants.
			holder.hListView = (HorizontalListView)convertView.findViewById(R.id.public_visitor_horizon_listview);
			holder.hListViewEmpty = (TextView)convertView.findViewById(R.id.public_visitor_horizon_listview_empty);
			
			/*好友推荐*/
			holder.recommendFriendHeadImage = (ImageView)convertView.findViewById(R.id.recommend_friends_headimg);
			holder.recommendFriendNameText = (TextView)convertView.findViewById(R.id.recommend_friends_name);
			holder.recommendFriendSrcText = (TextView)convertView.findViewById(R.id.recommend_friends_src);
			holder.recommendCommonFriendText = (TextView)convertView.findViewById(R.id.public_commo_friends_text);
			holder.recommendCommonFriendOneBtn = (Button)convertView.findViewById(R.id.public_common_friend_one);
			holder.recommendCommonFriendTwoBtn = (Button)convertView.findViewById(R.id.public_common_friend_two);
			holder.recommendCommonFriendThrBtn = (Button)convertView.findViewById(R.id.public_common_friend_thr);
			holder.recommendCommonFriendMoreBtn = (Button)convertView.findViewById(R.id.public_common_friend_more);
			holder.recommendFriendLayout = (RelativeLayout)convertView.findViewById(R.id.public_common_friend_layout);
			// This looks up the same id as recommendCommonFriendMoreBtn, so both fields hold one
			// Button.
			holder.recommendMoreLayout = (Button)convertView.findViewById(R.id.public_common_friend_more);
			holder.recommendMoreSplitLine = (ImageView) convertView.findViewById(R.id.public_commo_friends_more_split);

			/*活动消息*/
			holder.movementSrcText = (TextView)convertView.findViewById(R.id.activity_movement_src);
			holder.movementLogoImage = (ImageView)convertView.findViewById(R.id.activity_movement_logoimage);
			holder.movementNameText = (TextView)convertView.findViewById(R.id.activity_movement_name);
			
			/*圈子动态*/
			holder.circleSrcText = (TextView)convertView.findViewById(R.id.public_src_text);
			holder.circleSrcCircle = (TextView)convertView.findViewById(R.id.public_src_circle);
			holder.createCircleView = (CircleView) convertView.findViewById(R.id.user_detial_circlewidget);
			holder.circleTitleText = (TextView)convertView.findViewById(R.id.user_detail_tiptitle_text);
			
			/*宿舍动态*/
			holder.nestMessageTitleText = (TextView)convertView.findViewById(R.id.nest_message_title_text);
			holder.nestMessageContentText = (TextView)convertView.findViewById(R.id.nest_message_content_text);
			holder.nestMessagePhotoImage = (ImageView)convertView.findViewById(R.id.nest_message_photo_image);
			holder.nestProgressBar = (ProgressBar)convertView.findViewById(R.id.nest_incontent_progressbar);
			holder.nestPhotoCountText = (TextView)convertView.findViewById(R.id.nest_message_photo_count);	

			holder.nestVoteTitleText = (TextView)convertView.findViewById(R.id.nest_vote_title_text);
			holder.nestVoteTitleText1 = (TextView)convertView.findViewById(R.id.nest_vote_title_text1);
			holder.nestVoteTitleText2 = (TextView)convertView.findViewById(R.id.nest_vote_title_text2);
			holder.nestVoteTitleText3 = (TextView)convertView.findViewById(R.id.nest_vote_title_text3);
			holder.nestVotePointText1 = (TextView)convertView.findViewById(R.id.nest_vote_point_text1);
			holder.nestVotePointText2 = (TextView)convertView.findViewById(R.id.nest_vote_point_text2);
			holder.nestVotePointText3 = (TextView)convertView.findViewById(R.id.nest_vote_point_text3);
			holder.nestVoteProgressBar1 = (ProgressBar)convertView.findViewById(R.id.nest_vote_progress1);
			holder.nestVoteProgressBar2 = (ProgressBar)convertView.findViewById(R.id.nest_vote_progress2);
			holder.nestVoteProgressBar3 = (ProgressBar)convertView.findViewById(R.id.nest_vote_progress3);
			holder.nestVoteLayout1 = (RelativeLayout)convertView.findViewById(R.id.nest_vote_choice_layout1);
			holder.nestVoteLayout2 = (RelativeLayout)convertView.findViewById(R.id.nest_vote_choice_layout2);
			holder.nestVoteLayout3 = (RelativeLayout)convertView.findViewById(R.id.nest_vote_choice_layout3);
			holder.nestVoteTitle = (TextView)convertView.findViewById(R.id.nest_vote_title);
			
			holder.nestVoteLayout = (LinearLayout)convertView.findViewById(R.id.nest_vote_layout);
			holder.nestAudioLayout = (LinearLayout)convertView.findViewById(R.id.nest_message_audio_layout);
			holder.nestPhotoLayout = (RelativeLayout)convertView.findViewById(R.id.nest_message_photo_content);
			
			holder.nestShareContentText = (TextView)convertView.findViewById(R.id.nest_share_content_text);
			holder.nestCreateName = (TextView)convertView.findViewById(R.id.nest_created_neme);
			holder.nestCreateTime = (TextView)convertView.findViewById(R.id.nest_created_time);
			holder.nestSrcText = (TextView)convertView.findViewById(R.id.public_src_text);
			holder.nestSrcCircle = (TextView)convertView.findViewById(R.id.public_src_circle);
			holder.nestIconProduct = (ImageView)convertView.findViewById(R.id.public_product_icon);
			holder.nestContentLayout = (LinearLayout)convertView.findViewById(R.id.nest_message_content_layout);
			
			/*禁止显示动态*/
			holder.prohibitSrcText = (TextView)convertView.findViewById(R.id.public_src_text);
			holder.prohibitSrcCircle = (TextView)convertView.findViewById(R.id.public_src_circle);
			holder.prohibitIconProduct = (ImageView)convertView.findViewById(R.id.public_product_icon);
				
			/*At动态*/
			holder.atTitleText = (TextView)convertView.findViewById(R.id.public_at_title_text);
			holder.atTitleContent = (TextView)convertView.findViewById(R.id.public_at_title_content);
			holder.atContent = (TextView)convertView.findViewById(R.id.public_at_content);
			
			/*At动态底部信息栏*/
			holder.atSrcText = (TextView)convertView.findViewById(R.id.public_src_text);
			holder.atSrcCircle = (TextView)convertView.findViewById(R.id.public_src_circle);
			holder.atIconProduct = (ImageView)convertView.findViewById(R.id.public_product_icon);
			// Storing the holder on the view lets a recycled convertView skip every findViewById
			// call.
			convertView.setTag(holder);
		} else {
			// A non-null convertView was created by this method, so its tag is always a
			// ViewHolder.
			holder = (ViewHolder)convertView.getTag();
		}			
		
		// Row 0 is the header row. Only one headerView instance exists, so it is detached from
		// whichever recycled row held it before being added here; adding a view that already has a
		// parent makes addView throw IllegalStateException.
		if (position == 0) {
			holder.postLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.commentLayout.setVisibility(View.VISIBLE);
			if (headerView.getParent() != null) {//增加判断view先在父布局清空才能加载自身
				((ViewGroup)headerView.getParent()).removeView(headerView);
			}
			// If this row already held headerView, the removal above has just taken it out, so it
			// is never added twice.
			holder.detailLayout.addView(headerView);
			// A null commentView leaves commentLayout visible but without that child.
			if (commentView != null) {
				if (commentView.getParent() != null) {//增加判断view先在父布局清空才能加载自身
					((ViewGroup)commentView.getParent()).removeView(commentView);
				}
				holder.commentLayout.addView(commentView);
			}
			// A new TextView is built on each bind of row 0; removeAllViews runs first so repeated
			// binds do not stack copies of the message.
			if (nodata) {
				TextView tv = new TextView(mContext);
				tv.setText(mContext.getString(2131296603));
				tv.setTextColor(mContext.getResources().getColor(2131492890));
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 40, 0, 0);
				holder.noDataLayout.removeAllViews();
				holder.noDataLayout.setVisibility(View.VISIBLE);
				holder.noDataLayout.addView(tv);
			} else {
				// Without nodata the empty-state block is hidden but its children are kept.
				holder.noDataLayout.setVisibility(View.GONE);
			}
		} else {
			// Feed rows hide every part row 0 uses, because a recycled header row would otherwise
			// still show them.
			holder.postLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.noDataLayout.setVisibility(View.GONE);
			holder.commentLayout.setVisibility(View.GONE);
			// Shifts from list row to list index: row 1 reads ldpe entry 0.
			position -= 1;
			// Every body section starts hidden; for each handled feed type the third switch below
			// turns one back on, either that type's section or the prohibit section when the post
			// id is empty. An unhandled type leaves them all hidden.
			holder.dynamicLayout.setVisibility(View.GONE);
			holder.movementLayout.setVisibility(View.GONE);
			holder.circleLayout.setVisibility(View.GONE);
			holder.recommendLayout.setVisibility(View.GONE);
			holder.nestLayout.setVisibility(View.GONE);
			holder.prohibitLayout.setVisibility(View.GONE);
			holder.atLayout.setVisibility(View.GONE);
			// The touch listeners a nest row sets would switch the background of any other row.
			holder.publicBgBtn.setOnTouchListener(null);
			holder.nestLayout.setOnTouchListener(null);
			holder.nestContentLayout.setOnTouchListener(null);
			// The default is empty, so for a feed type not listed in the first switch the avatar
			// click passes an empty user code.
			String mUserCode = "";
			// A null entry skips all filling, leaving the row with every section hidden but with
			// header text and listeners from its previous use.
			if (ldpe.get(position) != null) {
				String userCertifyUrl;
				// First pass: picks the entity that matches the feed type and fills the author
				// header. Types 101-111, 302 and 401-404 use the left header and types 201-211 the
				// right one, and each case hides the other side's header. Each case also records
				// the author's user code for the avatar click set up after the switch.
				switch (ldpe.get(position).getFeedType()) {
				case 101:
				case 102:
				case 103:
					/*宿舍信息用户头像*/
					mUserCode = ldpe.get(position).getDynamicCircleEntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicCircleEntity().getUserCertifyUrl();
					// A non-empty certify address shows the badge; INVISIBLE keeps its space so
					// the avatar does not move.
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					// Sex code "2" selects the girl placeholder and any other code the boy one.
					// When there is an icon address the placeholder is passed to the loader with
					// it; otherwise it is set directly. getCodeSex() must not be null, since
					// equals is called on it.
					if (ldpe.get(position).getDynamicCircleEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicCircleEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCircleEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicCircleEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCircleEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicCircleEntity().getNameUser());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicCircleEntity().getTimestamp()));
					holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicCircleEntity().getNameDepartment());
					// The hidden button holds the raw timestamp as text, while the visible time
					// line shows the compareTime form of the same value.
					holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicCircleEntity().getTimestamp());
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 104:
					/*共同好友用户头像*/
					mUserCode = ldpe.get(position).getDynamicFREntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicFREntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicFREntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicFREntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicFREntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicFREntity().getNameUser());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicFREntity().getTimestamp()));
					holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicFREntity().getNameDepartment());
					holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicFREntity().getTimestamp());
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 105:
				case 402:
					/*宿舍消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicNestEntity().getCodeCreator();
					userCertifyUrl = ldpe.get(position).getDynamicNestEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					// Only this case wraps the avatar in a try: any exception from the sex or icon
					// getters is printed, and the avatar keeps whatever image the recycled view
					// last had.
					try {
						if (ldpe.get(position).getDynamicNestEntity().getCodeSex().equals("2")) {
							if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
								mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
							} else {
								holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
							}
						} else {
							if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
								mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
							} else {
								holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicNestEntity().getNameCreator());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicNestEntity().getTimestamp()));
					holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicNestEntity().getNameDepartment());
					// For this entity the hidden button holds getJoinNum rather than a timestamp.
					holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicNestEntity().getJoinNum());
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 106:
				case 107:
				case 401:
					/*个人消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicMessageEntity().getCodeCreator();
					userCertifyUrl = ldpe.get(position).getDynamicMessageEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicMessageEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicMessageEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMessageEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicMessageEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMessageEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicMessageEntity().getNameCreator());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicMessageEntity().getTimestamp()));
					holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicMessageEntity().getNameDepartment());
					holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicMessageEntity().getJoinNum());
					// Message items are the only left-side case that makes this button visible,
					// showing the join count; the right-side message case does the same.
					holder.publicTempBtnLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 108:
				case 110:
				case 111:
					/*活动消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicMovementEntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicMovementEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicMovementEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMovementEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMovementEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicMovementEntity().getNameUser());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicMovementEntity().getTimestamp()));
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 201:
				case 202:
				case 203:
					/*宿舍信息用户头像*/
					mUserCode = ldpe.get(position).getDynamicCircleEntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicCircleEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVRight.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVRight, -1, options);
					} else {
						holder.publicHeadVRight.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicCircleEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicCircleEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCircleEntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicCircleEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCircleEntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					// Right-side circle, message and movement rows label the author with a fixed
					// string resource, while 204 and 205 show the entity's own name.
					holder.publicUserNameRight.setText(mContext.getString(2131296699));//您
					holder.publicJoinTimeRight.setText(Time.compareTime(ldpe.get(position).getDynamicCircleEntity().getTimestamp()));
					holder.publicUserSchoolRight.setText(ldpe.get(position).getDynamicCircleEntity().getNameDepartment());
					holder.publicTempBtnRight.setText(ldpe.get(position).getDynamicCircleEntity().getTimestamp());
					holder.publicTempBtnRight.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.GONE);
					break;
				case 204:
					/*共同好友用户头像*/
					mUserCode = ldpe.get(position).getDynamicFREntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicFREntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVRight.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVRight, -1, options);
					} else {
						holder.publicHeadVRight.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicFREntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicFREntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicFREntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameRight.setText(ldpe.get(position).getDynamicFREntity().getNameUser());
					holder.publicJoinTimeRight.setText(Time.compareTime(ldpe.get(position).getDynamicFREntity().getTimestamp()));
					holder.publicUserSchoolRight.setText(ldpe.get(position).getDynamicFREntity().getNameDepartment());
					holder.publicTempBtnRight.setText(ldpe.get(position).getDynamicFREntity().getTimestamp());
					holder.publicTempBtnRight.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.GONE);
					break;
				case 205:
					/*宿舍消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicNestEntity().getCodeCreator();
					userCertifyUrl = ldpe.get(position).getDynamicNestEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVRight.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVRight, -1, options);
					} else {
						holder.publicHeadVRight.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicNestEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameRight.setText(ldpe.get(position).getDynamicNestEntity().getNameCreator());
					holder.publicJoinTimeRight.setText(Time.compareTime(ldpe.get(position).getDynamicNestEntity().getTimestamp()));
					holder.publicUserSchoolRight.setText(ldpe.get(position).getDynamicNestEntity().getNameDepartment());
					holder.publicTempBtnRight.setText(ldpe.get(position).getDynamicNestEntity().getTimestamp());
					holder.publicTempBtnRight.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.GONE);
					break;
				case 206:
				case 207:
					/*个人消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicMessageEntity().getCodeCreator();
					userCertifyUrl = ldpe.get(position).getDynamicMessageEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVRight.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVRight, -1, options);
					} else {
						holder.publicHeadVRight.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicMessageEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicMessageEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMessageEntity().getIconCreator(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicMessageEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMessageEntity().getIconCreator(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameRight.setText(mContext.getString(2131296699));//您
					holder.publicJoinTimeRight.setText(Time.compareTime(ldpe.get(position).getDynamicMessageEntity().getTimestamp()));
					holder.publicUserSchoolRight.setText(ldpe.get(position).getDynamicMessageEntity().getNameDepartment());
					holder.publicTempBtnRight.setText(ldpe.get(position).getDynamicMessageEntity().getJoinNum());
					holder.publicTempBtnRight.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.GONE);
					holder.publicTitleLayoutRight.setVisibility(View.VISIBLE);
					break;
				case 208:
				case 210:
				case 211:
					/*活动消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicMovementEntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicMovementEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVRight.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVRight, -1, options);
					} else {
						holder.publicHeadVRight.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicMovementEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMovementEntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicMovementEntity().getIconUser(), holder.publicHeadImgRight, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgRight.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameRight.setText(mContext.getString(2131296699));//您
					holder.publicJoinTimeRight.setText(Time.compareTime(ldpe.get(position).getDynamicMovementEntity().getTimestamp()));
					holder.publicUserSchoolRight.setText(ldpe.get(position).getDynamicMovementEntity().getNameDepartment());
					holder.publicTempBtnRight.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.GONE);
					holder.publicTitleLayoutRight.setVisibility(View.VISIBLE);
					break;
				case 302:
					/*评论消息用户头像*/
					mUserCode = ldpe.get(position).getDynamicCommentEntity().getCodeCreator();
					userCertifyUrl = ldpe.get(position).getDynamicCommentEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicCommentEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicCommentEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCommentEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicCommentEntity().getIconCreator().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicCommentEntity().getIconCreator(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicCommentEntity().getNameCreator());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicCommentEntity().getTimestamp()));
					holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicCommentEntity().getNameDepartment());
					holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicCommentEntity().getJoinNum());
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				case 403:
				case 404:/*@用户头像*/
					// At items take the author from DynamicAtEntity and fill only name and time,
					// leaving the school line as the recycled row had it.
					mUserCode = ldpe.get(position).getDynamicAtEntity().getCodeUser();
					userCertifyUrl = ldpe.get(position).getDynamicAtEntity().getUserCertifyUrl();
					if (userCertifyUrl.length() > 0) {
						holder.publicHeadVleft.setVisibility(View.VISIBLE);
						mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft, -1, options);
					} else {
						holder.publicHeadVleft.setVisibility(View.INVISIBLE);
					}
					if (ldpe.get(position).getDynamicAtEntity().getCodeSex().equals("2")) {
						if (ldpe.get(position).getDynamicAtEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicAtEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_girl_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
						}
					} else {
						if (ldpe.get(position).getDynamicAtEntity().getIconUser().length() > 0) {
							mLoader.displayImage(ldpe.get(position).getDynamicAtEntity().getIconUser(), holder.publicHeadImgLeft, R.drawable.com_ic_defaultavatar_boy_2, circularOptions);
						} else {
							holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
						}
					}
					holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicAtEntity().getNameUser());
					holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicAtEntity().getTimestamp()));
					holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
					holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
					holder.publicTitleLayoutRight.setVisibility(View.GONE);
					break;
				}
				
				/*头像可跳转到用户页面*/
				final String mUserId = mUserCode;
				View.OnClickListener headOnClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DynamicUtil.startActivity(mContext, mUserId);	
					}
				};
				// Both avatars get the listener, though only the side made visible above can be
				// tapped.
				holder.publicHeadImgLeft.setOnClickListener(headOnClickListener);
				holder.publicHeadImgRight.setOnClickListener(headOnClickListener);
				
				/*按左右方向设置背景*/
				switch(ldpe.get(position).getFeedType()) {
					case 101:
					case 102:
					case 103:
					case 104:
					case 105:
					case 106:
					case 107:
					case 108:
					case 110:
					case 111:
					case 302:
					case 401:
					case 402:
					case 403:
					case 404:
						holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox);
						break;
					case 201:
					case 202:
					case 203:
					case 204:
					case 205:
					case 206:
					case 207:
					case 208:
					case 210:
					case 211:
						holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2);
						break;
				}

			/*点击事件区域*/
			int id = 0;
			// Third pass fills the body section and sets what tapping the bubble opens. Each of
			// the seven groups replaces publicBgBtn's click listener, so no earlier row's target
			// survives recycling.
			switch(ldpe.get(position).getFeedType()) {
				case 101:
				case 102:
				case 103:
				case 201:
				case 202:
				case 203://宿舍
					holder.circleLayout.setVisibility(View.VISIBLE);
					id = position;
					// The circle id is captured at bind time, so the tap opens the circle of this
					// item even if the list changes later.
					final String circleId = ldpe.get(position).getDynamicCircleEntity().getIdCircle();
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DynamicUtil.startCircleActivity(mContext, circleId);
						}
					});
					
					// The heading is the action phrase for the feed type, for example "加入了宿舍" for
					// 102 or 202.
					holder.circleTitleText.setText(getTitle(ldpe.get(position).getFeedType()));
					// Passing an empty place name means setSource shows at most a client icon,
					// with no location pin.
					setSource(holder.circleSrcText, ldpe.get(position).getDynamicCircleEntity().getCircleSrc(), "");//圈子
					setCircle(holder.circleSrcCircle, ldpe.get(position).getDynamicCircleEntity().getNameCircle());
					// CircleView receives the loader and roundOptions so it can load the circle
					// icon itself.
					holder.createCircleView.initData(ldpe.get(id).getDynamicCircleEntity().getNameCircle(),
							ldpe.get(id).getDynamicCircleEntity().getIconCircle(), ldpe.get(id).getDynamicCircleEntity().getIdCircle(),
							mContext, mLoader, roundOptions);
					break;
				case 104:
				case 204:/*推荐好友*/
					// Recommendation rows show a second user (the getNew* fields), separate from
					// the author in the header.
					holder.recommendLayout.setVisibility(View.VISIBLE);
					
					final DynamicFriendRecommendEntity dfre = ldpe.get(position).getDynamicFREntity();
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							DynamicUtil.startActivity(mContext, dfre.getNewCodeUser());
						}
					});
					// The friend's name is HTML-escaped before going into the markup, so
					// characters such as < or & show as text instead of being parsed. A null name
					// is passed as null, which String.format renders as the text "null".
					String newNameUser = dfre.getNewNameUser();
					Spanned spd= Html.fromHtml(String.format("我和  <font color='#cd951e'>%s</font> 的共同好友",
							newNameUser != null ? TextUtils.htmlEncode(newNameUser) : null));
					holder.recommendCommonFriendText.setText(spd);
					holder.recommendFriendNameText.setText(dfre.getNewNameUser());
					// City and school are joined by two spaces; without a city only the school is
					// shown. getCity is null-checked here but getSchool is not.
					if (dfre.getCity() != null && dfre.getCity().length() > 0) {
						holder.recommendFriendSrcText.setText(dfre.getCity() + "  " + dfre.getSchool());						
					} else {
						holder.recommendFriendSrcText.setText(dfre.getSchool());						
					}

					// "2".equals tolerates a null sex code, unlike the header switch. This avatar
					// uses the plain placeholders with roundOptions rather than the _2
					// placeholders with circularOptions.
					if ("2".equals(dfre.getNewCodeSex())) {
						if (dfre.getNewIconUser().length() > 0) {
							mLoader.displayImage(dfre.getNewIconUser(), holder.recommendFriendHeadImage, R.drawable.com_ic_defaultavatar_girl, roundOptions);
						} else {
							holder.recommendFriendHeadImage.setImageResource(R.drawable.com_ic_defaultavatar_girl);
						}
					} else {
						if (dfre.getNewIconUser().length() > 0) {
							mLoader.displayImage(dfre.getNewIconUser(), holder.recommendFriendHeadImage, R.drawable.com_ic_defaultavatar_boy, roundOptions);
						} else {
							holder.recommendFriendHeadImage.setImageResource(R.drawable.com_ic_defaultavatar_boy);
						}
					}					
					// Tapping the recommended user's avatar opens the same profile as tapping the
					// bubble.
					holder.recommendFriendHeadImage.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							DynamicUtil.startActivity(mContext, dfre.getNewCodeUser());
						}
					});
					
					// A non-empty more-address shows the more button and divider and sends both
					// the button and recommendMoreLayout to the common-friends list. Both fields
					// hold the same Button, so the second setOnClickListener replaces the first
					// with the same listener. getMore() must not be null.
					if (dfre.getMore().length() > 0) {
						holder.recommendCommonFriendMoreBtn.setVisibility(View.VISIBLE);
						holder.recommendMoreLayout.setVisibility(View.VISIBLE);
						holder.recommendMoreSplitLine.setVisibility(View.VISIBLE);
						//跳转至共同好友
						View.OnClickListener moreFriendClick = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(mContext, DynamicEntrantActivity.class);
								intent.putExtra("requestUrl", dfre.getMore());
								intent.putExtra("title", "共同好友");
								// Logged-in users go straight to the list; otherwise the prepared
								// intent and target class are handed to ManyUtils.toLoginActivity.
								if (ManyUtils.isLogin(prefs)) {
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								} else {
									ManyUtils.toLoginActivity(intent, mContext, DynamicEntrantActivity.class);
								}
							}
						};
						holder.recommendCommonFriendMoreBtn.setOnClickListener(moreFriendClick);
						holder.recommendMoreLayout.setOnClickListener(moreFriendClick);
					} else {
						holder.recommendMoreLayout.setVisibility(View.GONE);
						holder.recommendCommonFriendMoreBtn.setVisibility(View.GONE);
						holder.recommendMoreSplitLine.setVisibility(View.GONE);
					}
					
					// All three friend buttons are hidden first. The switch then falls through
					// from the highest index shown down to the first, so 3 or 4 friends show
					// buttons three, two and one, and 2 friends show two and one. A size above 4
					// matches no case, so all three stay hidden while the friend block is still
					// shown.
					holder.recommendCommonFriendThrBtn.setVisibility(View.GONE);
					holder.recommendCommonFriendTwoBtn.setVisibility(View.GONE);
					holder.recommendCommonFriendOneBtn.setVisibility(View.GONE);
					if (dfre.getLue().size() > 0) {
						switch (dfre.getLue().size()) {
							case 4:
							case 3:
								holder.recommendCommonFriendThrBtn.setText(dfre.getLue().get(2).getNameUser());
								holder.recommendCommonFriendThrBtn.setOnClickListener(new View.OnClickListener() {					
		    						@Override
		    						public void onClick(View v) {		    				
		    							// The list is read again when tapped, not captured at bind
		    							// time, so the entry tapped is whatever sits at index 2
		    							// then.
		    							DynamicUtil.startActivity(mContext, dfre.getLue().get(2).getCodeUser());
		    						}
		    					});
	    						holder.recommendCommonFriendThrBtn.setVisibility(View.VISIBLE);
		    					
	    					case 2:
	    						holder.recommendCommonFriendTwoBtn.setText(dfre.getLue().get(1).getNameUser());
	    						holder.recommendCommonFriendTwoBtn.setOnClickListener(new View.OnClickListener() {					
		    						@Override
		    						public void onClick(View v) {		    				
		    							DynamicUtil.startActivity(mContext, dfre.getLue().get(1).getCodeUser());
		    						}
		    					});
	    						holder.recommendCommonFriendTwoBtn.setVisibility(View.VISIBLE);
	    					case 1:
	    						holder.recommendCommonFriendOneBtn.setText(dfre.getLue().get(0).getNameUser());
	    						holder.recommendCommonFriendOneBtn.setOnClickListener(new View.OnClickListener() {					
		    						@Override
		    						public void onClick(View v) {			    				
		    							DynamicUtil.startActivity(mContext, dfre.getLue().get(0).getCodeUser());
		    						}
		    					});
	    						holder.recommendCommonFriendOneBtn.setVisibility(View.VISIBLE);
						}
						// The common-friend block is shown whenever the list is non-empty, whether
						// or not any button was set.
						holder.recommendFriendLayout.setVisibility(View.VISIBLE);
					} else {
						holder.recommendFriendLayout.setVisibility(View.GONE);
					}
					break;
				case 105:
				case 205:
				case 402:/*宿舍动态*/
					// Cases 105, 205 and 402 share this body, and the captured entity serves every
					// listener set below.
					final DynamicNestEntity dne = ldpe.get(position).getDynamicNestEntity();
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, DynamicDetailsForListActivity.class);
							intent.putExtra("idPost", dne.getIdPost());
							mContext.startActivity(intent);
							((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
						}
					});
					// nestType is captured so the touch listeners can choose the left-side or
					// right-side pressed and normal drawables.
					final int nestType = ldpe.get(position).getFeedType();
					//按下时切换背景按钮的按压状态
					View.OnTouchListener nestTouch = new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(nestType) {
								case 105:
								case 402:
									if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
										holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
									} else {
										holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
									}
									break;
								case 205:
									if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
										holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
									} else {
										holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
									}
									break;
							}
							return false;
						}
					};
					// The same listener goes on the bubble, the section and its content block, so
					// pressing anywhere in the post highlights the whole bubble.
					holder.publicBgBtn.setOnTouchListener(nestTouch);
					holder.nestLayout.setOnTouchListener(nestTouch);
					holder.nestContentLayout.setOnTouchListener(nestTouch);
					// An empty or null post id means the post is not displayed: the prohibit
					// section is shown instead, with only the footer.
					if (dne.getIdPost() != null && dne.getIdPost().length() > 0) {
						// A null creator name leaves the text as the recycled row had it.
						if (dne.getNamePostCreator() != null) {
							holder.nestCreateName.setText(dne.getNamePostCreator());
						}
						holder.nestCreateTime.setText(Time.compareTime(dne.getTimePost()));

						// The footer takes the client label and place name, so both the location
						// pin and the client icon can appear.
						setSource(holder.nestSrcText, dne.getSource(), dne.getNameLocation());
						setCircle(holder.nestSrcCircle, dne.getNameCircle());
						setIconProduct(holder.nestIconProduct, dne.getIconProduct());
						// getTitlePost() must not be null; length is checked without trimming, so
						// a whitespace-only title still shows.
						if (dne.getTitlePost().length() > 0) {
							holder.nestMessageTitleText.setVisibility(View.VISIBLE);
							// The styled text is set on the TextView first, then addLinks is
							// called on that same view with the same at-list.
							holder.nestMessageTitleText.setText(ListViewTool.getJustHighLightLinks(mContext, dne.getTitlePost(), dne.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestMessageTitleText, dne.getAtList(), false);
						} else {
							holder.nestMessageTitleText.setVisibility(View.GONE);
						}
						if (dne.getContentPost().length() > 0) {
							holder.nestMessageContentText.setVisibility(View.VISIBLE);
							holder.nestMessageContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dne.getContentPost(), dne.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestMessageContentText, dne.getAtList(), false);
							// Tapping the content opens the same detail screen as the bubble,
							// because a text view with link handling would otherwise take the tap
							// without forwarding it.
							holder.nestMessageContentText.setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mContext, DynamicDetailsForListActivity.class);
									intent.putExtra("idPost", dne.getIdPost());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
							});
							// On every touch the highlight colour is cleared so a tapped span
							// shows no tint, and the pressed state is mirrored onto the bubble.
							// Returning false lets the click listener above still fire.
							holder.nestMessageContentText.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									holder.nestMessageContentText.setHighlightColor(Color.TRANSPARENT);
									switch(nestType) {
										case 105:
										case 402:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
											}
											break;
										case 205:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
											}
											break;
									}
									return false;
								}
							});
						} else {
							holder.nestMessageContentText.setVisibility(View.GONE);
						}
						// The share comment uses its own at-list, getCommentAtList, rather than
						// the post's.
						if (dne.getShareComments().length() > 0) {
							holder.nestShareContentText.setVisibility(View.VISIBLE);
							holder.nestShareContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dne.getShareComments(), dne.getCommentAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestShareContentText, dne.getCommentAtList(), false);
							holder.nestShareContentText.setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mContext, DynamicDetailsForListActivity.class);
									intent.putExtra("idPost", dne.getIdPost());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
							});
							holder.nestShareContentText.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									holder.nestShareContentText.setHighlightColor(Color.TRANSPARENT);
									switch(nestType) {
										case 105:
										case 402:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
											}
											break;
										case 205:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
											}
											break;
									}
									return false;
								}
							});
						} else {
							holder.nestShareContentText.setVisibility(View.GONE);
						}

						// The progress bar is shown when loading starts and hidden in each of the
						// failed, complete and cancelled callbacks.
						if (dne.getPosterMinURI().length() > 0) {
							holder.nestPhotoLayout.setVisibility(View.VISIBLE);
							// Captured as a final local so the loading listener keeps this row's
							// bar even after the holder is rebound.
							final ProgressBar progress = holder.nestProgressBar;
							mLoader.displayImage(dne.getPosterMinURI(), holder.nestMessagePhotoImage, R.drawable.com_addpicture_big, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									progress.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									progress.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									progress.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									progress.setVisibility(View.GONE);
								}
							});
							// The count badge shows only for more than one picture: "3" parses to
							// 3 and is shown, while "1" sets it INVISIBLE, keeping its space.
							if (ManyUtils.strToLong(dne.getPosterNum()) > 1) {
								holder.nestPhotoCountText.setVisibility(View.VISIBLE);
								holder.nestPhotoCountText.setText(dne.getPosterNum());
							} else {
								holder.nestPhotoCountText.setVisibility(View.INVISIBLE);
							}
							// Tapping the picture opens the photo viewer for this post, passing
							// the post id and 1.
							holder.nestMessagePhotoImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DynamicUtil.startPhotoActivity(mContext, dne.getIdPost(), 1);
								}
							});
						} else {
							holder.nestPhotoLayout.setVisibility(View.GONE);
						}
						// The count text is set again whatever the photo branch did; visibility
						// from that branch is unchanged.
						holder.nestPhotoCountText.setText(dne.getPosterNum());

						// The vote title line shows getIdVote as its text.
						if (dne.getIdVote().length() > 0) {
							holder.nestVoteTitleText.setVisibility(View.VISIBLE);
							holder.nestVoteTitleText.setText(dne.getIdVote());
							holder.nestVoteTitle.setVisibility(View.VISIBLE);
						} else {
							holder.nestVoteTitleText.setVisibility(View.GONE);
							holder.nestVoteTitle.setVisibility(View.GONE);
						}

						// All three option rows are hidden first, so a recycled row with more
						// options does not leave extra rows showing.
						holder.nestVoteLayout1.setVisibility(View.GONE);
						holder.nestVoteLayout2.setVisibility(View.GONE);
						holder.nestVoteLayout3.setVisibility(View.GONE);

						if (dne.getVoteList().size() > 0) {
							holder.nestVoteLayout.setVisibility(View.VISIBLE);
							// Capped at 3 to match the fixed rows; the switch falls through from 3
							// down to 1, so count 2 fills rows two and one. Example: 5 options
							// give count 3 and show the first three.
							int count = dne.getVoteList().size() > 3 ? 3 : dne.getVoteList().size();
							switch (count) {
							case 3:
								holder.nestVoteLayout3.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText3.setText(dne.getVoteList().get(2).getVoteItem());
								holder.nestVotePointText3.setText(dne.getVoteList().get(2).getVotePercent()
										+ "(" + ManyUtils.intToStr(dne.getVoteList().get(2).getVoteNum())
										+ ")");
								// A percent string such as "45%" becomes 45 after "%" is stripped.
								// A value that is not a plain integer after stripping, such as
								// "45.5%" or "", makes Integer.parseInt throw
								// NumberFormatException.
								holder.nestVoteProgressBar3.setProgress(Integer.parseInt(dne.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
							case 2:
								holder.nestVoteLayout2.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText2.setText(dne.getVoteList().get(1).getVoteItem());
								holder.nestVotePointText2.setText(dne.getVoteList().get(1).getVotePercent()
										+ "(" + ManyUtils.intToStr(dne.getVoteList().get(1).getVoteNum())
										+ ")");
								holder.nestVoteProgressBar2.setProgress(Integer.parseInt(dne.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
							case 1:
								holder.nestVoteLayout1.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText1.setText(dne.getVoteList().get(0).getVoteItem());
								holder.nestVotePointText1.setText(dne.getVoteList().get(0).getVotePercent()
										+ "(" + ManyUtils.intToStr(dne.getVoteList().get(0).getVoteNum())
										+ ")");
								holder.nestVoteProgressBar1.setProgress(Integer.parseInt(dne.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
							}
						} else {
							holder.nestVoteLayout.setVisibility(View.GONE);
						}

						// An AudioView is built if any one of audio, video or attachment names is
						// present, and it is passed all three sets of values.
						if (ManyUtils.isNotEmpty(dne.getAudioPost())
								|| ManyUtils.isNotEmpty(dne.getVideoName())
								|| ManyUtils.isNotEmpty(dne.getAttachName())) {
							//删除以前布局
							if (holder.nestAudioLayout.getChildCount() > 0) {
								holder.nestAudioLayout.removeAllViews();
							}
							
							// A new AudioView is added on every bind; the removal above keeps a
							// recycled row from showing an earlier item's player as well.
							holder.nestAudioLayout.setVisibility(View.VISIBLE);
							AudioView audioView = new AudioView(mContext, null,	dne.getAudioPost(), dne.getAudioTime(),
									dne.getVideoName(), dne.getVideoUrl(), dne.getAttachName(), false);
							holder.nestAudioLayout.addView(audioView);
						} else {
							holder.nestAudioLayout.setVisibility(View.GONE);
						}
						// The section is made visible only after all its widgets are filled.
						holder.nestLayout.setVisibility(View.VISIBLE);
					} else {
						// The prohibit section reuses the shared footer views, filled with this
						// item's source, circle and product icon.
						holder.prohibitLayout.setVisibility(View.VISIBLE);
						
						setSource(holder.prohibitSrcText, dne.getSource(), dne.getNameLocation());
						setCircle(holder.prohibitSrcCircle, dne.getNameCircle());
						setIconProduct(holder.prohibitIconProduct, dne.getIconProduct());
					}
					break;
				case 106:
				case 107:
				case 206:
				case 207:
				case 401:/*个人动态*/
					// Cases 106, 107, 206, 207 and 401 share this body and read
					// DynamicMessageEntity.
					final DynamicMessageEntity dme = ldpe.get(position).getDynamicMessageEntity();
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, DynamicDetailsForListActivity.class);
							// Unlike the nest case, the detail intent also carries idName and
							// isCricle along with idPost.
							intent.putExtra("idName", "idPost");
							intent.putExtra("idPost", dme.getIdPost());
							intent.putExtra("isCricle", false);
							mContext.startActivity(intent);
							((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
						}
					});
					// An empty or null post id falls back to the prohibit section, as in the nest
					// case.
					if (dme.getIdPost() != null && dme.getIdPost().length() > 0) {
						holder.dynamicLayout.setVisibility(View.VISIBLE);

						setCircle(holder.dynamicCircleText, dme.getNameCircle());
						setSource(holder.dynamicSrcText, dme.getSource(), dme.getNameLocation());
						setIconProduct(holder.prohibitIconProduct, dme.getIconProduct());
						// Title and content are trimmed before the emptiness check, so
						// whitespace-only text hides the view; the nest case checks length without
						// trimming.
						if (dme.getTitlePost().trim().length() > 0) {

							holder.dynamicMessageTitleText.setText(ListViewTool.getJustHighLightLinks(mContext, dme.getTitlePost(), dme.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.dynamicMessageTitleText, dme.getAtList(), false);
							holder.dynamicMessageTitleText.setVisibility(View.VISIBLE);
						} else {
							holder.dynamicMessageTitleText.setVisibility(View.GONE);
						}
						if (dme.getContentPost().trim().length() > 0) {
							holder.dynamicMessageContentText.setVisibility(View.VISIBLE);
							holder.dynamicMessageContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dme.getContentPost(), dme.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.dynamicMessageContentText, dme.getAtList(), false);
							holder.dynamicMessageContentText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									holder.publicBgBtn.setFocusable(true);
									Intent intent = new Intent();
									intent.setClass(mContext, DynamicDetailsForListActivity.class);
									intent.putExtra("idName", "idPost");
									intent.putExtra("idPost", dme.getIdPost());
									intent.putExtra("isCricle", false);
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
								
							});
							// The message types split into the left-side group 106, 107 and 401
							// and the right-side group 206 and 207 for the pressed drawables.
							final int mType = ldpe.get(position).getFeedType();
							holder.dynamicMessageContentText.setOnTouchListener(new View.OnTouchListener() {
								
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									holder.dynamicMessageContentText.setHighlightColor(Color.TRANSPARENT);
									switch(mType) {
										case 106:
										case 107:
										case 401:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
											}
											break;
										case 206:
										case 207:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
											}
											break;
									}
									return false;
								}
							});
						} else {
							holder.dynamicMessageContentText.setVisibility(View.GONE);
						}
						
						// Here the layout is cleared without a child-count check before the new
						// AudioView is added.
						if (ManyUtils.isNotEmpty(dme.getAudioPost())
								|| ManyUtils.isNotEmpty(dme.getVideoName())
								|| ManyUtils.isNotEmpty(dme.getAttachName())) {
							holder.dynamicAudioLayout.removeAllViews();
							AudioView audioView = new AudioView(mContext, null,	dme.getAudioPost(), dme.getAudioTime(),
									dme.getVideoName(), dme.getVideoUrl(), dme.getAttachName(), false);
							holder.dynamicAudioLayout.addView(audioView);
							holder.dynamicAudioLayout.setVisibility(View.VISIBLE);
						} else {
							holder.dynamicAudioLayout.setVisibility(View.GONE);
						}

						if (dme.getPosterMinURI().length() > 0) {
							holder.dynamicPhotoLayout.setVisibility(View.VISIBLE);
							LogUtil.getLogger().d("dme.getPosterMinURI() = " + dme.getPosterMinURI());
							if (dme.getPosterMinURI().length() > 0) {
								final ProgressBar progress = holder.progressBar;
								mLoader.displayImage(dme.getPosterMinURI(), holder.dynamicMessagePhotoImage, 
										R.drawable.com_addpicture_big, options,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingStarted(String imageUri, View view) {
												progress.setVisibility(View.VISIBLE);
											}
											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												progress.setVisibility(View.GONE);
											}
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												progress.setVisibility(View.GONE);
											}
											@Override
											public void onLoadingCancelled(String imageUri, View view) {
												progress.setVisibility(View.GONE);
											}
										});
							}
							// Same rule as the nest photo count: the badge shows only when the
							// parsed count exceeds 1.
							if (ManyUtils.strToLong(dme.getPosterNum()) > 1) {
								holder.dynamicPhotoCountText.setVisibility(View.VISIBLE);
								holder.dynamicPhotoCountText.setText(dme.getPosterNum());
							} else {
								holder.dynamicPhotoCountText.setVisibility(View.INVISIBLE);
							}
							holder.dynamicMessagePhotoImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DynamicUtil.startPhotoActivity(mContext, dme.getIdPost(), 1);
								}
							});
						} else {
							holder.dynamicPhotoLayout.setVisibility(View.GONE);
						}

						// getJoinList() must not be null. A non-empty list shows the horizontal
						// participant strip; an empty one shows the placeholder text instead.
						if ((dme.getJoinList().size() > 0)) {
							holder.hListView.setVisibility(View.VISIBLE);
							holder.hListViewEmpty.setVisibility(View.GONE);

							// A fresh adapter is built on every bind; it is final so the
							// item-click listener can ask it for the tapped entry's user code.
							final GroupHomeVisitorAdapter visitorAdapter = new GroupHomeVisitorAdapter(mContext, dme.getJoinList(), mLoader, options, roundOptions);
							holder.hListView.setAdapter(visitorAdapter);
							holder.hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// This position is the horizontal list's item index and hides
									// getView's own position. An entry with a user code opens that
									// profile, and one with an empty code opens the full list at
									// getMoreJoin, going through login first if needed.
									String codeUser = visitorAdapter.getVisitorId(position);
									if(codeUser.length() > 0){
										DynamicUtil.startActivity(mContext, codeUser);
									} else {
										Intent intent = new Intent(mContext,
												DynamicEntrantActivity.class);
										intent.putExtra("requestUrl",
												dme.getMoreJoin());
										if (ManyUtils.isLogin(prefs)) {
											mContext.startActivity(intent);
											((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
										} else {
											ManyUtils.toLoginActivity(intent,
													mContext,
													DynamicEntrantActivity.class);
										}
									}
								}
							});
						} else {
							holder.hListView.setVisibility(View.GONE);
							holder.hListViewEmpty.setVisibility(View.VISIBLE);
						}

						// The vote title is trimmed before the check, unlike the nest case.
						if (dme.getIdVote().trim().length() > 0) {
							holder.dynamicVoteTitleText.setVisibility(View.VISIBLE);
							holder.dynamicVoteTitleText.setText(dme.getIdVote());
							holder.dynamicVoteTitle.setVisibility(View.VISIBLE);
						} else {
							holder.dynamicVoteTitleText.setVisibility(View.GONE);
							holder.dynamicVoteTitle.setVisibility(View.GONE);
						}

						// Same three-row reset and fall-through fill as the nest vote block, for
						// the message section's own widgets.
						holder.dynamicVoteLayout3.setVisibility(View.GONE);
						holder.dynamicVoteLayout2.setVisibility(View.GONE);
						holder.dynamicVoteLayout1.setVisibility(View.GONE);

						if (dme.getVoteList().size() > 0) {
							holder.dynamicVoteLayout.setVisibility(View.VISIBLE);
							int count = dme.getVoteList().size() > 3 ? 3 : dme.getVoteList().size();
							switch (count) {
							case 3:
								holder.dynamicVoteLayout3.setVisibility(View.VISIBLE);
								holder.dynamicVoteTitleText3.setText(dme.getVoteList().get(2).getVoteItem());
								holder.dynamicVotePointText3.setText(dme.getVoteList().get(2).getVotePercent()
												+ "(" + ManyUtils.intToStr(dme.getVoteList().get(2).getVoteNum())
												+ ")");
								holder.dynamicVoteProgressBar3.setProgress(Integer.parseInt(dme.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
							case 2:
								holder.dynamicVoteLayout2.setVisibility(View.VISIBLE);
								holder.dynamicVoteTitleText2.setText(dme.getVoteList().get(1).getVoteItem());
								holder.dynamicVotePointText2.setText(dme.getVoteList().get(1).getVotePercent()
												+ "(" + ManyUtils.intToStr(dme.getVoteList().get(1).getVoteNum())
												+ ")");
								holder.dynamicVoteProgressBar2.setProgress(Integer.parseInt(dme.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
							case 1:
								holder.dynamicVoteLayout1.setVisibility(View.VISIBLE);
								holder.dynamicVoteTitleText1.setText(dme.getVoteList().get(0).getVoteItem());
								holder.dynamicVotePointText1.setText(dme.getVoteList().get(0).getVotePercent()
												+ "(" + ManyUtils.intToStr(dme.getVoteList().get(0).getVoteNum())
												+ ")");
								holder.dynamicVoteProgressBar1.setProgress(Integer.parseInt(dme.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
							}
						} else {
							holder.dynamicVoteLayout.setVisibility(View.GONE);
						}
					} else {
						holder.prohibitLayout.setVisibility(View.VISIBLE);
						
						setSource(holder.prohibitSrcText, dme.getSource(), dme.getNameLocation());
						setCircle(holder.prohibitSrcCircle, dme.getNameCircle());
						setIconProduct(holder.prohibitIconProduct, dme.getIconProduct());
					}
					break;
				case 108:
				case 110:
				case 111:
				case 208:
				case 210:
				case 211:/*活动*/
					// All six movement types share this body; which side it appears on was already
					// settled by the first two switches.
					holder.movementLayout.setVisibility(View.VISIBLE);
					// Captured once so the bubble and the logo open the same activity.
					final String idActivity = ldpe.get(position).getDynamicMovementEntity().getIdActivity();
					View.OnClickListener movementClick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DynamicUtil.startMovementActivity(mContext, idActivity);
						}
					};
					holder.publicBgBtn.setOnClickListener(movementClick);
					holder.movementLogoImage.setOnClickListener(movementClick);
					// An empty place name again limits the footer to a client icon.
					setSource(holder.movementSrcText, ldpe.get(position).getDynamicMovementEntity().getMovementSrc(), "");
					// The poster is hidden with GONE when there is no address, so the name line
					// takes its space.
					if (ldpe.get(position).getDynamicMovementEntity().getPoster().length()>0) {
						holder.movementLogoImage.setVisibility(View.VISIBLE);
						mLoader.displayImage(ldpe.get(position).getDynamicMovementEntity().getPoster(), holder.movementLogoImage, -1, options); 
					} else {	
						holder.movementLogoImage.setVisibility(View.GONE);
					}
					// The name line is the action phrase followed by the activity name; for
					// example type 110 gives "加入了活动:" followed by the name.
					holder.movementNameText.setText(getTitle(ldpe.get(position).getFeedType()) + ldpe.get(position).getDynamicMovementEntity().getNameActivity());
					break;
				case 302:/*评论*/
					// Comment items are rendered in the nest section with the same widgets, and
					// fall back to the prohibit section when their post id is empty.
					final DynamicNestEntity dney = ldpe.get(position).getDynamicCommentEntity();
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, DynamicDetailsForListActivity.class);
							intent.putExtra("idPost", dney.getIdPost());
							mContext.startActivity(intent);
							((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
						}
					});
					// The rest of this case follows the nest case step by step, except that the
					// touch listeners handle only type 302.
					if (dney.getIdPost() != null && dney.getIdPost().length() > 0) {
						if (dney.getNamePostCreator() != null) {
							holder.nestCreateName.setText(dney.getNamePostCreator());
						}
						holder.nestCreateTime.setText(Time.compareTime(dney.getTimePost()));

						setSource(holder.nestSrcText, dney.getSource(), dney.getNameLocation());
						setCircle(holder.nestSrcCircle, dney.getNameCircle());
						setIconProduct(holder.nestIconProduct, dney.getIconProduct());
						if (dney.getTitlePost().length() > 0) {
							holder.nestMessageTitleText.setVisibility(View.VISIBLE);
							holder.nestMessageTitleText.setText(ListViewTool.getJustHighLightLinks(mContext, dney.getTitlePost(), dney.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestMessageTitleText, dney.getAtList(), false);
						} else {
							holder.nestMessageTitleText.setVisibility(View.GONE);
						}
						if (dney.getContentPost().length() > 0) {
							holder.nestMessageContentText.setVisibility(View.VISIBLE);
							holder.nestMessageContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dney.getContentPost(), dney.getAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestMessageContentText, dney.getAtList(), false);
							holder.nestMessageContentText.setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mContext, DynamicDetailsForListActivity.class);
									intent.putExtra("idPost", dney.getIdPost());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
							});
							
							
							// Only 302 reaches this case, so the switch in the listener always
							// picks the left-side drawables.
							final int type = ldpe.get(position).getFeedType();
							holder.nestMessageContentText.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									holder.nestMessageContentText.setHighlightColor(Color.TRANSPARENT);
									switch(type) {
										case 302:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
											}
											break;
									}
									return false;
								}
							});
						} else {
							holder.nestMessageContentText.setVisibility(View.GONE);
						}
						if (dney.getShareComments().length() > 0) {
							holder.nestShareContentText.setVisibility(View.VISIBLE);
							holder.nestShareContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dney.getShareComments(), dney.getCommentAtList(), false));
							ListViewTool.addLinks(mContext, holder.nestShareContentText, dney.getCommentAtList(), false);
							holder.nestShareContentText.setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mContext, DynamicDetailsForListActivity.class);
									intent.putExtra("idPost", dney.getIdPost());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
							});
							
							final int type = ldpe.get(position).getFeedType();
							holder.nestShareContentText.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									holder.nestShareContentText.setHighlightColor(Color.TRANSPARENT);
									switch(type) {
										case 302:
											if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
											} else {
												holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
											}
											break;
									}
									return false;
								}
							});
							
						} else {
							holder.nestShareContentText.setVisibility(View.GONE);
						}

						if (dney.getPosterMinURI().length() > 0) {
							holder.nestPhotoLayout.setVisibility(View.VISIBLE);
							final ProgressBar progressBar = holder.nestProgressBar;
							mLoader.displayImage(dney.getPosterMinURI(), holder.nestMessagePhotoImage, R.drawable.com_addpicture_big, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									progressBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									progressBar.setVisibility(View.GONE);
								}
							});
							if (ManyUtils.strToLong(dney.getPosterNum()) > 1) {
								holder.nestPhotoCountText.setVisibility(View.VISIBLE);
								holder.nestPhotoCountText.setText(dney.getPosterNum());
							} else {
								holder.nestPhotoCountText.setVisibility(View.INVISIBLE);
							}
							holder.nestMessagePhotoImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DynamicUtil.startPhotoActivity(mContext, dney.getIdPost(), 1);
								}
							});
						} else {
							holder.nestPhotoLayout.setVisibility(View.GONE);
						}
						// As in the nest case, the count text is set again after the photo branch.
						holder.nestPhotoCountText.setText(dney.getPosterNum());

						if (dney.getIdVote().length() > 0) {
							holder.nestVoteTitleText.setVisibility(View.VISIBLE);
							holder.nestVoteTitleText.setText(dney.getIdVote());
							holder.nestVoteTitle.setVisibility(View.VISIBLE);
						} else {
							holder.nestVoteTitleText.setVisibility(View.GONE);
							holder.nestVoteTitle.setVisibility(View.GONE);
						}

						holder.nestVoteLayout1.setVisibility(View.GONE);
						holder.nestVoteLayout2.setVisibility(View.GONE);
						holder.nestVoteLayout3.setVisibility(View.GONE);

						// Vote rows are reset just above and filled by fall-through, capped at
						// three.
						if (dney.getVoteList().size() > 0) {
							holder.nestVoteLayout.setVisibility(View.VISIBLE);
							int count = dney.getVoteList().size() > 3 ? 3 : dney.getVoteList().size();
							switch (count) {
							case 3:
								holder.nestVoteLayout3.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText3.setText(dney.getVoteList().get(2).getVoteItem());
								holder.nestVotePointText3.setText(dney.getVoteList().get(2).getVotePercent()
										+ "(" + ManyUtils.intToStr(dney.getVoteList().get(2).getVoteNum())
										+ ")");
								holder.nestVoteProgressBar3.setProgress(Integer.parseInt(dney.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
							case 2:
								holder.nestVoteLayout2.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText2.setText(dney.getVoteList().get(1).getVoteItem());
								holder.nestVotePointText2.setText(dney.getVoteList().get(1).getVotePercent()
										+ "(" + ManyUtils.intToStr(dney.getVoteList().get(1).getVoteNum())
										+ ")");
								holder.nestVoteProgressBar2.setProgress(Integer.parseInt(dney.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
							case 1:
								holder.nestVoteLayout1.setVisibility(View.VISIBLE);
								holder.nestVoteTitleText1.setText(dney.getVoteList().get(0).getVoteItem());
								holder.nestVotePointText1.setText(dney.getVoteList().get(0).getVotePercent()
										+ "(" + ManyUtils.intToStr(dney.getVoteList().get(0).getVoteNum())
										+ ")");
								holder.nestVoteProgressBar1.setProgress(Integer.parseInt(dney.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
							}
						} else {
							holder.nestVoteLayout.setVisibility(View.GONE);
						}

						// A recycled row's AudioView is removed before a new one is added, as in
						// the nest case.
						if (ManyUtils.isNotEmpty(dney.getAudioPost())
								|| ManyUtils.isNotEmpty(dney.getVideoName())
								|| ManyUtils.isNotEmpty(dney.getAttachName())) {
							//删除以前布局
							if (holder.nestAudioLayout.getChildCount() > 0) {
								holder.nestAudioLayout.removeAllViews();
							}
							
							holder.nestAudioLayout.setVisibility(View.VISIBLE);
							AudioView audioView = new AudioView(mContext, null,	dney.getAudioPost(), dney.getAudioTime(),
									dney.getVideoName(), dney.getVideoUrl(), dney.getAttachName(), false);
							holder.nestAudioLayout.addView(audioView);
						} else {
							holder.nestAudioLayout.setVisibility(View.GONE);
						}
						holder.nestLayout.setVisibility(View.VISIBLE);
					} else {
						// An empty post id shows the prohibit section with this comment's footer
						// values.
						holder.prohibitLayout.setVisibility(View.VISIBLE);
						
						setSource(holder.prohibitSrcText, dney.getSource(), dney.getNameLocation());
						setCircle(holder.prohibitSrcCircle, dney.getNameCircle());
						setIconProduct(holder.prohibitIconProduct, dney.getIconProduct());
					}
					break;
				case 403:
				case 404:/*@动态*/
					// At items read DynamicAtEntity and set no avatar of their own in this
					// section.
					final DynamicAtEntity dae = ldpe.get(position).getDynamicAtEntity();
					// The feed type is captured so the listeners can choose between the activity
					// and topic screens.
					final int feedType = ldpe.get(position).getFeedType();
					holder.atLayout.setVisibility(View.VISIBLE);
					holder.atTitleText.setText(getTitle(ldpe.get(position).getFeedType()));
					// getTitle gives "在活动" or "在专题", and this line adds the name of that activity
					// or topic.
					holder.atTitleContent.setText(dae.getNameObject());
					// Empty content clears the content text and its click listener left by a recycled
					// row.
					if (dae.getContent().length() > 0) {
						holder.atContent.setText(ListViewTool.getJustHighLightLinks(mContext, dae.getContent(), dae.getAtList(), false));
						ListViewTool.addLinks(mContext, holder.atContent, dae.getAtList(), false);
						holder.atContent.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								// 403 opens the activity detail with getIdObject as idActivity,
								// and 404 opens the topic screen with it as idSubject.
								if (feedType == 403) {
									Intent intent = new Intent();
									intent.setClass(mContext, MovementDetailActivity.class);
									intent.putExtra("idActivity", dae.getIdObject());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								} else if (feedType == 404) {
									Intent intent = new Intent();
									intent.setClass(mContext, SelectedTopicActivity.class);//到达专题页面
									intent.putExtra("idSubject", dae.getIdObject());
									mContext.startActivity(intent);
									((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
								}
							}
						});
					} else {
						holder.atContent.setText("");
						holder.atContent.setOnClickListener(null);
					}
					// The bubble opens the same screen as tapping the content text, so a tap
					// reaches the target either way.
					holder.publicBgBtn.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							if (feedType == 403) {
								Intent intent = new Intent();
								intent.setClass(mContext, MovementDetailActivity.class);
								intent.putExtra("idActivity", dae.getIdObject());
								mContext.startActivity(intent);
								((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
							} else if (feedType == 404) {
								Intent intent = new Intent();
								intent.setClass(mContext, SelectedTopicActivity.class);//到达专题页面
								intent.putExtra("idSubject", dae.getIdObject());
								mContext.startActivity(intent);
								((Activity)mContext).overridePendingTransition(2130968588, 2130968589);
							}
						}
					});
					// At rows pass an empty place name and an empty circle, so the footer shows at
					// most a client icon and the circle line is hidden.
					setSource(holder.atSrcText, dae.getSource(), "");
					setCircle(holder.atSrcCircle, "");
					setIconProduct(holder.atIconProduct, dae.getIconProduct());
					break;
				}
			}
		}
		// For row 0, for a null entry and for every feed row the same recycled view is returned.
		return convertView;
	}
	
	/**
	 * 得到标题
	 * @param mFeedType 类型
	 * @return
	 */
	private String getTitle(int mFeedType) {
		// Maps a feed type to the Chinese action phrase shown before a name. Circle and movement
		// types on both sides and the two at types have cases; every other type, including 104
		// through 107 and 204 through 207, returns the empty string.
		String mTitle = "";
		switch(mFeedType) {
			//宿舍
			case 101:
				mTitle = "创建了宿舍";
				break;
			case 102:
				mTitle = "加入了宿舍";
				break;
			case 103:
				mTitle = "向您推荐了宿舍";
				break;
			//活动
			case 108:
				mTitle = "创建了活动:";
				break;
			case 109:
				mTitle = "邀请您一起参加活动:";
				break;
			case 110:
				mTitle = "加入了活动:";
				break;
			case 111:
				mTitle = "推荐了活动:";
				break;
			//右方宿舍
			case 201:
				mTitle = "创建了宿舍";
				break;
			case 202:
				mTitle = "加入了宿舍";
				break;
			case 203:
				mTitle = "推荐了宿舍";
				break;
			//右方活动
			case 208:
				mTitle = "创建了活动:";
				break;
			case 209:
				mTitle = "邀请参加活动:";
				break;
			case 210:
				mTitle = "加入了活动:";
				break;
			case 211:
				mTitle = "推荐了活动:";
				break;
			//at
			case 403:
				mTitle = "在活动";
				break;
			case 404:
				mTitle = "在专题";
				break;
		}
		return mTitle;
	}
	
	/**
	 * Caches every widget that the one row layout contains, across all sections, so a recycled row
	 * can be rebound without lookups. Several fields alias the same view because their lookups
	 * share an id.
	 */
	static class ViewHolder {
		/*主体框架*/
		//用户详情部分
		private LinearLayout detailLayout;
		//评论布局
		private LinearLayout commentLayout;
		//加载不到数据
		private LinearLayout noDataLayout;
		/**
		 * Wraps all the feed sections; hidden on row 0 and shown on every feed row.
		 */
		private RelativeLayout postLayout;
		//公用背景按钮
		private Button publicBgBtn;

		//个人动态
		private RelativeLayout dynamicLayout;
		
		//活动
		private LinearLayout movementLayout;
		
		//创建宿舍
		private RelativeLayout circleLayout;
		
		//共同好友
		private LinearLayout recommendLayout;
		
		//宿舍动态
		private RelativeLayout nestLayout;
		
		//禁止显示动态
		private RelativeLayout prohibitLayout;
		
		//@动态
		private LinearLayout atLayout;
				
		/*左方头像*/
		private ImageView publicHeadImgLeft;
		/**
		 * Certify badge beside the left avatar; visible only when the author has a certify
		 * address.
		 */
		private ImageView publicHeadVleft;
		private TextView publicUserNameLeft;
		private TextView publicUserSchoolLeft;
		private TextView publicJoinTimeLeft;
		/**
		 * Holds a timestamp or join count; made visible only by the message cases.
		 */
		private Button publicTempBtnLeft;
		private RelativeLayout publicTitleLayoutLeft;
		
		/*右方头像*/
		private ImageView publicHeadImgRight;
		private ImageView publicHeadVRight;
		private TextView publicUserNameRight;
		private TextView publicUserSchoolRight;
		private TextView publicJoinTimeRight;
		private Button publicTempBtnRight;
		private RelativeLayout publicTitleLayoutRight;

		/*个人消息*/
		private TextView dynamicSrcText;
		private TextView dynamicCircleText;
		private TextView dynamicMessageTitleText;
		private TextView dynamicMessageContentText;
		private ImageView dynamicMessagePhotoImage;
		/**
		 * Spinner over the message section's picture, shown while that picture loads.
		 */
		private ProgressBar progressBar;
		private TextView dynamicPhotoCountText;
		
		private TextView dynamicVoteTitleText;
		private LinearLayout dynamicVoteLayout;
		private LinearLayout dynamicAudioLayout;
		private RelativeLayout dynamicPhotoLayout;
		private TextView dynamicVoteTitle;
		private TextView dynamicVoteTitleText1;
		private TextView dynamicVoteTitleText2;
		private TextView dynamicVoteTitleText3;
		private TextView dynamicVotePointText1;
		private TextView dynamicVotePointText2;
		private TextView dynamicVotePointText3;
		private ProgressBar dynamicVoteProgressBar1;
		private ProgressBar dynamicVoteProgressBar2;
		private ProgressBar dynamicVoteProgressBar3;
		private RelativeLayout dynamicVoteLayout1;
		private RelativeLayout dynamicVoteLayout2;
		private RelativeLayout dynamicVoteLayout3;
		/**
		 * Participant strip of the message section, filled by a GroupHomeVisitorAdapter on each
		 * bind.
		 */
		private HorizontalListView hListView;
		private TextView hListViewEmpty;
		
		/*好友推荐*/
		private TextView recommendCommonFriendText;
		private ImageView recommendFriendHeadImage;
		private TextView recommendFriendNameText;
		private TextView recommendFriendSrcText;
		private Button recommendCommonFriendOneBtn;
		private Button recommendCommonFriendTwoBtn;
		private Button recommendCommonFriendThrBtn;
		private Button recommendCommonFriendMoreBtn;
		private RelativeLayout recommendFriendLayout;
		/**
		 * Holds the same Button as recommendCommonFriendMoreBtn, because both are looked up with
		 * one id.
		 */
		private Button recommendMoreLayout;
		private ImageView recommendMoreSplitLine;
		
		/*活动消息*/
		private TextView movementSrcText;
		private ImageView movementLogoImage;
		private TextView movementNameText;
		
		/*圈子动态*/
		private TextView circleSrcText;
		private TextView circleSrcCircle;
		/**
		 * Circle card that loads its own icon in initData.
		 */
		private CircleView createCircleView;
		private TextView circleTitleText;
		
		/*宿舍动态*/
		private TextView nestMessageTitleText;
		private TextView nestMessageContentText;
		private ImageView nestMessagePhotoImage;
		private ProgressBar nestProgressBar;
		private TextView nestPhotoCountText;	
		
		private TextView nestVoteTitleText1;
		private TextView nestVoteTitleText2;
		private TextView nestVoteTitleText3;
		private TextView nestVotePointText1;
		private TextView nestVotePointText2;
		private TextView nestVotePointText3;
		private ProgressBar nestVoteProgressBar1;
		private ProgressBar nestVoteProgressBar2;
		private ProgressBar nestVoteProgressBar3;
		private RelativeLayout nestVoteLayout1;
		private RelativeLayout nestVoteLayout2;
		private RelativeLayout nestVoteLayout3;
		private TextView nestVoteTitleText;
		private TextView nestVoteTitle;
		
		private LinearLayout nestVoteLayout;
		/**
		 * Holds at most one AudioView at a time, because it is cleared before each add.
		 */
		private LinearLayout nestAudioLayout;
		private RelativeLayout nestPhotoLayout;
		
		private TextView nestShareContentText;
		private TextView nestCreateName;
		private TextView nestCreateTime;
		/**
		 * Shared footer view, also reached through the circle, prohibit, at and message source
		 * fields.
		 */
		private TextView nestSrcText;
		private TextView nestSrcCircle;
		private ImageView nestIconProduct;
		/**
		 * Content block that receives the nest touch listener, so presses inside it highlight the
		 * bubble.
		 */
		private LinearLayout nestContentLayout;
		
		/*禁止显示动态*/
		private TextView prohibitSrcText;
		private TextView prohibitSrcCircle;
		private ImageView prohibitIconProduct;
		
		/*At动态*/
		private TextView atTitleText;
		private TextView atTitleContent;
		private TextView atContent;
		/*At底部动态*/
		private TextView atSrcText;
		private TextView atSrcCircle;
		private ImageView atIconProduct;		
	}
}
