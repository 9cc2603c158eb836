package com.belnevia.shnu.newversion.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.shnu.R;

import net.tsz.afinal.FinalFragment;

/**
 * Finding friends: a side-menu content of MainActivity (Find), also chosen by selectedFindFriends.
 */
public class FriendsFindFragment extends FinalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen_plain, container, false);
		((TextView) view.findViewById(R.id.plain_title)).setText(
				R.string.friends_find_screen_title);
		return view;
	}
}
