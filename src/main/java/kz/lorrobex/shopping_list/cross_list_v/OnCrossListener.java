package kz.lorrobex.shopping_list.cross_list_v;

/**
 * Callback fired when the row at position is crossed out or restored.
 */
public interface OnCrossListener {
	public void onCross(int position, boolean crossed);
}
