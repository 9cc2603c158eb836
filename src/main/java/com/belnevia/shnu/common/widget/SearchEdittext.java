/*
 * A search box made of an EditText and a button. Both are inflated from a layout in
 * onFinishInflate, and a delete icon is drawn at the right end of the field while it has text. The
 * clear button empties the field. The text watcher updates the icon and keeps an optional
 * VoteEntity's item text in step with the field. The children exist only after onFinishInflate, so
 * setters such as setHint, setText or setLength must not be called before inflation finishes.
 */
package com.belnevia.shnu.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnevia.shnu.R;
import com.belnevia.shnu.activity.activities.VoteEntity;

public class SearchEdittext extends LinearLayout {

	private EditText mEditText;
	private Button mClearButton;
	private VoteEntity voteEntity = null;

	public SearchEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs after the XML children have been added, so the inflated search layout is
		// appended after any children declared in XML.
		LayoutInflater.from(getContext()).inflate(R.layout.search_editview, this);
		findView();
		setListener();
	}

	private void findView() {
		mEditText = (EditText) findViewById(R.id.select_editview);
		mClearButton = (Button) findViewById(R.id.main_header_search);
	}
	
	private void setListener() {
		mClearButton.setOnClickListener(clearListener);
		mEditText.setOnFocusChangeListener(focusListener);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The icon depends only on the text, not on focus. For example, setText("a")
					// while the field is unfocused still shows the icon, until the next focus
					// change hides it.
					if (mEditText.getText().toString().length() > 0) {
						// The icon is only a drawable. Clearing is done by the separate
						// mClearButton.
						mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_button, 0);
					} else {
						mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				
				// Every change is pushed to voteEntity, including setText calls from code and clearing
				// with the button.
				if (voteEntity != null) {
					voteEntity.setVoteItem(mEditText.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}
	
	public void setBackgroud() {
		
	}
	
	public String getText() {
		return mEditText.getText().toString();
	}

	public void setHint(String str) {
		mEditText.setHint(str);
	}
	
	public void setText(String str) {
		mEditText.setText(str);
	}
	
	/**
	 * The new length filter replaces any filters set before. Text already in the field that is
	 * longer than length is not trimmed.
	 */
	public void setLength(int length) {
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}
	
	public void setIsPassword(boolean isPassword) {
		if (isPassword) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			// The visible-password variation shows the characters in clear text.
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
	
	OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus always removes the icon. Gaining focus brings it back only if the field
			// has text.
			if (!hasFocus) {
				mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				if (getText().length() > 0) {
					mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_button, 0);
				} else {
					mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				
			}
		}
	};
	
	OnClickListener clearListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// setText("") fires the watcher, which removes the icon and writes the empty text to
			// voteEntity if one is set.
			mEditText.setText("");
		}
	};

	/**
	 * Passing null stops the field from updating any VoteEntity.
	 */
	public void setVoteEntity(VoteEntity voteEntity) {
		this.voteEntity = voteEntity;
	}
	
}
