/*
 * Feeds a nine-cell preview of a drawn gesture. setPattern stores the gesture key as characters
 * and refreshes the list. getView marks a cell with the second drawable when the key holds the
 * digit for that cell's position.
 */
package com.dortefen.tokencode.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortefen.tokencode.R;

class GesturePatternAdapter extends BaseAdapter {
	/**
	 * Stays null until setPattern gets a non-null key, and a null key leaves the old pattern in
	 * place. While it is null, every cell shows the unmarked image.
	 */
	private char[] patternChars;
	final GestureLockActivity activity;

		GesturePatternAdapter(GestureLockActivity gestureLockActivity) {
		this.activity = gestureLockActivity;
	}

	public void setPattern(String pattern) {
		if (pattern != null) {
			this.patternChars = pattern.toCharArray();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count is fixed at nine cells, positions 0 to 8, whatever the pattern's length.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = new ImageView(this.activity.context);
		cell.setImageResource(R.drawable.eqe);
		if (this.patternChars != null) {
			for (int x = 0; x < this.patternChars.length; x++) {
				// The code subtracts 48, the code of '0', so a digit character maps to its
				// position. Example: the key "048" marks cells 0, 4 and 8.
				int number = this.patternChars[x];
				if (number - 48 == position) {
					// 设置图片
					cell.setImageResource(R.drawable.eqd);
				}
			}
		}
		return cell;
	}

}
