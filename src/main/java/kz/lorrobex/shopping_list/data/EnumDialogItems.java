/*
 * Groups the menu entries that different dialogs offer into small enums, each entry carrying a
 * numeric id and a Russian display label.
 */
package kz.lorrobex.shopping_list.data;

public class EnumDialogItems {
		
	/**
	 * Several entries repeat across enums with equal ids and labels (settings 0, all lists 2, bin
	 * 8), while ids stay distinct within each enum.
	 */
	public enum SetsList {
		SETS(0, "Настройки"),
		ALL_LISTS(2, "Все списки");
		
		private final int id;
	    private final String name;
		
		private SetsList(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getID() {
			return id;
		}

		/**
		 * Returns the display label, not the constant's identifier that Enum.name() gives:
		 * "Настройки" for SETS rather than "SETS".
		 */
		public String getName() {
			return name;
		}

	}

	
	public enum ColorShareListMan {
		/**
		 * Ids 3 to 7 are the actions on a single list: color, share, restore crossed items, delete
		 * crossed items and move to the bin.
		 */
		COLOR(3, "Цвет списка"),
		SHARE(4, "Поделиться"),
		RESTORE_ITEMS(5, "Восстановить вычеркнутое"),
		DEL_CROSSED_ITEMS(6, "Удалить вычеркнутое"),
		DEL_LIST(7, "В корзину");
		
		private final int id;
	    private final String name;
		
		private ColorShareListMan(int id, String name) {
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
	

	public enum SetsSMSs1Archive {
		SETS(0, "Настройки"),
		ARCHIVED(8, "Корзина");
		
		private final int id;
	    private final String name;
		
		private SetsSMSs1Archive(int id, String name) {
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
	
	public enum SetsSMSsListArchived {
		SETS(0, "Настройки"),
		ARCHIVED(8, "Корзина"),
		ALL_LISTS(2, "Все списки");
		
		private final int id;
	    private final String name;
		
		private SetsSMSsListArchived(int id, String name) {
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
	
	public enum SetsSMSsLists {
		SETS(0, "Настройки"),
		ALL_LISTS(2, "Все списки");
		
		private final int id;
	    private final String name;
		
		private SetsSMSsLists(int id, String name) {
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

	/**
	 * Ids 9 and 10 appear only in this group, which restores or deletes a list.
	 */
	public enum RestoreDel {
		RESTORE_LIST(9, "Восстановить"),
		DEL_LIST(10, "Удалить");
		
		private final int id;
	    private final String name;
		
		private RestoreDel(int id, String name) {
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

	
}
