/*
 * Builds a search screen. The search button trims the box text and shows a toast if it is empty;
 * otherwise it posts the text as nameUser. The reply comes back through onHttpRequestSuccess,
 * which parses userList with Gson and replaces the adapter's contents. The ArrayAdapter then
 * updates the list, whose rows are inflated here with their icons loaded using a placeholder
 * chosen by sex. A row tap passes the user's code to DynamicUtil.startActivity.
 */
package com.belnevia.shnu.newversion.friends;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.SearchFriendEntity;
import com.belnevia.shnu.common.activity.UMFragment;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.common.widget.SearchEdittext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finding friends: a side-menu content of MainActivity (Find), also chosen by selectedFindFriends.
 * The users whose name or name at school holds the search box's text (icon, name, department,
 * introduction); a tap opens the user's page. An empty box asks for a name.
 */
public class FriendsFindFragment extends UMFragment {

	/**
	 * The same constant is checked against the reply's url, so requests and replies stay matched.
	 */
	private static final String SEARCH_URL = "/sid/findPersonService/vid/searchUser";

	private SearchEdittext box;
	private ArrayAdapter<SearchFriendEntity> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_find, container, false);
		box = (SearchEdittext) view.findViewById(R.id.friends_find_box);
		box.setHint(getString(R.string.friends_find_hint));
		view.findViewById(R.id.friends_find_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces also counts as empty.
				String name = box.getText().trim();
				if (name.length() == 0) {
					// 0 is Toast.LENGTH_SHORT, and 50 is the offset in px up from the bottom edge.
					CustomToast.ShowToast(getActivity(), getString(R.string.friends_find_empty_name),
							Gravity.BOTTOM, 0, 50);
					return;
				}
				AjaxParams params = new AjaxParams();
				params.put("nameUser", name);
				post(SEARCH_URL, params);
			}
		});
		// Resource id 0 is never inflated, because getView below inflates its own row layout.
		adapter = new ArrayAdapter<SearchFriendEntity>(inflater.getContext(), 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// A recycled row is refilled in place; every field is set again, so nothing
				// carries over from the earlier user.
				if (row == null) {
					row = LayoutInflater.from(getContext()).inflate(R.layout.friends_find_item,
							parent, false);
				}
				SearchFriendEntity user = getItem(position);
				// codeSex "2" gets the girl placeholder; any other value, null included, gets the
				// boy one.
				ImageLoader.getInstance().displayImage(user.getIconUser(),
						(ImageView) row.findViewById(R.id.friends_find_item_icon),
						"2".equals(user.getCodeSex()) ? R.drawable.com_ic_defaultavatar_girl
								: R.drawable.com_ic_defaultavatar_boy);
				((TextView) row.findViewById(R.id.friends_find_item_name)).setText(user.getNameUser());
				((TextView) row.findViewById(R.id.friends_find_item_department)).setText(
						user.getNameDepartment());
				((TextView) row.findViewById(R.id.friends_find_item_introduction)).setText(
						user.getIntroduction());
				return row;
			}
		};
		ListView list = (ListView) view.findViewById(R.id.friends_find_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The clicked position indexes the adapter directly, since the list has no header
				// rows.
				DynamicUtil.startActivity(getActivity(), adapter.getItem(position).getCodeUser());
			}
		});
		return view;
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		// A reply that arrives after the fragment has been detached is ignored.
		if (getActivity() == null) {
			return;
		}
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (SEARCH_URL.equals(url) && "1".equals(state)) {
			try {
				List<SearchFriendEntity> users = new Gson().fromJson(new JSONObject(data)
						.getJSONArray("userList").toString(),
						new TypeToken<List<SearchFriendEntity>>() {
						}.getType());
				// Clearing first makes each search replace the earlier results rather than add to
				// them.
				adapter.clear();
				adapter.addAll(users);
			} catch (JSONException e) {
				// A malformed reply leaves the previous results on screen.
				e.printStackTrace();
			}
		}
	}
}
