/*
 * A sign-up form for one activity. The name, contact and address fields start from saved
 * preferences, and a fee notice is shown when a fee was passed in. The ok button checks that all
 * fields are filled and that the contact matches a mobile pattern, then sends the join request
 * through the inherited get. The reply arrives in onHttpRequestSuccess, matched by URL. On state
 * "1" it saves the typed values, sets MovementDetailActivity.isJoin to "1", increments
 * Constants.MOVEMENT_NO and sets UserMovementActivity.quit. The screen closes after any matching
 * reply.
 */
package com.belnevia.shnu.activity.movement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.usercenter.UserMovementActivity;
import com.belnevia.shnu.common.activity.UMActivity;
import com.belnevia.shnu.common.widget.CustomToast;
import com.belnevia.shnu.util.BaseApplication;
import com.belnevia.shnu.util.Constants;
import com.belnevia.shnu.util.PreferencesUtil;
import com.belnevia.shnu.util.StringStyleCheck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 报名参加活动的信息填写
 */
public class MovementJoinSureActivity extends UMActivity{
	private SharedPreferences prefs;
	private BaseApplication base;
	
	private TextView title;
	private Button titleLeft;
	private Button titleRight;
	
	/**
	 * Static, and compared with the reply URL in onHttpRequestSuccess to tell this request's reply
	 * from others.
	 */
	private static String JOIN_MOVEMENT = "";
	
	private TextView notice ;
	private EditText name ;
	private EditText contact ;
	private EditText address ;
	private Button ok;
	private Button cancel;
	
	private String tel = "";
	private String idActivity = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movement_join_sure_activity);
		acceptCommentShowDisable();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		base =(BaseApplication) getApplication();
		
		// findView must run first, because fillView and addListener use the views it looks up.
		findView();
		fillView();
		addListener();
	}
	/**
	 * 报名参加活动
	 */
	private void joinMovement()
	{
		base.showProgressDialog(this);
		// JOIN_MOVEMENT must be built before get(), because the reply is recognised by
		// url.equals(JOIN_MOVEMENT). The typed values are url-encoded (UTF-8). tel holds the
		// contact value checked in the ok handler.
		try {
			JOIN_MOVEMENT = "/sid/activityService/vid/postJoinActivity?idActivity="+idActivity+
							"&realName="+URLEncoder.encode(name.getText().toString(), "UTF-8")+
							"&tel="+tel+
							"&qq=&email=&address="+URLEncoder.encode(address.getText().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		get(JOIN_MOVEMENT);
		
	}
	private void findView()
	{
		titleLeft = (Button) findViewById(R.id.titleLeft);
		titleRight = (Button) findViewById(R.id.titleRight);
		title = (TextView) findViewById(R.id.title);
		
        notice = (TextView) findViewById(R.id.notice);
        name = (EditText) findViewById(R.id.name);
		contact = (EditText) findViewById(R.id.contact);
		address = (EditText) findViewById(R.id.address);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
	}
	private void fillView()
	{
		titleLeft.setBackgroundResource(R.drawable.com_bt_ttb_back);
		title.setText(this.getResources().getString(R.string.movement_join));
		titleRight.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// A missing extra becomes "", so later string checks never see null.
		idActivity = intent.getStringExtra("idActivity") == null ? "" : intent.getStringExtra("idActivity");
		// The fee arrives under the extra name "coast".
		String fee = intent.getStringExtra("coast") == null ? "" : intent.getStringExtra("coast");
		String realName = PreferencesUtil.getMovementUserName(prefs);
		// tel starts as the saved value; the ok handler replaces it with the trimmed contact text
		// before joinMovement runs.
		tel = PreferencesUtil.getMovementTel(prefs);
		String savedAddress = PreferencesUtil.getMovementAddress(prefs);
		
		// The fee notice appears only when fee is non-empty and not "0". A missing extra becomes
		// "".
		if(fee!=null && fee.length()>0 && !"0".equals(fee))
		{
			notice.setText(getResources().getString(R.string.movement_join_fee)+fee);
		}
		else
		{
			notice.setVisibility(View.GONE);
		}
		name.setText(realName);
		contact.setText(tel);
		address.setText(savedAddress);
	}
	
	private void addListener()
	{
		titleLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back marks the user as not joined, while cancel only closes the screen and
				// leaves isJoin as it was.
				MovementDetailActivity.isJoin = "0";
				MovementJoinSureActivity.this.finish();
			}			
		});
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String contactStr = contact.getText().toString();
				String realName = name.getText().toString();
				String addressStr = address.getText().toString();
				// If any of the three fields is empty, a required-field toast is shown and no
				// request is sent.
				if(!(contactStr.length()>0 && realName.length()>0 && addressStr.length()>0))
				{
					String msg = getString(R.string.movement_join_necessary_null);
					CustomToast.ShowToast(MovementJoinSureActivity.this, msg, Gravity.BOTTOM, 0, 50);
				}
				else
				{
					boolean isSubmit = false;
					// Accepts 11 digits beginning 13, 15 or 18. For example, 13812345678 passes
					// and 14712345678 fails. The trimmed text is checked and kept in tel.
					String check = "^(13[0-9]|15[0-9]|18[0-9])\\d{8}$";
					if(!StringStyleCheck.checkStringStyle(contactStr.trim(), check))
					{
						String msg = getString(R.string.movement_join_necessary_tel);
						CustomToast.ShowToast(MovementJoinSureActivity.this, msg, Gravity.BOTTOM, 0, 50);
					}
					else
					{
						tel =  contactStr.trim();
						isSubmit= true;
					}
					if(isSubmit)
					{
						joinMovement();
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MovementJoinSureActivity.this.finish();
			}			
		});
		
	}
	
	@Override
	protected void onHttpRequestSuccess(Object obj, String url, String state,
			String status, String data, String msg) {
		super.onHttpRequestSuccess(obj, url, state, status, data, msg);
		// Replies for other URLs get only the base class handling.
		if(url.equals(JOIN_MOVEMENT))
		{
			base.dismissProgressDialog();
			// A state "0" reply with a message sets isJoin to "0" without showing the message; the
			// screen still closes below.
			if("0".equals(state) && msg.length()>0)
			{
				MovementDetailActivity.isJoin = "0";
			}
			else if("1".equals(state))
			{
				//缓存工作
				CustomToast.ShowToast(MovementJoinSureActivity.this, msg, Gravity.BOTTOM, 0, 50);
				MovementDetailActivity.isJoin = "1";
				
				// The values are read from the fields at reply time and each is saved only if
				// non-empty; the contact is saved as typed, not trimmed like tel.
				String contactStr = contact.getText().toString();
				String realName = name.getText().toString();
				String addressStr = address.getText().toString();
				if(contactStr.length()>0)
				{
					PreferencesUtil.setMovementTel(prefs, contactStr);
				}
				if(realName.length()>0)
				{
					PreferencesUtil.setMovementUserName(prefs, realName);
				}
				if(addressStr.length()>0)
				{
					PreferencesUtil.setMovementAddress(prefs, addressStr);
				}
				
				// Incremented once per successful join reply.
				Constants.MOVEMENT_NO++;
				UserMovementActivity.quit = true;
			}
			// Runs for any reply to this URL, whatever its state, so the form always closes once
			// the server answers.
			MovementJoinSureActivity.this.finish();
		}
	}

}
