/*
 * Shows a small popup menu whose rows come from one of several EnumDialogItems enums, picked by
 * the int type stored in the fragment arguments. onCreateView reads type, inflates the layout,
 * then init fills alOut via getData, places the window and the pointer triangle, and createAdapter
 * binds alOut to the ListView. Types 2 and 4 anchor the popup and triangle on the right, every
 * other type on the left. A tapped row's id is read back from its text, the dialog is dismissed,
 * and the id goes to the target fragment's onActivityResult. The static con is shared by every
 * instance.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.EnumDialogItems;
import kz.lorrobex.shopping_list.data.Obj_Dial;

public class D_SetsLists extends DialogFragment implements View.OnClickListener{

	/**
	 * Built from the runtime class, so a subclass logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName().toString();

	private View viewRoot;
	private static final String EXTRA_TYPE = "type";
	private int type;
	/**
	 * Static so newInstance can set it before the fragment exists; every instance shares it, and
	 * onCreateView replaces it with the application context.
	 */
	private static Context con;
	/**
	 * getData fills this with one Obj_Dial per enum constant, in values() order, and the adapter
	 * shows it as is.
	 */
	private ArrayList<Obj_Dial> alOut = new ArrayList<Obj_Dial>();

	/**
	 * type travels in the arguments and con is taken again in onCreateView, so a dialog the system
	 * restores without newInstance builds the same menu.
	 */
	public static D_SetsLists newInstance(Context conIn, int typeIn) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_TYPE, typeIn);
		D_SetsLists frag = new D_SetsLists();
		frag.setArguments(args);
		con = conIn;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		con = getActivity().getApplicationContext();
		// Bundle.getInt yields 0 when the key is missing, which selects the SetsSMSs1Archive menu.
		type = getArguments().getInt(EXTRA_TYPE);
		viewRoot = inflater.inflate(R.layout.d_sets_lists, container);
		Log.i(TAG, "type = " + type);
		// init must run before createAdapter because getData fills alOut, which the adapter is
		// built from. It also requests the no-title feature, which a window only accepts before
		// its content is set.
		init();
		createAdapter();
		return viewRoot;
	}

	private void init(){
		getData();
		setDialDimens();
		setTriangle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Types 2 and 4 put the triangle on the right with a 24 dp right margin; all others put it on
	 * the left with a 28 dp left margin, matching the side chosen in setDialDimens.
	 */
	private void setTriangle() {
		ImageView iv = (ImageView) viewRoot.findViewById(R.id.ivTriangle);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) iv.getLayoutParams();
		int marginLeft = (int) Common.convertDpToPixel(28, con);
		int marginRight = (int) Common.convertDpToPixel(24, con);

		if(type == 2 || type == 4){
			p.gravity = Gravity.RIGHT;
			p.setMargins(0, 0, marginRight, 0);
		}else{
			p.setMargins(marginLeft, 0, 0, 0);
			p.gravity = Gravity.LEFT;
		}
		iv.setLayoutParams(p);
	}

	private void setDialDimens(){
		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// A transparent window background replaces the default dialog frame, so only the inflated
		// layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();

		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;// keyboard always visible


		// With TOP in the gravity, p.y is an offset down from the top edge: 112 dp for the
		// right-anchored types 2 and 4, 60 dp for all others.
		if(type == 2 || type == 4){
			getDialog().getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
			p.y = (int) Common.convertDpToPixel(112, con);
		}else{
			getDialog().getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
			p.y = (int) Common.convertDpToPixel(60, con);
		}

		getDialog().getWindow().setAttributes(p);

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * The chosen item id travels in the requestCode slot and resultCode in the resultCode slot.
	 * With no target fragment the pick is dropped without notice.
	 */
	private void sendResult(int resultCode, int id){
		if (getTargetFragment() != null) {
			Intent i = new Intent();
			getTargetFragment().onActivityResult(id, resultCode, i);
		}
	}

	/**
	 * Maps type to its enum: 0 SetsSMSs1Archive, 1 SetsSMSsLists, 2 ColorShareListMan, 3
	 * SetsSMSsListArchived, 4 RestoreDel, 5 SetsList. Any other value leaves alOut empty, so the
	 * list shows no rows.
	 */
	private void getData() {

		switch (type) {
		case 0:
			EnumDialogItems.SetsSMSs1Archive[] items01 = 
			EnumDialogItems.SetsSMSs1Archive.values();
			for (int i = 0; i < items01.length; i++) {
				int id = items01[i].getID();
				String name = items01[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;
		case 5:
			EnumDialogItems.SetsList[] items05 = 
			EnumDialogItems.SetsList.values();
			for (int i = 0; i < items05.length; i++) {
				int id = items05[i].getID();
				String name = items05[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;
		case 1:
			EnumDialogItems.SetsSMSsLists[] items = 
			EnumDialogItems.SetsSMSsLists.values();
			for (int i = 0; i < items.length; i++) {
				int id = items[i].getID();
				String name = items[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;
			
		case 3:
			EnumDialogItems.SetsSMSsListArchived[] items02 = 
			EnumDialogItems.SetsSMSsListArchived.values();
			for (int i = 0; i < items02.length; i++) {
				int id = items02[i].getID();
				String name = items02[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;
		case 2:
			EnumDialogItems.ColorShareListMan[] items03 = 
			EnumDialogItems.ColorShareListMan.values();
			for (int i = 0; i < items03.length; i++) {
				int id = items03[i].getID();
				String name = items03[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;
		case 4:
			EnumDialogItems.RestoreDel[] items04 = 
			EnumDialogItems.RestoreDel.values();
			for (int i = 0; i < items04.length; i++) {
				int id = items04[i].getID();
				String name = items04[i].getName();
				alOut.add(new Obj_Dial(id, name));
			}
			break;


		default:
			break;
		}

	}

	private void createAdapter(){

		ListView lv = (ListView) viewRoot.findViewById(R.id.lvDialSetsLists);
		lv.setVisibility(View.VISIBLE);
		// AD_ListOfSets draws each Obj_Dial with the template_dial_sets row layout.
		AD_ListOfSets customAdapter = new AD_ListOfSets(
				con, R.layout.template_dial_sets, alOut);
		lv.setAdapter(customAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The id is read from the row's tvTemplateDialSetsID text rather than from
				// position, so that view must hold the item's integer id; non-numeric text makes
				// parseInt throw NumberFormatException.
				TextView tvID = (TextView) v.findViewById(R.id.tvTemplateDialSetsID);
				int idParsed = Integer.parseInt(tvID.getText().toString());
				// The dialog closes first, then the result goes straight to the target fragment
				// with RESULT_OK and the parsed id.
				dismiss();
				sendResult(Activity.RESULT_OK, idParsed);
			}
		});

	}

	public interface EditItemDialListener {
		void onFinishEditDialog(String inputText);
	}

}
