/*
 * Binds a ranked list of users to list rows, each showing avatar, nickname, department,
 * certification or introduction text, points and a trend arrow. The constructor keeps the caller's
 * list by reference, getCount reads its size, and getView fills rows reused through DarenHolder.
 * getView sets every view that varies by position on each call, so a recycled row keeps nothing
 * from the position it showed before. Tapping a row passes that user's code to
 * DynamicUtil.startActivity.
 */
package com.belnevia.shnu.newversion.choiceness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.SearchFriendEntity;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import java.util.List;

/**
 * 达人榜适配器
 */
public class DarenAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchFriendEntity> lsfe;
	
	/**
	 * With a null context neither field is assigned, so lsfe stays null, getCount returns 0 and
	 * the list shows no rows.
	 */
	public DarenAdapter(Context c, List<SearchFriendEntity> mlsfe) {
		if (c != null) {
			this.mContext = c;
			
			this.lsfe = mlsfe;
		} else {
			LogUtil.getLogger().d("-------DarenAdapter---context == null---");
		}
		
	}

	public int getCount() {
		if (lsfe != null) {
			return lsfe.size();
		}
		return 0;
	}

	/**
	 * No item lookup is offered: this returns null for every position, and getView reads entries
	 * straight from lsfe instead.
	 */
	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {
		
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final DarenHolder holder;
		// The first pass inflates the row and caches its child views in a holder stored as the
		// view's tag. Later passes on a recycled view take the holder back from the tag and skip
		// the findViewById calls.
		if (convertView == null) {
			holder = new DarenHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choiceness_daren_listitem, null);
			
			holder.darenHeadImg = (ImageView) convertView.findViewById(R.id.daren_headimg);
			holder.darenRankImg = (ImageView) convertView.findViewById(R.id.daren_rankimg);
			holder.darenSexImg = (ImageView) convertView.findViewById(R.id.daren_sex);
			holder.darenVIPImg = (ImageView) convertView.findViewById(R.id.daren_vipimg);
			holder.darentrendImg = (ImageView) convertView.findViewById(R.id.daren_rankuptrend);
			
			holder.darenNickText = (TextView) convertView.findViewById(R.id.daren_nullnick);
			holder.darenSchoolText = (TextView) convertView.findViewById(R.id.daren_school);
			holder.darenPointText = (TextView) convertView.findViewById(R.id.daren_points);
			holder.darenAuthenText = (TextView) convertView.findViewById(R.id.daren_authentication);
			
			convertView.setTag(holder);
		} else {
			holder = (DarenHolder) convertView.getTag();
		}
		
		// Positions 0, 1 and 2 get the first, second and third medal images. Every other row hides
		// the badge with INVISIBLE, not GONE, so the rest of the row keeps its place. The default
		// branch is needed because a recycled view may still show a medal from a top-three row.
		switch (position) {
			case 0:
				holder.darenRankImg.setVisibility(View.VISIBLE);
				holder.darenRankImg.setBackgroundResource(R.drawable.choiceness_ic_top1);
				break;
			case 1:
				holder.darenRankImg.setVisibility(View.VISIBLE);
				holder.darenRankImg.setBackgroundResource(R.drawable.choiceness_ic_top2);
				break;
			case 2:
				holder.darenRankImg.setVisibility(View.VISIBLE);
				holder.darenRankImg.setBackgroundResource(R.drawable.choiceness_ic_top3);
				break;
				
			default:
				holder.darenRankImg.setVisibility(View.INVISIBLE);
				break;
		}
		
		holder.darenNickText.setText(lsfe.get(position).getNameUser());
		// A sex code of "2" selects the girl icon and the girl default avatar. Any other value,
		// including an empty one, falls to the boy variants.
		if (lsfe.get(position).getCodeSex().equals("2")) {
			holder.darenSexImg.setBackgroundResource(R.drawable.circle_ic_girl);
			ImageLoader.getInstance().displayImage(lsfe.get(position).getUserCertifyUrl(), holder.darenVIPImg, Define.options);
			ImageLoader.getInstance().displayImage(lsfe.get(position).getIconUser(), holder.darenHeadImg, R.drawable.com_ic_defaultavatar_girl, Define.roundOptions, null);
		} else {
			holder.darenSexImg.setBackgroundResource(R.drawable.circle_ic_boy);
			ImageLoader.getInstance().displayImage(lsfe.get(position).getUserCertifyUrl(), holder.darenVIPImg, Define.options);
			ImageLoader.getInstance().displayImage(lsfe.get(position).getIconUser(), holder.darenHeadImg, R.drawable.com_ic_defaultavatar_boy, Define.roundOptions, null);
		}
		holder.darenSchoolText.setText(lsfe.get(position).getNameDepartment());
		// The certification description wins and is shown in black. Without it the introduction is
		// shown in gray. If both are empty the text is cleared so a recycled row shows no stale
		// text.
		if (ManyUtils.isNotEmpty(lsfe.get(position).getDescUserCertify())) {
			holder.darenAuthenText.setText(lsfe.get(position).getDescUserCertify());
			holder.darenAuthenText.setTextColor(mContext.getResources().getColor(R.color.string_black));
		} else if (ManyUtils.isNotEmpty(lsfe.get(position).getIntroduction())) {
			holder.darenAuthenText.setText(lsfe.get(position).getIntroduction());
			holder.darenAuthenText.setTextColor(mContext.getResources().getColor(R.color.string_gray));
		} else {
			holder.darenAuthenText.setText("");
		}
		LogUtil.getLogger().d("lsfe.get(position).getTopIndex():"+lsfe.get(position).getTopIndex());
		// The points line is built from a formatted string resource, with the entry's top index as
		// its argument.
		holder.darenPointText.setText(mContext.getResources().getString(R.string.hotspot_points, lsfe.get(position).getTopIndex()));
		// A trend of "1" shows an up arrow and "0" a steady arrow. Any other value shows a down
		// arrow.
		if (lsfe.get(position).getTopTrend().equals("1")) {
			holder.darentrendImg.setBackgroundResource(R.drawable.choiceness_ic_arrows_up);
		} else if (lsfe.get(position).getTopTrend().equals("0")) {
			holder.darentrendImg.setBackgroundResource(R.drawable.choiceness_ic_arrows_stay);
		} else {
			holder.darentrendImg.setBackgroundResource(R.drawable.choiceness_ic_arrows_down);
		}
		// The first row takes the top background and the last row the bottom one. In a one-row
		// list position 0 matches first, so that single row gets the top background.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.friends_item_top_btn);
		} else if (position == (lsfe.size() - 1)) {
			convertView.setBackgroundResource(R.drawable.friends_item_bottom_btn);
		} else {
			convertView.setBackgroundResource(R.drawable.friends_item_middle_btn);
		}
		// The listener is replaced on every bind, so a recycled view always opens the user at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				DynamicUtil.startActivity(mContext, lsfe.get(position).getCodeUser());
			}
		});
		
		return convertView;
	}

	class DarenHolder {
		private ImageView darenVIPImg;            
		private ImageView darenHeadImg;				
		private ImageView darenRankImg;			
		private ImageView darenSexImg;				
		private ImageView darentrendImg;	
		
		private TextView darenNickText;            
		private TextView darenSchoolText;
		private TextView darenPointText;
		private TextView darenAuthenText;
	}
}
