package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Small replacement for the outside HorizontalListView: lays the adapter's views out in a row
 * that scrolls sideways, binds them again when the adapter's data changes, and hands a tap on
 * an item to the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				bind();
			}
		});
		bind();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void bind() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View old = mRow.getChildAt(i);
			View view = mAdapter.getView(i, old, mRow);
			if (view != old) {
				mRow.removeView(old);
				mRow.addView(view, i);
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
						}
					}
				});
			}
		}
		mRow.removeViews(count, mRow.getChildCount() - count);
	}
}
