/*
 * Shows the user's shopping lists as a grid of cards with checkboxes and acts on the checked ones.
 * init reloads alListOfLists from the database, wires the header and bottom buttons, and builds a
 * fresh AD_Lists adapter. It runs on creation, on every onResume, and after create or delete
 * results. Selection lives in each Obj_List's isChecked flag, which the card checkboxes, the
 * mark-all box, sharing through ExportLists and deletion all share. Dialog results arrive in
 * onActivityResult by request code, and subclasses replace procShareOrRestore, procDeletion,
 * procAddList and showListSetsDial.
 */
package kz.lorrobex.shopping_list.list_of_lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.D_CreateList;
import kz.lorrobex.shopping_list.F_Base;
import kz.lorrobex.shopping_list.R;
import kz.lorrobex.shopping_list.data.A_Prefs;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.EnumDialogItems;
import kz.lorrobex.shopping_list.data.ExportLists;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.data.Obj_List;

public class F_List extends F_Base implements View.OnClickListener {

	protected final String E_SHARE = "Поделиться";

	protected final String E_SETS = "Настройки";

	//Handlers
	private static final int DIAL_SETS = 0;

	private RelativeLayout rlRoot;

	protected Button bShareListsOrRestore;
	protected Button bDeleteLists;
	private CheckBox cbMarkAll;

	private FrameLayout flBottomButtons;

	/**
	 * Shared by the adapter, the click handlers, export and deletion, and replaced wholesale on
	 * each createSetObj call.
	 */
	protected ArrayList<Obj_List> alListOfLists;

	protected AD_Lists customAdapter;

	private GridView gridView;

	protected static final String DIALOG_ITEM = "listSets";

	/**
	 * Request code for the create-list dialog. Its OK result rebuilds the screen through init.
	 */
	private static final int DIAL_CREATE_NEW_LIST = 3;
	
	protected TextView tvTitleHeader;
	/**
	 * Request code for the delete confirmation. An OK result deletes every checked list.
	 */
	protected static final int DIAL_DEL_CONF = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);
		// viewRoot must exist before init and setHeaderName run, because both look their views up
		// in it.
		viewRoot = inflater.inflate(R.layout.f_list_of_lists, parent, false);
		init();
		setHeaderName();
		// showTotorial(1) sets isTut1CreateListHidden, so this first tutorial is offered only
		// while that flag is false.
		if (!isTut1CreateListHidden) {
			showTotorial(1);
		}

		return viewRoot;

	}

	protected void init() {
		Log.i(TAG, "in init");
		createSetObj();
		rlRoot = (RelativeLayout) viewRoot.findViewById(R.id.rlListOfListsRoot);

		ImageView bAddList = (ImageView) viewRoot
				.findViewById(R.id.ivAddList);
		bAddList.setOnClickListener(this);

		ImageView bMenu = (ImageView) viewRoot.findViewById(R.id.ivMenu);
		bMenu.setOnClickListener(this);

		flBottomButtons = (FrameLayout) viewRoot
				.findViewById(R.id.flBottomButtons);
		bDeleteLists = (Button) viewRoot.findViewById(R.id.bDeleteListsRight);
		bDeleteLists.setOnClickListener(this);
		bShareListsOrRestore = (Button) viewRoot
				.findViewById(R.id.bShareItemsOrRestoreLeft);
		bShareListsOrRestore.setOnClickListener(this);
		cbMarkAll = (CheckBox) viewRoot.findViewById(R.id.cbMarkAll);
		// Runs before the new listener is attached. On a repeat init with the box checked, the
		// listener from the earlier call still fires, clearing every flag and hiding the bottom
		// buttons.
		cbMarkAll.setChecked(false);
		cbMarkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				processCBClicks(isChecked);
				// Tutorial 6 points at the bottom buttons, so it is offered only when checking
				// reveals them.
				if (!isTut6BottomButtonsHidden && isChecked) {
					showTotorial(6);
				}
			}
		});

		LinearLayout llCheckAll = (LinearLayout) viewRoot
				.findViewById(R.id.llCheckAll);
		llCheckAll.setOnClickListener(this);

		// The buttons start hidden and reappear only once a list is checked.
		hideBottomButtons();
		recreateAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMenu:
			showListSetsDial();
			break;
		case R.id.ivAddList:
			procAddList();
			break;
		case R.id.llCheckAll:
			// toggleCBCheckAllState flips cbMarkAll itself. That flip also fires the checkbox
			// listener.
			processCBClicks(toggleCBCheckAllState());
			break;
		case R.id.bShareItemsOrRestoreLeft:
			procShareOrRestore();
			break;
		case R.id.bDeleteListsRight:
			procDeletion();
			break;
		case R.id.llTutorialWhole:
			Log.i(TAG, "flTutRoot Hiding");
			removeTutView();
			break;
		// The tutorial copies of the buttons do the same work as the real ones and also remove the
		// overlay.
		case R.id.ivAddListTut:
			procAddList();
			removeTutView();
			break;
		case R.id.bShareItemsLeftTut:
			removeTutView();
			procShareOrRestore();
			break;
		case R.id.bDeleteListsRightTut:
			removeTutView();
			procDeletion();
			break;
		case R.id.ivTut7:
			removeTutView();

			showListSetsDial();
			break;
		}
	}

	/**
	 * Shares each list whose isChecked is true. Type 1 makes ExportLists ignore the null selected
	 * list, and the currency and hidden-field settings come from inherited fields.
	 */
	protected void procShareOrRestore() {
		// overrides
		ExportLists.exportListsItems(con, null, alListOfLists, 1,
				selectedCurrency, isAmountHidden, isPriceHidden,
				isCommentHidden);
	}

	/**
	 * Hook with no body in this class; subclasses supply the deletion behaviour.
	 */
	protected void procDeletion() {
		// overrides
	}

	protected void setHeaderName(){
		tvTitleHeader = (TextView) viewRoot.findViewById(R.id.tvListOfListsHeaderName);
	}
	
	protected void procAddList() {
		// overrides
		showCreateListDial();
	}

	/**
	 * Finds the overlay by its root id, so it removes whichever tutorial is showing and does
	 * nothing when none is.
	 */
	private void removeTutView() {
		View hiddenLayout = viewRoot
				.findViewById(R.id.llTutorialWhole);
		if (hiddenLayout != null) {
			rlRoot.removeView(hiddenLayout);
		}
	}

	protected void showTotorial(int tutNum) {
		Log.i(TAG, "showTotorial = " + tutNum);
		LinearLayout hiddenLayout = (LinearLayout) viewRoot
				.findViewById(R.id.llTutorialWhole);
		View tutorial = null;
		// Only one overlay can show at a time. A request made while one is showing is dropped, and
		// an unknown number adds nothing.
		if (hiddenLayout == null) {
			switch (tutNum) {
			case 1:
				tutorial = lInflator.inflate(R.layout.tutorial_1, rlRoot, false);
				ImageView bAddListT = (ImageView) tutorial
						.findViewById(R.id.ivAddListTut);
				bAddListT.setOnClickListener(this);
				isTut1CreateListHidden = true;
				break;
			case 6:
				tutorial = lInflator.inflate(R.layout.tutorial_6, rlRoot, false);
				Button bDeleteLists = (Button) tutorial
						.findViewById(R.id.bDeleteListsRightTut);
				Button bShareLists = (Button) tutorial
						.findViewById(R.id.bShareItemsLeftTut);
				bDeleteLists.setOnClickListener(this);
				bShareLists.setOnClickListener(this);
				isTut6BottomButtonsHidden = true;
				break;
			case 7:
				tutorial = lInflator.inflate(R.layout.tutorial_7, rlRoot, false);
				ImageView bMenu = (ImageView) tutorial
						.findViewById(R.id.ivTut7);
				bMenu.setOnClickListener(this);
				isTut7ArchiveHidden = true;
				break;
			}
			if (tutorial != null) {
				rlRoot.addView(tutorial);
				// Each tutorial layout must contain llTutorialWhole. It is looked up again after
				// adding so that a tap anywhere on the overlay closes it through onClick.
				LinearLayout hiddenLayout1 = (LinearLayout) viewRoot
						.findViewById(R.id.llTutorialWhole);
				hiddenLayout1.setOnClickListener(this);

				// Runs only when an overlay was actually added, after its hidden flag was set.
				saveTutorialSP();
			}
		}
	}

	/**
	 * Returns the state after flipping, so an unchecked box gives true.
	 */
	private boolean toggleCBCheckAllState() {

		boolean isChecked = cbMarkAll.isChecked();
		if (isChecked) {
			cbMarkAll.setChecked(false);
		} else {
			cbMarkAll.setChecked(true);
		}
		return cbMarkAll.isChecked();
	}

	/**
	 * Builds a new adapter each time. AD_Lists reads alListOfLists directly through getCount and
	 * getItem, so setting it on the grid redraws every card from the current flags.
	 */
	private void recreateAdapter() {
		customAdapter = new AD_Lists(con, R.layout.template_square_for_gv);
		gridView = (GridView) viewRoot.findViewById(R.id.gvListOfLists);
		gridView.setAdapter(customAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				Obj_List obj = alListOfLists.get(position);
				Common comObj = new Common(con);
				comObj.switchFragToItems(obj, alListOfLists, getActivity());
			}
		});
	}

	/**
	 * The database is opened just for this read and closed again, and alListOfLists becomes
	 * whatever getAllListsAndItems returns.
	 */
	protected void createSetObj() {

		db.open();
		alListOfLists = db.getAllListsAndItems();
		db.close();
	}

	private void showCreateListDial() {

		D_CreateList dialog = D_CreateList.newInstance(con, 1);
		// The target fragment and request code route the dialog's result back to onActivityResult
		// here.
		dialog.setTargetFragment(F_List.this, DIAL_CREATE_NEW_LIST);
		dialog.show(fm, DIALOG_ITEM);
	}

	protected void showListSetsDial() {
		// overrides
	}

	/**
	 * Sets every list's flag to match mark-all, then rebuilds the adapter so each card's checkbox
	 * shows it. Unchecking also removes any tutorial overlay.
	 */
	protected void processCBClicks(boolean isChecked) {
		if (isChecked) {
			showBottomButtons();
			checkALVals();
			recreateAdapter();
		} else {
			hideBottomButtons();
			unCheckALVals();
			recreateAdapter();
			removeTutView();
		}
	}

	private void unCheckALVals() {
		for (int i = 0; i < alListOfLists.size(); i++) {
			alListOfLists.get(i).setChecked(false);
		}
	}

	private void checkALVals() {
		for (int i = 0; i < alListOfLists.size(); i++) {
			alListOfLists.get(i).setChecked(true);
		}
	}

	private void hideBottomButtons() {

		flBottomButtons.setVisibility(View.GONE);
	}

	private void showBottomButtons() {
		Log.i(TAG, "showBottomButtons");
		flBottomButtons.setVisibility(View.VISIBLE);
	}

	/**
	 * Adapter over the outer alListOfLists rather than its own storage, which is why the
	 * constructor adds no items.
	 */
	class AD_Lists extends ArrayAdapter<Obj_List> {

		public Context con;
		private LayoutInflater li;

		protected final String TAG = getClass().getSimpleName().toString();

		public AD_Lists(Context context, int textViewResourceId) {
			super(context, textViewResourceId);

			this.con = context;
			this.li = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getCount() {
			return alListOfLists.size();
		}

		@Override
		public Obj_List getItem(int i) {
			return alListOfLists.get(i);
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// New views get their preview rows and checkbox listener once. Recycled views keep
			// both and only receive the current list as the checkbox tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.template_square_for_gv, null);

				holder = new ViewHolder();

				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvTemplateListName);

				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tvTemplateDate);

				holder.tvTotal = (TextView) convertView
						.findViewById(R.id.tvTemplateTotal);

				holder.tvCurrency = (TextView) convertView
						.findViewById(R.id.tvTemplateCurrency);

				holder.llTextPrev = (LinearLayout) convertView
						.findViewById(R.id.llTemplateTextPreview);

				holder.cb = (CheckBox) convertView
						.findViewById(R.id.cbTemplateSquare);

				holder.llTemplateClick = (LinearLayout) convertView
						.findViewById(R.id.llTemplateClick);

				holder.rlRoot = (RelativeLayout) convertView
						.findViewById(R.id.rlSquareRoot);

				setPreviewTVs(holder);
				convertView.setTag(holder);
				holder.cb.setTag(getItem(index));

				final ViewHolder holder1 = holder;
				holder.cb
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								Log.i(TAG,
										"checkBox id = "
												+ getItem(index).getId()
												+ " isChecked = " + isChecked);

								// Writes to the list stored in the tag, not the captured index,
								// because a recycled view's checkbox is retagged for the list it
								// now shows.
								Obj_List obj = (Obj_List) holder1.cb.getTag();
								obj.setChecked(buttonView.isChecked());

								if (isChecked) {
									if (!isTut6BottomButtonsHidden) {
										showTotorial(6);
									}
									showBottomButtons();
								} else {
									// The bottom buttons and mark-all are cleared only when no
									// list is left checked, and clearing mark-all also runs its
									// own listener.
									if (isAllCBsUnChecked()) {
										hideBottomButtons();
										cbMarkAll.setChecked(false);
									}
								}
							}
						});

			} else {
				holder = (ViewHolder) convertView.getTag();
				// Must happen before setChecked below, which may run the listener, so that the
				// flag is written to the right list.
				holder.cb.setTag(getItem(index));
			}

			String name = getItem(index).getName();
			String date = getItem(index).getDate();
			int color = getItem(index).getColor();
			boolean isChecked = getItem(index).isChecked();
			String total = "";
			// With prices hidden, the card shows neither a total nor a currency.
			if (!isPriceHidden) {
				total = getItem(index).getTotal();
				holder.tvCurrency.setText(selectedCurrency);
			} else {
				holder.tvCurrency.setText("");
			}

			holder.tvName.setText(name);
			holder.tvDate.setText(date);
			holder.tvTotal.setText(total);
			// When this changes the box state, the listener writes the same flag back and may show
			// or hide the bottom buttons.
			holder.cb.setChecked(isChecked);
			holder.rlRoot.setBackgroundDrawable(getChosenColor(color));
			setSubViewPrev(getItem(index), holder);

			// Attached on every call so the click opens the list at the current index, not the one
			// the view was first built for.
			holder.llTemplateClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Common comObj = new Common(con);
					comObj.switchFragToItems(alListOfLists.get(index),
							alListOfLists, getActivity());

				}
			});

			return convertView;
		}

		/**
		 * Fills preview row i with the name of item i and blanks the rest. With three rows and
		 * items A and B, the rows read A, B and empty, which also clears text left on a recycled
		 * card.
		 */
		private void setSubViewPrev(Obj_List obj, ViewHolder holder) {
			for (int i = 0; i < holder.llTextPrev.getChildCount(); i++) {
				LinearLayout lItem = (LinearLayout) holder.llTextPrev
						.getChildAt(i);
				TextView child = (TextView) lItem.getChildAt(0);
				ArrayList<Obj_Item> items = obj.getItems();
				int size = items.size();
				String nameOut = "";
				if (size > i) {
					nameOut = items.get(i).getName();
				}
				child.setText(nameOut);
			}
		}

		/**
		 * The row count depends on the device type. This runs only for newly inflated views, so
		 * recycled cards don't gain extra rows.
		 */
		private void setPreviewTVs(ViewHolder holder) {
			int size;
			if (Common.isTablet(con)) {
				size = Consts.ITEMS_IN_LIST_PREV_MAX_TABLET;
			} else {
				size = Consts.ITEMS_IN_LIST_PREV_MAX_PHONE;
			}

			// size = num of lines to display
			for (int i = 0; i < size; i++) {
				View vi = li.inflate(R.layout.tv_list_preview, null);
				TextView tv = (TextView) vi.findViewById(R.id.tvListPrev);
				tv.setTextColor(getResources().getColor(R.color.black_trans70));
				tv.setTextSize(16);

				holder.llTextPrev.addView(vi);
				vi.setTag("" + i);
			}
		}
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvDate;
		TextView tvTotal;
		FrameLayout flUpper;
		LinearLayout llTextPrev;
		TextView tvCurrency;
		CheckBox cb;
		LinearLayout llTemplateClick;
		RelativeLayout rlRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads settings and lists whenever the fragment returns to the foreground, including
		// after A_Prefs.
		initSharedPrefs();
		init();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "OnActivityResult requestCode =" + requestCode);

		// Only OK results are handled; a cancelled dialog leaves the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == DIAL_CREATE_NEW_LIST) {
				init();
			}

			if (requestCode == DIAL_SETS) {
				procSets();
			}
			
			// Deletion reads the checked flags of the current alListOfLists, so it has to run
			// before init reloads and replaces that list.
			if (requestCode == DIAL_DEL_CONF) {
				// delete the checked lists
				db.open();
				deleteListsBasedOnCB();
				
				init();
				db.close();
				hideBottomButtons();
			}else if (requestCode == EnumDialogItems.SetsSMSsListArchived.ARCHIVED.getID()) {
				showArchiveFragment();
			} else if (requestCode == EnumDialogItems.SetsSMSsListArchived.ALL_LISTS.getID()) {
				F_ListsActive frag = new F_ListsActive();
				fm.beginTransaction().add(R.id.flBase, frag).addToBackStack(null).commit();
			}
		}
	}
	
	
	private void showArchiveFragment() {
		// showing fragment
		F_ListsArchived frag = new F_ListsArchived();
		fm.beginTransaction().add(R.id.flBase, frag).addToBackStack(null).commit();
	}

	protected void procSets() {
		Log.i(TAG, "procSets() sets super");
		Intent i1 = new Intent(getActivity(), A_Prefs.class);
		// No result is asked for: onResume reloads, and a result under code 0 would be DIAL_SETS.
		startActivity(i1);
	}

	/**
	 * The caller must have the database open. alListOfLists itself is left unchanged, so it keeps
	 * the deleted lists until init reloads.
	 */
	private void deleteListsBasedOnCB(){
		for (int i = 0; i < alListOfLists.size(); i++){
			boolean isChecked = alListOfLists.get(i).isChecked();
			String id = alListOfLists.get(i).getId();
			if (isChecked){
				Log.i(TAG, "deleting list name = " + alListOfLists.get(i).getName());		
				db.deleteListBasedOnID(id);
			}
		}
	}
	
	/**
	 * Also returns true for an empty list, since the loop then never finds a checked entry.
	 */
	private boolean isAllCBsUnChecked() {
		boolean out = true;
		for (int i = 0; i < alListOfLists.size(); i++) {
			boolean isChecked = alListOfLists.get(i).isChecked();
			if (isChecked) {
				out = false;
				break;
			}
		}

		return out;
	}

}
