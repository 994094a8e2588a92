/*
 * Edits a single list's name or its color, depending on the type string "name" or "color" carried
 * in the arguments. Fields such as con, db, et, rg and viewRoot, and helpers such as sendResult
 * and getSelColor, come from D_BaseList. onCreateView reads the list and type, creates the
 * database manager, inflates the layout, prefills the name and color, and hides the section the
 * type does not edit. OK changes the Obj_List, writes it with updateListData, closes the database,
 * reports RESULT_OK and dismisses. The color path also sends an analytics event.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.DB_ItemsManager;
import kz.lorrobex.shopping_list.data.Obj_List;

public class D_UpdateListNameOrColor extends D_BaseList{

	/**
	 * The value must be "color" or "name"; any other string hides neither section and makes OK do
	 * nothing.
	 */
	private static final String EXTRA_TYPE = "type";
	private Obj_List objSelList;
	private String type;
	private LinearLayout llName;
	private FrameLayout flColors;

	/**
	 * The list and type travel in the arguments, so a dialog the system restores keeps them. The
	 * list object itself is changed and written back.
	 */
	public static D_UpdateListNameOrColor newInstance(Context conIn, Obj_List objSelListIn, String typeIn) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_ITEM, objSelListIn);
		args.putString(EXTRA_TYPE, typeIn);
		D_UpdateListNameOrColor fragment = new D_UpdateListNameOrColor();
		fragment.setArguments(args);
		con = conIn;
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		objSelList = (Obj_List) getArguments().getSerializable(EXTRA_ITEM);
		type = getArguments().getString(EXTRA_TYPE);
		// Created here but not opened; each OK path opens it, and processNewNameList closes it
		// after the write.
		db = new DB_ItemsManager(con);
		viewRoot = inflater.inflate(R.layout.d_list_name, container);

		init();
		setVis();
		return viewRoot;
	}

	private void init(){
		setDialDimens();
		Button bCancel = (Button) viewRoot.findViewById(R.id.bDialCancel);
		Button bOK = (Button) viewRoot.findViewById(R.id.bDialOK);
		bCancel.setOnClickListener(this);
		bOK.setOnClickListener(this);
		et = (EditText) viewRoot.findViewById(R.id.etDialListName);
		et.setText(objSelList.getName());
		// Puts the cursor after the last character: a name "Milk" gives setSelection(4).
		int size = objSelList.getName().length();
		et.setSelection(size);
		rg = (RadioGroup) viewRoot.findViewById(R.id.rgColors);
		setRGSelection();
		llName = (LinearLayout) viewRoot.findViewById(R.id.llDName);
		flColors = (FrameLayout) viewRoot.findViewById(R.id.flColors);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDialCancel: 
			dismiss();
			break;
		case R.id.bDialOK:
			// type must not be null, or equals throws here and in setVis.
			if(type.equals("color")){
				procAddUpdateToDBColor();
			}else if(type.equals("name")){
				procAddUpdateToDBName();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Color codes 1, 2 and 3 check the white, yellow and violet buttons, the same order F_Base
	 * uses for its paper drawables; any other code leaves the group unchecked.
	 */
	private void setRGSelection() {
		int color = objSelList.getColor();
		switch (color) {
		case 1:
			rg.check(R.id.rbWhite);
			break;
		case 2:
			rg.check(R.id.rbYel);
			break;
		case 3:
			rg.check(R.id.rbViolet);
			break;

		default:
			break;
		}
	}

	/**
	 * The caller must have opened db. After the update the connection is closed, then RESULT_OK is
	 * reported to the caller.
	 */
	private void processNewNameList(){
		db.updateListData(objSelList);
		db.close();
		sendResult(Activity.RESULT_OK);
	}

	private void setVis(){
		if(type.equals("color")){
			llName.setVisibility(View.GONE);
		}else if(type.equals("name")){
			flColors.setVisibility(View.GONE);
		}
	}

	/**
	 * The radio selection is stored on the list object before the write. Analytics is sent only
	 * after dismiss, reading the selection again through getSelColorStr.
	 */
	private void procAddUpdateToDBColor(){
		int color = getSelColor();
		Log.i(TAG, "color = " + color);
		objSelList.setColor(color);
		db.open();
		processNewNameList();
		dismiss();
		sendEventGA();
	}

	private void procAddUpdateToDBName(){
		// When isETHeaderNameOK rejects the text, nothing is written and the dialog stays open;
		// the name path sends no analytics event.
		if(isETHeaderNameOK()){
			String etName = et.getText().toString();
			objSelList.setName(etName);
			db.open();
			processNewNameList();
			dismiss();
		}
	}

	private void sendEventGA(){
		String colorName = getSelColorStr();
		// Category Consts.GA_V2_INSIDE_LIST, action E_LIST_COLOR, the selected color's name as
		// label, and value 0.
		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_LIST_COLOR,
				colorName, 0L);
	}

}
