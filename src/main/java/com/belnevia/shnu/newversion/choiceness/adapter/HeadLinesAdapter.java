/*
 * Renders a headline feed in which each row combines a poster image with five featured items
 * arranged under it in three sub-layouts. Entities enter through the constructor or addMore and
 * are stored only when they carry exactly five best items. reckon runs once at construction and
 * turns the display size into a poster height and a row height. It stores them as LayoutParams
 * objects that getView applies to every row. Posters are taken from the first stored entity, while
 * the five items come from the row's own entity. Taps on either go to ManyUtils.toActivity, tagged
 * "1" for posters and "2" for items.
 */
package com.belnevia.shnu.newversion.choiceness.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.SelectedBestItem;
import com.belnevia.shnu.activity.entity.SelectedPoster;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.newversion.choiceness.entity.HeadLinesEntity;
import com.belnevia.shnu.newversion.choiceness.widget.HeadLinesItemView;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;
import com.belnevia.shnu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选头条适配器
 *
 */
public class HeadLinesAdapter extends BaseAdapter {

	private int scaleHeight;
	private Context mContext;
	private LinearLayout.LayoutParams imgParams;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams itemLayoutParams;
	private List<HeadLinesEntity> list = new ArrayList<HeadLinesEntity>();
	/**
	 * The poster count of list.get(0), whose posters every row shows: row n shows poster
	 * n % posterSize.
	 */
	private int posterSize = 0;
	public String moreUrl = "";
	
	/**
	 * posterSize is read from the given entity even when that entity is not stored because it
	 * lacks five items. A later addMore on the still-empty list then overwrites it. With a null
	 * context nothing is set and the list stays empty.
	 */
	public HeadLinesAdapter(Context c, HeadLinesEntity headLinesEntity,String moreUrl) {
		if (c != null) {
			this.mContext = c;
			if(headLinesEntity.getBestItemList().size() == 5){
				list.add(headLinesEntity);
			}
			this.moreUrl = moreUrl;
			posterSize = headLinesEntity.getPosterList().size();
			reckon();
		} else {
			LogUtil.getLogger().d("-------HeadLinesAdapter---context == null---");
		}
	}

	/**
	 * 根据屏幕宽高比计算海报高度及其余各行的高度
	 */
	private void reckon(){
		// The context is cast to Activity to reach the window manager. A context that is not an
		// Activity throws ClassCastException here.
		int sWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		int sHeight = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
		float scale = (float) sHeight / sWidth;
		scaleHeight = (int)(sWidth * 0.7);
		LogUtil.getLogger().d("reckon sWidth:"+sWidth);
		LogUtil.getLogger().d("reckon sHeight:"+sHeight);
		LogUtil.getLogger().d("reckon scale:"+scale);
		// The height-to-width ratio picks the poster height as a fraction of the screen width. For
		// example, 1080x1920 gives a scale of 1.78, so the poster is 756 px high. A scale of
		// exactly 1.63 matches neither middle branch and falls to the 0.425 factor.
		if (scale >= 1.75) {
			scaleHeight = (int)(sWidth * 0.7);
		} else if(scale < 1.75 && scale > 1.63){
			scaleHeight = (int)(sWidth * 0.566);
		} else if(scale < 1.63 && scale >= 1.55){
			scaleHeight = (int)(sWidth * 0.525);
		} else {
			scaleHeight = (int)(sWidth * 0.425);
		}
		LogUtil.getLogger().d("reckon scaleHeight:"+scaleHeight);
		// Screen height left after the poster and a dip2px(120) allowance is split into three
		// equal row heights. For example, with 1920 high, a 756 px poster and dip2px(120) at 360,
		// each row is (1920 - 756 - 360) / 3 = 388 px.
		int surplusHeight = (sHeight - scaleHeight - ScreenUtil.dip2px(120))/3;
		LogUtil.getLogger().d("reckon surplusHeight:"+surplusHeight);
		
		imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,scaleHeight);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, surplusHeight);
		// Item cells are half the screen width, so two of them share one row.
		itemLayoutParams = new LinearLayout.LayoutParams(
				sWidth/2, surplusHeight);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		if (list!=null) {
			return list.size();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		
		return 0;
	}
	
	/**
	 * Entities without exactly five best items are dropped silently. posterSize is reset only
	 * while the list is empty, so it always matches list.get(0). The adapter does not notify
	 * observers itself, so the new row appears only after notifyDataSetChanged.
	 */
	public void addMore(HeadLinesEntity headLinesEntity) {
		if(headLinesEntity.getBestItemList().size() == 5){
			if (list.isEmpty()) {
				posterSize = headLinesEntity.getPosterList().size();
			}
			list.add(headLinesEntity);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choiceness_headlines_list_view_item, null);
			
			holder.posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
			
			holder.itemView1 = (HeadLinesItemView) convertView.findViewById(R.id.hl_item1);
			holder.itemView2 = (HeadLinesItemView) convertView.findViewById(R.id.hl_item2);
			holder.itemView3 = (HeadLinesItemView) convertView.findViewById(R.id.hl_item3);
			holder.itemView4 = (HeadLinesItemView) convertView.findViewById(R.id.hl_item4);
			holder.itemView5 = (HeadLinesItemView) convertView.findViewById(R.id.hl_item5);
			
			holder.layout1 = ((LinearLayout) convertView.findViewById(R.id.choiceness_headlines_layout1));
			holder.layout2 = ((LinearLayout) convertView.findViewById(R.id.choiceness_headlines_layout2));
			holder.layout3 = ((LinearLayout) convertView.findViewById(R.id.choiceness_headlines_layout3));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try{
			// With no posters, position % posterSize would divide by zero, so this branch is
			// skipped. The else branch shows the default poster and sets a listener that does
			// nothing, replacing any listener left on a recycled view.
			if(posterSize > 0){
				ImageLoader.getInstance().displayImage(list.get(0).getPosterList().get(position%posterSize).getPosterImgUrl(), holder.posterImg, R.drawable.choiceness_ic_defaultposetr_homepage, Define.options, new SimpleImageLoadingListener(){
					// Once the image is loaded, it is rescaled to scaleHeight through
					// ScreenUtil.getPosterBitmap. If that returns null, the default poster is set
					// as the background instead.
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						Bitmap bitmap = ScreenUtil.getPosterBitmap(mContext, loadedImage, scaleHeight);
						if (bitmap != null) {
							holder.posterImg.setImageBitmap(bitmap);
						} else {
							holder.posterImg.setBackgroundResource(R.drawable.choiceness_ic_defaultposetr_homepage);
						}
					}
				});
				holder.posterImg.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						ManyUtils.toActivity(list.get(0).getPosterList().get(position%posterSize).getPosterType(), mContext,list.get(0).getPosterList().get(position%posterSize).getIdPoster(), list.get(0).getPosterList().get(position%posterSize).getUrl(), "1");
					}
				});
			}else{
				ImageLoader.getInstance().displayImage("", holder.posterImg, R.drawable.choiceness_ic_defaultposetr_homepage, Define.options);
				holder.posterImg.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
					}
				});
			}
				
		}catch(OutOfMemoryError e) {
			e.printStackTrace();
			
		}catch(Exception e) {
			
			e.printStackTrace();
		}
		
		// The same LayoutParams instances are shared by every row. itemView5 takes the full-width
		// row params, while the other four take the half-width item params.
		holder.posterImg.setLayoutParams(imgParams);
		holder.layout1.setLayoutParams(layoutParams);
		holder.layout2.setLayoutParams(layoutParams);
		holder.layout3.setLayoutParams(layoutParams);
		holder.itemView1.setLayoutParams(itemLayoutParams);
		holder.itemView2.setLayoutParams(itemLayoutParams);
		holder.itemView3.setLayoutParams(itemLayoutParams);
		holder.itemView4.setLayoutParams(itemLayoutParams);
		holder.itemView5.setLayoutParams(layoutParams);
		
		// The click listeners read the list at click time through position, not the values bound
		// here.
		if(list.get(position).getBestItemList().size() == 5){
			holder.itemView1.initData(list.get(position).getBestItemList().get(0), mContext, 0);
			holder.itemView2.initData(list.get(position).getBestItemList().get(1), mContext, 1);
			holder.itemView3.initData(list.get(position).getBestItemList().get(2), mContext, 2);
			holder.itemView4.initData(list.get(position).getBestItemList().get(3), mContext, 3);
			holder.itemView5.initData(list.get(position).getBestItemList().get(4), mContext, 4);
	
			holder.itemView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ManyUtils.toActivity(list.get(position).getBestItemList().get(0).getItemType(), mContext, list.get(position).getBestItemList().get(0).getIdItem(), list.get(position).getBestItemList().get(0).getItemUrl(), "2");
				}
			});
			holder.itemView2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ManyUtils.toActivity(list.get(position).getBestItemList().get(1).getItemType(), mContext, list.get(position).getBestItemList().get(1).getIdItem(), list.get(position).getBestItemList().get(1).getItemUrl(), "2");
				}
			});
			holder.itemView3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ManyUtils.toActivity(list.get(position).getBestItemList().get(2).getItemType(), mContext, list.get(position).getBestItemList().get(2).getIdItem(), list.get(position).getBestItemList().get(2).getItemUrl(), "2");
				}
			});
			holder.itemView4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ManyUtils.toActivity(list.get(position).getBestItemList().get(3).getItemType(), mContext, list.get(position).getBestItemList().get(3).getIdItem(), list.get(position).getBestItemList().get(3).getItemUrl(), "2");
				}
			});
			holder.itemView5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ManyUtils.toActivity(list.get(position).getBestItemList().get(4).getItemType(), mContext, list.get(position).getBestItemList().get(4).getIdItem(), list.get(position).getBestItemList().get(4).getItemUrl(), "2");
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {            
		private ImageView posterImg;            
		private HeadLinesItemView itemView1;            
		private HeadLinesItemView itemView2;
		private HeadLinesItemView itemView3;            
		private HeadLinesItemView itemView4;            
		private HeadLinesItemView itemView5;
		private LinearLayout layout1;
		private LinearLayout layout2;
		private LinearLayout layout3;
	}
}
