/*
 * Binds a mixed feed of DynamicParentEntity items to one shared row layout, picking what each row
 * shows from the item's integer feed type. getView inflates the row once, caches its child views
 * in a ViewHolder kept as the view's tag, hides every content section, then runs three switches on
 * the type: the first fills a left or right avatar header, the second picks the box background,
 * and the third reveals one section and wires its click and touch handlers. addHead, addMore and
 * replaceData swap the backing list ldpe, which getCount, getItem and getView read. None of them
 * calls notifyDataSetChanged, so the caller must.
 */
package com.belnevia.shnu.activity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.umeng.analytics.MobclickAgent;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.DynamicAtEntity;
import com.belnevia.shnu.activity.entity.DynamicFriendRecommendEntity;
import com.belnevia.shnu.activity.entity.DynamicMessageEntity;
import com.belnevia.shnu.activity.entity.DynamicNestEntity;
import com.belnevia.shnu.activity.entity.DynamicParentEntity;
import com.belnevia.shnu.activity.movement.MovementDetailActivity;
import com.belnevia.shnu.activity.registerAndlogin.IntentEntity;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.common.widget.ActentionView;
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
 * A BaseAdapter with a single row layout and no getViewTypeCount override. Any recycled row can
 * therefore arrive still carrying another feed type's text, images, visibility and listeners.
 * getView has to reset or overwrite every piece of shared state it relies on before binding the
 * new item.
 */
public class DynamicListAdapter extends BaseAdapter {

    /**
     * Used for inflating, resource lookups and starting activities. Many click handlers cast it to
     * Activity to call overridePendingTransition, so it has to be an Activity whenever those
     * handlers run; any other Context makes the cast throw ClassCastException inside the click.
     */
    private Context mContext;
    /**
     * Public and replaced wholesale by addHead and addMore, and re-pointed by replaceData, so a
     * caller that keeps an old reference keeps a list the adapter no longer reads. It may be null:
     * getCount then reports 0, and addHead treats it as empty.
     */
    public List<DynamicParentEntity> ldpe;
    /**
     * Loader shared by every row. Each displayImage call binds its request to a view that the
     * ListView may later recycle for a different item, and each later call on the same view
     * supplies that view's next image.
     */
    private ImageLoader mLoader;
    /**
     * Plain options, used for certification badges, product icons, movement posters, post
     * thumbnails and the participant strip's adapter.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;// 圆角大图
    /**
     * Used for the circular header avatars on both sides. Recommendation avatars, circle cards and
     * follow cards use roundOptions instead.
     */
    private DisplayImageOptions circularOptions;
    /**
     * Static, so every constructor call overwrites it and all adapters share the value from the
     * most recent construction. It is later used as a String.format pattern with one argument, and
     * the result is parsed with Html.fromHtml.
     */
    public static String TEXT_ADDFRD_FORMAT_WITHFROM = "";

    /**
     * Read only when an empty-id entry in the participant strip is tapped, to decide through
     * ManyUtils.isLogin whether to open the list directly or go through the login flow.
     */
    SharedPreferences sharePre;
    /**
     * Keeps every argument by reference without copying. Changes the caller later makes to mldpe
     * appear in the list until addHead or addMore replaces ldpe with a new list.
     */
    public DynamicListAdapter(Context c, List<DynamicParentEntity> mldpe,
                              ImageLoader imageLoader, DisplayImageOptions roundOptions,
                              DisplayImageOptions circularOptions, DisplayImageOptions options,SharedPreferences sharePre) {
        mContext = c;
        ldpe = mldpe;
        mLoader = imageLoader;
        this.roundOptions = roundOptions;
        this.circularOptions = circularOptions;
        this.options = options;
        this.sharePre = sharePre;
        // Loaded once per construction from a string resource given by numeric id. Only the
        // friend-recommendation rows (104 and 204) use it.
        TEXT_ADDFRD_FORMAT_WITHFROM = mContext.getResources().getString(2131296913);
    }

    /**
     * Returns the list size, or 0 when ldpe is null, so the ListView draws no rows instead of
     * failing before any data has been set.
     */
    public int getCount() {
        int count = 0;

        if (ldpe != null) {
            try {
                count = ldpe.size();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return count;
    }

    /**
     * Indexes ldpe directly with no null or range check. It relies on the ListView passing only
     * positions from 0 to getCount() - 1.
     */
    public Object getItem(int position) {
        return ldpe.get(position);
    }

    /**
     * The position doubles as the id. Ids therefore shift whenever addHead puts items in front:
     * after prepending two items, the item that had id 0 gets id 2.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends mldpe after the current items by copying both into a new ArrayList. Example: ldpe
     * [A, B] and mldpe [C] give a new list [A, B, C]. Null or empty input leaves ldpe untouched.
     * Unlike addHead, it needs ldpe to be non-null, because the first loop calls ldpe.size().
     */
    public void addMore(List<DynamicParentEntity> mldpe) {
        if (mldpe != null && mldpe.size() > 0) {
            List<DynamicParentEntity> lp = new ArrayList<DynamicParentEntity>();

            for (int i = 0, size = ldpe.size(); i < size; i++) {
                lp.add(ldpe.get(i));
            }
            for (int i = 0, size = mldpe.size(); i < size; i++) {
                lp.add(mldpe.get(i));
            }
            ldpe = lp;
        }

    }
    
    /**
     * Clears the current list object in place and then points ldpe at mldpe itself, not at a copy.
     * Any other holder of the old list sees it empty from then on, and later edits to mldpe show
     * directly in the adapter. Null or empty input keeps the current data.
     */
    public void replaceData(List<DynamicParentEntity> mldpe) {
        if (mldpe != null && mldpe.size() > 0) {
            ldpe.clear();
            ldpe = mldpe;
        }

    }

    /**
     * Builds a new list with mldpe first and the old items after. Example: ldpe [A, B] with mldpe
     * [X, Y] becomes [X, Y, A, B]. A null ldpe counts as empty, so this also serves as a first
     * load. Null or empty input changes nothing.
     */
    public void addHead(List<DynamicParentEntity> mldpe) {
        if (mldpe != null && mldpe.size() > 0) {
            List<DynamicParentEntity> lp = new ArrayList<DynamicParentEntity>();
            for (int i = 0, size = mldpe.size(); i < size; i++) {
                lp.add(mldpe.get(i));
            }
            if (ldpe == null) {
                ldpe = new ArrayList<DynamicParentEntity>();
            }
            for (int i = 0, size = ldpe.size(); i < size; i++) {
                lp.add(ldpe.get(i));
            }
            ldpe = lp;
        }

    }

    /**
     * Decorates a source line. With a non-empty nameLocation it puts a location icon on the left
     * and a client icon on the right, the client icon chosen by exact match of source against
     * three literal labels. Without a location only the client icon is set. nameLocation must not
     * be null, because length() is read first; source may be null, since each comparison calls
     * equals on the literal.
     */
    public void setSource(TextView textView, String source, String nameLocation) {
        if (nameLocation.length() > 0) {
            if ("Android客户端".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.dynamic_ic_location, 0,
                        R.drawable.circle_ic_android, 0);
            } else if ("iPhone客户端".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.dynamic_ic_location, 0,
                        R.drawable.circle_ic_apple, 0);
            } else if ("网页版".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.dynamic_ic_location, 0,
                        R.drawable.circle_ic_earth, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.dynamic_ic_location, 0, 0, 0);
            }
            // With a location present the view is always shown, even when source matches none of
            // the labels and only the location icon remains.
            textView.setVisibility(View.VISIBLE);
        } else {
            if ("Android客户端".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.circle_ic_android, 0);
                textView.setVisibility(View.VISIBLE);
            } else if ("iPhone客户端".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.circle_ic_apple, 0);
                textView.setVisibility(View.VISIBLE);
            } else if ("网页版".equals(source)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.circle_ic_earth, 0);
                textView.setVisibility(View.VISIBLE);
            } else {
                // No location and an unrecognised source clears all icons but leaves visibility
                // unchanged. The view keeps whatever state the recycled row had, and the text set
                // below is then empty.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // The text is always the location. Callers that pass "" (circle, movement and mention
        // rows) get a line showing only the client icon.
        textView.setText(nameLocation);

    }

    /**
     * Writes the circle name first, then shows it with a home icon on the left, or clears the
     * icon. INVISIBLE rather than GONE keeps the view's space, so neighbouring views don't shift.
     * A null name throws on length().
     */
    public void setCircle(TextView textView, String nameCircle) {

        textView.setText(nameCircle);
        if (nameCircle.length() > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.circle_ic_home, 0, 0, 0);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the URL to the loader even when it is empty, then shows the view only for a non-empty
     * URL. INVISIBLE keeps the layout stable. A null URL throws on length() after the load call.
     */
    public void setIconProduct(ImageView imageView, String iconProduct) {
        mLoader.displayImage(iconProduct, imageView, -1, options);
        if (iconProduct.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Recycles or builds the row, resets the shared sections and touch listeners, then fills it in
     * three passes keyed on getFeedType(). Any exception while filling is caught at the end and
     * the row is returned partly bound, for example a null entity for the type, a null string
     * whose length is read, or a non-numeric vote percent.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Logs every bind, so scrolling writes one debug line per row that becomes visible.
        LogUtil.getLogger().d("-----position="+position);
        final ViewHolder holder;
        // Inflation and every findViewById run only for a new row. A recycled row reuses the
        // holder stored in its tag, which is what keeps scrolling cheap.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is given by a numeric resource id. Passing a null parent means the root's
            // layout parameters from the XML are not applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(2130903099, null);

            // A full-row button. Its background draws the box style and its click listener is the
            // row's main tap target, so the content switch replaces this listener on every handled
            // type.
            holder.publicBgBtn = (Button) convertView
                    .findViewById(R.id.dynamic_listview_item_button);
            holder.dynamicLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_one);
            holder.movementLayout = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_two);
            holder.circleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_three);
            holder.recommendLayout = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_four);
            // The shared-post section, used by 105, 205, 212, 402 and 302 when the post id is
            // present. prohibitLayout below is its stub alternative when the id is missing.
            holder.nestLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_ic_release);
            holder.prohibitLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_seven);
            holder.atLayout = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_nine);

            holder.newAddCircleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_fifteen);
            holder.newActentionLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_sixteen);

            holder.publicHeadImgLeft = (ImageView) convertView
                    .findViewById(R.id.public_head_img_left);
            holder.publicHeadVleft = (ImageView) convertView
                    .findViewById(R.id.public_head_v_left);
            holder.publicUserNameLeft = (TextView) convertView
                    .findViewById(R.id.public_user_name_left);
            holder.publicJoinTimeLeft = (TextView) convertView
                    .findViewById(R.id.public_join_time_left);
            holder.publicUserSchoolLeft = (TextView) convertView
                    .findViewById(R.id.public_user_school_left);
            holder.publicTempBtnLeft = (Button) convertView
                    .findViewById(R.id.public_temp_btn_left);
            holder.publicTitleLayoutLeft = (RelativeLayout) convertView
                    .findViewById(R.id.public_head_bar_left);

            holder.publicHeadImgRight = (ImageView) convertView
                    .findViewById(R.id.public_head_img_right);
            holder.publicHeadVRight = (ImageView) convertView
                    .findViewById(R.id.public_head_v_right);
            holder.publicUserNameRight = (TextView) convertView
                    .findViewById(R.id.public_user_name_right);
            holder.publicJoinTimeRight = (TextView) convertView
                    .findViewById(R.id.public_join_time_right);
            holder.publicUserSchoolRight = (TextView) convertView
                    .findViewById(R.id.public_user_school_right);
            holder.publicTempBtnRight = (Button) convertView
                    .findViewById(R.id.public_temp_btn_right);
            holder.publicTitleLayoutRight = (RelativeLayout) convertView
                    .findViewById(R.id.public_head_bar_right);

            // common_tv_src_img is looked up again later for circleSrcText, nestSrcText,
            // prohibitSrcText and atSrcText. findViewById returns the first match, so all five
            // fields hold one TextView, and the last setSource call in a bind decides what it
            // shows.
            holder.dynamicSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src_img);
            // Likewise, common_tv_circle_img also fills circleSrcCircle, nestSrcCircle,
            // prohibitSrcCircle and atSrcCircle, so all five fields refer to one view that
            // setCircle rewrites.
            holder.dynamicCircleText = (TextView) convertView
                    .findViewById(R.id.common_tv_circle_img);

            holder.dynamicMessageTitleText = (TextView) convertView
                    .findViewById(R.id.dynamic_title_id);
            holder.dynamicMessageContentText = (TextView) convertView
                    .findViewById(R.id.dynamic_content_id);
            holder.dynamicMessagePhotoImage = (ImageView) convertView
                    .findViewById(R.id.dynamic_photo_id);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.pb_image_loading);
            holder.dynamicPhotoCountText = (TextView) convertView
                    .findViewById(R.id.dynamic_photo_count);
            holder.dynamicVoteTitleText = (TextView) convertView
                    .findViewById(R.id.dynamic_vote_title_id);
            holder.dynamicVoteLayout = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_vote_option_ll);
            holder.dynamicAudioLayout = (LinearLayout) convertView
                    .findViewById(R.id.listview_audio_layout);
            holder.dynamicPhotoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_main_image_layout);
            holder.dynamicVoteTitle = (TextView)convertView.findViewById(R.id.dynamic_vote_title);

            holder.dynamicVoteTitleText1 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_title_id_1);
            holder.dynamicVoteTitleText2 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_title_id_2);
            holder.dynamicVoteTitleText3 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_title_id_3);
            holder.dynamicVotePointText1 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_point_id_1);
            holder.dynamicVotePointText2 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_point_id_2);
            holder.dynamicVotePointText3 = (TextView) convertView
                    .findViewById(R.id.dynamic_option_point_id_3);
            holder.dynamicVoteProgressBar1 = (ProgressBar) convertView
                    .findViewById(R.id.dynamic_option_progressbar_1);
            holder.dynamicVoteProgressBar2 = (ProgressBar) convertView
                    .findViewById(R.id.dynamic_option_progressbar_2);
            holder.dynamicVoteProgressBar3 = (ProgressBar) convertView
                    .findViewById(R.id.dynamic_option_progressbar_3);
            holder.dynamicVoteLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_option_1);
            holder.dynamicVoteLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_option_2);
            holder.dynamicVoteLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_option_3);
            // A horizontal strip of participants for message rows. hListViewEmpty is the text
            // shown in its place when the join list is empty or null.
            holder.hListView = (HorizontalListView) convertView.findViewById(R.id.dynamic_like_gridview);
            holder.hListViewEmpty = (TextView)convertView.findViewById(R.id.dynamic_entrant_gridview_empty);

            holder.recommendFriendHeadImage = (ImageView) convertView
                    .findViewById(R.id.dynamic_img_head_icon);
            holder.recommendFriendNameText = (TextView) convertView
                    .findViewById(R.id.dynamic_friend_name);
            holder.recommendFriendSrcText = (TextView) convertView
                    .findViewById(R.id.dynamic_friend_src);
            holder.recommendCommonFriendText = (TextView) convertView
                    .findViewById(R.id.dynamic_recommend_title_id);
            holder.recommendCommonFriendOneBtn = (Button) convertView
                    .findViewById(R.id.dynamic_common_friend1);
            holder.recommendCommonFriendTwoBtn = (Button) convertView
                    .findViewById(R.id.dynamic_common_friend2);
            holder.recommendCommonFriendThrBtn = (Button) convertView
                    .findViewById(R.id.dynamic_common_friend3);
            holder.recommendCommonFriendMoreBtn = (Button) convertView
                    .findViewById(R.id.dynamic_common_more_btn);
            holder.recommendFriendLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_friend_recommended_two);
            holder.recommendMoreLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_more_ll);
            holder.recommendMoreSplitLine = (ImageView) convertView.findViewById(R.id.dynamic_split_line);

            // Movement rows use a separate src id, common_tv_src, so setSource on movementSrcText
            // does not touch the view shared by the other src fields.
            holder.movementSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src);
            holder.movementLogoImage = (ImageView) convertView
                    .findViewById(R.id.dynamic_img_movement_logo);
            holder.movementNameText = (TextView) convertView
                    .findViewById(R.id.dynamic_movement_name);

            // These two refer to the same views as dynamicSrcText and dynamicCircleText, because
            // they come from the same ids.
            holder.circleSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src_img);
            holder.circleSrcCircle = (TextView) convertView
                    .findViewById(R.id.common_tv_circle_img);
            holder.circleTitleText = (TextView) convertView
                    .findViewById(R.id.dynamic_circle_title);
            holder.createCircleView = (CircleView) convertView
                    .findViewById(R.id.create_circle_view);

            holder.nestMessageTitleText = (TextView) convertView
                    .findViewById(R.id.nest_title_id);
            holder.nestMessageContentText = (TextView) convertView
                    .findViewById(R.id.nest_content_id);
            holder.nestMessagePhotoImage = (ImageView) convertView
                    .findViewById(R.id.nest_photo_id);
            holder.nestProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.nest_progress);
            holder.nestPhotoCountText = (TextView) convertView
                    .findViewById(R.id.nest_photo_count);
            holder.nestVoteTitleText = (TextView) convertView
                    .findViewById(R.id.vote_title_id);
            holder.nestVoteTitleText1 = (TextView) convertView
                    .findViewById(R.id.option_title_id_1);
            holder.nestVoteTitleText2 = (TextView) convertView
                    .findViewById(R.id.option_title_id_2);
            holder.nestVoteTitleText3 = (TextView) convertView
                    .findViewById(R.id.option_title_id_3);
            holder.nestVotePointText1 = (TextView) convertView
                    .findViewById(R.id.option_point_id_1);
            holder.nestVotePointText2 = (TextView) convertView
                    .findViewById(R.id.option_point_id_2);
            holder.nestVotePointText3 = (TextView) convertView
                    .findViewById(R.id.option_point_id_3);
            holder.nestVoteProgressBar1 = (ProgressBar) convertView
                    .findViewById(R.id.option_progressbar_1);
            holder.nestVoteProgressBar2 = (ProgressBar) convertView
                    .findViewById(R.id.option_progressbar_2);
            holder.nestVoteProgressBar3 = (ProgressBar) convertView
                    .findViewById(R.id.option_progressbar_3);
            holder.nestVoteLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.option_1);
            holder.nestVoteLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.option_2);
            holder.nestVoteLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.option_3);
            holder.nestVoteTitle = (TextView)convertView.findViewById(R.id.vote_title);
            holder.nestVoteLayout = (LinearLayout) convertView
                    .findViewById(R.id.nest_vote_ll);
            holder.nestAudioLayout = (LinearLayout) convertView
                    .findViewById(R.id.listview_nest_audio_layout);
            holder.nestPhotoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.nest_main_image_layout);
            holder.nestShareContentText = (TextView) convertView
                    .findViewById(R.id.nest_share_content_id);
            holder.nestCreateName = (TextView) convertView
                    .findViewById(R.id.listview_nest_listener_name);
            holder.nestCreateTime = (TextView) convertView
                    .findViewById(R.id.listview_nest_time);
            holder.nestSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src_img);
            holder.nestSrcCircle = (TextView) convertView
                    .findViewById(R.id.common_tv_circle_img);
            holder.nestContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_listview_item_five_ll);
            // common_img_product is also looked up for prohibitIconProduct and atIconProduct, so
            // all three fields hold one ImageView. The message branch writes the product icon
            // through prohibitIconProduct for that reason.
            holder.nestIconProduct = (ImageView) convertView
                    .findViewById(R.id.common_img_product);

            holder.prohibitSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src_img);
            holder.prohibitSrcCircle = (TextView) convertView
                    .findViewById(R.id.common_tv_circle_img);
            holder.prohibitIconProduct = (ImageView) convertView
                    .findViewById(R.id.common_img_product);

            holder.atTitleText = (TextView) convertView
                    .findViewById(R.id.dynamic_at_title_id);
            holder.atTitleContent = (TextView) convertView
                    .findViewById(R.id.dynamic_at_title_content_id);
            holder.atContent = (TextView) convertView
                    .findViewById(R.id.dynamic_at_content_id);
            holder.atSrcText = (TextView) convertView
                    .findViewById(R.id.common_tv_src_img);
            holder.atSrcCircle = (TextView) convertView
                    .findViewById(R.id.common_tv_circle_img);
            holder.atIconProduct = (ImageView) convertView
                    .findViewById(R.id.common_img_product);
            // This progress bar comes from a numeric id rather than an R.id constant. The
            // mention-row image listener shows and hides it while the poster loads.
            holder.atMovementPhotoBar = (ProgressBar) convertView
                    .findViewById(2131165516);
            holder.atMovementPhotoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.dynamic_at_movement_layout);
            holder.atMovementPhotoImg = (ImageView) convertView
                    .findViewById(R.id.dynamic_at_photo_id);
            // Five circle cards for type 113 and five follow cards for type 112. The matching
            // switch reveals the first n of each set in order.
            holder.addCircleView1 = (CircleView) convertView
                    .findViewById(R.id.add_circle_view1);
            holder.addCircleView2 = (CircleView) convertView
                    .findViewById(R.id.add_circle_view2);
            holder.addCircleView3 = (CircleView) convertView
                    .findViewById(R.id.add_circle_view3);
            holder.addCircleView4 = (CircleView) convertView
                    .findViewById(R.id.add_circle_view4);
            holder.addCircleView5 = (CircleView) convertView
                    .findViewById(R.id.add_circle_view5);
            holder.actentionView1 = (ActentionView) convertView
                    .findViewById(R.id.add_actention_view1);
            holder.actentionView2 = (ActentionView) convertView
                    .findViewById(R.id.add_actention_view2);
            holder.actentionView3 = (ActentionView) convertView
                    .findViewById(R.id.add_actention_view3);
            holder.actentionView4 = (ActentionView) convertView
                    .findViewById(R.id.add_actention_view4);
            holder.actentionView5 = (ActentionView) convertView
                    .findViewById(R.id.add_actention_view5);

            // Storing the holder as the tag is what lets the recycled branch below retrieve it
            // without any lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every section starts GONE, so a recycled row never shows the previous item's section.
        // Only the content switch reveals one again, and an unknown type or early exception leaves
        // all of them hidden.
        holder.dynamicLayout.setVisibility(View.GONE);
        holder.movementLayout.setVisibility(View.GONE);
        holder.circleLayout.setVisibility(View.GONE);
        holder.recommendLayout.setVisibility(View.GONE);
        holder.nestLayout.setVisibility(View.GONE);
        holder.prohibitLayout.setVisibility(View.GONE);
        holder.atLayout.setVisibility(View.GONE);

        // The two grid sections for 112 and 113 are reset like the others, because a recycled row
        // might still have one showing.
        holder.newAddCircleLayout.setVisibility(View.GONE);
        holder.newActentionLayout.setVisibility(View.GONE);
        // Only the shared-post and post rows set touch listeners; other rows must not keep theirs.
        holder.publicBgBtn.setOnTouchListener(null);
        holder.nestLayout.setOnTouchListener(null);
        holder.nestContentLayout.setOnTouchListener(null);

        // One try wraps all binding. A failure leaves the row with the resets above plus whatever
        // was written before the exception, and getView still returns the view.
        try {
            // Stays empty for feed types the header switch does not handle. The avatar listener
            // then passes "" to DynamicUtil.startActivity.
            String mUserCode = "";
            // A null item skips all binding and returns the reset row with no section visible. Its
            // header bars, background and publicBgBtn click listener remain as the recycled row
            // left them.
            if (ldpe.get(position) != null) {
                // 头像栏：1xx/3xx/4xx 在左侧，2xx 在右侧
                switch (ldpe.get(position).getFeedType()) {

                    // Circle types take the header from getDynamicCircleEntity(). For 113 this is
                    // the same entity whose getLce() list later fills the joined-circle cards.
                    case 101:
                    case 102:
                    case 103:
                    case 113:
                        mUserCode = ldpe.get(position).getDynamicCircleEntity()
                                .getCodeUser();

                        // The certification badge appears only for a non-empty URL, and INVISIBLE
                        // keeps the header's layout fixed. A null URL throws on length() and ends
                        // the bind through the outer catch. Every header case repeats this pattern
                        // on its own side.
                        String userCertifyUrl = ldpe.get(position).getDynamicCircleEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }

                        // Sex code "2" selects the girl default avatar and any other value the boy
                        // one. The default serves both as the loader's placeholder and as the
                        // image when there is no icon URL. Calling equals on getCodeSex() requires
                        // a non-null value.
                        if (ldpe.get(position).getDynamicCircleEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicCircleEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCircleEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicCircleEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCircleEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        holder.publicUserNameLeft
                                .setText(ldpe.get(position)
                                        .getDynamicCircleEntity().getNameUser());
                        holder.publicJoinTimeLeft
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicCircleEntity().getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position)
                                .getDynamicCircleEntity().getNameDepartment());

                        // The timestamp is written into the temp button and the button is then
                        // hidden, so it carries no visible text for circle types.
                        holder.publicTempBtnLeft.setText(ldpe.get(position)
                                .getDynamicCircleEntity().getTimestamp());

                        holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);

                        // Exactly one header bar is visible for each handled type. Types without a
                        // header case keep whichever bar the recycled row last showed.
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;

                    // Friend-recommendation types 104 and 112 read the header from
                    // getDynamicFREntity(). For 112 the same entity's getLue() list later fills
                    // the follow cards.
                    case 104:
                    case 112:
                        
                        mUserCode = ldpe.get(position).getDynamicFREntity().getCodeUser();

                        userCertifyUrl = ldpe.get(position).getDynamicFREntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicFREntity().getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                                ldpe.get(position)
                                                        .getDynamicFREntity()
                                                        .getIconUser(),
                                                holder.publicHeadImgLeft,
                                                R.drawable.com_ic_defaultavatar_girl_2,
                                                circularOptions);
                            } else {
                                holder.publicHeadImgLeft.setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicFREntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(ldpe.get(position)
                                                .getDynamicFREntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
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
                    // Shared-post types read creator fields (getCodeCreator, getIconCreator,
                    // getNameCreator) from getDynamicNestEntity(). 212 is a 2xx code, yet it takes
                    // the left header like the rest of this group.
                    case 105:
                    case 212:
                    case 402:
                        mUserCode = ldpe.get(position).getDynamicNestEntity().getCodeCreator();
                        userCertifyUrl = ldpe.get(position).getDynamicNestEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }
                        // Only the avatar lookup is guarded here. A null sex code or icon leaves
                        // the previous row's avatar in place, while name, time and department are
                        // still filled below.
                        try {
                            if (ldpe.get(position).getDynamicNestEntity().getCodeSex().equals("2")) {
                                if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
                                    mLoader.displayImage(
                                            ldpe.get(position).getDynamicNestEntity().getIconCreator(),
                                            holder.publicHeadImgLeft,
                                            R.drawable.com_ic_defaultavatar_girl_2,
                                            circularOptions);
                                } else {
                                    holder.publicHeadImgLeft
                                            .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                                }
                            } else {
                                if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
                                    mLoader.displayImage(
                                            ldpe.get(position).getDynamicNestEntity().getIconCreator(),
                                            holder.publicHeadImgLeft,
                                            R.drawable.com_ic_defaultavatar_boy_2,
                                            circularOptions);
                                } else {
                                    holder.publicHeadImgLeft
                                            .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.publicUserNameLeft.setText(ldpe.get(position).getDynamicNestEntity().getNameCreator());
                        holder.publicJoinTimeLeft.setText(Time.compareTime(ldpe.get(position).getDynamicNestEntity().getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position).getDynamicNestEntity().getNameDepartment());

                        // The join count goes into the temp button, which is hidden for these
                        // types, so the count does not show.
                        holder.publicTempBtnLeft.setText(ldpe.get(position).getDynamicNestEntity().getJoinNum());

                        holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;
                    // Message types 106, 107 and 401 read creator fields from
                    // getDynamicMessageEntity().
                    case 106:
                    case 107:
                    case 401:
                        mUserCode = ldpe.get(position).getDynamicMessageEntity().getCodeCreator();
                        userCertifyUrl = ldpe.get(position).getDynamicMessageEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicMessageEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicMessageEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMessageEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicMessageEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMessageEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        holder.publicUserNameLeft
                                .setText(ldpe.get(position)
                                        .getDynamicMessageEntity()
                                        .getNameCreator());
                        holder.publicJoinTimeLeft
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicMessageEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position)
                                .getDynamicMessageEntity().getNameDepartment());

                        holder.publicTempBtnLeft.setText(ldpe.get(position)
                                .getDynamicMessageEntity().getJoinNum());

                        // Message types are the only left-side ones whose temp button stays
                        // visible, showing getJoinNum(). The right-side equivalent holds for 206
                        // and 207.
                        holder.publicTempBtnLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;
                    // Movement types 108, 110, 111 and 117 read from getDynamicMovementEntity().
                    // The temp button text is not set for them, only hidden, so it keeps a
                    // previous row's text behind the INVISIBLE state.
                    case 108:
                    case 110:
                    case 111:
                    case 117:
                        mUserCode = ldpe.get(position).getDynamicMovementEntity().getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicMovementEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicMovementEntity().getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position).getDynamicMovementEntity().getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicMovementEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMovementEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        holder.publicUserNameLeft
                                .setText(ldpe.get(position)
                                        .getDynamicMovementEntity()
                                        .getNameUser());
                        holder.publicJoinTimeLeft
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicMovementEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position)
                                .getDynamicMovementEntity().getNameDepartment());

                        holder.publicTempBtnLeft
                                .setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;
                    // Mention types read from getDynamicAtEntity(). 405 and 406 share this header
                    // even though their content later reuses the movement section.
                    case 115:
                    case 116:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                        mUserCode = ldpe.get(position).getDynamicAtEntity()
                                .getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicAtEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVleft, -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicAtEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicAtEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(ldpe.get(position)
                                                .getDynamicAtEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicAtEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(ldpe.get(position)
                                                .getDynamicAtEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        holder.publicUserNameLeft.setText(ldpe.get(position)
                                .getDynamicAtEntity().getNameUser());
                        holder.publicJoinTimeLeft.setText(Time
                                .compareTime(ldpe.get(position)
                                        .getDynamicAtEntity().getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position)
                                .getDynamicAtEntity().getNameDepartment());

                        holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;

                    // Right-side circle types mirror the left circle case but write to the
                    // right-hand badge, avatar, name, time and department views.
                    case 201:
                    case 202:
                    case 203:
                        mUserCode = ldpe.get(position).getDynamicCircleEntity()
                                .getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicCircleEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicCircleEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicCircleEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCircleEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicCircleEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCircleEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        // The right-hand name is a fixed string resource, not the user's name, for
                        // 201 to 203, 206, 207, 208, 210, 211 and 213. Only 204 and 205 show the
                        // entity's own name.
                        holder.publicUserNameRight.setText(mContext.getString(2131296699));
                        holder.publicJoinTimeRight
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicCircleEntity().getTimestamp()));
                        holder.publicUserSchoolRight
                                .setText(ldpe.get(position)
                                        .getDynamicCircleEntity()
                                        .getNameDepartment());

                        holder.publicTempBtnRight.setText(ldpe.get(position)
                                .getDynamicCircleEntity().getTimestamp());

                        holder.publicTempBtnRight
                                .setVisibility(View.INVISIBLE);

                        holder.publicTitleLayoutRight
                                .setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.GONE);
                        break;
                    // 204 mirrors 104 on the right. Unlike the right-side circle case, it shows
                    // the recommending user's name from getNameUser().
                    case 204:
                        mUserCode = ldpe.get(position).getDynamicFREntity().getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicFREntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight .setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicFREntity().getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position).getDynamicFREntity().getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicFREntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position).getDynamicFREntity().getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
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

                    // 205 mirrors the left shared-post case on the right. It has no inner try, so
                    // a null sex code here ends the whole bind through the outer catch.
                    case 205:
                        mUserCode = ldpe.get(position).getDynamicNestEntity().getCodeCreator();
                        userCertifyUrl = ldpe.get(position).getDynamicNestEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicNestEntity().getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
                                mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicNestEntity().getIconCreator().length() > 0) {
                                mLoader.displayImage(ldpe.get(position).getDynamicNestEntity().getIconCreator(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }

                        holder.publicUserNameRight
                                .setText(ldpe.get(position)
                                        .getDynamicNestEntity().getNameCreator());
                        holder.publicJoinTimeRight
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicNestEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolRight.setText(ldpe.get(position)
                                .getDynamicNestEntity().getNameDepartment());

                        holder.publicTempBtnRight.setText(ldpe.get(position)
                                .getDynamicNestEntity().getTimestamp());

                        holder.publicTempBtnRight
                                .setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutRight
                                .setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.GONE);
                        break;
                    // Right-side message types. Their temp button stays visible with getJoinNum(),
                    // like 106, 107 and 401 on the left.
                    case 206:
                    case 207:
                        mUserCode = ldpe.get(position).getDynamicMessageEntity().getCodeCreator();

                        userCertifyUrl = ldpe.get(position).getDynamicMessageEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicMessageEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicMessageEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMessageEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicMessageEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMessageEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }

                        holder.publicUserNameRight.setText(mContext.getString(2131296699));
                        holder.publicJoinTimeRight
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicMessageEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolRight.setText(ldpe.get(position)
                                .getDynamicMessageEntity().getNameDepartment());

                        holder.publicTempBtnRight.setText(ldpe.get(position)
                                .getDynamicMessageEntity().getJoinNum());

                        holder.publicTempBtnRight.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.GONE);
                        holder.publicTitleLayoutRight
                                .setVisibility(View.VISIBLE);
                        break;
                    // Right-side movement types. As on the left, the temp button text is not
                    // written, only hidden.
                    case 208:
                    case 210:
                    case 211:
                        mUserCode = ldpe.get(position).getDynamicMovementEntity().getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicMovementEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicMovementEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicMovementEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMovementEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicMovementEntity()
                                    .getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicMovementEntity()
                                                .getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }

                        holder.publicUserNameRight
                                .setText(mContext.getString(2131296699));
                        holder.publicJoinTimeRight
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicMovementEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolRight.setText(ldpe.get(position)
                                .getDynamicMovementEntity()
                                .getNameDepartment());

                        holder.publicTempBtnRight
                                .setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.GONE);
                        holder.publicTitleLayoutRight
                                .setVisibility(View.VISIBLE);
                        break;
                    // 213 binds its header the same way as 208, 210 and 211. Later it is grouped
                    // with 117 to take the ManyUtils.toActivity navigation path.
                    case 213:
                        mUserCode = ldpe.get(position).getDynamicMovementEntity().getCodeUser();
                        userCertifyUrl = ldpe.get(position).getDynamicMovementEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl,holder.publicHeadVRight, -1, options);
                            holder.publicHeadVRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVRight.setVisibility(View.INVISIBLE);
                        }

                        if (ldpe.get(position).getDynamicMovementEntity().getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position).getDynamicMovementEntity().getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicMovementEntity().getIconUser().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position).getDynamicMovementEntity().getIconUser(),
                                        holder.publicHeadImgRight,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgRight
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }

                        holder.publicUserNameRight.setText(mContext.getString(2131296699));
                        
                        holder.publicJoinTimeRight.setText(Time
                                .compareTime(ldpe.get(position).getDynamicMovementEntity().getTimestamp()));
                        holder.publicUserSchoolRight.setText(ldpe.get(position)
                                .getDynamicMovementEntity().getNameDepartment());

                        holder.publicTempBtnRight
                                .setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutRight
                                .setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.GONE);
                        break;
                    // 302 reads the header from getDynamicCommentEntity(), which returns a
                    // DynamicNestEntity, so it uses creator fields like the shared-post types.
                    case 302:
                        mUserCode = ldpe.get(position).getDynamicCommentEntity().getCodeCreator();
                        userCertifyUrl = ldpe.get(position).getDynamicCommentEntity().getUserCertifyUrl();
                        if (userCertifyUrl.length() > 0) {
                            mLoader.displayImage(userCertifyUrl, holder.publicHeadVleft , -1, options);
                            holder.publicHeadVleft.setVisibility(View.VISIBLE);
                        } else {
                            holder.publicHeadVleft.setVisibility(View.INVISIBLE);
                        }
                        if (ldpe.get(position).getDynamicCommentEntity()
                                .getCodeSex().equals("2")) {
                            if (ldpe.get(position).getDynamicCommentEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCommentEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_girl_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_girl_2);
                            }
                        } else {
                            if (ldpe.get(position).getDynamicCommentEntity()
                                    .getIconCreator().length() > 0) {
                                mLoader.displayImage(
                                        ldpe.get(position)
                                                .getDynamicCommentEntity()
                                                .getIconCreator(),
                                        holder.publicHeadImgLeft,
                                        R.drawable.com_ic_defaultavatar_boy_2,
                                        circularOptions);
                            } else {
                                holder.publicHeadImgLeft
                                        .setImageResource(R.drawable.com_ic_defaultavatar_boy_2);
                            }
                        }
                        holder.publicUserNameLeft
                                .setText(ldpe.get(position)
                                        .getDynamicCommentEntity()
                                        .getNameCreator());
                        holder.publicJoinTimeLeft
                                .setText(Time.compareTime(ldpe.get(position)
                                        .getDynamicCommentEntity()
                                        .getTimestamp()));
                        holder.publicUserSchoolLeft.setText(ldpe.get(position)
                                .getDynamicCommentEntity()
                                .getNameDepartment());

                        holder.publicTempBtnLeft
                                .setText(ldpe.get(position)
                                        .getDynamicCommentEntity()
                                        .getJoinNum());

                        holder.publicTempBtnLeft.setVisibility(View.INVISIBLE);
                        holder.publicTitleLayoutLeft.setVisibility(View.VISIBLE);
                        holder.publicTitleLayoutRight.setVisibility(View.GONE);
                        break;
                    // Any other type leaves the header untouched. Both bars, the avatars and
                    // mUserCode keep their prior values, and mUserCode stays "".
                    default:
                        break;
                }

                // Copied into a final local so the anonymous listener can capture it. One listener
                // serves both avatars, because only one header bar is visible at a time.
                final String mUserCodeStr = mUserCode;
                OnClickListener mOnClickListener = new OnClickListener() {
                    public void onClick(View v) {
                        DynamicUtil.startActivity(mContext, mUserCodeStr);
                    }
                };
                // Set on every bind, so a recycled row never opens the previous item's user.
                // Unhandled types bind "" here.
                holder.publicHeadImgLeft.setOnClickListener(mOnClickListener);
                holder.publicHeadImgRight.setOnClickListener(mOnClickListener);
                // 背景框样式
                switch (ldpe.get(position).getFeedType()) {
                    // Left-side non-detail types (circle updates, recommendations, 112 and 113)
                    // get the normal box. 104 and 112 get it set again in the content pass, 113 as
                    // well.
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 112:
                    case 113:
                        holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                        break;
                    // Left-side types that open a detail or movement page, plus 212 and 302, get
                    // com_dynamicbox. For 105, 212 and 402 the touch listeners switch to
                    // com_dynamicbox_normal on release, so after a tap the box shows that drawable
                    // until the row is bound again.
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 110:
                    case 111:
                    case 115:
                    case 116:
                    case 117:
                    case 212:
                    case 302:
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                        holder.publicBgBtn
                                .setBackgroundResource(R.drawable.com_dynamicbox);
                        break;
                    // Right-side non-detail types get the _2 normal box.
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 213:
                        holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                        break;
                    // Right-side detail types get com_dynamicbox_2. For 205, 206 and 207 the
                    // release branch of the touch listeners sets com_dynamicbox_2_normal instead.
                    case 205:
                    case 206:
                    case 207:
                    case 208:
                    case 210:
                    case 211:
                        holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2);
                        break;
                    // Unlisted types, including 109 and 209 which getTitle does map, keep the
                    // recycled row's background.
                    default:
                        break;

                }
                LogUtil.getLogger().d(
                        "ldpe.get(" + position + ").getFeedType()==========="
                                + ldpe.get(position).getFeedType());
                // The content pass reveals at most one section and replaces publicBgBtn's click
                // listener for each handled type. A type with no case keeps the previous row's
                // click listener, so tapping its box performs the old navigation.
                switch (ldpe.get(position).getFeedType()) {
                    case 101:
                    case 102:
                    case 103:
                    case 201:
                    case 202:
                    case 203:

                        // Circle update rows log two analytics events and then open the circle
                        // page for this row's id.
                        holder.circleLayout.setVisibility(View.VISIBLE);
                        // Read now into a final local, so the click uses this row's id. A rebind
                        // after recycling installs a fresh listener with the new id.
                        final String circleId = ldpe.get(position)
                                .getDynamicCircleEntity().getIdCircle();
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                            	 MobclickAgent.onEvent(mContext, "dynamicToCircle");
                                DynamicUtil.startCircleActivity(mContext,
                                        circleId);
                            }
                        });

                        // Passes the circle's name, icon and id, together with the context, loader
                        // and roundOptions, to the CircleView card that represents the circle in
                        // this row.
                        holder.createCircleView.initData(ldpe.get(position)
                                        .getDynamicCircleEntity()
                                        .getNameCircle(),
                                ldpe.get(position).getDynamicCircleEntity()
                                        .getIconCircle(),
                                ldpe.get(position).getDynamicCircleEntity()
                                        .getIdCircle(),
                                mContext, mLoader, roundOptions);

                        // getTitle maps the type to a heading resource: 101 and 201 share one, as
                        // do 102 and 202, while 103 and 203 each have their own.
                        holder.circleTitleText.setText(getTitle(ldpe.get(
                                position).getFeedType()));

                        // An empty location makes setSource show only the client icon. The target
                        // view is the one shared by every common_tv_src_img field.
                        setSource(holder.circleSrcText,ldpe.get(position).getDynamicCircleEntity().getCircleSrc(), "");
                        setCircle(holder.circleSrcCircle,ldpe.get(position).getDynamicCircleEntity().getNameCircle());

                        break;

                    // Friend recommendations. 104 is the left variant and 204 the right one; both
                    // show the recommended user, a common-friend line and up to three common
                    // friends.
                    case 104:
                    case 204:
                                
                        // Sets the box again per side, with the same drawables the background pass
                        // already chose for these two types.
                        if (ldpe.get(position).getFeedType() == 204) {
                            holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                        }else if (ldpe.get(position).getFeedType() == 104) {
                            holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                        }
                        
                        holder.recommendLayout.setVisibility(View.VISIBLE);
                        // Captured so the avatar, more and common-friend listeners all read this
                        // row's recommendation.
                        final  DynamicFriendRecommendEntity dfre = ldpe.get(position).getDynamicFREntity();

                        // An empty listener replaces the previous row's navigation, so tapping the
                        // recommendation box does nothing.
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                        
                        // The static format gets the recommended user's new name as its only
                        // argument, and Html.fromHtml turns the result into styled text for the
                        // common-friend line.
                        Spanned spd = Html.fromHtml(String.format(TEXT_ADDFRD_FORMAT_WITHFROM, dfre.getNewNameUser()));
                        holder.recommendCommonFriendText.setText(spd);

                        holder.recommendFriendNameText.setText(dfre.getNewNameUser());
                        
                        // City is optional. With a non-empty city the line reads the city, two
                        // spaces and the school; otherwise the school alone. Example: city
                        // "Pudong" and school "East" give "Pudong  East".
                        if(dfre.getCity() !=null && dfre.getCity().length() > 0)
                        {

                            holder.recommendFriendSrcText.setText(dfre.getCity()+"  "+dfre.getSchool());
                        }
                        else
                        {

                            holder.recommendFriendSrcText.setText(dfre.getSchool());
                        }
                        // Literal-first equals accepts a null sex code here: "2" gives the girl
                        // avatar, anything else the boy one, drawn with roundOptions and the
                        // non-suffixed default drawables.
                        if ("2".equals(dfre.getNewCodeSex())) {
                            if (dfre.getNewIconUser().length() > 0) {
                                mLoader.displayImage(dfre.getNewIconUser(), holder.recommendFriendHeadImage,R.drawable.com_ic_defaultavatar_girl, roundOptions);
                            } else {
                                holder.recommendFriendHeadImage.setImageResource(R.drawable.com_ic_defaultavatar_girl);
                            }
                        } else {
                            if (dfre.getNewIconUser().length() > 0) {
                                mLoader.displayImage(dfre.getNewIconUser(), holder.recommendFriendHeadImage,R.drawable.com_ic_defaultavatar_boy, roundOptions);
                            } else {
                                holder.recommendFriendHeadImage.setImageResource(R.drawable.com_ic_defaultavatar_boy);
                            }
                        }

                        // Tapping the recommended user's avatar opens that user via
                        // getNewCodeUser(), not the recommending user bound in the header.
                        holder.recommendFriendHeadImage.setOnClickListener(
                                new OnClickListener() {
                                    public void onClick(View v) {
                                        DynamicUtil.startActivity(mContext, dfre.getNewCodeUser());
                                    }
                                });

                        // A non-empty getMore() URL reveals the more button, its row and split
                        // line. Both the button and the row open DynamicEntrantActivity, with that
                        // URL as requestUrl and a titled string resource. getMore() must not be
                        // null, since length() is called on it.
                        if (dfre.getMore().length() > 0) {
                            holder.recommendCommonFriendMoreBtn.setVisibility(View.VISIBLE);
                            holder.recommendMoreLayout.setVisibility(View.VISIBLE);
                            holder.recommendMoreSplitLine.setVisibility(View.VISIBLE);
                            
                            OnClickListener moreFriendClick = new OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,DynamicEntrantActivity.class);
                                    intent.putExtra("requestUrl",dfre.getMore());
                                    intent.putExtra("title", mContext.getString(2131296914));
                                    // The next line casts the context to Activity to apply a
                                    // transition from two animation resources given by numeric id.
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                }
                            };
                            
                            holder.recommendCommonFriendMoreBtn.setOnClickListener(moreFriendClick);
                            holder.recommendMoreLayout.setOnClickListener(moreFriendClick);
                        } else {
                            holder.recommendMoreLayout.setVisibility(View.GONE);
                            holder.recommendCommonFriendMoreBtn.setVisibility(View.GONE);
                            holder.recommendMoreSplitLine.setVisibility(View.GONE);
                        }
                        
                        // All three common-friend buttons start hidden. The fall-through switch
                        // then reveals as many as there are entries.
                        holder.recommendCommonFriendThrBtn.setVisibility(View.GONE);
                        holder.recommendCommonFriendTwoBtn.setVisibility(View.GONE);
                        holder.recommendCommonFriendOneBtn.setVisibility(View.GONE);
                        
                        if(dfre.getLue().size() > 0 )
                        {

                            // Cases fall through downward: 3 or 4 entries fill buttons three, two
                            // and one, and 2 entries fill two and one. Five or more match default
                            // and show no button, yet recommendFriendLayout below is still made
                            // visible.
                            switch (dfre.getLue().size()) {
                                case 4:
                                case 3:
                                    holder.recommendCommonFriendThrBtn.setText((dfre.getLue().get(2)).getNameUser());
                                    // Each listener re-reads dfre.getLue() at click time, so it
                                    // uses the list as it is then, at the fixed index of its
                                    // button.
                                    holder.recommendCommonFriendThrBtn.setOnClickListener(new OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            DynamicUtil.startActivity(mContext, dfre.getLue().get(2).getCodeUser());
                                        }
                                    });
                                    holder.recommendCommonFriendThrBtn.setVisibility(View.VISIBLE);
                                case 2:
                                    holder.recommendCommonFriendTwoBtn.setText((dfre.getLue().get(1)).getNameUser());
                                    holder.recommendCommonFriendTwoBtn.setOnClickListener(new OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            DynamicUtil.startActivity(mContext, dfre.getLue().get(1).getCodeUser());
                                        }
                                    });
                                    holder.recommendCommonFriendTwoBtn.setVisibility(View.VISIBLE);
                                case 1:
                                    holder.recommendCommonFriendOneBtn.setText((dfre.getLue().get(0)).getNameUser());
                                    holder.recommendCommonFriendOneBtn.setOnClickListener(new OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            DynamicUtil.startActivity(mContext, dfre.getLue().get(0).getCodeUser());
                                        }
                                    });
                                    holder.recommendCommonFriendOneBtn.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                            // The common-friend area shows whenever getLue() is non-empty. An
                            // empty list hides it, and a null list throws into the outer catch.
                            holder.recommendFriendLayout.setVisibility(View.VISIBLE);
                        }else
                        {
                            holder.recommendFriendLayout.setVisibility(View.GONE);
                        }

                        break;

                    // Shared-post rows (105, 205, 212, 402) open DynamicDetailsForListActivity
                    // with the post id from the box, the content text and the share text.
                    case 105:
                    case 205:
                    case 212:
                    case 402:

                        // Captured as final so every listener below reads this row's post.
                        final DynamicNestEntity dne = ldpe.get(position).getDynamicNestEntity();
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                Intent intent = new Intent();
                                intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                intent.putExtra("idPost", dne.getIdPost());
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);

                            }
                        });
                        
                        // Captured so the touch listeners can choose the left or the right pressed
                        // drawable. 205 is the only right-side type in this group.
                        final int mType = ldpe.get(position).getFeedType();
                        // Returns false, so the event still reaches click handling; the listener
                        // only swaps the box drawable. ACTION_DOWN or ACTION_MOVE gives the
                        // pressed box, and any other action, such as up or cancel, gives the
                        // normal box.
                        holder.publicBgBtn.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                               
                                 switch (mType) {
                                     case 105:
                                     case 212:
                                     case 402:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                         }
                                         break;
                                        
                                     case 205:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                         }
                                         break;

                                      default:
                                         break;
                                     
                                 }
                                 return false;
                            }
                        });
                        
                        // The same feedback goes on the section and on its content container, so
                        // touches there also repaint publicBgBtn. Both listeners are cleared at
                        // the top of every bind.
                        holder.nestLayout.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                               
                                 switch (mType) {
                                     case 105:
                                     case 212:
                                     case 402:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                         }
                                         break;
                                        
                                     case 205:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                         }
                                         break;

                                      default:
                                         break;
                                     
                                 }
                                 
                                 return false;
                            }
                        });
                        
                        // Third copy of the feedback, on the inner content container, driven by
                        // the same captured mType.
                        holder.nestContentLayout.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                               
                                 switch (mType) {
                                     case 105:
                                     case 212:
                                     case 402:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                         }
                                         break;
                                        
                                     case 205:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                         }
                                         break;

                                      default:
                                         break;
                                     
                                 }
                                return false;
                            }
                        });
                        
                        
                        // A non-empty post id means the post can be shown; otherwise the prohibit
                        // stub shows only source, circle and product. A null id counts as missing.
                        if (dne.getIdPost() != null && dne.getIdPost().length() > 0) {

                            // A null creator name skips the write, so nestCreateName keeps the
                            // recycled row's text.
                            if (dne.getNamePostCreator() != null) {

                                holder.nestCreateName.setText(dne.getNamePostCreator());
                            }

                            holder.nestCreateTime.setText(Time.compareTime(dne.getTimePost()));

                            // These three write to the views shared by every common_tv_src_img,
                            // common_tv_circle_img and common_img_product field.
                            setSource(holder.nestSrcText,dne.getSource(),dne.getNameLocation());
                            setCircle(holder.nestSrcCircle,dne.getNameCircle());
                            setIconProduct(holder.nestIconProduct,dne.getIconProduct());

                            // Title and content each go through ListViewTool twice: once to build
                            // highlighted text from the post's at-list, then addLinks on the view
                            // itself. The title is not trimmed, so a title made only of spaces
                            // still shows.
                            if (dne.getTitlePost().length() > 0) {

                                holder.nestMessageTitleText.setVisibility(View.VISIBLE);
                                holder.nestMessageTitleText.setText(ListViewTool.getJustHighLightLinks( mContext,dne.getTitlePost(), dne.getAtList(), false));
                                ListViewTool.addLinks( mContext,holder.nestMessageTitleText,dne.getAtList(), false);
                            } else {

                                holder.nestMessageTitleText.setVisibility(View.GONE);
                            }

                            if (dne.getContentPost().length() > 0) {
                                holder.nestMessageContentText.setVisibility(View.VISIBLE);
                                holder.nestMessageContentText.setText(ListViewTool.getJustHighLightLinks( mContext,dne.getContentPost(), dne.getAtList(), false));
                                ListViewTool.addLinks( mContext,holder.nestMessageContentText,dne.getAtList(), false);
                                // Tapping the content opens the same detail page as the box, with
                                // only idPost as an extra.
                                holder.nestMessageContentText.setOnClickListener(new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                        intent.putExtra("idPost", dne.getIdPost());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                });
                                
                                final int type = ldpe.get(position).getFeedType();
                                holder.nestMessageContentText.setOnTouchListener(new OnTouchListener() {
                                    
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        
                                        // A transparent highlight colour hides the tint a touched link
                                        // would otherwise show.
                                        holder.nestMessageContentText.setHighlightColor(Color.TRANSPARENT);
                                        
                                       // Only pressed-state feedback. setHighlightColor above runs
                                       // on every touch, and the switch mirrors the container
                                       // listeners.
                                       switch (type) {
                                           case 105:
                                           case 212:
                                           case 402:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                               }
                                               break;
                                              
                                           case 205:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                               }
                                               break;

                                            default:
                                               break;
                                           
                                       }
                                        return false;
                                    }
                                });
                                
                            } else {
                                holder.nestMessageContentText.setVisibility(View.GONE);
                            }

                            // Share comments link against getCommentAtList(), a separate list from
                            // the post's at-list, and open the same detail page when tapped.
                            if (dne.getShareComments().length() > 0) {
                                holder.nestShareContentText.setVisibility(View.VISIBLE);

                                holder.nestShareContentText.setText(ListViewTool.getJustHighLightLinks(mContext,dne.getShareComments(),dne.getCommentAtList(),false));
                                ListViewTool.addLinks(mContext,holder.nestShareContentText,dne.getCommentAtList(),false);
                                holder.nestShareContentText.setOnClickListener(new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                        intent.putExtra("idPost", dne.getIdPost());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                });
                                final int type = ldpe.get(position).getFeedType();
                                holder.nestShareContentText.setOnTouchListener(new OnTouchListener() {
                                    
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        
                                        holder.nestShareContentText.setHighlightColor(Color.TRANSPARENT);
                                        
                                       switch (type) {
                                           case 105:
                                           case 212:
                                           case 402:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                               }
                                               break;
                                              
                                           case 205:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                               }
                                               break;

                                            default:
                                               break;
                                           
                                       }
                                        return false;
                                    }
                                });
                            } else {
                                holder.nestShareContentText.setVisibility(View.GONE);
                            }

                            // The poster thumbnail loads with a placeholder. The progress bar is
                            // captured as a final local, shown when loading starts and hidden on
                            // failure, completion or cancel.
                            if (dne.getPosterMinURI().length() > 0) {
                                holder.nestPhotoLayout.setVisibility(View.VISIBLE);

                                final ProgressBar progress = holder.nestProgressBar;
                                mLoader.displayImage(dne.getPosterMinURI(),holder.nestMessagePhotoImage, R.drawable.com_addpicture_big, options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri,View view) {
                                                progress.setVisibility(View.VISIBLE);
                                            }
                                            @Override
                                            public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
                                                progress.setVisibility(View.GONE);
                                            }
                                            @Override
                                            public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                                                progress.setVisibility(View.GONE);
                                            }
                                            @Override
                                            public void onLoadingCancelled(String imageUri,View view) {
                                                progress.setVisibility(View.GONE);
                                            }
                                        });
                                // The count badge shows only when ManyUtils.strToLong reads the
                                // poster count as more than 1. A count of "4" shows "4", while a
                                // count of "1" leaves the badge INVISIBLE.
                                if (ManyUtils.strToLong(dne.getPosterNum()) > 1) {
                                    holder.nestPhotoCountText.setVisibility(View.VISIBLE);
                                    holder.nestPhotoCountText.setText(dne.getPosterNum());
                                } else {
                                    holder.nestPhotoCountText.setVisibility(View.INVISIBLE);
                                }

                                // Tapping the thumbnail opens the photo view through
                                // DynamicUtil.startPhotoActivity, passing the post id and 1.
                                holder.nestMessagePhotoImage.setOnClickListener(
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                DynamicUtil.startPhotoActivity(mContext, dne.getIdPost(), 1);
                                            }
                                        });
                            } else {
                                holder.nestPhotoLayout.setVisibility(View.GONE);
                            }

                            // This runs whichever photo branch was taken, so the count text is
                            // written even when the photo section is hidden.
                            holder.nestPhotoCountText.setText(dne.getPosterNum());

                            // The vote title view shows getIdVote() itself, and nestVoteTitle is
                            // shown or hidden together with it.
                            if (dne.getIdVote().length() > 0) {
                                holder.nestVoteTitleText.setVisibility(View.VISIBLE);
                                holder.nestVoteTitleText.setText(dne.getIdVote());
                                holder.nestVoteTitle.setVisibility(View.VISIBLE);
                            } else {
                                holder.nestVoteTitleText.setVisibility(View.GONE);
                                holder.nestVoteTitle.setVisibility(View.GONE);
                            }
                            
                            // All three option rows are hidden first, so a recycled row that had
                            // three options shows only as many as this post has.
                            holder.nestVoteLayout1.setVisibility(View.GONE);
                            holder.nestVoteLayout2.setVisibility(View.GONE);
                            holder.nestVoteLayout3.setVisibility(View.GONE);
                            if (dne.getVoteList() != null && dne.getVoteList().size() > 0) {
                                holder.nestVoteLayout.setVisibility(View.VISIBLE);
                                
                                // Caps the rows at three: a list of five options shows only the
                                // first three, in positions 1 to 3.
                                int voteSize = dne.getVoteList().size() > 3 ? 3  : dne.getVoteList().size();
                     
                                // Cases fall through downward: size 3 fills rows 3, 2 and 1; size
                                // 2 fills rows 2 and 1; size 1 falls into default.
                                switch (voteSize) {
                                
                                case 3:
                                    holder.nestVoteLayout3.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText3.setText(dne.getVoteList().get(2).getVoteItem());
                                    holder.nestVotePointText3.setText(dne.getVoteList().get(2).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dne.getVoteList().get(2).getVoteNum())+ ")");
                                    // The bar value is the percent with every "%" removed. "45%"
                                    // becomes 45. Any other non-integer text, such as "45.5%",
                                    // throws NumberFormatException into the outer catch. The point
                                    // text reads percent, then the ManyUtils.intToStr count in
                                    // parentheses.
                                    holder.nestVoteProgressBar3.setProgress(Integer.parseInt(dne.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
                                case 2:
                                    holder.nestVoteLayout2.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText2.setText(dne.getVoteList().get(1).getVoteItem());
                                    holder.nestVotePointText2.setText(dne.getVoteList().get(1).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dne.getVoteList().get(1).getVoteNum())+ ")");
                                    holder.nestVoteProgressBar2.setProgress(Integer.parseInt(dne.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
                                case 1:
                                    holder.nestVoteLayout1.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText1.setText(dne.getVoteList().get(0).getVoteItem());
                                    holder.nestVotePointText1.setText(dne.getVoteList().get(0).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dne.getVoteList().get(0).getVoteNum())+ ")");
                                    holder.nestVoteProgressBar1.setProgress(Integer.parseInt(dne.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
                                default:
                                    break;
                                }
                            } else {
                                holder.nestVoteLayout.setVisibility(View.GONE);
                            }

                            // 处理多媒体
                            if (ManyUtils.isNotEmpty(dne.getAudioPost()) || ManyUtils.isNotEmpty(dne.getVideoName())||ManyUtils.isNotEmpty(dne.getAttachName())) {
                                // Any of audio, video or attachment produces one AudioView. Old
                                // children are removed first, so a recycled row never stacks
                                // players.
                                if (holder.nestAudioLayout.getChildCount() > 0) {
                                    holder.nestAudioLayout.removeAllViews();
                                }
                                holder.nestAudioLayout.setVisibility(View.VISIBLE);
                                // Built fresh on every bind, receiving audio, duration, video name
                                // and URL, attachment name and false.
                                AudioView audioView = new AudioView( mContext, null, dne.getAudioPost(),dne.getAudioTime(), dne.getVideoName(), dne.getVideoUrl(), dne.getAttachName(),false);
                                holder.nestAudioLayout.addView(audioView);
                            } else {
                                holder.nestAudioLayout.setVisibility(View.GONE);
                            }

                            // Shown only after every part is bound, so an exception anywhere above
                            // leaves the section hidden and the row blank.
                            holder.nestLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Stub for posts without an id: only the shared source, circle and
                            // product views are filled.
                            holder.prohibitLayout.setVisibility(View.VISIBLE);

                            setSource(holder.prohibitSrcText,dne.getSource(),dne.getNameLocation());
                            setCircle(holder.prohibitSrcCircle,dne.getNameCircle());
                            setIconProduct(holder.prohibitIconProduct,dne.getIconProduct());

                        }

                        break;

                    // Message rows (106, 107, 206, 207, 401) open DynamicDetailsForListActivity.
                    // The box click and the content click send slightly different extras.
                    case 106:
                    case 107:
                    case 206:
                    case 207:
                    case 401:

                        // Captured as final for the box, content, photo and participant listeners.
                        final DynamicMessageEntity dme = ldpe.get(position).getDynamicMessageEntity();

                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                Intent intent = new Intent();
                                intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                // The box click wraps a one-entry class list in an IntentEntity
                                // under className, along with idName, idPost and isCricle set to
                                // false. The content-text click later sends the same extras
                                // without className.
                                IntentEntity intentEntity = new IntentEntity();
                                List<Class> activityList = new ArrayList<Class>();
                                activityList.add(DynamicDetailsForListActivity.class);
                                intentEntity.setActivityList(activityList);
                                intent.putExtra("className", intentEntity);
                                intent.putExtra("idName", "idPost");
                                intent.putExtra("idPost", dme.getIdPost());
                                intent.putExtra("isCricle", false);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);

                            }
                        });
                        
                        
                        // Message rows attach touch feedback only to the box and the content text.
                        // nestLayout and nestContentLayout keep the null listeners set at the top.
                        final int typeBg = ldpe.get(position).getFeedType();
                        holder.publicBgBtn.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                 switch (typeBg) {
                                     case 106:
                                     case 107:
                                     case 401:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                         }
                                         break;
                                        
                                     case 206:
                                     case 207:
                                         if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                         }else {
                                             holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                         }
                                         break;

                                      default:
                                         break;
                                     
                                 }
                                 return false;
                            }
                        });
                        

                        // dynamicLayout becomes visible at the start of this branch, before any
                        // binding. A later exception leaves it visible but only partly filled,
                        // unlike the shared-post branch.
                        if (dme.getIdPost() != null && dme.getIdPost().length() > 0) {
                            holder.dynamicLayout.setVisibility(View.VISIBLE);

                            // Writes to the shared circle and source views, then sets the product
                            // icon through prohibitIconProduct, which is the same view as every
                            // other common_img_product field.
                            setCircle(holder.dynamicCircleText,dme.getNameCircle());
                            setSource(holder.dynamicSrcText,dme.getSource(),dme.getNameLocation());
                            setIconProduct(holder.prohibitIconProduct,dme.getIconProduct());
                            // trim() makes whitespace-only titles and contents count as empty
                            // here, whereas the shared-post branch tests the raw length.
                            if (dme.getTitlePost().trim().length() > 0) {
                                holder.dynamicMessageTitleText.setText(ListViewTool.getJustHighLightLinks(mContext, dme.getTitlePost(),dme.getAtList(), false));
                                ListViewTool.addLinks(mContext,holder.dynamicMessageTitleText,dme.getAtList(), false);

                                holder.dynamicMessageTitleText.setVisibility(View.VISIBLE);
                            } else {
                                holder.dynamicMessageTitleText.setVisibility(View.GONE);
                            }
                            
                            if (dme.getContentPost().trim().length() > 0) {
                                
                                holder.dynamicMessageContentText.setVisibility(View.VISIBLE);
                                holder.dynamicMessageContentText.setText(ListViewTool.getJustHighLightLinks(mContext, dme.getContentPost(),dme.getAtList(), false));
                                ListViewTool.addLinks(mContext,holder.dynamicMessageContentText,dme.getAtList(), false);

                                // Besides navigating, this listener logs the analytics event and
                                // makes the box focusable before starting the detail page.
                                holder.dynamicMessageContentText.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                        holder.publicBgBtn.setFocusable(true);
                                        Intent intent = new Intent();
                                        intent.setClass(mContext,DynamicDetailsForListActivity.class);
                                        intent.putExtra("idName", "idPost");
                                        intent.putExtra("idPost", dme.getIdPost());
                                        intent.putExtra("isCricle", false);
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                });

                                final int type = ldpe.get(position).getFeedType();
                                holder.dynamicMessageContentText.setOnTouchListener(new OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {

                                        holder.dynamicMessageContentText.setHighlightColor(Color.TRANSPARENT);

                                        switch (type) {
                                            case 106:
                                            case 107:
                                            case 401:
                                                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                    holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                                }else {
                                                    holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                                }
                                                break;
                                               
                                            case 206:
                                            case 207:
                                                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                    holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_pressed);
                                                }else {
                                                    holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_2_normal);
                                                }
                                                break;

                                             default:
                                                break;
                                            
                                        }

                                        return false;
                                    }
                                });

                            } else {
                                holder.dynamicMessageContentText.setVisibility(View.GONE);
                            }

                            // 处理多媒体
                            if (ManyUtils.isNotEmpty(dme.getAudioPost()) || ManyUtils.isNotEmpty(dme.getVideoName())||ManyUtils.isNotEmpty(dme.getAttachName())) {
                                // removeAllViews runs without a child check, and a new AudioView
                                // replaces any left from an earlier bind.
                                holder.dynamicAudioLayout.removeAllViews();
                                AudioView audioView = new AudioView(mContext, null, dme.getAudioPost(), dme.getAudioTime(), dme.getVideoName(), dme.getVideoUrl(), dme.getAttachName(),false);
                                holder.dynamicAudioLayout.addView(audioView);
                                holder.dynamicAudioLayout.setVisibility(View.VISIBLE);

                            } else {
                                holder.dynamicAudioLayout.setVisibility(View.GONE);
                            }

                            // The poster URL must not be null, since length() is read. An empty
                            // URL hides the whole photo section.
                            String photoUrl = dme.getPosterMinURI();
                            if (photoUrl.length() > 0) {
                                holder.dynamicPhotoLayout.setVisibility(View.VISIBLE);
                                LogUtil.getLogger().d("dme.getPosterMinURI() = " + dme.getPosterMinURI());
                                if (dme.getPosterMinURI().length() > 0) {
                                    final ProgressBar progress = holder.progressBar;
                                    mLoader.displayImage(dme.getPosterMinURI(),holder.dynamicMessagePhotoImage, R.drawable.com_addpicture_big, options,
                                            new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri,View view) {
                                                    progress.setVisibility(View.VISIBLE);
                                                }
                                                @Override
                                                public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
                                                    progress.setVisibility(View.GONE);
                                                }
                                                @Override
                                                public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                                                    progress.setVisibility(View.GONE);
                                                }
                                                @Override
                                                public void onLoadingCancelled(String imageUri,View view) {
                                                    progress.setVisibility(View.GONE);
                                                }
                                            });
                                }
                                // The badge appears only when ManyUtils.strToLong reads the count
                                // above 1, as in the shared-post branch.
                                if (ManyUtils.strToLong(dme.getPosterNum()) > 1) {
                                    holder.dynamicPhotoCountText.setVisibility(View.VISIBLE);
                                    holder.dynamicPhotoCountText.setText(dme.getPosterNum());
                                } else {
                                    holder.dynamicPhotoCountText.setVisibility(View.INVISIBLE);
                                }
                                holder.dynamicMessagePhotoImage.setOnClickListener(
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                DynamicUtil.startPhotoActivity(mContext, dme.getIdPost(), 1);
                                            }
                                        });
                            } else {
                                holder.dynamicPhotoLayout.setVisibility(View.GONE);
                            }

                            //显示参与人数
                            if(dme.getJoinList() != null && dme.getJoinList().size() > 0)
                            {

                                // A non-empty join list shows the strip, with a new
                                // GroupHomeVisitorAdapter built on every bind from the list,
                                // loader and both option sets.
                                holder.hListView.setVisibility(View.VISIBLE);
                                holder.hListViewEmpty.setVisibility(View.GONE);
                                final GroupHomeVisitorAdapter visitorAdapter = new GroupHomeVisitorAdapter(mContext, dme.getJoinList(),mLoader,options,roundOptions);


                                holder.hListView.setAdapter(visitorAdapter);

                                // The listener asks the adapter for the id of the tapped entry.
                                // visitorAdapter is final so the listener can reach it.
                                holder.hListView.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {

                                        // An empty id marks the entry that opens the full
                                        // participant list at getMoreJoin(). Any other id opens
                                        // that user's page.
                                        String codeUser = visitorAdapter.getVisitorId(index);
                                        if(codeUser.length() > 0)
                                        {
                                            DynamicUtil.startActivity(mContext, codeUser);
                                        }else
                                        {
                                            final Intent intent = new Intent();
                                            intent.setClass(mContext,DynamicEntrantActivity.class);
                                            intent.putExtra("requestUrl",dme.getMoreJoin());
                                            // Logged-in users go straight to
                                            // DynamicEntrantActivity. Others are routed through
                                            // ManyUtils.toLoginActivity with the prepared intent
                                            // and the target class.
                                            if(ManyUtils.isLogin(sharePre))
                                            {

                                                mContext.startActivity(intent);
                                                ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                            }else
                                            {
                                                
                                                ManyUtils.toLoginActivity(intent, mContext, DynamicEntrantActivity.class);
                                            }

                                        }

                                    }
                                });
                            }else
                            {

                                // A null or empty join list shows the empty text in the strip's
                                // place.
                                holder.hListView.setVisibility(View.GONE);
                                holder.hListViewEmpty.setVisibility(View.VISIBLE);
                            }
                            // The vote title is trimmed before testing, and the title view shows
                            // getIdVote() as it is.
                            if (dme.getIdVote().trim().length() > 0) {
                                holder.dynamicVoteTitleText.setVisibility(View.VISIBLE);
                                holder.dynamicVoteTitleText.setText(dme.getIdVote());
                                holder.dynamicVoteTitle.setVisibility(View.VISIBLE);
                            } else {
                                holder.dynamicVoteTitleText.setVisibility(View.GONE);
                                holder.dynamicVoteTitle.setVisibility(View.GONE);
                            }
                            
                            // Option rows are hidden in reverse order, then revealed by the
                            // fall-through below; the cap at three matches the shared-post branch.
                            holder.dynamicVoteLayout3.setVisibility(View.GONE);
                            holder.dynamicVoteLayout2.setVisibility(View.GONE);
                            holder.dynamicVoteLayout1.setVisibility(View.GONE);
                            if (dme.getVoteList() != null && dme.getVoteList().size() > 0) {
                                holder.dynamicVoteLayout.setVisibility(View.VISIBLE);
                                int voteSize = dme.getVoteList().size() > 3 ? 3: dme.getVoteList().size();
                                
                                // Size 3 fills rows 3, 2 and 1; size 2 fills rows 2 and 1. A
                                // percent that isn't a plain integer after removing "%" throws
                                // into the outer catch.
                                switch (voteSize) {
                                case 3:
                                    holder.dynamicVoteLayout3.setVisibility(View.VISIBLE);
                                    holder.dynamicVoteTitleText3.setText(dme.getVoteList().get(2).getVoteItem());
                                    holder.dynamicVotePointText3.setText(dme.getVoteList().get(2).getVotePercent()
                                            + "(" + ManyUtils.intToStr(dme.getVoteList().get(2).getVoteNum())+ ")");
                                    holder.dynamicVoteProgressBar3.setProgress(Integer.parseInt(dme.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
                                case 2:
                                    holder.dynamicVoteLayout2.setVisibility(View.VISIBLE);
                                    holder.dynamicVoteTitleText2.setText(dme.getVoteList().get(1).getVoteItem());
                                    holder.dynamicVotePointText2.setText(dme.getVoteList().get(1).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dme.getVoteList().get(1).getVoteNum())+ ")");
                                    holder.dynamicVoteProgressBar2.setProgress(Integer.parseInt(dme.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
                                case 1:
                                    holder.dynamicVoteLayout1.setVisibility(View.VISIBLE);
                                    holder.dynamicVoteTitleText1.setText(dme.getVoteList().get(0).getVoteItem());
                                    holder.dynamicVotePointText1.setText(dme.getVoteList().get(0).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dme.getVoteList().get(0).getVoteNum())+ ")");
                                    holder.dynamicVoteProgressBar1.setProgress(Integer.parseInt(dme.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
                                    break;
                                default:
                                    break;
                                }

                            } else {
                                holder.dynamicVoteLayout.setVisibility(View.GONE);
                            }
                        }
                        else{
                            // Stub for messages without a post id, filled from the message
                            // entity's source, location, circle and product.
                            holder.prohibitLayout.setVisibility(View.VISIBLE);
                            setSource(holder.prohibitSrcText,dme.getSource(),dme.getNameLocation());
                            setCircle(holder.prohibitSrcCircle,dme.getNameCircle());
                            setIconProduct(holder.prohibitIconProduct,dme.getIconProduct());
                        }
                        break;

                    // Activity rows open a page for idActivity. 117 and 213 go through
                    // ManyUtils.toActivity with "7" and the id; every other type here goes through
                    // DynamicUtil.startMovementActivity.
                    case 108:
                    case 110:
                    case 111:
                    case 117:
                    case 208:
                    case 210:
                    case 211:
                    case 213:

                        holder.movementLayout.setVisibility(View.VISIBLE);
                        final String idActivity = ldpe.get(position)
                                .getDynamicMovementEntity().getIdActivity();

                        // The type is captured so the shared listener can choose the navigation
                        // path without reading ldpe at click time.
                        final int movementType = ldpe.get(position).getFeedType();

                        OnClickListener movementClick = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                if (movementType == 117
                                        || movementType == 213) {
                                    ManyUtils.toActivity("7", mContext, "",idActivity, "");
                                } else {
                                    DynamicUtil.startMovementActivity(mContext,idActivity);
                                }

                            }
                        };

                        // One listener serves both the box and the poster image, so either tap
                        // goes to the same page.
                        holder.publicBgBtn.setOnClickListener(movementClick);
                        holder.movementLogoImage.setOnClickListener(movementClick);

                        // Source only, with no location; the target is movementSrcText, separate
                        // from the shared src view.
                        setSource(holder.movementSrcText,ldpe.get(position).getDynamicMovementEntity().getMovementSrc(),"");

                        // Poster shown only for a non-empty URL; otherwise the logo is GONE and
                        // its click listener is never reached.
                        if (ldpe.get(position).getDynamicMovementEntity()
                                .getPoster().length() > 0) {
                            holder.movementLogoImage.setVisibility(View.VISIBLE);
                            mLoader.displayImage(
                                    ldpe.get(position).getDynamicMovementEntity().getPoster(),
                                    holder.movementLogoImage, -1,
                                    options);
                        } else {
                            holder.movementLogoImage
                                    .setVisibility(View.GONE);
                        }

                        // The heading is getTitle for the type followed directly by the activity
                        // name with no separator. 117 and 213 share the 110 heading.
                        holder.movementNameText.setText(getTitle(ldpe.get(
                                position).getFeedType())
                                + ldpe.get(position).getDynamicMovementEntity().getNameActivity());
                        // Colour read from a numeric colour resource id. Rows for 405 and 406 use
                        // a different id.
                        holder.movementNameText.setTextColor(mContext.getResources().getColor(2131492922));
                        break;

                    // New-follow rows (112) hide all five follow cards and blank the box click,
                    // then reveal one card per entry of getLue().
                    case 112:
                        holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                        holder.newActentionLayout.setVisibility(View.VISIBLE);
                        holder.actentionView1.setVisibility(View.GONE);
                        holder.actentionView2.setVisibility(View.GONE);
                        holder.actentionView3.setVisibility(View.GONE);
                        holder.actentionView4.setVisibility(View.GONE);
                        holder.actentionView5.setVisibility(View.GONE);
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                        // 按数量依次显示关注的好友
                        switch (Math.min(ldpe.get(position).getDynamicFREntity().getLue().size(), 5)) {
                            // Fall-through from the capped count: 3 entries fill cards 3, 2 and 1,
                            // and 8 entries are capped to 5 and fill all five. An empty list hits
                            // default and leaves all of them hidden.
                            case 5:
                                holder.actentionView5.setVisibility(View.VISIBLE);
                                holder.actentionView5.initData(ldpe.get(position).getDynamicFREntity()
                                        .getLue().get(4), mContext, mLoader, roundOptions);
                            case 4:
                                holder.actentionView4.setVisibility(View.VISIBLE);
                                holder.actentionView4.initData(ldpe.get(position).getDynamicFREntity()
                                        .getLue().get(3), mContext, mLoader, roundOptions);
                            case 3:
                                holder.actentionView3.setVisibility(View.VISIBLE);
                                holder.actentionView3.initData(ldpe.get(position).getDynamicFREntity()
                                        .getLue().get(2), mContext, mLoader, roundOptions);
                            case 2:
                                holder.actentionView2.setVisibility(View.VISIBLE);
                                holder.actentionView2.initData(ldpe.get(position).getDynamicFREntity()
                                        .getLue().get(1), mContext, mLoader, roundOptions);
                            case 1:
                                holder.actentionView1.setVisibility(View.VISIBLE);
                                holder.actentionView1.initData(ldpe.get(position).getDynamicFREntity()
                                        .getLue().get(0), mContext, mLoader, roundOptions);
                                break;
                            default:
                                break;
                        }
                        break;

                    // Joined-circle rows (113) mirror 112 with five CircleView cards filled from
                    // getDynamicCircleEntity().getLce().
                    case 113:
                        holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                        holder.newAddCircleLayout.setVisibility(View.VISIBLE);
                        holder.addCircleView1.setVisibility(View.GONE);
                        holder.addCircleView2.setVisibility(View.GONE);
                        holder.addCircleView3.setVisibility(View.GONE);
                        holder.addCircleView4.setVisibility(View.GONE);
                        holder.addCircleView5.setVisibility(View.GONE);
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                        // These debug lines dereference the entity and its list. A null there
                        // throws before the cards are filled, while the section is already
                        // visible.
                        LogUtil.getLogger().d(ldpe == null);
                        LogUtil.getLogger().d(ldpe.get(position).getDynamicCircleEntity() == null);
                        LogUtil.getLogger().d(ldpe.get(position).getDynamicCircleEntity().getLce() == null);
                        LogUtil.getLogger().d("ldpe.get(position).getDynamicCircleEntity().getLce().size()======="
                                + ldpe.get(position).getDynamicCircleEntity().getLce().size());
                        // 按数量依次显示加入的圈子
                        switch (Math.min(ldpe.get(position).getDynamicCircleEntity().getLce().size(), 5)) {
                            // Same fall-through as the follow cards: up to five cards, revealed
                            // from the highest index down to the first.
                            case 5:
                                holder.addCircleView5.setVisibility(View.VISIBLE);
                                holder.addCircleView5.initData(ldpe.get(position).getDynamicCircleEntity()
                                        .getLce().get(4), mContext, mLoader, roundOptions);
                            case 4:
                                holder.addCircleView4.setVisibility(View.VISIBLE);
                                holder.addCircleView4.initData(ldpe.get(position).getDynamicCircleEntity()
                                        .getLce().get(3), mContext, mLoader, roundOptions);
                            case 3:
                                holder.addCircleView3.setVisibility(View.VISIBLE);
                                holder.addCircleView3.initData(ldpe.get(position).getDynamicCircleEntity()
                                        .getLce().get(2), mContext, mLoader, roundOptions);
                            case 2:
                                holder.addCircleView2.setVisibility(View.VISIBLE);
                                holder.addCircleView2.initData(ldpe.get(position).getDynamicCircleEntity()
                                        .getLce().get(1), mContext, mLoader, roundOptions);
                            case 1:
                                holder.addCircleView1.setVisibility(View.VISIBLE);
                                holder.addCircleView1.initData(ldpe.get(position).getDynamicCircleEntity()
                                        .getLce().get(0), mContext, mLoader, roundOptions);
                                break;
                            default:
                                break;
                        }
                        break;

                    // Mention rows for 115, 116, 403 and 404 show a getTitle heading, an optional
                    // poster, the object's name and linked content.
                    case 115:
                    case 116:
                    case 403:
                    case 404:
                        final DynamicAtEntity dae = ldpe.get(position).getDynamicAtEntity();
                        // Captured so both the content and box listeners can choose a destination
                        // without reading ldpe at click time.
                        final int feedType = ldpe.get(position).getFeedType();
                        holder.atLayout.setVisibility(View.VISIBLE);
                        holder.atTitleText.setText(getTitle(ldpe.get(position).getFeedType()));

                        // The poster appears when ManyUtils.isNotEmpty accepts the URL. Its
                        // progress bar follows the load the same way as the post thumbnails.
                        if (ManyUtils.isNotEmpty(dae.getImagePoster())) {
                            holder.atMovementPhotoLayout.setVisibility(View.VISIBLE);
                            final ProgressBar progress = holder.atMovementPhotoBar;
                            mLoader.displayImage(dae.getImagePoster(),holder.atMovementPhotoImg, R.drawable.com_addpicture_big, options,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri,View view) {
                                            progress.setVisibility(View.VISIBLE);
                                        }
                                        @Override
                                        public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
                                            progress.setVisibility(View.GONE);
                                        }
                                        @Override
                                        public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                                            progress.setVisibility(View.GONE);
                                        }
                                        @Override
                                        public void onLoadingCancelled(String imageUri,View view) {
                                            progress.setVisibility(View.GONE);
                                        }
                                    });
                        } else {
                            holder.atMovementPhotoLayout.setVisibility(View.GONE);
                        }

                        holder.atTitleContent.setText(dae.getNameObject());

                        // Only non-empty content is rebound. Empty content leaves atContent with
                        // the recycled row's text and click listener.
                        if (dae.getContent().length() > 0) {
                            holder.atContent.setText(ListViewTool.getJustHighLightLinks(mContext,dae.getContent(),dae.getAtList(),false));
                            ListViewTool.addLinks(mContext,holder.atContent,dae.getAtList(),false);
                            holder.atContent.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 115 and 403 open MovementDetailActivity with idActivity. 116
                                    // and 404 open SelectedTopicActivity with idSubject.
                                    if (feedType == 403
                                            || feedType == 115) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext,MovementDetailActivity.class);
                                        intent.putExtra("idActivity", dae.getIdObject());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    } else if (feedType == 404 || feedType == 116) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext,SelectedTopicActivity.class);
                                        intent.putExtra("idSubject", dae.getIdObject());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }else if(feedType == 405){
                                        Intent intent = new Intent();
                                        intent.setClass(mContext,SelectedTopicActivity.class);
                                        intent.putExtra("idSubject", dae.getIdObject());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }else if (feedType == 406) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext,SelectedTopicActivity.class);
                                        intent.putExtra("idSubject", dae.getIdObject());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                }
                            });
                        }

                        // The box click routes the same way as the content click and also logs the
                        // detail analytics event.
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                if (feedType == 403
                                		|| feedType == 115) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,MovementDetailActivity.class);
                                    intent.putExtra("idActivity", dae.getIdObject());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                } else if (feedType == 404 || feedType == 116) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,SelectedTopicActivity.class);
                                    intent.putExtra("idSubject", dae.getIdObject());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                } else if(feedType == 405){
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,SelectedTopicActivity.class);
                                    intent.putExtra("idSubject", dae.getIdObject());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                }else if (feedType == 406) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext,SelectedTopicActivity.class);
                                    intent.putExtra("idSubject", dae.getIdObject());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                }
                            }
                        });

                        // No location and an empty circle name: the circle line turns INVISIBLE
                        // and the source line shows only the client icon.
                        setSource(holder.atSrcText,dae.getSource(),"");
                        setCircle(holder.atSrcCircle,"");
                        setIconProduct(holder.atIconProduct,dae.getIconProduct());

                        break;

                    // Comment rows reuse the shared-post section, bound from
                    // getDynamicCommentEntity(), a DynamicNestEntity, field for field like the
                    // nest case.
                    case 302:

                        // Only the two text views get touch feedback for 302. The box and the nest
                        // containers keep the null touch listeners set at the top of the bind.
                        final DynamicNestEntity dce = ldpe.get(position).getDynamicCommentEntity();
                        holder.publicBgBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                Intent intent = new Intent();
                                intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                intent.putExtra("idPost", dce.getIdPost());
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);

                            }
                        });

                        // As in the shared-post case, a null or empty post id switches to the
                        // prohibit stub.
                        if (dce.getIdPost() != null && dce.getIdPost().length() > 0) {

                            if (dce.getNamePostCreator() != null) {

                                holder.nestCreateName.setText(dce.getNamePostCreator());
                            }

                            holder.nestCreateTime.setText(Time.compareTime(dce.getTimePost()));

                            setSource(holder.nestSrcText,dce.getSource(),dce.getNameLocation());
                            setCircle(holder.nestSrcCircle,dce.getNameCircle());
                            setIconProduct(holder.nestIconProduct,dce.getIconProduct());

                            if (dce.getTitlePost().length() > 0) {

                                holder.nestMessageTitleText.setVisibility(View.VISIBLE);
                                holder.nestMessageTitleText.setText(ListViewTool.getJustHighLightLinks( mContext,dce.getTitlePost(), dce.getAtList(), false));
                                ListViewTool.addLinks( mContext,holder.nestMessageTitleText,dce.getAtList(), false);
                            } else {

                                holder.nestMessageTitleText.setVisibility(View.GONE);
                            }

                            if (dce.getContentPost().length() > 0) {
                                holder.nestMessageContentText.setVisibility(View.VISIBLE);
                                holder.nestMessageContentText.setText(ListViewTool.getJustHighLightLinks( mContext,dce.getContentPost(), dce.getAtList(), false));
                                ListViewTool.addLinks( mContext,holder.nestMessageContentText,dce.getAtList(), false);
                                holder.nestMessageContentText.setOnClickListener(new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                        intent.putExtra("idPost", dce.getIdPost());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                });
                                
                                final int type = ldpe.get(position).getFeedType();
                                holder.nestMessageContentText.setOnTouchListener(new OnTouchListener() {
                                    
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        
                                        holder.nestMessageContentText.setHighlightColor(Color.TRANSPARENT);
                                        
                                       // Only 302 can reach this listener, so it always swaps
                                       // between the left pressed and normal boxes.
                                       switch (type) {
                                           case 302:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                               }
                                               break;

                                            default:
                                               break;
                                           
                                       }
                                        return false;
                                    }
                                });
                                
                            } else {
                                holder.nestMessageContentText.setVisibility(View.GONE);
                            }

                            if (dce.getShareComments().length() > 0) {
                                holder.nestShareContentText.setVisibility(View.VISIBLE);

                                holder.nestShareContentText.setText(ListViewTool.getJustHighLightLinks(mContext,dce.getShareComments(),dce.getCommentAtList(),false));
                                ListViewTool.addLinks(mContext,holder.nestShareContentText,dce.getCommentAtList(),false);
                                holder.nestShareContentText.setOnClickListener(new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, DynamicDetailsForListActivity.class);
                                        intent.putExtra("idPost", dce.getIdPost());
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(2130968588, 2130968589);
                                    }
                                });
                                
                                final int type = ldpe.get(position).getFeedType();
                                holder.nestShareContentText.setOnTouchListener(new OnTouchListener() {
                                    
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        
                                        holder.nestShareContentText.setHighlightColor(Color.TRANSPARENT);
                                        
                                       switch (type) {
                                           case 302:
                                               if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_pressed);
                                               }else {
                                                   holder.publicBgBtn.setBackgroundResource(R.drawable.com_dynamicbox_normal);
                                               }
                                               break;

                                            default:
                                               break;
                                           
                                       }
                                        return false;
                                    }
                                });
                            } else {
                                holder.nestShareContentText.setVisibility(View.GONE);
                            }

                            // Thumbnail, progress bar and count badge follow the same rules as in
                            // the shared-post branch.
                            if (dce.getPosterMinURI().length() > 0) {
                                holder.nestPhotoLayout.setVisibility(View.VISIBLE);

                                final ProgressBar progressBar = holder.nestProgressBar;
                                mLoader.displayImage(dce.getPosterMinURI(),holder.nestMessagePhotoImage, R.drawable.com_addpicture_big, options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri,View view) {
                                                progressBar.setVisibility(View.VISIBLE);
                                            }
                                            @Override
                                            public void onLoadingFailed(String imageUri,
                                                                        View view,FailReason failReason) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            @Override
                                            public void onLoadingComplete(String imageUri,
                                                                          View view,Bitmap loadedImage) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            @Override
                                            public void onLoadingCancelled(String imageUri,
                                                                           View view) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                if (ManyUtils.strToLong(dce.getPosterNum()) > 1) {
                                    holder.nestPhotoCountText.setVisibility(View.VISIBLE);
                                    holder.nestPhotoCountText.setText(dce.getPosterNum());
                                } else {
                                    holder.nestPhotoCountText.setVisibility(View.INVISIBLE);
                                }

                                holder.nestMessagePhotoImage.setOnClickListener(
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                DynamicUtil.startPhotoActivity(mContext, dce.getIdPost(), 1);
                                            }
                                        });
                            } else {
                                holder.nestPhotoLayout.setVisibility(View.GONE);
                            }

                            // Written after the photo branch, so the count text is set even when
                            // no thumbnail is shown.
                            holder.nestPhotoCountText.setText(dce.getPosterNum());

                            if (dce.getIdVote().length() > 0) {
                                holder.nestVoteTitleText.setVisibility(View.VISIBLE);
                                holder.nestVoteTitleText.setText(dce.getIdVote());
                                holder.nestVoteTitle.setVisibility(View.VISIBLE);
                            } else {
                                holder.nestVoteTitleText.setVisibility(View.GONE);
                                holder.nestVoteTitle.setVisibility(View.GONE);
                            }
                            
                            holder.nestVoteLayout1.setVisibility(View.GONE);
                            holder.nestVoteLayout2.setVisibility(View.GONE);
                            holder.nestVoteLayout3.setVisibility(View.GONE);
                            // This branch needs a non-null vote list: a null one throws here into
                            // the outer catch, leaving nestLayout hidden.
                            if (dce.getVoteList().size() > 0) {
                                holder.nestVoteLayout.setVisibility(View.VISIBLE);
                                
                                int voteSize = dce.getVoteList().size() > 3 ? 3  : dce.getVoteList().size();
                            
                                switch (voteSize) {
                                
                                case 3:
                                    holder.nestVoteLayout3.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText3.setText(dce.getVoteList().get(2).getVoteItem());
                                    holder.nestVotePointText3.setText(dce.getVoteList().get(2).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dce.getVoteList().get(2).getVoteNum())+ ")");
                                    holder.nestVoteProgressBar3.setProgress(Integer.parseInt(dce.getVoteList().get(2).getVotePercent().replaceAll("%", "")));
                                    
                                case 2:
                                    holder.nestVoteLayout2.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText2.setText(dce.getVoteList().get(1).getVoteItem());
                                    holder.nestVotePointText2.setText(dce.getVoteList().get(1).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dce.getVoteList().get(1).getVoteNum())+ ")");
                                    holder.nestVoteProgressBar2.setProgress(Integer.parseInt(dce.getVoteList().get(1).getVotePercent().replaceAll("%", "")));
                                    
                                case 1:
                                    
                                    holder.nestVoteLayout1.setVisibility(View.VISIBLE);
                                    holder.nestVoteTitleText1.setText(dce.getVoteList().get(0).getVoteItem());
                                    holder.nestVotePointText1.setText(dce.getVoteList().get(0).getVotePercent()
                                            + "("+ ManyUtils.intToStr(dce.getVoteList().get(0).getVoteNum())+ ")");
                                    holder.nestVoteProgressBar1.setProgress(Integer.parseInt(dce.getVoteList().get(0).getVotePercent().replaceAll("%", "")));
                                
                                default:
                                    break;
                                }
                                
                            } else {
                                holder.nestVoteLayout.setVisibility(View.GONE);
                            }

                            // 处理多媒体
                            if (ManyUtils.isNotEmpty(dce.getAudioPost()) || ManyUtils.isNotEmpty(dce.getVideoName())||ManyUtils.isNotEmpty(dce.getAttachName())) {
                                // Old AudioView children are removed before a new one is added, as
                                // in the shared-post branch.
                                if (holder.nestAudioLayout.getChildCount() > 0) {
                                    holder.nestAudioLayout.removeAllViews();
                                }
                                holder.nestAudioLayout.setVisibility(View.VISIBLE);
                                AudioView audioView = new AudioView( mContext, null, dce.getAudioPost(),dce.getAudioTime(), dce.getVideoName(), dce.getVideoUrl(), dce.getAttachName(),false);
                                holder.nestAudioLayout.addView(audioView);
                            } else {
                                holder.nestAudioLayout.setVisibility(View.GONE);
                            }

                            // Like the shared-post case, the section appears only after all
                            // binding succeeded.
                            holder.nestLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.prohibitLayout.setVisibility(View.VISIBLE);

                            setSource(holder.prohibitSrcText,dce.getSource(),dce.getNameLocation());
                            setCircle(holder.prohibitSrcCircle,dce.getNameCircle());
                            setIconProduct(holder.prohibitIconProduct,dce.getIconProduct());

                        }

                        break;

                    // Mention rows for 405 and 406 reuse the movement section: a poster, an HTML
                    // heading built from the mention list and the object name, and a click that
                    // opens the activity (405) or the topic (406).
                    case 405:
                    case 406:
                    	
                        holder.movementLayout.setVisibility(View.VISIBLE);
                        // The object id is captured for the click listeners, which open the page
                        // for that id.
                        final String idObject = ldpe.get(position).getDynamicAtEntity().getIdObject();
                        setSource(holder.movementSrcText,ldpe.get(position).getDynamicAtEntity().getSource(),"");
                        if (ldpe.get(position).getDynamicAtEntity()
                                .getImagePoster().length() > 0) {
                            holder.movementLogoImage.setVisibility(View.VISIBLE);
                            mLoader.displayImage(ldpe.get(position)
                                            .getDynamicAtEntity()
                                            .getImagePoster(),
                                    holder.movementLogoImage, -1,
                                    options);
                        } else {
                            holder.movementLogoImage
                                    .setVisibility(View.GONE);
                        }

                        // Only 405 and 406 reach this case, so exactly one of the two branches
                        // runs and installs the box listener.
                        if(ldpe.get(position).getFeedType() == 405)
                        {

                            // getMovementTitle wraps the names in coloured font tags, and
                            // Html.fromHtml turns that markup into styled text for the heading.
                            holder.movementNameText.setText(Html.fromHtml(getMovementTitle(ldpe.get(position).getDynamicAtEntity().getAtPersonalList(), ldpe.get(position).getDynamicAtEntity().getNameObject())));
                            OnClickListener objectClick = new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                                       DynamicUtil.startMovementActivity(mContext,idObject);
                                }
                            };

                            holder.publicBgBtn.setOnClickListener(objectClick);
                            holder.movementLogoImage
                                    .setOnClickListener(objectClick);
                        }else if(ldpe.get(position).getFeedType() == 406)
                        {
                        	holder.movementNameText.setText(Html.fromHtml(getSelectTitle(ldpe.get(position).getDynamicAtEntity().getAtPersonalList(), ldpe.get(position).getDynamicAtEntity().getNameObject())));
                        	// The topic click logs the analytics event and opens
                        	// SelectedTopicActivity with idSubject. No pending transition is
                        	// applied on this path.
                        	OnClickListener objectClick = new OnClickListener() {
                        				
                        				@Override
                        				public void onClick(View v) {
                                        	 MobclickAgent.onEvent(mContext, "dynamicToDetail");
                        					Intent intent = new Intent();
                        		            intent.setClass(mContext,SelectedTopicActivity.class);
                        		            intent.putExtra("idSubject", idObject);
                        		            mContext.startActivity(intent);
                        				}
                        			};
                        	holder.publicBgBtn.setOnClickListener(objectClick);
                            holder.movementLogoImage
                            .setOnClickListener(objectClick);
                        }
                        // A colour from a different numeric resource id than the movement rows,
                        // applied after either heading.
                        holder.movementNameText.setTextColor(mContext.getResources().getColor(2131492921));
                        break;
                // Unhandled types show no section and keep the previous row's publicBgBtn click
                // listener.
                default:
                    break;
            }
        }
        } catch (Exception e) {
            // Catches every exception thrown while binding. It only prints the trace, so the
            // partly bound row is still returned below.
            e.printStackTrace();

        }
        // Always returns the row view, whether it was bound fully, partly, or not at all.
        return convertView;

    }

    /**
     * Maps a feed type to a heading from a numeric string-resource id. Left and right codes often
     * share one, such as 101 and 201, or 110, 117, 210 and 213. Any unlisted type returns "".
     */
    private String getTitle(int feedType) {
        String title = "";

        switch (feedType) {
            case 101:
            case 201:
                title = mContext.getResources().getString(2131296919);
                break;
            case 102:
            case 202:
                title = mContext.getResources().getString(2131296920);
                break;
            case 103:
                title = mContext.getResources().getString(2131296921);
                break;
            case 108:
            case 208:
                title = mContext.getResources().getString(2131296915);
                break;
            case 109:
            case 209:
                title = mContext.getResources().getString(2131296916);
                break;
            case 110:
            case 117:
            case 210:
            case 213:
                title = mContext.getResources().getString(2131296917);
                break;
            case 111:
            case 211:
                title = mContext.getResources().getString(2131296918);
                break;
            case 115:
            case 403:
                title = mContext.getResources().getString(2131296923);
                break;
            case 116:
            case 404:
                title = mContext.getResources().getString(2131296924);
                break;
            case 203:
                title = mContext.getResources().getString(2131296922);
                break;
            default:
                break;
        }

        return title;
    }
    
    /**
     * Concatenates four font runs into HTML: the person's name, a fixed phrase about an activity,
     * the object name and a closing phrase, each with its own colour. The parameters are inserted
     * as given.
     */
    private String getMovementTitle(String personName,String objectName){
    	return "<font color='#689f8b'>"+personName+"</font>"
    	+"<font color='#545b5e'>  你在活动    </font>"
    	+"<font color='#176a9c'>"+objectName+"</font>"
    	+"<font color='#545b5e'>   中被告点名了,快去看看吧!</font>";
    }
    
   /**
    * Same four-run layout as getMovementTitle, with the fixed phrase naming a topic instead of an
    * activity.
    */
   private String getSelectTitle(String personName,String objectName){
	   return "<font color='#689f8b'>"+personName+"</font>"
    	+"<font color='#545b5e'>  你在专题    </font>"
    	+"<font color='#176a9c' >"+objectName+"</font>"
    	+"<font color='#545b5e'>   中被告点名了,快去看看吧!</font>";
    }

    /**
     * Holds every child view of one inflated row, so a rebind never calls findViewById again.
     * Several fields refer to the same view because they were looked up with the same id.
     */
    static class ViewHolder {

        private RelativeLayout newAddCircleLayout, newActentionLayout; // 新版兴趣圈
        private Button publicBgBtn;// 大背景按钮
        /**
         * The message section, shown for 106, 107, 206, 207 and 401 when the post id is present.
         */
        private RelativeLayout dynamicLayout;
        private LinearLayout movementLayout, recommendLayout; // 活动，好友推荐
        /**
         * The circle update section for 101 to 103 and 201 to 203.
         */
        private RelativeLayout circleLayout;

        /**
         * Left header avatar and badge, plus the movement logo and the three thumbnail views. Each
         * receives images through mLoader.
         */
        private ImageView publicHeadImgLeft, publicHeadVleft, movementLogoImage,
                dynamicMessagePhotoImage, nestMessagePhotoImage, atMovementPhotoImg;
        private ImageView recommendFriendHeadImage;// 推荐好友头像
        private CircleView addCircleView1, addCircleView2, addCircleView3,
                addCircleView4, addCircleView5;// 新版圈子按钮

        private ActentionView actentionView1, actentionView2, actentionView3,
                actentionView4, actentionView5;// 新版好友按钮

        private ImageView publicHeadImgRight, publicHeadVRight;// 头像
        private TextView publicUserNameLeft, publicJoinTimeLeft,
                publicUserSchoolLeft, publicUserNameRight,
                publicJoinTimeRight, publicUserSchoolRight;// 头像-昵称-大学-时间
        /**
         * The header switch makes exactly one of these visible for each handled type.
         */
        private RelativeLayout publicTitleLayoutLeft, publicTitleLayoutRight;
        /**
         * Carry a join count or timestamp. Only message types keep them visible.
         */
        private Button publicTempBtnLeft, publicTempBtnRight;

        // 留言-动态
        private TextView dynamicSrcText, dynamicCircleText, dynamicVoteTitle;
        /**
         * Both are linked text views whose touch listener also repaints publicBgBtn.
         */
        private TextView dynamicMessageTitleText, dynamicMessageContentText;

        /**
         * Loading indicator for the message thumbnail, driven by the image listener.
         */
        private ProgressBar progressBar;
        private TextView dynamicPhotoCountText;
        private TextView dynamicVoteTitleText;
        private LinearLayout dynamicVoteLayout;
        private LinearLayout dynamicAudioLayout;
        private RelativeLayout dynamicPhotoLayout;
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
         * Participant strip for message rows; hListViewEmpty shows in its place when the join list
         * is empty or null.
         */
        private HorizontalListView hListView;
        private TextView hListViewEmpty;

        // 新版好友推荐
        private TextView recommendFriendNameText;// 推荐好友名字
        private TextView recommendFriendSrcText;// 推荐好友来源
        /**
         * Shows the HTML line built from the static recommendation format.
         */
        private TextView recommendCommonFriendText;

        private Button recommendCommonFriendOneBtn;// 共同好友
        private Button recommendCommonFriendTwoBtn;
        private Button recommendCommonFriendThrBtn;
        private Button recommendCommonFriendMoreBtn;

        /**
         * recommendFriendLayout holds the common-friend buttons; recommendMoreLayout holds the
         * more entry and is clickable like the more button.
         */
        private RelativeLayout recommendFriendLayout, recommendMoreLayout;
        private ImageView recommendMoreSplitLine;

        // 活动
        private TextView movementSrcText;
        /**
         * Holds either getTitle plus the activity name, or the HTML mention heading for 405 and
         * 406.
         */
        private TextView movementNameText;

        // 圈子
        private TextView circleSrcText, circleSrcCircle;
        private TextView circleTitleText;// 标题
        /**
         * Circle card filled by initData for circle update rows.
         */
        private CircleView createCircleView;

        // 新巢控件
        private TextView nestMessageTitleText, nestMessageContentText;// 新巢内容
        /**
         * Loading indicator for the shared-post thumbnail, also used by comment rows.
         */
        private ProgressBar nestProgressBar;
        private TextView nestPhotoCountText;
        private TextView nestVoteTitleText;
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
        /**
         * Shown and hidden together with nestVoteTitleText.
         */
        private TextView nestVoteTitle;
        private LinearLayout nestVoteLayout;
        private LinearLayout nestAudioLayout;// 语音
        private RelativeLayout nestPhotoLayout;// 图片布局
        private TextView nestShareContentText, nestCreateName, nestCreateTime;// 分享内容，昵称，时间
        /**
         * Section for shared posts (105, 205, 212, 402) and comments (302). It is shown only after
         * binding finishes.
         */
        private RelativeLayout nestLayout;
        /**
         * Same views as every other common_tv_src_img and common_tv_circle_img field.
         */
        private TextView nestSrcText, nestSrcCircle;

        private LinearLayout nestContentLayout;// 新巢容器布局
        private ImageView nestIconProduct;// 产品

        // 选择未开通权限的内容
        private RelativeLayout prohibitLayout;
        /**
         * These are the shared source and circle views; prohibitIconProduct is also the message
         * section's product icon.
         */
        private TextView prohibitSrcText, prohibitSrcCircle;
        private ImageView prohibitIconProduct;

        // 点名内容
        private LinearLayout atLayout;
        /**
         * Heading from getTitle for the mention type.
         */
        private TextView atTitleText;
        /**
         * Name of the mentioned object, set on every bind.
         */
        private TextView atTitleContent;
        /**
         * Linked mention content. It is rebound only when the content is non-empty.
         */
        private TextView atContent;
        /**
         * Same shared views as the other common src and circle fields. The mention branch blanks
         * the circle line.
         */
        private TextView atSrcText, atSrcCircle;
        private ImageView atIconProduct;// 产品
        private ProgressBar atMovementPhotoBar;
        /**
         * Shown when the mention poster URL is non-empty, and GONE otherwise.
         */
        private RelativeLayout atMovementPhotoLayout;
    }
}
