/*
 * Shows a post's photos as pages of a swipeable pager. onCreate requests the post info for the
 * idPost extra. When that reply arrives with state "1", the photo list is parsed and a new pager
 * adapter is built over it. Each page is a single ImageView, created as the pager needs it and
 * removed when the pager drops it.
 */
package com.belnevia.shnu.activity.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.PhotoList;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * The photos of a post, opened by DynamicUtil.startPhotoActivity with the extras idPost and type:
 * one page each, loaded through the image loader from the post's photoList.
 */
public class PhotoActivity extends UMActivity {
	private String infoUrl;
	public ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.post_photo_title);
		pager = new ViewPager(this);
		((ViewGroup) findViewById(R.id.plain_content)).addView(pager);
		// Kept so the reply is matched by its exact url; other replies reaching the same callback
		// are ignored.
		infoUrl = "/sid/postService/vid/postInfo?idPost=" + getIntent().getStringExtra("idPost");
		get(infoUrl);
	}

	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state, String status,
			String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		if (url.equals(infoUrl) && "1".equals(state)) {
			try {
				// Parses the full post details but keeps only the photos; a parse failure is
				// logged and the pager stays empty.
				show(DynamicUtil.resolveDynamicDetails(new JSONObject(data)).getLpe());
			} catch (Exception e) {
				LogUtil.getLogger().e("post photos: " + e);
			}
		}
	}

	private void show(final List<PhotoList> photos) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A post with no photos gives an empty pager.
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, so comparing identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView photo = new ImageView(PhotoActivity.this);
				// Loads the full-size posterURI, whereas the post row's thumbnails use
				// posterMinURI.
				imageLoader.displayImage(photos.get(position).getPosterURI(), photo, options);
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The pager keeps only pages near the current one and calls this to drop the
				// others.
				container.removeView((View) object);
			}
		});
	}
}
