/*
 * Defines and creates the schema of the shopping-list database items.db: a lists table and an
 * items table whose rows point to a list through list_id. The framework calls onCreate when the
 * file is first created and onUpgrade when DATABASE_VERSION rises. An upgrade drops both tables
 * and rebuilds them, losing the stored lists and items.
 */
package kz.lorrobex.shopping_list.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DB_HelperShoppingItemsList extends SQLiteOpenHelper {
 
    public static final String TABLE_NAME_ITEMS = "items";
    public static final String TABLE_NAME_LISTS = "lists";
    
    /**
     * Declaration order here is not table order. The create statement puts price before amount and
     * comment, giving the positional indexes _id 0, list_id 1, name 2, price 3, amount 4, comment
     * 5, measure 6, is_crossed 7. list_id is text, so it holds the list's id as a string.
     */
    public static final String COLUMN_ITEMS_ID = "_id";
    public static final String COLUMN_ITEMS_LIST_ID = "list_id";
    public static final String COLUMN_ITEMS_NAME = "name";
    public static final String COLUMN_ITEMS_COMMENT = "comment";
    public static final String COLUMN_ITEMS_AMOUNT = "amount";
    public static final String COLUMN_ITEMS_PRICE = "price";
    public static final String COLUMN_ITEMS_MEASURE = "measure";
    public static final String COLUMN_ITEMS_IS_CROSSED = "is_crossed";
    
    public static final String COLUMN_LISTS_ID = "_id";
    public static final String COLUMN_LISTS_NAME = "name";
    public static final String COLUMN_LISTS_COLOR = "color";
    public static final String COLUMN_LISTS_DATE = "date";
    public static final String COLUMN_LISTS_TOTAL = "total";
    public static final String COLUMN_LISTS_ARCHIVED = "archived";
    
    private static final String DATABASE_NAME = "items.db";
    /**
     * Raising this value triggers onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 1;
 
    // SQL-запрос о создании таблицы
    private static final String CREATE_TABLE_NAME_ITEMS = "create table " + TABLE_NAME_ITEMS + "(" + 
    	COLUMN_ITEMS_ID + " integer primary key autoincrement, " + 
    	COLUMN_ITEMS_LIST_ID + " text not null, " + 
    	COLUMN_ITEMS_NAME + " text not null, " + 
    	COLUMN_ITEMS_PRICE + " text not null, " +
    	COLUMN_ITEMS_AMOUNT + " text not null, " +
    	COLUMN_ITEMS_COMMENT + " text not null, " + 
    	COLUMN_ITEMS_MEASURE + " text not null, " +
    	COLUMN_ITEMS_IS_CROSSED + " integer );";
    
    /**
     * Lists columns by index: _id 0, name 1, color 2, date 3, total 4, archived 5 (0 or 1). Price,
     * amount and total are stored as text, not numbers.
     */
    private static final String CREATE_TABLE_NAME_LISTS = "create table " + TABLE_NAME_LISTS + "(" + 
        	COLUMN_LISTS_ID + " integer primary key autoincrement, " + 
        	COLUMN_LISTS_NAME + " text not null, " + 
        	COLUMN_LISTS_COLOR + " integer, " + 
        	COLUMN_LISTS_DATE + " text not null, " +
        	COLUMN_LISTS_TOTAL + " text not null, " +
        	COLUMN_LISTS_ARCHIVED + " integer );";    
    
 
    public DB_HelperShoppingItemsList(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Создание таблицы
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Both tables are created in one call, and no foreign key ties items.list_id to lists._id.
        database.execSQL(CREATE_TABLE_NAME_ITEMS);
        database.execSQL(CREATE_TABLE_NAME_LISTS);
    }
 
    // Обновление таблицы
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(
        		DB_HelperShoppingItemsList.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets each drop succeed even when the table is already gone.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_LISTS);
        onCreate(db);
    }
    
}
