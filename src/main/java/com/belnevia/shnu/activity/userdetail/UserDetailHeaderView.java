package com.belnevia.shnu.activity.userdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.newversion.Define;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds the personal details at the top of a user's page; UserDetailListAdapter puts this one
 * view into row 0 of the page's list.
 */
public class UserDetailHeaderView extends LinearLayout {

	public UserDetailHeaderView(Context context) {
		this(context, null);
	}

	public UserDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.user_detail_header, this);
	}

	/**
	 * Shows the user of a user-detail reply (iconUser, nameUser, nameDepartment, introduction,
	 * grade) and the medals' images.
	 */
	public void setUser(JSONObject user, List<MedalListEntity> medals) {
		ImageLoader.getInstance().displayImage(user.optString("iconUser"),
				(ImageView) findViewById(R.id.user_detail_avatar), R.drawable.com_ic_defaultavatar_boy, Define.circularOptions);
		((TextView) findViewById(R.id.user_detail_name)).setText(user.optString("nameUser"));
		((TextView) findViewById(R.id.user_detail_department)).setText(user.optString("nameDepartment"));
		((TextView) findViewById(R.id.user_detail_introduction)).setText(user.optString("introduction"));
		((TextView) findViewById(R.id.user_detail_grade)).setText(user.optString("grade"));
		LinearLayout medalRow = (LinearLayout) findViewById(R.id.user_detail_medals);
		medalRow.removeAllViews();
		for (MedalListEntity medal : medals) {
			ImageView image = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(medal.getUrl(), image, -1, Define.options);
			medalRow.addView(image, new LayoutParams(48, 48));
		}
	}
}
