/*
 * Trash screen for archived lists. It keeps only archived entries and relabels the share button as
 * restore. Restore clears the archived flag on checked lists, and delete first opens a
 * confirmation dialog that reports back with DIAL_DEL_CONF. Adding a list is refused with a toast,
 * and each action sends an analytics event under the archive screen.
 */
package kz.lorrobex.shopping_list.list_of_lists;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.D_DelLists;
import kz.lorrobex.shopping_list.D_SetsLists;
import kz.lorrobex.shopping_list.R;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.EnumDialogItems;
import kz.lorrobex.shopping_list.data.Obj_List;

public class F_ListsArchived extends F_List {
	protected final String E_RESTORE = "Восстановить список";
	protected final String E_DEL = "Удалить список";
	
	

	@Override
	protected void init() {
		super.init();
		// Runs on every init, including the one after a restore, so these button looks replace the
		// base ones each time.
		bDeleteLists.setBackgroundResource(R.drawable.b_delete_lists);
		bShareListsOrRestore.setBackgroundResource(R.drawable.b_restore_lists);
		bShareListsOrRestore.setText("Восстановить");
	}
	
	@Override
	protected void setHeaderName() {
		super.setHeaderName();
		tvTitleHeader.setText("Корзина");
	}
	
	@Override
	protected void showListSetsDial() {
		// The argument here is 5, and the request code comes from SetsList rather than the enum
		// used on the active screen.
		final D_SetsLists dial = D_SetsLists.newInstance(con, 5);
		dial.setTargetFragment(this, EnumDialogItems.SetsList.SETS.getID());
		dial.show(fm, DIALOG_ITEM);
	}
	
	@Override
	protected void createSetObj() {
		super.createSetObj();
		addArchivedLists();
		
	}
	
	
	/**
	 * Builds a new list of archived entries only; for example, three lists with one archived leave
	 * one. The old list is cleared before the field is pointed at the new one.
	 */
	private void addArchivedLists(){
		ArrayList<Obj_List> temp=new ArrayList<Obj_List>();
		for(int i=0;i<alListOfLists.size();i++){
			boolean isArch=alListOfLists.get(i).isArchived();
			if(isArch){
				temp.add(alListOfLists.get(i));
			}
		}
		alListOfLists.clear();
		alListOfLists=temp;
		
	}


	@Override
	public void onStart() {
		super.onStart();
		app.mGaTracker.sendView(Consts.GA_V4_ARCHIVE);
	}
	
	private void showDeleteList(){
		// Fetches the activity's support fragment manager locally instead of using the fm field.
		FragmentManager fm = getActivity().getSupportFragmentManager();
    	
    	D_DelLists dial = D_DelLists.newInstance(con);
    	dial.setTargetFragment(this, DIAL_DEL_CONF);
    	dial.show(fm, DIALOG_ITEM);
	}
	
	

	@Override
	protected void procDeletion() {
		// No rows are removed here; the actual deletion waits for the confirmation dialog's
		// result.
		showDeleteList();
		app.mGaTracker.sendEvent(Consts.GA_V4_ARCHIVE, E_DEL,"" , 0L);
	}
	
	
	



	@Override
	protected void procShareOrRestore() {
		restoreLists();
		app.mGaTracker.sendEvent(Consts.GA_V4_ARCHIVE, E_RESTORE,"" , 0L);
	}
	
	private void restoreLists() {
		db.open();
		// Every list is written to the database. Checked ones first get their archived flag
		// cleared.
		for(int i = 0; i<alListOfLists.size();i++){
			boolean checked=alListOfLists.get(i).isChecked();
			Obj_List tempList=alListOfLists.get(i);
			if(checked){
				tempList.setArchived(false);
				db.updateListData(tempList);

			}
			
			db.updateListData(tempList);
		}
		
		db.close();
		// Re-initialising and rebuilding makes restored lists leave this view.
		init();
		createSetObj();
	}
	
	@Override
	protected void procSets() {
		super.procSets();
		Log.i(TAG, "procSets() sets");
		app.mGaTracker.sendEvent(Consts.GA_V4_ARCHIVE, E_SETS,"" , 0L);
	}


	@Override
	protected void procAddList(){
		// Tells the user that new lists are created from the active lists section.
		String mes="Для того чтобы создать новый список, Вам необходимо перейти в раздел с активными списками";
		Toast.makeText(con, mes, Toast.LENGTH_SHORT).show();
	}
	
}
