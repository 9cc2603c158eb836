/*
 * Binds each MovementEntity to a reused row. Each row shows the poster, or a default drawable, an
 * official badge, the title, and the address, type and participant count filled into HTML string
 * templates. It also shows a state corner image and a background chosen by row position. Clicking
 * a row opens MovementDetailActivity with that item's idActivity. The list is held by reference,
 * and refreshData, addNewItem and addMoreItem only change what it points at or contains, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.belnevia.shnu.activity.movement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.MovementEntity;
import com.belnevia.shnu.activity.usercenter.UserCollectMovementActivity;

import java.util.List;

/**
 * 活动列表适配器
 *
 */
public class MovementHotAdapter extends BaseAdapter{
	private LayoutInflater mInflater=null;
	/**
	 * Kept by reference, not copied, so changes the caller makes to the same list appear after
	 * notifyDataSetChanged.
	 */
	private List<MovementEntity> all;
	private Context context;
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;
	
	public MovementHotAdapter(Context _context,List<MovementEntity> all,ImageLoader imageLoader,DisplayImageOptions options)
	{
		
		mInflater=LayoutInflater.from(_context);
		this.all = all;
		this.context = _context;
		this.imageLoader = imageLoader;
		this.options = options;
	}
	
	/**
	 * 加载更多时的数据填充 
	 * @param alls
	 */
	public void addMoreItem(List<MovementEntity> alls)
	{
		// A null or empty input leaves the list unchanged; otherwise the items are appended in
		// order.
		if (alls==null||alls.size()<=0)
			return;
		int size=alls.size();
		for (int i = 0; i < size; i++)
		{
			this.all.add(alls.get(i));
		}
	}
	public void addNewItem(List<MovementEntity> newItem)
	{
		// Adds the current items after the new ones, so new [C] with current [A, B] gives [C, A,
		// B]; newItem itself is changed and becomes the list.
		if (all!=null && all.size()>0)
		{
			int size=all.size();
			for (int i = 0; i < size; i++)
			{
				newItem.add(all.get(i));
			}
		}
		
		this.all=newItem;
	}
	public void refreshData(List<MovementEntity> newItem)
	{
		// Only the reference is swapped; the caller still owns and may change the list.
		this.all=newItem;
	}
	
	public int getCount() {
		// A null list counts as zero rows.
		return all!=null ? all.size() : 0;
	}

	public Object getItem(int position) {
		return all.get(position);
	}

	public long getItemId(int position) {
		// Every row id is 0; use getIdActivity to get the activity id of a row.
		return 0;
	}

	public String getIdActivity(int position)
	{
		return all.get(position).getIdActivity();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;    		
		// A holder is built once per inflated row and stored in its tag; recycled rows take it
		// back from the tag and skip findViewById.
		if (convertView == null) {    			
			holder = new ViewHolder();    			
			convertView = mInflater.inflate(R.layout.movement_hot_list_item, null);    			
			holder.movementPhoto = (ImageView)convertView.findViewById(R.id.movementPhoto);  
			holder.movementLog = (ImageView)convertView.findViewById(R.id.movementLog);  
			holder.movementTitle = (TextView)convertView.findViewById(R.id.movementTitle); 
			holder.movementAddress = (TextView)convertView.findViewById(R.id.movementAddress); 
			holder.movementType = (TextView)convertView.findViewById(R.id.movementType); 
			holder.movementNumMember = (TextView)convertView.findViewById(R.id.movementNumMember); 
			holder.movementState = (ImageView)convertView.findViewById(R.id.movementState); 
			holder.itemBg = (RelativeLayout)convertView.findViewById(R.id.itemBg);

			
			convertView.setTag(holder);    			
		}else {    			
			holder = (ViewHolder)convertView.getTag();    		}    		
			// An empty poster path shows the default drawable directly; otherwise the path goes to
			// the ImageLoader together with the same default drawable.
			if(all.get(position).getImagePoster().length()>0)
		
				{
					imageLoader.displayImage(all.get(position).getImagePoster(), holder.movementPhoto, R.drawable.activity_ic_defaultavatar_list_100, options);
				}
				else
				{
					holder.movementPhoto.setImageResource(R.drawable.activity_ic_defaultavatar_list_100);
				}
			
			// A flag other than "1" or "0" leaves the badge visibility that a recycled row had
			// from its previous item.
			if("1".equals(all.get(position).getFlagOfficial()))
			{
				holder.movementLog.setVisibility(View.VISIBLE);
			}
			else if("0".equals(all.get(position).getFlagOfficial()))
			{
				holder.movementLog.setVisibility(View.GONE);
			}
			holder.movementTitle.setText(all.get(position).getTitleActivity());
			// Each template is filled with String.format and then parsed as HTML, so markup in the
			// string resource shows as styled text.
			Spanned address = Html.fromHtml(String.format(context.getResources().getString(R.string.movement_address), all.get(position).getNameLocation()));
			holder.movementAddress.setText(address);
			
			Spanned type = Html.fromHtml(String.format(context.getResources().getString(R.string.movement_type), all.get(position).getNameActivitytype()));
			holder.movementType.setText(type);
			
			Spanned num = Html.fromHtml(String.format(context.getResources().getString(R.string.movement_num), all.get(position).getNumParticipant()));
			holder.movementNumMember.setText(num);
			/**
			 * 获取活动状态
			 */
			String state = all.get(position).getState();
			String stateActivity = all.get(position).getStatActivity();
			// When stateActivity is "0", state "0", "1" and "2" pick the beginning, doing and done
			// images; stateActivity "1" picks the no_list image. Any other pair keeps the image a
			// recycled row already had.
			if("0".equals(stateActivity))
			{

				if("1".equals(state))
				{
					holder.movementState.setImageResource(R.drawable.user_subscript_doing);
				}
				else if("2".equals(state))
				{
					holder.movementState.setImageResource(R.drawable.user_subscript_done);
				}
				else if("0".equals(state))
				{
					holder.movementState.setImageResource(R.drawable.user_subscript_begining);
				}
			}
			else if("1".equals(stateActivity))
			{
				holder.movementState.setImageResource(R.drawable.user_subscript_no_list);
			}
			
			
			holder.itemBg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Records the clicked position in UserCollectMovementActivity.pos before
					// opening the detail screen; the context is cast to Activity for the
					// transition, so it must be an Activity.
					UserCollectMovementActivity.pos=position; 
					String idActivity=getIdActivity(position);
					Intent activityIntent = new Intent(context,MovementDetailActivity.class);
					activityIntent.putExtra("idActivity", idActivity);
					context.startActivity(activityIntent);
					((Activity)context).overridePendingTransition(R.anim.push_left_in,	R.anim.push_left_out);
				}

			});
			
			// The background depends on position: a single row is drawn alone, and otherwise the
			// first row is top, the last is bottom and the rest are middle. With 3 rows, 0 is up,
			// 1 is middle and 2 is down.
			if (getCount()==1) 
			{
				holder.itemBg.setBackgroundResource(R.drawable.com_list_single);
			}
			else if (position==0) 
			{
				holder.itemBg.setBackgroundResource(R.drawable.com_list_up);
			}
			else if (position==all.size()-1) {
				holder.itemBg.setBackgroundResource(R.drawable.com_list_down);
			}
			else{
				holder.itemBg.setBackgroundResource(R.drawable.com_list_middle);
			}
    		return convertView;    		
	}    	
	
	static class ViewHolder {    			
		
		ImageView movementPhoto;	
		ImageView movementLog;
		TextView movementTitle ;
		TextView movementAddress;
		TextView movementType;
		TextView movementNumMember;
		private ImageView movementState;
		

		RelativeLayout itemBg;
	}   
}
