package com.belnevia.shnu.activity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.selected.SelectedTopicActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.util.BaseApplication;

import net.tsz.afinal.http.AjaxParams;

/**
 * 写评论。Sends a comment, or a reply to the comment idComment, to the extra requestUrl: a post's
 * (idName "idPost", id in idPost) or a topic's (idName "idSelectedTopic", id in idSubject). On
 * success the screen that shows the comments is told to reload: SelectedTopicActivity through
 * RESULT_OK with selectedCommentResult "1" when it asked for a result (116), else through its
 * isRefreshAgain; DynamicDetailsForListActivity through its isRequestAgain.
 */
public class ActivitiesCommentActivity extends UMActivity {

	/** The ids a comment or reply carries, sent under the names the caller used. */
	private static final String[] ID_KEYS = { "idPost", "idActivity", "idSubject", "idComment",
			"idComments", "idActComment" };

	private String requestUrl = "";
	private boolean isTopic;
	private EditText contentEdit;
	private BaseApplication base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_comment_screen);
		base = (BaseApplication) getApplication();
		requestUrl = getIntent().getStringExtra("requestUrl");
		isTopic = "idSelectedTopic".equals(getIntent().getStringExtra("idName"));
		contentEdit = (EditText) findViewById(R.id.activities_comment_content);
		findViewById(R.id.activities_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		AjaxParams params = new AjaxParams();
		for (String key : ID_KEYS) {
			String value = getIntent().getStringExtra(key);
			if (value != null) {
				params.put(key, value);
			}
		}
		params.put("content", contentEdit.getText().toString().trim());
		base.showProgressDialog(this);
		post(requestUrl, params);
	}

	@Override
	protected void onHttpRequestSuccess(Object object, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(object, url, state, status, data, msg);
		if (!url.equals(requestUrl)) {
			return;
		}
		base.dismissProgressDialog();
		if ("1".equals(state)) {
			if (!isTopic) {
				DynamicDetailsForListActivity.isRequestAgain = true;
			} else if (getCallingActivity() != null) {
				Intent result = new Intent();
				result.putExtra("selectedCommentResult", "1");
				setResult(RESULT_OK, result);
			} else {
				SelectedTopicActivity.isRefreshAgain = true;
			}
			finish();
		}
	}
}
