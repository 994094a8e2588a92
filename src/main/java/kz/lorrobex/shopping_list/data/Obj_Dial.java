package kz.lorrobex.shopping_list.data;

/**
 * One row of a menu dialog: the entry id from EnumDialogItems and its label.
 */
public class Obj_Dial {

	private int id;
	private String name;

	public Obj_Dial(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

}
