/*
 * Backs a list of the user's circles made of GroupHomeEntity rows, showing each circle's image,
 * name, description, post, essence and member counts, a manager badge and an unread marker. Unread
 * state lives in each entity's flag strings: setFlag and setInvisible change them and getView
 * reads them, so a caller must call notifyDataSetChanged afterwards for the change to appear.
 */
package com.belnevia.shnu.newversion.circle.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.GroupHomeEntity;
import com.belnevia.shnu.newversion.Define;
import com.belnevia.shnu.util.LogUtil;

import java.util.List;

public class MyCircleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null: getCount and getItem check for that, while setFlag, getView and the field
     * getters index it directly.
     */
    private List<GroupHomeEntity> gridViewData;

    public MyCircleAdapter(Context context, List<GroupHomeEntity> data) {
        mContext = context;
        gridViewData = data;
    }

    public int getCount() {
        return (gridViewData != null) ? gridViewData.size() : 0;
    }

    /**
     * 题外，由于gridViewData是list<GroupHomeEntity>类型
     * 由于下面方法的出现，他们将指向同一个地址，即对gridViewData的所有操作将会影响到另一个list<GroupHomeEntity>
     */
    public void refreshData(List<GroupHomeEntity> data) {
        gridViewData = data;
    }

    /**
     * flag true stores FlagNoRead "1" and false stores "0"; since getView shows the marker on "0",
     * setFlag(id, false) turns the marker on.
     */
    public void setFlag(String idCircle, boolean flag) {
        int size = gridViewData.size();
        for (int i = 0; i < size; i++) {
            LogUtil.getLogger().d("i==========" + i);
            Log.d("ddd", "gridViewData.get(i).getIdCircle()="
                    + gridViewData.get(i).getIdCircle());
            if (idCircle.equals(gridViewData.get(i).getIdCircle())) {
                if (flag) {
                    gridViewData.get(i).setFlagNoRead("1");
                } else {
                    gridViewData.get(i).setFlagNoRead("0");
                }
                // Setting i to size ends the loop after the first matching circle, so later
                // entries with the same id are left unchanged.
                i = size;
            }
        }
    }

    public Object getItem(int position) {
        return (gridViewData != null) ? gridViewData.get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public String getIdCircle(int position) {
        return gridViewData.get(position).getIdCircle();
    }

    public String getFlagNoRead(int position) {
        return gridViewData.get(position).getFlagNoRead();
    }

    // 即使消息发生变化，将此消息标识消灭
    public void setInvisible(int position) {
        // Positions at or beyond the list size are ignored.
        if (gridViewData != null && gridViewData.size() > position) {
            // Clears all three conditions that getView checks, so the marker hides on the next
            // redraw.
            gridViewData.get(position).setFlagNewFeed("0");
            gridViewData.get(position).setFlagNoRead("1");
            gridViewData.get(position).setShowFlag(false);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        GroupHomeEntity data = gridViewData.get(position);
        // Only newly inflated rows look up their views; recycled rows reuse the ViewHolder stored
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_circle_mycircle_item,
                    null);
            holder.circleLabelImg = (ImageView) convertView
                    .findViewById(R.id.circle_manage_img);
            holder.managerImg = (ImageView) convertView
                    .findViewById(R.id.circle_managericon_mycircle);
            holder.messageImg = (ImageView) convertView
                    .findViewById(R.id.circle_message_img);

            holder.circleNameTxt = (TextView) convertView
                    .findViewById(R.id.circle_manage_name);

            holder.circleDescripTxt = (TextView) convertView
                    .findViewById(R.id.circle_manage_hot);
            holder.circlePostNumTxt = (TextView) convertView
                    .findViewById(R.id.circle_post_num_hot);
            holder.circleEssenceTxt = (TextView) convertView
                    .findViewById(R.id.circle_essence_post_hot);
            holder.circleMembersTxt = (TextView) convertView
                    .findViewById(R.id.circle_members_hot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.getLogger().d("mycircleadapter :" + data.getTypeCircle());
        // Circle types "1" and "3" show the manager badge; every other type hides it, so a
        // recycled row never keeps a stale badge.
        if (data.getTypeCircle().equals("1")
                || data.getTypeCircle().equals("3")) {
            holder.managerImg.setVisibility(View.VISIBLE);
        } else {
            holder.managerImg.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(data.getImageCircle(), holder.circleLabelImg, R.drawable.circle_ic_defaultavatar_140,
                Define.roundOptions);
        holder.circleNameTxt.setText(data.getNameCircle());
        holder.circleDescripTxt.setText(data.getCircleDescrip());
        holder.circlePostNumTxt.setText(mContext.getString(R.string.circle_post_num, data
                .getCirclePostNum()));

        holder.circleEssenceTxt.setText(mContext.getString(R.string.cicle_essence_post,
                data.getCircleEssenceNum()));
        holder.circleMembersTxt.setText(mContext.getString(R.string.cicle_members, data
                .getCircleMemberNum()));
        Log.d("ddd", "viewData.getFlagNoRead():" + data.getFlagNoRead());
        // The marker shows if any one of these holds: showFlag set, FlagNewFeed "1" or FlagNoRead
        // "0". INVISIBLE keeps the row layout stable.
        if (data.isShowFlag() || (data.getFlagNewFeed().equals("1")) || (data.getFlagNoRead().equals("0"))) {
            holder.messageImg.setVisibility(View.VISIBLE);
        } else {
            holder.messageImg.setVisibility(View.INVISIBLE);
        }
        // The background depends on the position; with 3 rows, row 0 gets the top shape, row 2 the
        // bottom and row 1 the middle, and a single row gets the top shape, because that check
        // comes first.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.friends_item_top_btn);
        } else if (position == (gridViewData.size() - 1)) {
            convertView.setBackgroundResource(R.drawable.friends_item_bottom_btn);
        } else {
            convertView.setBackgroundResource(R.drawable.friends_item_middle_btn);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {

        private ImageView circleLabelImg;

        private ImageView managerImg;

        private ImageView messageImg;

        private TextView circleNameTxt;

        private TextView circleDescripTxt;

        private TextView circlePostNumTxt;

        private TextView circleEssenceTxt;

        private TextView circleMembersTxt;
    }
}
