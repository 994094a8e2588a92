package kz.lorrobex.shopping_list.data;

/**
 * The GA_V* names serve both as screen view names and as event categories, as A_Prefs shows.
 */
public class Consts {

	public static final String SEPARATOR_LIST_NAME = ":";
	public static final String EMPTY_FIELD = "-";
	public static final String DEFAULT_CURRENCY = "KZT";
	public static final String DB_NAME = "data.sqlite";
	/**
	 * The two limits differ by device class, which is detected with Common.isTablet.
	 */
	public static final int ITEMS_IN_LIST_PREV_MAX_PHONE = 3;
	public static final int ITEMS_IN_LIST_PREV_MAX_TABLET = 6;
	public static final String LIST_NAME_TO_SHARE = "listName";

	public static final String JSON_NAME_RU = "json_goods_ru";

	public static final String[] LIST_OF_POP_CURR = { "KZT", "USD", "EUR",
			"RUB", "KGS", "GBP", "CNY" };

	public static final int MIN_LETTERS_AMOUNT = 2;
	public static final String LIST_NAME_INIT = "test";

	public static final String DEL_MESSAGE = "Вы действительно хотите удалить выделенные списки?";

	public static final String GA_ID = "UA-XXXXXXXX-X";
	public static final String GA_V1_MAIN = "Главный экран";
	public static final String GA_V2_INSIDE_LIST = "Внутри списка";
	public static final String GA_V3_SETS = "Настройки";
	public static final String GA_V4_ARCHIVE = "Корзина";
	public static final int GA_DISPATCH_PERIOD = 30;

}
