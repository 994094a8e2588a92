/*
 * Keeps a prebuilt SQLite file, shipped as an app asset named Consts.DB_NAME, in the app's files
 * directory and reads reference data from it: currencies, measurement units and product names.
 * createDataBase copies the asset over that file when the file cannot be opened or when the stored
 * version preference is still "0". openDB then opens the file into the shared db field, which
 * every read method uses and close releases. The list readers open and close the database
 * themselves. query and getAllDataFromCurrency expect openDB to have run already and leave the
 * returned cursor for the caller to close.
 */
package kz.lorrobex.shopping_list.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DB_COPY extends SQLiteOpenHelper {


	
	public static final String COLUMN_PRODUCTS_LIST_ID_AUTO = "_id_auto";
	public static final String COLUMN_PRODUCTS_LIST_ID = "id";
	public static final String COLUMN_PRODUCTS_LIST_NAME = "name";
 
	
    public static final String TABLE_NAME_CURR = "all_currency";
	public static final String TABLE_NAME_PRODUCTS_LIST = "products_list";
	public static final String TABLE_NAME_UNITS = "units";
	
	protected final String TAG = this.getClass().getSimpleName().toString();
	
	/**
	 * Connection to the copied file, set by openDB; it stays null until then, and close closes it.
	 */
	private SQLiteDatabase db;
	private final Context con;
	/**
	 * Absolute files-directory path with a trailing slash; Consts.DB_NAME is appended to it to
	 * form the copied file's path.
	 */
	private final String DB_PATH;
	

 
	public DB_COPY(Context context) {
    	
 
	    // Version 1 with an empty onCreate and onUpgrade: the helper's own database is only
	    // opened, while all reads go through the file under DB_PATH.
	    super(context, Consts.DB_NAME, null, 1);
	    this.con = context;
  
	    DB_PATH = con.getFilesDir().getAbsolutePath() + "/";

	    
	}	

	
	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * 
	 * @param context
	 * @throws java.io.IOException
	 */
	public void createDataBase(Context context) throws IOException {
		
		Log.i("createDataBase", "createDataBase:START");
		
		boolean flagNeed2Create = false;
		
		// Both checks run before deciding. The copy happens when either the file fails to open or
		// the stored version is "0", so an existing file is still overwritten while the preference
		// reads "0".
		boolean dbExist = checkDataBase();
		boolean dbCurrentVersion = checkDataBaseVersion(context);
		
		if (dbExist) {	    	   
			Log.i("createDataBase", "createDataBase:dbExist true");
	    	flagNeed2Create = false;
		} else {
			 Log.i("createDataBase", "createDataBase:dbExist false");	    		
			flagNeed2Create = true;
			
		}
		    
		if (dbCurrentVersion) {
			Log.i("createDataBase", "createDataBase:dbCurrentVersion");	  	
			flagNeed2Create = true;
		} 
		    
		if (flagNeed2Create) {    

			Log.i("createDataBase", "createDataBase:needToCreateDb");       	
			    	
			//By calling this method and empty database will be created into the default system path
			SQLiteDatabase mySQLiteDatabase = this.getReadableDatabase();
			// Only the side effect of opening is wanted, so the handle is closed right away,
			// before the file is written.
			mySQLiteDatabase.close();
			  
			try {
				copyDataBase(context);
			} catch (IOException e) {
				e.printStackTrace();
			    // Any copy failure is rethrown as an Error, which a caller catching only
			    // IOException will not catch.
			    throw new Error("Error copying database" + e.toString());
			} 	
		}
		    
	
		
	}

	
	/**
	 * Returns true when the preference "sharedPDBVer" is "0", which is also what
	 * getDbServicesVersion returns before setDbServicesVersion has ever written it.
	 */
	private boolean checkDataBaseVersion(Context context) {

		boolean status = false;

		String version = getDbServicesVersion(context);
		if (version.contentEquals("0")) { 
			status = true;
		} 

		return status;
	}
	
	
	
	
	
	/**
	 * Check if the database already exist to avoid re-copying the file each time
     * you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
			 
		SQLiteDatabase checkDB = null;
	 
		try{
			String myPath = DB_PATH + Consts.DB_NAME;
			// CREATE_IF_NECESSARY makes this open create an empty file when none exists, so the
			// method returns false only when SQLite can neither open nor create the file.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, 
					SQLiteDatabase.NO_LOCALIZED_COLLATORS |
					SQLiteDatabase.CREATE_IF_NECESSARY);
	 
		}catch(SQLiteException e){
	 		//database does't exist yet.
		}
	 
		if(checkDB != null){
	 		checkDB.close();
		}
	 
		return checkDB != null;
		
	}
	 
	
	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 * @param context 
	 */
	private void copyDataBase(Context context) throws IOException{
		
		Log.i("CopyDbServices", "CopyDbServices");	       		
	    
		// Path to the just created empty db
		String outFileName = DB_PATH + Consts.DB_NAME;
	 
		//Open your local db as the input stream and the empty db as the output stream; both are
		//closed whether the copy ends or fails
		try (InputStream myInput = con.getAssets().open(Consts.DB_NAME);
				OutputStream myOutput = new FileOutputStream(outFileName)) {
			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
			// bytes read, so a short last chunk is not padded: a 5000-byte asset read in full
			// 1024-byte chunks ends with 904 bytes.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
	    
		
	}
	
	
	
	public void openDB() throws SQLException{
	 	
		//Open the database
		String myPath = DB_PATH + Consts.DB_NAME;
		// Opened without CREATE_IF_NECESSARY, so a missing file throws SQLiteException instead of
		// being created; call createDataBase first so the file exists.
		db = SQLiteDatabase.openDatabase(myPath, null, 
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	 	 	
		}
	
	 
	@Override
	public synchronized void close() {
			 
		    if(db != null)
		    	db.close();
	 
		    super.close();
	 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing is built here, because the tables come from the copied asset.
		Log.i(TAG, "onCreate COPY DB"); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	public Cursor query(){
		// Requires openDB first; returns every row of all_currency, and the caller must close the
		// cursor.
		return db.query(TABLE_NAME_CURR, null, null, null, null, null, null);
	}

    public static String getDbServicesVersion(Context context) {
    	
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultValue = "0";
        String default_db_value = sharedPref.getString("sharedPDBVer", defaultValue);
        return default_db_value;
    }
    
    public static void setDbServicesVersion(Context context, String value) {

    	SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("sharedPDBVer", value);
        editor.commit();
        
    }
	
	public Cursor getAllDataFromCurrency() {

		Cursor cursor = db.query(TABLE_NAME_CURR, null,
				null, null, null, null, null);
    	
		return cursor;
        
	}


	public ArrayList<Object_CurrAndCode> getAllCurrencySorted() {
		ArrayList<Object_CurrAndCode> alCurr = new ArrayList<Object_CurrAndCode>();
		// Opens and closes the database itself. Calling it while a cursor from query or
		// getAllDataFromCurrency is still in use closes that cursor's connection.
		openDB();
		Cursor cursor = db.query(TABLE_NAME_CURR, null, null, null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Object_CurrAndCode curr = cursorToCurr(cursor);
			alCurr.add(curr);
			cursor.moveToNext();
		}
		cursor.close();
		close();

		// Sorting runs after close because it works only on the in-memory list.
		sortCurr(alCurr);

		return alCurr;
	}
	
	/**
	 * Sorts alIn in place. Entries whose code appears in Consts.LIST_OF_POP_CURR come first, in
	 * that array's order, and the rest follow by Russian name.
	 */
	public void sortCurr(ArrayList<Object_CurrAndCode> alIn) {
		ArrayList<Object_CurrAndCode> alOut = new ArrayList<Object_CurrAndCode>();
		
		// The first pass orders everything by getNameRU. The later sorts rely on Collections.sort
		// being stable to keep this order among the other entries.
		Collections.sort(alIn, new Comparator<Object_CurrAndCode>() {
			public int compare(Object_CurrAndCode obj1, Object_CurrAndCode obj2) {

				return obj1.getNameRU().compareTo(obj2.getNameRU());
			}
		});
		
		// collect the popular currencies in their configured order
		for (int i = 0; i < Consts.LIST_OF_POP_CURR.length; i++) {
			String selCurr = Consts.LIST_OF_POP_CURR[i];
			for (int j = 0; j < alIn.size(); j++) {
				String currCode = alIn.get(j).getAlfaCode();
				String name_ru = alIn.get(j).getNameRU();
				if (currCode.equals(selCurr)) {
					alOut.add(new Object_CurrAndCode(name_ru, currCode));
					// Only the first entry with a matching code is collected; popular codes absent
					// from the table are skipped.
					break;
				}
			}
		}
		
		// move each popular currency to the top, last one first
		for (int i = alOut.size() - 1; i >= 0; i--) {
			final String currCode = alOut.get(i).getAlfaCode();	
			
			 // Each sort ranks rows with this code before all others and leaves the rest in their
			 // order. Example with popular codes {A, B} and name order [x, B, A, y]: B moves
			 // first, giving [B, x, A, y], then A gives [A, B, x, y].
			 Collections.sort(alIn, new Comparator<Object_CurrAndCode>(){
		            public int compare(Object_CurrAndCode firstObj, Object_CurrAndCode secondObj) {
		            	
		            	int out = 0;
		            	
		            	boolean isPopCurr1 = firstObj.getAlfaCode().equals(currCode);
		            	boolean isPopCurr2 = secondObj.getAlfaCode().equals(currCode);
		            	
		            	if (!isPopCurr1 && isPopCurr2) {
		            		out = 1;
		            	}
		            	
		            	if (isPopCurr1 && !isPopCurr2) {
		            		out = -1;
		            	}
		            	
	                    // Returns 0 when both rows match or both differ, so stability keeps their
	                    // previous order.
	                    return out;
	                }
	            });
			
		}
	}
	
	/**
	 * Returns column 1 of every units row in table order; opens and closes the database itself.
	 */
	public ArrayList<String> getAllMeasures() {
		ArrayList<String> items = new ArrayList<String>();

		openDB();

		Cursor mCursor = db.query(TABLE_NAME_UNITS, null, null, null, null, null, null);

		mCursor.moveToFirst(); // список всех записей

		while (!mCursor.isAfterLast()) {
			String item = mCursor.getString(1);
			items.add(item);
			mCursor.moveToNext();
		}

		mCursor.close();

		close();

		return items;
	}
	
	private Object_CurrAndCode cursorToCurr(Cursor cursor) {
		// Column 1 becomes the Russian name and column 3 the letter code, matching the (name,
		// code) order used in sortCurr.
		Object_CurrAndCode curr = new Object_CurrAndCode(cursor.getString(1),
				cursor.getString(3));
		return curr;
	}

    /**
     * Returns the names (column 2) of products_list rows that contain in under any of four
     * casings: as typed, first letter case-swapped, all upper case and all lower case. in must be
     * non-null, since toUpperCase is called on it.
     */
    @SuppressLint("DefaultLocale")
	public ArrayList<String> getAllProductsBasedOnName(String in) {        

        Log.i(TAG, "str. before mod. = " + in);
        
        String inFirstOpCase = convertrCase(in);
        Log.i(TAG, "inFirstUpperCase = " + inFirstOpCase);
        String inAllUperCase = in.toUpperCase();
        String intAllLowCase = in.toLowerCase();        
    	
        openDB();	
		
		ArrayList<String> products = new ArrayList<String>();
		Cursor cursor;
		
        // SQLite's built-in LIKE ignores case only for ASCII letters, so the extra variants let
        // Cyrillic input such as "мол" also match "Мол" and "МОЛ". The input is bound as
        // arguments, but a % or _ inside it still acts as a wildcard.
        String query = "SELECT * FROM products_list WHERE name LIKE ? OR name LIKE ? OR name LIKE ? OR name LIKE ? ";
        Log.i(TAG, "query = " + query);
        cursor = db.rawQuery(query, new String[] { "%" + in + "%", "%" + inFirstOpCase + "%",
        		"%" + inAllUperCase + "%", "%" + intAllLowCase + "%" });

		cursor.moveToFirst();
		// A row that matches several patterns is returned once, because the WHERE clause joins the
		// patterns with OR.
		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(2);
				products.add(name);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
        close();



		return products;
	}
    
    
    // swaps the case of the first character only
    private String convertrCase(String in) {
    	
    	char ch;
    	
    	String out = "";
    	
    	
    	// Both null and "" give "". Example: "milk" gives "Milk" and "Milk" gives "milk". A
    	// leading digit passes through toLowerCase unchanged, so "7up" stays "7up".
    	if (in != null && in.length() > 0) {
    		
    		for (int i = 0; i < in.length(); i++) {
    			
    			if (i == 0) {
            		
            	   
            		ch = in.charAt(0);
            		
            		boolean isLowCase = Character.isLowerCase(ch);
            		
            		if (isLowCase)
            			ch = Character.toUpperCase(ch);
            		else
            			ch = Character.toLowerCase(ch);
    			} else
                	ch = in.charAt(i); 		
            	
            	out = out + ch;
            	
    		}
    		
    		return out;
    	} else {
    		return out;
    	}
    	
    	
    }
    
    
 
	
}
