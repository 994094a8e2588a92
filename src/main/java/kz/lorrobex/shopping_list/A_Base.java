/*
 * On creation shows the fragment_place layout and adds F_ListsActive to flBase unless the fragment
 * manager already holds a fragment there. It then asks DB_COPY to create the database with the
 * application context, and turns an IOException from that step into an Error, which ends startup.
 */
package kz.lorrobex.shopping_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import kz.lorrobex.shopping_list.data.DB_COPY;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsActive;

/**
 * Активити списков товаров
 *
 */
public class A_Base extends FragmentActivity implements View.OnClickListener {
	
	
	private DB_COPY dbHelper;
	
	
	
	private Context con;
	protected final String TAG = this.getClass().getSimpleName().toString();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);           
        setContentView(R.layout.fragment_place);
        
        
        con = getApplicationContext();
		        
        FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.flBase);
		
		
		// After recreation the fragment manager restores the existing fragment, so adding only
		// when none is found avoids stacking a second copy.
		if (fragment == null) {
			F_ListsActive frag = new F_ListsActive();
			fm.beginTransaction().add(R.id.flBase, frag).commit();
		}		
		
		// Runs on every onCreate; commit() only schedules the transaction, so this runs before the
		// fragment is attached.
		createCopyDB();
	}

	@Override
	public void onClick(View v) {
		
		
	
		
	}
	
	
	private void createCopyDB(){
        dbHelper = new DB_COPY(con);

        try 
        {
        	Log.i("CreatingServ", "CreatingServ:START");
            dbHelper.createDataBase(con);
        } 
        catch (IOException ioe) 
        {
        	Log.i("CreatingServ", "CreatingServ:ERROR");
            // Error is unchecked and not an Exception, so catch (Exception) handlers further up do
            // not catch it.
            throw new Error("Unable to create database");
        }       
	}
}
