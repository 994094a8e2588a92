/*
 * Reads and writes shopping lists and their items in items.db through a writable connection that
 * the helper owns. open must run before any other method, and close ends the connection; every
 * method uses the database field that open sets. Booleans are stored as 1 or 0 and ids are
 * compared as text. getAllListsAndItems builds each list with its items from a join, then uses a
 * second query to add lists that have no items.
 */
package kz.lorrobex.shopping_list.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DB_ItemsManager {
	 
    // Поля
    private SQLiteDatabase database;
    private DB_HelperShoppingItemsList dbHelper;
    protected final String TAG = this.getClass().getSimpleName().toString();
    
 
    // Конструктор
    public DB_ItemsManager(Context context) {
        dbHelper = new DB_HelperShoppingItemsList(context);
    }
 
    /**
     * getWritableDatabase creates or upgrades items.db through the helper on first use.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
 
    /**
     * Closing the helper also closes the connection that open returned.
     */
    public void close() {
        dbHelper.close();
    }
    
    /**
     * Inserts a new item when obj has no id; otherwise it rewrites every column of the row with
     * that _id. Both cases write the same values, including listID. An update with an id absent
     * from the table changes nothing.
     */
    public void createOrUpdateItem(Obj_Item obj, String listID) {
       	
    	String idItem = obj.getId();
    	String name = obj.getName();
    	String comment = obj.getComment();
    	String amount = obj.getAmount();
    	String price = obj.getPrice();
    	String measure = obj.getMeasure();

        int crossedIn; 
        
        if (obj.isCrossed()) {
        	crossedIn = 1;
        } else {
        	crossedIn = 0;
        }

        ContentValues values = new ContentValues();
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_LIST_ID, listID);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_NAME, name);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_COMMENT, comment);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_AMOUNT, amount);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_PRICE, price);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_MEASURE, measure);
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_IS_CROSSED, crossedIn);
       
        Log.i(TAG, "createItem idItem = " + idItem);
       
       if (idItem == null)
           database.insert(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, null, values);
       else {   
    	   
    	   // The id is quoted in the clause, and SQLite's integer affinity on _id still lets '5'
    	   // match row 5.
    	   String where = DB_HelperShoppingItemsList.COLUMN_ITEMS_ID + " = '" + idItem + "';";
    	   database.update(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, values, where, null);
       }

    }
    
    /**
     * Inserts one list row and returns its new _id, or -1 when the insert fails.
     */
    public long createList(String name, int color, String date, String total, boolean archived) {
    	 	
       int flag = 0;
      
        if (!archived) {
        	flag = 0;
        }
        else {
        	flag = 1;
        }

        ContentValues values = new ContentValues();
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_NAME, name);
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_COLOR, color);
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_DATE, date);
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_TOTAL, total);
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_ARCHIVED, flag);
      
        long insertID = database.insert(DB_HelperShoppingItemsList.TABLE_NAME_LISTS, null, values);
 
        return insertID;
    } 

    /**
     * Removes only the lists row. Items whose list_id points to it stay in the items table, and
     * the join in getAllListsAndItems no longer returns them.
     */
    public void deleteListBasedOnID(String id) {
        String where = DB_HelperShoppingItemsList.COLUMN_LISTS_ID + " = '" + id + "';";
        database.delete(DB_HelperShoppingItemsList.TABLE_NAME_LISTS, where, null);
    }  
    
    
    /**
     * Overwrites name, color, date, total and archived of the row whose _id equals objIn.getId().
     */
    public void updateListData(Obj_List objIn) {
    	
    	Log.i(TAG, "updateListData name = " + objIn.getName());
    	Log.i(TAG, "updateListData total = " + objIn.getTotal());

        ContentValues values = new ContentValues();
        
        
        int archivedValue = (objIn.isArchived()) ? 1 : 0;
             
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_NAME, objIn.getName());
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_COLOR, objIn.getColor());
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_DATE, objIn.getDate());
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_TOTAL, objIn.getTotal());
        values.put(DB_HelperShoppingItemsList.COLUMN_LISTS_ARCHIVED, archivedValue);
        
        String where = DB_HelperShoppingItemsList.COLUMN_LISTS_ID + " = '" + objIn.getId() + "';";
        database.update(DB_HelperShoppingItemsList.TABLE_NAME_LISTS, values, where, null);
       
    }

    
    /**
     * Changes only is_crossed and leaves the other item columns as they are.
     */
    public void setItemCrossedOrUnCrossedBasedOnID(String id, boolean isCrossedIn) {
    	
    	Log.i(TAG, "setItemCrossedOrUnCrossedBasedOnID id = " + id);
    	
        int isCrossedSet; 
        
        if (isCrossedIn) {
        	isCrossedSet = 1;
        } else {
        	isCrossedSet = 0;
        }
        
        ContentValues values = new ContentValues();
        values.put(DB_HelperShoppingItemsList.COLUMN_ITEMS_IS_CROSSED, isCrossedSet);
        
 
        String where = DB_HelperShoppingItemsList.COLUMN_ITEMS_ID + " = '" + id + "';";
        database.update(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, values, where, null);
        
        Log.i(TAG, "setItemCrossedOrUnCrossedBasedOnID just updated isCrossedIn = " + isCrossedSet);
    }
    
    
    public void deleteItem(Obj_Item item) {
        String id = item.getId();
        System.out.println("Obj_Item deleted with id: " + id);
        database.delete(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, DB_HelperShoppingItemsList.COLUMN_ITEMS_ID + " = " + id, null);
    }
 
    /**
     * Returns the items of one list in table order, or an empty list. listID must be in the same
     * text form that createOrUpdateItem stored.
     */
    public ArrayList<Obj_Item> getAllItemsBasedOnListID(String listID) {
    	Log.i(TAG, "getAllItemsBasedOnListID listID = " + listID);
        ArrayList<Obj_Item> items = new ArrayList<Obj_Item>();
        
        String where = DB_HelperShoppingItemsList.COLUMN_ITEMS_LIST_ID + " = '" + listID + "';";
        Cursor cursor = database.query(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, null, where, null, null, null, null);    
 
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	Obj_Item item = cursorToItem(cursor);
            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }
    
    
    /**
     * Returns the flag of the last matching row, or false when no item has that id.
     */
    public boolean isItemCrossedBasedOnID(String id) {
    	Log.i(TAG, "getItemIsCrossedBasedOnID id = " + id);

    	boolean isCrossedOut = false;
    	
        String where = DB_HelperShoppingItemsList.COLUMN_ITEMS_ID + " = '" + id + "';";
        Cursor cursor = database.query(DB_HelperShoppingItemsList.TABLE_NAME_ITEMS, null, where, null, null, null, null);    

		if (cursor.moveToFirst()) {
			do {
				Obj_Item item = cursorToItem(cursor);
				isCrossedOut = item.isCrossed();            
			} while (cursor.moveToNext());
		}
		cursor.close();

		return isCrossedOut;
    }
    
    
    public ArrayList<Obj_List> getAllListsAndItems() {
    	
    	ArrayList<Obj_List> out = new ArrayList<Obj_List>();

    	Cursor cursor;
    	
    	// Columns 0 to 7 are the item's, in items-table order, and 8 to 13 the list's, so
    	// cursorToItem reads the first eight positions directly. Ordering by list id puts each
    	// list's items in one consecutive run, and the inner join leaves out items whose list_id
    	// matches no list.
    	cursor = database.rawQuery("SELECT * FROM " + 
    			DB_HelperShoppingItemsList.TABLE_NAME_ITEMS + " t1 " + 
				"INNER JOIN lists " + " t2 ON t1." + 
    			DB_HelperShoppingItemsList.COLUMN_ITEMS_LIST_ID + " = t2." + 
				DB_HelperShoppingItemsList.COLUMN_LISTS_ID + " " + 
    			"ORDER BY t2." + DB_HelperShoppingItemsList.COLUMN_LISTS_ID + ";", null);
    	
		if (cursor.moveToFirst()) {

			do {

				ArrayList<Obj_Item> items = new ArrayList<Obj_Item>();

				// The list fields are taken from the first row of the run.
				String idFromList = cursor.getString(8);
				String name = cursor.getString(9);
				int color = cursor.getInt(10);
				String date = cursor.getString(11);
				String total = cursor.getString(12);
				boolean archived = false;  
				
				if (cursor.getInt(13) == 1) {
					archived = true;
				} else {
					archived = false;
				}
				
				Obj_Item obj = cursorToItem(cursor);
				items.add(obj);


				// gather the following rows of the same list
				while (cursor.moveToNext()) {
					
					Obj_Item obj2 = cursorToItem(cursor);
					
					// getListID holds list_id parsed as a long, so it is turned back into text to
					// compare with the list's _id; list_id "3" gives "3".
					String listID  = String.valueOf(obj2.getListID());
					
					if (idFromList.equals(listID)) {						
						items.add(obj2);						
					}
					else {
						// Steps back onto the first row of the next list so that the outer
						// moveToNext lands on it again. Example with rows for lists 1, 1, 2: the
						// run for list 1 takes two rows, the third row is read, found different
						// and stepped back over, and it then starts list 2.
						cursor.moveToPrevious();
						break;
					}
				}

				// At the last row the inner moveToNext fails and the outer one fails too, which
				// ends the loop.
				out.add(new Obj_List(idFromList, name,false, color, items, date, total, archived));
			} while (cursor.moveToNext());
		}
		
		
		cursor.close();

		// add the lists that have no items
		cursor = database.query(
				DB_HelperShoppingItemsList.TABLE_NAME_LISTS, null, null, null, null, null, null);
		cursor.moveToFirst(); // список всех записей

		
    	if (cursor.moveToFirst()) {
			do {    
				
				ArrayList<Obj_Item> items = new ArrayList<Obj_Item>();
				Obj_List obj = cursorToList(cursor);
				
				String id = obj.getId();
				
				// A list is added only when the join produced no entry for it, so each list
				// appears once. Lists with items come first in id order, then empty lists in table
				// order.
				boolean isExist = isIDExist(out, id);	
				
				if (!isExist) {
					out.add(new Obj_List(obj.getId(), obj.getName(), false, obj.getColor(), items, obj.getDate(), obj.getTotal(), obj.isArchived()));	
				}       		

			} while (cursor.moveToNext());
		}
    	
    	cursor.close();
    	
        return out;
    }
    
    /**
     * Linear search by id, so the second pass costs one comparison per pair of stored list and
     * collected list.
     */
    private boolean isIDExist(ArrayList<Obj_List> in, String idIn) {
    	
		boolean out = false;
    	
		for (int i=0; i < in.size(); i++) {
			
			String idETmp = in.get(i).getId();
			
			if (idETmp.equals(idIn)) {
				out = true;
				break;
			}
			
		}
    	
    	return out;
    			
    }
 
    /**
     * Reads by position, so the cursor's first eight columns must follow the items-table order. An
     * is_crossed value of 1 means crossed, and any other value means not crossed.
     */
    private Obj_Item cursorToItem(Cursor cursor) {

    	Obj_Item item = new Obj_Item();
        item.setId(cursor.getString(0));
        item.setListID(cursor.getLong(1));
        item.setName(cursor.getString(2));
        item.setPrice(cursor.getString(3));
        item.setAmount(cursor.getString(4));
        item.setComment(cursor.getString(5));
        item.setMeasure(cursor.getString(6));
        item.setCrossed(cursor.getInt(7) == 1);

        return item;
    }
    
    private Obj_List cursorToList(Cursor cursor) {
           
    	String id = cursor.getString(0);
    	String name = cursor.getString(1);
    	int color = cursor.getInt(2);
		String date = cursor.getString(3);
		String total = cursor.getString(4);
    	
		boolean archived;
		
		if (cursor.getInt(5) == 1) {
			archived = true;
		} else {
			archived = false;
		}
    	
    	// The items argument is null here; getAllListsAndItems copies the fields into a new
    	// Obj_List with an empty item list instead.
    	Obj_List item = new Obj_List(id, name, false, color, null, date, total, archived);

        return item;
    }    
}
