/*
 * A clickable card that shows one post from a PeekEntity: its title, its content with links
 * highlighted, a fixed icon and a badge for essence posts. Tapping it opens the post's detail
 * screen. init inflates the layout and registers the view as its own click listener. bindPeek
 * fills the children and stores the post id as the view's tag, and onClick reads that tag back to
 * build the Intent. If bindPeek has not run before a click, the tag is null and the id extra
 * becomes the text "null".
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicDetailsForListActivity;
import com.belnevia.shnu.newversion.PeekEntity;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.ListViewTool;

public class PeekView extends RelativeLayout implements
		 View.OnClickListener{
	
	private TextView mTvTitle;
	private TextView mTvContent;
	private ImageView mIvPeek;
	private ImageView mIvBest;
	private Context mContext;

	
	public PeekView(Context context) {
		super(context);
		init(context, null);
	}
	
	public PeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public PeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.peek_layout, this);
		mTvTitle = (TextView) findViewById(R.id.peek_title);
		mTvContent = (TextView) findViewById(R.id.peek_content);
		mIvPeek = (ImageView) findViewById(R.id.peek_skim);
		mIvBest = (ImageView) findViewById(R.id.peek_best);
		this.setOnClickListener(this);

	}
	
	/**
	 * An empty or null title hides the title view. Empty or null content leaves the content view
	 * as it was, so it keeps any text that an earlier bind set.
	 */
	public void bindPeek(PeekEntity entity) {
		String title = entity.getTitlePost();
		String content = entity.getContentPost();
		
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
			mTvTitle.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(content)) {
			mTvContent.setText(ListViewTool.getJustHighLightLinks(mContext, content, null, true));
			ListViewTool.addLinks(mContext, mTvContent, null, true);
		}
		mIvPeek.setVisibility(View.VISIBLE);
		// Only the value 1 shows the badge. INVISIBLE still keeps the badge's space in the layout,
		// so the other children do not shift.
		mIvBest.setVisibility(entity.getIsEssence() == 1 ? View.VISIBLE : View.INVISIBLE);
		// onClick reads this tag back as the post id.
		this.setTag(entity.getIdPost());

	}

	@Override
	public void onClick(View v) {
		// Only this view is registered for clicks, so v is this view and its tag is the id set by
		// bindPeek.
		String idPeek = String.valueOf(v.getTag());
		Intent intent = new Intent();
		intent.setClass(mContext,DynamicDetailsForListActivity.class);
		intent.putExtra("idName", "idPost");
		intent.putExtra("idPost", idPeek);
		intent.putExtra("isCricle", true);
		intent.putExtra("postType", Constants.postType);
		mContext.startActivity(intent);
		
	}
	
}
