/*
 * A yes/cancel confirmation dialog. OK, relabelled "Да", reports RESULT_OK through the inherited
 * sendResult, and Cancel dismisses. The caller decides what the confirmation triggers.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class D_DelLists extends D_BaseList {
	
	/**
	 * Takes no arguments bundle; only the shared static context is set.
	 */
	public static D_DelLists newInstance(Context conIn) {
		D_DelLists fragment = new D_DelLists();
		// Store the context
		con = conIn;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewRoot = inflater.inflate(R.layout.d_del_list, container);

		init();
		setDialDimens();

		return viewRoot;
	}

	private void init() {
		Button bCancel = (Button) viewRoot.findViewById(R.id.bDialCancel);
		Button bOK = (Button) viewRoot.findViewById(R.id.bDialOK);
		bCancel.setOnClickListener(this);
		bOK.setOnClickListener(this);
		bOK.setText("Да");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bDialCancel:
			dismiss();
			break;
		case R.id.bDialOK:
			// This branch sends the result but does not call dismiss itself.
			sendResult(Activity.RESULT_OK);
			break;
		default:
			break;
		}
	}

	
	
}
