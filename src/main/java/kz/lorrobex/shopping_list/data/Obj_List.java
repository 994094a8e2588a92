/*
 * Serializable holder for one shopping list: its identifier, name, date, items, color and total,
 * plus two flags, checked and archived. The checked flag carries the user's grid selection, which
 * sharing and deletion read back. The id has no setter, so it keeps the value given at
 * construction.
 */
package kz.lorrobex.shopping_list.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Obj_List implements Serializable {

	/**
	 * Kept fixed so that serialized lists stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -2406931297418223543L;
	private String id;
	private String name;
	private String date;
	private ArrayList<Obj_Item> items;
	private boolean isChecked;
	private int color;
	private String total;
	private boolean isArchived;

	public Obj_List(String id, String name, boolean isChecked, int color,
			ArrayList<Obj_Item> items, String date, String total,
			boolean archived) {
		this.id = id;
		this.name = name;
		this.isChecked = isChecked;
		this.color = color;
		// Stores the caller's list itself, and getItems returns that same list, so changes made
		// through either one are shared.
		this.items = items;
		this.date = date;
		this.total = total;
		this.isArchived = archived;
	}

	public void setItems(ArrayList<Obj_Item> items) {
		this.items = items;
	}

	public String getTotal() {
		return total;
	}

	public String getDate() {
		return date;
	}

	public ArrayList<Obj_Item> getItems() {
		return items;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public boolean isArchived() {
		return isArchived;
	}

	public void setArchived(boolean archived) {
		this.isArchived = archived;
	}

}
