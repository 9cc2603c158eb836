/*
 * Shows one headline row: a title, an optional label and a left/right info line whose icon and
 * text depend on the item's type, and tapping the row passes the item's type, id and URL to
 * ManyUtils.toActivity. The child views exist only after onFinishInflate has inflated the row
 * layout and looked them up, so initData must be called after that. initData stores the item,
 * context and position, then wires the click listener and fills the texts.
 */
package com.belnevia.shnu.newversion.choiceness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.entity.SelectedBestItem;
import com.belnevia.shnu.util.ManyUtils;

/**
 * @Desc 精选大自定义view
 * 
 */
public class HeadLinesItemView extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Only set by initData; both the colour lookups in setValue and the click handler read it.
	 */
	private Context mContext;
	private TextView labelText; // 栏目标题
	public TextView titleText; // 标题
	private TextView leftText;
	private TextView rightText;
	private RelativeLayout layout;
	private SelectedBestItem bestItem;
	private int position;

	public HeadLinesItemView(Context context) {
		super(context);
	}

	public HeadLinesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after onFinishInflate, since setListener and setValue use the views that findView
	 * assigns there. Calling it again with another item rebinds the same row.
	 */
	public void initData(SelectedBestItem item, Context c, int position) {
		mContext = c;
		bestItem = item;
		this.position = position;
		setListener();
		setValue();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with this as the root attaches the row layout as children of this
		// RelativeLayout, so findView can find them directly.
		LayoutInflater.from(getContext()).inflate(
				R.layout.choiceness_headlines_listitem, this);
		findView();
	}

	private void findView() {
		titleText = (TextView) findViewById(R.id.title);
		labelText = (TextView) findViewById(R.id.label);
		leftText = (TextView) findViewById(R.id.text);
		rightText = (TextView) findViewById(R.id.text_reight);
		layout = (RelativeLayout) findViewById(R.id.headline_layout);
	}

	private void setListener() {
		layout.setOnClickListener(this);
	}

	private void setValue() {
		// 标题
		titleText.setText(bestItem.getItemTitle());
		// 标签
		if (ManyUtils.isNotEmpty(bestItem.getLabel())) {
			labelText.setVisibility(VISIBLE);
			labelText.setText(bestItem.getLabel());
			// The fifth row (position 4) gets a different label background colour from every other
			// row.
			if (position == 4) {
				labelText.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_FFB82C));
			} else {
				labelText.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_4FA1F0));
			}
		} else {
			// INVISIBLE rather than GONE keeps the label's space reserved, so the title does not
			// shift when a row has no label.
			labelText.setVisibility(INVISIBLE);
		}
		// Types other than 1, 2, 3, 4, 5, 6, 7 and 9 fall through every branch and leave both info
		// texts as they already are.
		if (bestItem.getItemType().equals("1")) { // 校园圈子
			// 圈子、用户名称
			if (ManyUtils.isNotEmpty(bestItem.getNameCircle())) {
				leftText.setText(bestItem.getNameCircle());
				leftText.setVisibility(VISIBLE);
				leftText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.circle_ic_home, 0, 0, 0);
			} else {
				leftText.setVisibility(INVISIBLE);
			}
			if (ManyUtils.isNotEmpty(bestItem.getNameUser())) {
				rightText.setText(mContext.getString(
						R.string.choiceness_headlines_addtime_item,
						bestItem.getNameUser()));
				rightText.setVisibility(VISIBLE);
			} else {
				rightText.setVisibility(INVISIBLE);
			}
		} else if (bestItem.getItemType().equals("2")
				|| bestItem.getItemType().equals("7")) {
			// Types 2 and 7 show the item time with the clock icon. The right text is hidden.
			leftText.setVisibility(VISIBLE);
			// 左边时间内容
			leftText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.choiceness_ic_time, 0, 0, 0);
			leftText.setText(bestItem.getItemTime());
			rightText.setVisibility(INVISIBLE);
		} else if (bestItem.getItemType().equals("3")
				|| bestItem.getItemType().equals("4")
				|| bestItem.getItemType().equals("5")
				|| bestItem.getItemType().equals("6")
				|| bestItem.getItemType().equals("9")) {
			// Types 3, 4, 5, 6 and 9 show the item description with their own icon. The right text
			// is hidden.
			leftText.setVisibility(VISIBLE);
			leftText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.choiceness_ic_choiceness, 0, 0, 0);
			leftText.setText(bestItem.getItemDesc());
			rightText.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The row's type, id and URL are passed unchanged; the last argument is the same constant
		// for every row.
		ManyUtils.toActivity(bestItem.getItemType(), mContext,
				bestItem.getIdItem(), bestItem.getItemUrl(), "2");
	}
}
