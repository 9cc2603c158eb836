/*
 * Feeds an AdapterView one cell per entry of the join list plus one extra cell at the end. Entries
 * become fixed-size square ImageViews, and their pictures are loaded through the supplied
 * ImageLoader. The last position becomes a centred ellipsis TextView. getItem, getVisitorId and
 * getView all decide the same way, by comparing the position with the list size, so the extra cell
 * reads as null or "". The list is held by reference and read again on every call.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.shnu.activity.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The avatars of a post's participants, followed by a "more" cell. getVisitorId gives a
 * participant's codeUser, and "" for the "more" cell.
 */
public class GroupHomeVisitorAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<UserEntity> mJoinList;
	private final ImageLoader mImageLoader;
	private final DisplayImageOptions mRoundOptions;
	/**
	 * Side of each square cell in px: 40 dp times the screen density, truncated; for example,
	 * density 3.0 gives 120 px.
	 */
	private final int mSize;

	/**
	 * @param options       unused: the avatars use roundOptions
	 * @param roundOptions  for the avatars
	 */
	public GroupHomeVisitorAdapter(Context context, List<UserEntity> joinList,
			ImageLoader imageLoader, DisplayImageOptions options, DisplayImageOptions roundOptions) {
		mContext = context;
		mJoinList = joinList;
		mImageLoader = imageLoader;
		mRoundOptions = roundOptions;
		mSize = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// One more than the list size, so an empty list still shows the ellipsis cell on its own.
		return mJoinList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < mJoinList.size() ? mJoinList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getVisitorId(int position) {
		if (position >= mJoinList.size()) {
			return "";
		}
		String codeUser = mJoinList.get(position).getCodeUser();
		// A null codeUser also comes back as "", so callers cannot tell it apart from the ellipsis
		// cell.
		return codeUser == null ? "" : codeUser;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The avatar and the ellipsis cell share the same mSize-by-mSize params, so the row stays
		// evenly sized.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mSize, mSize);
		if (position >= mJoinList.size()) {
			TextView more = new TextView(mContext);
			more.setText("\u2026");
			more.setGravity(Gravity.CENTER);
			more.setLayoutParams(params);
			return more;
		}
		ImageView avatar = new ImageView(mContext);
		avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatar.setPadding(2, 2, 2, 2);
		avatar.setLayoutParams(params);
		mImageLoader.displayImage(mJoinList.get(position).getIconUser(), avatar, mRoundOptions);
		return avatar;
	}
}
