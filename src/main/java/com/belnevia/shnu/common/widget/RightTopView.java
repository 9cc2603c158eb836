/*
 * A menu of five action buttons shown below an anchor view. The menu lives in an inflated layout
 * held by pop. Four buttons start a screen and then dismiss pop through the handler after
 * dismissTime ms. The find-friends button instead posts a broadcast through the handler and
 * dismisses pop at once. The buttons fade in one after another, 100 ms apart.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.CreateDynamicActivity;
import com.belnevia.shnu.activity.friends.paperplane.CreatePaperPlaneActivity;
import com.belnevia.shnu.activity.group.GroupTypeActivity;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ScreenUtil;

/**
 * Drop-down menu anchored to the anchor view. This instance is never shown itself; all showing and dismissing
 * goes through the inner pop.
 */
public class RightTopView extends PopupWindow {

	private Context context;
	private View view;
	public Button findSomeone;
	public Button findCircle;
	public Button findPaperfly;
	public Button findVote;
	public Button findPost;
	/**
	 * The delay in ms before pop is dismissed after a button that starts a screen. It starts at
	 * 1000 and becomes 2000 once the find-friends button has been tapped.
	 */
	int dismissTime = 1000;
	
	/**
	 * Message 0 sends a broadcast with the action "select_main_find_friends_fragment", and message
	 * 1 dismisses pop. The handler is built without a Looper, so it binds to the looper of the
	 * thread that constructs this object.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
            case 0:
            	Intent intent = new Intent();
            	intent.setAction("select_main_find_friends_fragment");
                   context.sendBroadcast(intent);
                break;
            case 1:
            	pop.dismiss();
                break;
            }
        }
    };
	
	private View anchor;
	PopupWindow pop;

	/**
	 * The menu is shown during construction, so anchor must already be attached to a window.
	 */
	public RightTopView(Context context, View anchor) {
		
		super(context);
		this.context = context;
		this.anchor = anchor;

		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with a null root ignores the layout's root size attributes; the window size
		// comes from setHeight and setWidth below.
		view = inflater.inflate(R.layout.view_find, null);

		
		pop = new PopupWindow(context);
		pop.setContentView(view);
		// The view has not been measured yet, so this logs zero sizes.
		LogUtil.getLogger().d(view.getHeight()+"/"+view.getWidth());
		// The sizes are given as 250 dp high and 100 dp wide, passed through ScreenUtil.dip2px.
		pop.setHeight(ScreenUtil.dip2px(250));
    	pop.setWidth(ScreenUtil.dip2px(100));

		// With focus, outside touch and a background drawable set, a touch outside the window
		// dismisses pop. Older platform versions need a non-null background for outside dismissal
		// to work.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));

		// The menu appears 4 dp to the right of the anchor, before its buttons are wired up below.
		pop.showAsDropDown(anchor, ScreenUtil.dip2px(4), 0);
		// The interceptor only logs and returns false, so every touch still goes through normal
		// window handling.
		pop.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtil.getLogger().d("-------+++++++++++++++++++-----------------dismissTime>"+dismissTime+ "----------"+event.getAction());
				event.getAction();
				
				
				return false;
			}
		});
		findSomeone = (Button) view.findViewById(R.id.find_friend);
		findCircle = (Button) view.findViewById(R.id.create_circle);
		findPaperfly = (Button) view.findViewById(R.id.create_paper);
		findVote = (Button) view.findViewById(R.id.vote);
		findPost = (Button) view.findViewById(R.id.post);
		// Both setListener and addAnim need the button fields found just above.
		setListener();
		addAnim();
	}

	private void setListener() {
		findSomeone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.getLogger().d("-------findSomeone.setOnClickListener(-----------------");
				dismissTime = 2000;
				// The broadcast runs from the handler after this click returns, while pop is
				// dismissed right away.
				handler.sendEmptyMessage(0);
				pop.dismiss();
			}
		});
		
		findCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GroupTypeActivity.class);
				context.startActivity(intent);
				// pop stays on screen for dismissTime ms after the new screen is started.
				handler.sendEmptyMessageDelayed(1, dismissTime);
			}
		});
		
		findPaperfly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP finishes any activities above an existing instance of the target in
				// the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("isSendPaper", true);
				intent.setClass(context, CreatePaperPlaneActivity.class);
				context.startActivity(intent);
				handler.sendEmptyMessageDelayed(1, dismissTime);
			}
		});
		
		findVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The vote button and the post button open the same screen. Only this one adds
				// isVote set to true.
				intent.putExtra("isVote", true);
				intent.setClass(context, CreateDynamicActivity.class);
				context.startActivity(intent);
				handler.sendEmptyMessageDelayed(1, dismissTime);
			}
		});
		
		findPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, CreateDynamicActivity.class);
				context.startActivity(intent);
				handler.sendEmptyMessageDelayed(1, dismissTime);
			}
		});
	}
	
	/**
	 * The buttons are made visible and faded in one by one: find-friends at once, then paper
	 * plane, post, circle and vote at 100, 200, 300 and 400 ms. Each delay runs on the current
	 * thread's looper.
	 */
	private void addAnim() {


		findSomeone.setVisibility(View.VISIBLE);
		findSomeone.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
		Handler paperflyHandler = new Handler();
		paperflyHandler.postDelayed(new Runnable() {
			public void run() {
				findPaperfly.setVisibility(View.VISIBLE);
				findPaperfly.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
			}
		}, 100);

		Handler postHandler = new Handler();
		postHandler.postDelayed(new Runnable() {
			public void run() {
				findPost.setVisibility(View.VISIBLE);
				findPost.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
			}
		}, 200);

		Handler circleHandler = new Handler();
		circleHandler.postDelayed(new Runnable() {
			public void run() {
				findCircle.setVisibility(View.VISIBLE);
				findCircle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
			}
		}, 300);

		Handler voteHandler = new Handler();
		voteHandler.postDelayed(new Runnable() {
			public void run() {
				findVote.setVisibility(View.VISIBLE);
				findVote.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
			}
		}, 400);
	}


}
