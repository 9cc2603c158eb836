/*
 * A flow layout that lists users as text views: a grey leading message, then one label for each
 * user. A user with a non-empty code is shown in blue, underlined, as "@name", and tapping the
 * label opens that user's screen through DynamicUtil.startActivity. Other users appear as plain
 * grey text with no listener. setUserEntities only appends views and never removes earlier
 * children, so every call adds to what is already shown.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnevia.sdk.ui.view.FlowLayout;
import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.DynamicUtil;
import com.belnevia.shnu.activity.entity.UserEntity;
import com.belnevia.shnu.util.LogUtil;
import com.belnevia.shnu.util.ManyUtils;

import java.util.List;

public class PeopleContainer extends FlowLayout implements View.OnClickListener {

    private List<UserEntity> userEntities;
    private Context mContext;

    public PeopleContainer(Context context) {
        this(context, null);
    }

    public PeopleContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PeopleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public List<UserEntity> getUserEntities() {
        return userEntities;
    }

    public void setUserEntities(List<UserEntity> userEntities) {
        this.userEntities = userEntities;

        LogUtil.getLogger().d("--setUserEntities--:" + userEntities.size());

        if (userEntities.size() == 0) {
            this.setVisibility(View.GONE);

        }else {
            this.setVisibility(View.VISIBLE);
            TextView textmessage = new TextView(mContext);
            textmessage.setTextColor(mContext.getResources().getColor(R.color.color_lightgrey));
            textmessage.setTextSize(14);
            textmessage.setText(mContext.getString(R.string.users_message));
            addView(textmessage);

            for (UserEntity userEntity : userEntities) {
                TextView tvPeople = new TextView(mContext);
                tvPeople.setTextSize(14);

                if (ManyUtils.isNotEmpty(userEntity.getCodeUser())) {
                    // setFlags replaces the paint's whole flag set with just the underline flag,
                    // rather than adding underline to the flags already there.
                    tvPeople.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // The tag holds the user code, and onClick reads it back.
                    tvPeople.setTag(userEntity.getCodeUser());
                    tvPeople.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                    tvPeople.setText("@" + userEntity.getNameUser());
                    tvPeople.setOnClickListener(this);
                } else {
                    tvPeople.setTextColor(mContext.getResources().getColor(R.color.color_lightgrey));
                    tvPeople.setText(userEntity.getNameUser());
                }
                // These values are raw pixels, not dp: 5 px on each side.
                tvPeople.setPadding(5, 0, 5, 0);
                addView(tvPeople);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Only labels that have a code get this listener, so the tag read here is always a user
        // code.
        String codeUser = String.valueOf(v.getTag());
        DynamicUtil.startActivity(mContext, codeUser);
    }

}
