/*
 * Shows the shopping lists that are not archived. Deleting here does not remove anything: it marks
 * the checked lists as archived, saves them, then rebuilds the screen so they drop out. Share and
 * settings actions defer to the base class and also send an analytics event.
 */
package kz.lorrobex.shopping_list.list_of_lists;

import android.util.Log;

import kz.lorrobex.shopping_list.D_SetsLists;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.EnumDialogItems;
import kz.lorrobex.shopping_list.data.Obj_List;

public class F_ListsActive extends F_List {
	/**
	 * Analytics event label for moving lists to the trash.
	 */
	protected final String E_DEL = "Удалить список в корзину";

	
	@Override
	protected void showListSetsDial() {
		super.showListSetsDial();
		// The second argument is 0. The request code makes the dialog report its result back to
		// this fragment.
		D_SetsLists d = D_SetsLists.newInstance(con, 0);
		d.setTargetFragment(this, EnumDialogItems.SetsSMSs1Archive.SETS.getID());
		d.show(fm, DIALOG_ITEM);
	}
	
	
	@Override
	protected void createSetObj() {
		super.createSetObj();
		// Runs after the base class has built the full set, so the non-archived filter sees every
		// list.
		alListOfLists = Common.getNonArchivedLists(alListOfLists);
	}


	@Override
	protected void procDeletion() {
		db.open();
		// Only checked lists are changed and written back. Unchecked ones are neither changed nor
		// written.
		for(int i = 0; i<alListOfLists.size();i++){
			boolean checked=alListOfLists.get(i).isChecked();
			Obj_List tempList=alListOfLists.get(i);
			if(checked){
				tempList.setArchived(true);
				db.updateListData(tempList);
			}
		}
		db.close();
		// Runs after the database is closed. The reload and the filter in createSetObj remove the
		// newly archived lists from view.
		init();
		createSetObj();
		
		
		//Обучение
		if(!isTut7ArchiveHidden){
			// Tutorial 7 appears only while isTut7ArchiveHidden is false.
			showTotorial(7);
		}
		
		app.mGaTracker.sendEvent(Consts.GA_V1_MAIN, E_DEL,"" , 0L);
	}
	
	@Override
	protected void procShareOrRestore() {
		super.procShareOrRestore();
		
		app.mGaTracker.sendEvent(Consts.GA_V1_MAIN, E_SHARE,"" , 0L);
	}
	
	@Override
	protected void procSets() {
		super.procSets();
		Log.i(TAG, "procSets() sets");
		app.mGaTracker.sendEvent(Consts.GA_V1_MAIN, E_SETS,"" , 0L);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		app.mGaTracker.sendView(Consts.GA_V1_MAIN);
	}
}
