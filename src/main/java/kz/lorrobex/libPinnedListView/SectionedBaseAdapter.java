/*
 * Turns sections into one flat row sequence for a ListView. Subclasses supply the section counts,
 * items and views, and this class maps each flat position to a pair of section and index, where
 * index -1 marks that section's header row. Each section takes getCountForSection plus one rows,
 * even when it has no items. getItem, getItemId, getView, getItemViewType and isEnabled all go
 * through that one mapping, which rescans from section 0 on every call. Header rows get a null
 * item, id 0, view type 0 and are disabled.
 */
package kz.lorrobex.libPinnedListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter whose rows are, for each section, its header row and then its items. Header rows are
 * disabled, so only item rows reach the list's click listeners.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * Both codes fall in 0..getViewTypeCount()-1, which is the range ListView requires for view
	 * types.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * Returns the section of a list row and the row's index in that section; -1 is the header.
	 */
	private int[] getSectionAndPosition(int position) {
		// Example with two sections of 2 and 0 items (3 and 1 rows): position 2 gives {0, 1};
		// position 3 is left with 0 in section 1, which gives {1, -1}, its header; position 4 runs
		// past every section.
		int rest = position;
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getCountForSection(section) + 1;
			if (rest < rows) {
				return new int[] { section, rest - 1 };
			}
			rest -= rows;
		}
		// Reached for any position at or beyond getCount().
		throw new IndexOutOfBoundsException("No row at position " + position);
	}

	/**
	 * Gives -1 for a header row.
	 */
	public int getPositionInSectionForPosition(int position) {
		return getSectionAndPosition(position)[1];
	}

	@Override
	public int getCount() {
		// Must count rows the same way getSectionAndPosition does, with one header per section, so
		// that every position below this count maps to a row.
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = getSectionAndPosition(position);
		// A header row has no item of its own.
		return (at[1] < 0) ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = getSectionAndPosition(position);
		return (at[1] < 0) ? 0 : getItemId(at[0], at[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = getSectionAndPosition(position);
		if (at[1] < 0) {
			// Because the view types differ, ListView only hands in a convertView that was made
			// for the same kind of row.
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (getSectionAndPosition(position)[1] < 0) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row, which is how header rows are
		// kept out of clicks.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getSectionAndPosition(position)[1] >= 0;
	}

}
