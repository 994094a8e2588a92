/*
 * A dialog creates a new shopping list from a typed name and a chosen color, dated today and with
 * total "-". It reopens the database, inserts the list, reloads every list and finds the new one
 * by its id. It then switches to that list's items screen, passing only the non-archived lists.
 * Last, it closes and sends an analytics event labelled by the type argument. The database, text
 * field, color group and helper checks come from D_BaseList.
 */
package kz.lorrobex.shopping_list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.DB_ItemsManager;
import kz.lorrobex.shopping_list.data.Obj_List;

public class D_CreateList extends D_BaseList {
	/**
	 * Every list reloaded after the insert, later narrowed to the non-archived ones for the items
	 * screen.
	 */
	private ArrayList<Obj_List> alVals;

	/**
	 * Travels in the arguments, so a dialog the system restores keeps it. The value 1 selects the
	 * main-screen label for the analytics event; any other value selects the in-list label.
	 */
	private int type = 0;
	private static final String EXTRA_TYPE = "type";

	public static D_CreateList newInstance(Context conIn, int typeIn) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_TYPE, typeIn);
		D_CreateList fragment = new D_CreateList();
		fragment.setArguments(args);
		// Store the context
		con = conIn;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		type = getArguments().getInt(EXTRA_TYPE);
		// Built from the static context stored by newInstance; opened in procAddUpdateToDB and
		// closed in processNewNameList.
		db = new DB_ItemsManager(con);
		viewRoot = inflater.inflate(R.layout.d_list_name, container);

		init();
		setDialDimens();

		return viewRoot;
	}

	private void init() {
		Button bCancel = (Button) viewRoot.findViewById(R.id.bDialCancel);
		Button bOK = (Button) viewRoot.findViewById(R.id.bDialOK);
		bCancel.setOnClickListener(this);
		bOK.setOnClickListener(this);
		bOK.setText("Создать");
		et = (EditText) viewRoot.findViewById(R.id.etDialListName);

		// Init list colors
		rg = (RadioGroup) viewRoot.findViewById(R.id.rgColors);
		// White is checked up front, so a color is selected even if the user never touches the
		// group.
		rg.check(R.id.rbWhite);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDialCancel:
			dismiss();
			break;
		case R.id.bDialOK:
			// The name is checked before any database work, so a rejected name writes nothing.
			if (isETHeaderNameOK()) {
				procAddUpdateToDB();
			}
			break;

		default:
			break;
		}
	}

	private void processNewNameList(String etName, int color, String date,
			String total) {

		// The new id is turned into a string so it can be compared with the string ids of
		// Obj_List.
		String idList = String.valueOf(db.createList(etName, color, date,
				total, false));
		alVals = db.getAllListsAndItems();
		// The new list is looked up in the full set before archived lists are filtered out; if its
		// id is not found, objSel is null.
		Obj_List objSel = getSelectedObjFromALLists(alVals, idList);

		db.close();
		Log.i(TAG, "processNewNameList idList = " + idList);

		Common comObj = new Common(con);

		alVals = Common.getNonArchivedLists(alVals);

		comObj.switchFragToItems(objSel, alVals, getActivity());
	}

	private Obj_List getSelectedObjFromALLists(ArrayList<Obj_List> alIn,
			String idListIn) {
		Obj_List out = null;
		// Linear search that stops at the first id match and returns null when none matches.
		for (int i = 0; i < alIn.size(); i++) {
			String idList = alIn.get(i).getId();
			if (idList.equals(idListIn)) {
				out = alIn.get(i);
				break;
			}
		}

		return out;
	}

	private void procAddUpdateToDB() {
		// First set the list properties
		String etName = et.getText().toString();
		String date = Common.getTodaysDate();
		int color = getSelColor();

		String total = "-";

		Log.i(TAG, "color = " + color);
		// Must open before processNewNameList, which inserts, reads and then closes.
		db.open();

		processNewNameList(etName, color, date, total);

		// Close the dialog
		dismiss();

		// Send the event to the GA
		sendEventGA();

	}

	/**
	 * Called after dismiss; it reads only the selected color and the stored type.
	 */
	private void sendEventGA() {
		String colorName = getSelColorStr();

		String name;
		if(type == 1){
			name = Consts.GA_V1_MAIN;
		}else
			name = Consts.GA_V2_INSIDE_LIST;
			
		// Send event to GA for creating list
		Log.i(TAG, "procAddUpdateToDB() colorName = " + colorName);
		// Event value is always 0.
		app.mGaTracker.sendEvent(name, E_CREATE, colorName, 0L);
	}
}
