/*
 * Serializable holder for one shopping-list item: the list it belongs to, its name, price, amount,
 * measure, comment and whether it is crossed out. Every field is a plain getter and setter pair
 * with no checks or conversion. Price and amount are kept as text and are never parsed here.
 */
package kz.lorrobex.shopping_list.data;

import java.io.Serializable;

/**
 * One item of a shopping list. A null id means the item is not stored yet, so
 * DB_ItemsManager.createOrUpdateItem inserts it instead of updating a row.
 */
public class Obj_Item implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances that were serialized earlier readable for as long
	 * as the field set stays compatible.
	 */
	private static final long serialVersionUID = 4518326412394108017L;
	private String id;
	/**
	 * A numeric list id, while the item's own id is a String.
	 */
	private long listID;
	private String name;
	private String price;
	private String amount;
	private String comment;
	private String measure;
	private boolean isCrossed;

	public Obj_Item() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getListID() {
		return listID;
	}

	public void setListID(long listID) {
		this.listID = listID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMeasure() {
		return measure;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public boolean isCrossed() {
		return isCrossed;
	}

	public void setCrossed(boolean isCrossed) {
		this.isCrossed = isCrossed;
	}

}
