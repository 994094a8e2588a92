/*
 * Shows the items of one shopping list and lets the user tap an item to cross or uncross it,
 * long-press it to edit, step between lists, and manage the list through dialogs. alLists and
 * objSelList come from the fragment arguments. Each reload replaces objSelList's items from the
 * database, rebuilds the adapter, and recomputes the price total and writes it back. Dialogs are
 * opened with setTargetFragment and a request code, and onActivityResult dispatches on that code.
 * Lists and list-settings screens opened from here are added on top of this fragment rather than
 * replacing it.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.libPinnedListView.PinnedHeaderListView;
import kz.lorrobex.shopping_list.cross_list_v.CrossView;
import kz.lorrobex.shopping_list.data.A_Prefs;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.EnumDialogItems;
import kz.lorrobex.shopping_list.data.ExportLists;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.data.Obj_List;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsActive;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsArchived;

public class F_Items extends F_Base {
	/**
	 * getSimpleName uses the runtime class, so a subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName().toString();

	/**
	 * Argument keys written by newInstance and read back by createObjects.
	 */
	public static final String EXTRA_ITEM = "intent.ITEM";
	public static final String EXTRA_SEL_OBJ = "selObj";
	/**
	 * These request codes are compared in onActivityResult in the same chain as the
	 * EnumDialogItems ids, so each value must differ from every id used there. DIAL_SETTINGS goes to
	 * startActivityForResult, which takes only non-negative 16-bit codes.
	 */
	private static final int DIAL_CREATE_UPDATE_ITEM = -1;
	private static final int DIAL_SETTINGS = 100;
	private static final int DIAL_CREATE_NEW_LIST = -3;
	private static final int DIAL_CHOOSE_LIST_NUM = -4;
	private static final int DIAL_NAME_OR_COLOR_CHANGE = -5;
	private static final int DIAL_DEL_CONF = -6;

	/**
	 * All dialogs are shown with this same fragment tag.
	 */
	private static final String DIALOG_ITEM = "name";
	/**
	 * Labels sent as analytics event actions through mGaTracker.sendEvent.
	 */
	protected final String E_SHARE = "Поделиться";
	protected final String E_RESTORE_CROSSED_ITEMS = "Восстановить вычеркнутое";
	protected final String E_DELETE_CROSSED_ITEMS = "Удалить вычеркнутое";
	protected final String E_DELETE_LIST_ARCHIVE = "Удалить список в корзину";
	protected final String E_CREATE_LIST = "Создать список";
	protected final String E_RESTORE_LIST = "Восстановить список";
	protected final String E_DELETE_LIST = "Удалить список";
	protected final String E_ALL_LISTS = "Все списки";

	private PinnedHeaderListView lvItems;
	private AD_ListOfItems customAdapterItems;
	/**
	 * All lists passed in through the arguments, and only assigned in createObjects. Their order
	 * defines the "N of M" counter, arrow navigation and the position returned by the list-number
	 * dialog.
	 */
	private ArrayList<Obj_List> alLists = new ArrayList<Obj_List>();
	protected CrossView cross;
	private TextView tvHeaderListName, tvTotal, tvCounter;
	/**
	 * The list on screen. Its id must match an entry in alLists: otherwise getCurrentListPos
	 * returns null and the arrow methods return null.
	 */
	private Obj_List objSelList;
	private RelativeLayout rlRoot;
	private LinearLayout flHeader;

	/**
	 * Both values are stored as Serializable and are read back only in createObjects when the view
	 * is created.
	 */
	public static F_Items newInstance(ArrayList<Obj_List> alIn, Obj_List objSel) {
		// put params to bundle
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_ITEM, alIn);
		args.putSerializable(EXTRA_SEL_OBJ, objSel);

		// create fragment and set bundle
		F_Items fragment = new F_Items();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "onCreateView");
		// Defines the xml file for the fragment
		viewRoot = inflater.inflate(R.layout.f_items, container, false);

		// Order matters: createObjects must run before init, which reads objSelList.isArchived().
		// init must run before the update calls, which use the views it looks up.
		removeInterference();
		createObjects();
		init();
		updateHeaderCounter();
		updateHeaderColor();
		reloadAdapterDataAndUpdateTotal();
		setLayoutVisBasedOnSettings();
		// showTotorial adds an overlay only when none is present, so when tutorial 2 is added
		// here, tutorial 5 is skipped on this pass and its flag stays unset.
		if (!isTut2CreateItemHidden) {
			showTotorial(2);
		}
		// Tutorial 5 is offered only when exactly two lists exist.
		if (alLists.size() == 2 && !isTut5SwitchListsHidden) {
			showTotorial(5);
		}
		return viewRoot;
	}

	private void init() {
		rlRoot = (RelativeLayout) viewRoot.findViewById(R.id.rlItemsRoot);

		cross = (CrossView) viewRoot.findViewById(R.id.crossViewRoot);
		tvHeaderListName = (TextView) viewRoot.findViewById(R.id.tvF_ItemName);
		tvHeaderListName.setOnClickListener(this);
		tvTotal = (TextView) viewRoot.findViewById(R.id.tvTotal);
		tvCounter = (TextView) viewRoot.findViewById(R.id.tvCounter);
		tvCounter.setOnClickListener(this);
		FrameLayout bAddItem = (FrameLayout) viewRoot
				.findViewById(R.id.flBAddItem);
		FrameLayout bLeftArrow = (FrameLayout) viewRoot
				.findViewById(R.id.flLeftArrow);
		FrameLayout bRightArrow = (FrameLayout) viewRoot
				.findViewById(R.id.flRightArrow);
		FrameLayout bManageList = (FrameLayout) viewRoot
				.findViewById(R.id.flManageListMenu);
		flHeader = (LinearLayout) viewRoot.findViewById(R.id.flHeader);

		bAddItem.setOnClickListener(this);
		bLeftArrow.setOnClickListener(this);
		bRightArrow.setOnClickListener(this);
		bManageList.setOnClickListener(this);

		ImageView bAddList = (ImageView) viewRoot.findViewById(R.id.ivAddList);
		ImageView bMenu = (ImageView) viewRoot.findViewById(R.id.ivMenu);

		bAddList.setOnClickListener(this);
		bMenu.setOnClickListener(this);

		// An archived list cannot get new items, new lists or a new name. The arrows, counter,
		// menu and manage button stay enabled, so the user can still navigate or restore the list.
		// addDataFromDBToListView also disables the list view itself.
		if (objSelList.isArchived()) {
			bAddItem.setEnabled(false);
			bAddList.setEnabled(false);
			tvHeaderListName.setEnabled(false);
			bAddItem.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids ending in Tut belong to tutorial overlays wired in showTotorial. Each runs the
		// same action as its normal control and then removes the overlay.
		switch (v.getId()) {
		case R.id.ivMenu:
			showListSetsDial();
			break;
		case R.id.flLeftArrow:
			// The selection must change before proccessUpdateList, which reloads items, the
			// counter and the color for the new objSelList.
			objSelList = getPreviousSeletedListObj();
			proccessUpdateList();
			break;
		case R.id.flRightArrow:
			objSelList = getNextSeletedListObj();
			proccessUpdateList();
			break;
		case R.id.ivAddList:
			showCreateListDial();
			break;
		case R.id.tvF_ItemName:
			showUpdateListNameOrColorDial("name");
			break;
		case R.id.tvCounter:
			showChooseListNumberDial();
			break;
		case R.id.flManageListMenu:
			procManageList();
			break;
		case R.id.flBAddItem:
			procAddItem();
			break;
		case R.id.llTutorialWhole:
			removeTutView();
			break;
		case R.id.ivAddListTut:
			removeTutView();
			createDialWithoutObj();
			break;
		case R.id.ivTut2:
			procAddItem();
			removeTutView();
			break;
		case R.id.ivTut4:
			procManageList();
			removeTutView();
			break;
		case R.id.flLeftArrowTut:
			objSelList = getPreviousSeletedListObj();
			proccessUpdateList();
			removeTutView();
			break;
		case R.id.flRightArrowTut:
			objSelList = getNextSeletedListObj();
			proccessUpdateList();
			removeTutView();
			break;
		}
	}

	private void procManageList() {
		showManageListDial();
	}

	private void procAddItem() {
		createDialWithoutObj();
	}

	private void removeTutView() {
		// Does nothing when no overlay is present, so it can be called on every item tap.
		View hiddenLayout = viewRoot.findViewById(R.id.llTutorialWhole);
		if (hiddenLayout != null) {
			rlRoot.removeView(hiddenLayout);
		}
	}

	/**
	 * Shows the given tutorial overlay if none is shown yet.
	 * 
	 * @param tutNum
	 *            the tutorial to show.
	 */
	private void showTotorial(int tutNum) {
		// Each case inflates only when no overlay exists and then sets its hidden flag, so a
		// tutorial appears at most once. Any other number adds nothing.
		Log.i(TAG, "showTotorial = " + tutNum);
		LinearLayout hiddenLayout = (LinearLayout) viewRoot
				.findViewById(R.id.llTutorialWhole);
		Log.i(TAG, "showTotorial hiddenLayout = " + hiddenLayout);
		View tutorial = null;

		switch (tutNum) {
		case 2:
			if (hiddenLayout == null) {
				tutorial = lInflator.inflate(R.layout.tutorial_2, rlRoot, false);
				ImageView ivTut2 = (ImageView) tutorial
						.findViewById(R.id.ivTut2);
				ivTut2.setOnClickListener(this);
				isTut2CreateItemHidden = true;
			}
			break;
		case 3:
			// Tut3 is about showing that user can clik and uncross the item. It
			// does not have any action.
			if (hiddenLayout == null) {
				tutorial = lInflator
						.inflate(R.layout.tutorial_3, rlRoot, false);
				isTut3ClickItemHidden = true;
			}
			break;
		case 4:
			if (hiddenLayout == null) {
				tutorial = lInflator
						.inflate(R.layout.tutorial_4, rlRoot, false);
				ImageView ivTut4 = (ImageView) tutorial
						.findViewById(R.id.ivTut4);
				ivTut4.setOnClickListener(this);
				isTut4ListOptionsHidden = true;
			}
			break;
		case 5:
			// This is to show users that they can switch between lists.
			if (hiddenLayout == null) {
				tutorial = lInflator
						.inflate(R.layout.tutorial_5, rlRoot, false);
				FrameLayout bLeftArrow = (FrameLayout) tutorial
						.findViewById(R.id.flLeftArrowTut);

				FrameLayout bRightArrow = (FrameLayout) tutorial
						.findViewById(R.id.flRightArrowTut);

				bLeftArrow.setOnClickListener(this);
				bRightArrow.setOnClickListener(this);
				isTut5SwitchListsHidden = true;
			}
			break;
		}
		// Let's add to the rlItemsRoot RelativeLayout
		if (tutorial != null) {
			// Each tutorial layout must contain a LinearLayout with id llTutorialWhole. It is
			// looked up after addView so a tap anywhere on it dismisses the overlay.
			// saveTutorialSP then persists the flags.
			rlRoot.addView(tutorial);
			hiddenLayout = (LinearLayout) viewRoot
					.findViewById(R.id.llTutorialWhole);
			hiddenLayout.setOnClickListener(this);
			saveTutorialSP();
		}
	}

	private void createObjects() {
		// The Serializable result is cast without a check, so EXTRA_ITEM must hold an ArrayList of
		// Obj_List.
		alLists = (ArrayList<Obj_List>) getArguments().getSerializable(
				EXTRA_ITEM);
		objSelList = (Obj_List) getArguments().getSerializable(EXTRA_SEL_OBJ);
	}

	private void updateHeaderColor() {
		LayerDrawable ld = getChosenColorHeader(objSelList.getColor());
		flHeader.setBackgroundDrawable(ld);
	}

	private void showManageListDial() {
		if (objSelList.isArchived()) {
			// An archived list gets the restore/delete menu, targeted with RESTORE_LIST. An active
			// list gets the color/share/manage menu, targeted with COLOR. onActivityResult also
			// handles other ids of these enums, such as DEL_LIST and SHARE, which it reaches only
			// when the dialog reports the chosen option's id as the request code.
			D_SetsLists dialog = D_SetsLists.newInstance(con, 4);
			dialog.setTargetFragment(this,
					EnumDialogItems.RestoreDel.RESTORE_LIST.getID());
			dialog.show(fm, DIALOG_ITEM);
		} else {
			D_SetsLists dialog = D_SetsLists.newInstance(con, 2);
			dialog.setTargetFragment(this,
					EnumDialogItems.ColorShareListMan.COLOR.getID());
			dialog.show(fm, DIALOG_ITEM);
		}
	}

	private void showCreateListDial() {
		D_CreateList dialog = D_CreateList.newInstance(con, 2);
		dialog.setTargetFragment(this, DIAL_CREATE_NEW_LIST);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void showListSetsDial() {
		D_SetsLists dialog = D_SetsLists.newInstance(con, 3);
		dialog.setTargetFragment(
				this,
				EnumDialogItems.SetsSMSsListArchived.SETS.getID());
		dialog.show(fm, DIALOG_ITEM);
	}

	/**
	 * Used to prevent touches from going to lower layers in the stack.
	 */
	private void removeInterference() {
		viewRoot.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// do nothing;
				return true; /*
							 * true means put down, don't pass to the next
							 * layers
							 */
			}
		});
	}

	/**
	 * Shows the position of the opened list among all lists.
	 */
	private void updateHeaderCounter() {
		// For example, the second of three lists shows "Лист 2 из 3". If the selected id is
		// missing, the text contains "null".
		String currPos = getCurrentListPos();
		String lastPos = getListsTotalAmount();

		String out = "Лист " + currPos + " из " + lastPos;

		tvCounter.setText(out);
	}

	private String getListsTotalAmount() {
		return String.valueOf(alLists.size());

	}

	private String getCurrentListPos() {
		// Matches by id with equals, not by object identity, and returns a 1-based position as
		// text.
		String out = null;
		for (int i = 0; i < alLists.size(); i++) {
			String listIDIn = alLists.get(i).getId();
			if (objSelList.getId().equals(listIDIn)) {
				out = String.valueOf(i + 1);
				break;
			}
		}
		return out;
	}

	/**
	 * Returns the list before the selected one, wrapping around to the last.
	 */
	private Obj_List getPreviousSeletedListObj() {
		// Wraps around: with three lists and the selection at index 0, it returns index 2. With a
		// single list it returns that same list. It returns null if the selected id is not in
		// alLists.
		Obj_List out = null;
		int size = alLists.size();
		for (int i = 0; i < size; i++) {
			String listIDIn = alLists.get(i).getId();
			if (objSelList.getId().equals(listIDIn)) {
				if (i == 0) { // if first element, go to the end
					out = alLists.get(size - 1);
				} else { // keep going to the left
					out = alLists.get(i - 1);
				}
				break;
			}
		}
		return out;
	}

	private Obj_List getNextSeletedListObj() {
		Obj_List out = null;
		int size = alLists.size();
		for (int i = 0; i < size; i++) {
			String listIDIn = alLists.get(i).getId();
			if (objSelList.getId().equals(listIDIn)) {
				// With three lists and the selection at index 2, it returns index 0.
				if (i == size - 1) { // if last element, go to the start
					out = alLists.get(0);
				} else { // keep going to the right
					out = alLists.get(i + 1);
				}
				break;
			}
		}
		return out;
	}

	private void processDeletionList() {
		// Deletes by id and reloads before popBackStack leaves this screen. This method opens the
		// database without closing it, and onStop closes it.
		db.open();
		db.deleteListBasedOnID(objSelList.getId());

		addDataFromDBToListView();
		fm.popBackStack();
		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_DELETE_LIST, "", 0L);
	}

	private void addDataFromDBToListView() {
		// Items are reloaded and sorted before the adapter is built. The click handlers below
		// index getItems() with the adapter's mapped position, so the list must stay in this order
		// while the adapter uses it.
		updateSelectedObj(objSelList);
		commonClass.sortALForAdapterOfItems(objSelList.getItems());

		// Preferences are read on every reload, so the adapter gets the current hidden-column
		// flags and currency after returning from settings.
		initSharedPrefs();
		// A new adapter is created on each call, and the listeners are installed again below.
		customAdapterItems = new AD_ListOfItems(con, objSelList, colorDel0,
				getChosenColor(objSelList.getColor()), colorDel0I,
				getChosenColorI(objSelList.getColor()), selectedCurrency,
				isAmountHidden, isPriceHidden, isCommentHidden);
		lvItems = (PinnedHeaderListView) viewRoot
				.findViewById(R.id.lvRootItems);
		lvItems.setAdapter(customAdapterItems);
		updateListNameHeader();

		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Gets correctly the desired item.
				pos = customAdapterItems.getPositionInSectionForPosition(pos);

				// Only the in-memory state and the adapter are refreshed. calculateTotalPrice
				// counts crossed and uncrossed items alike, so the total does not change.
				boolean isCrossed = objSelList.getItems().get(pos).isCrossed();
				commonClass.processOnCross(objSelList.getItems(), pos,
						!isCrossed);

				customAdapterItems.notifyDataSetChanged();
				removeTutView();

				// After the first tap, the list-options tutorial is offered once.
				if (!isTut4ListOptionsHidden) {
					showTotorial(4);
				}
			}
		});

		lvItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				// Gets correctly the desired item.
				pos = customAdapterItems.getPositionInSectionForPosition(pos);

				Obj_Item objItem = objSelList.getItems().get(pos);
				createDialWithObj(objItem);

				// Returning true consumes the long press, so onItemClick does not also toggle the
				// item.
				return true;
			}
		});
		if (objSelList.isArchived()) {
			lvItems.setEnabled(false);
		}
	}

	private void updateSelectedObj(Obj_List objSelListIn) {
		db.open();
		// Only the parameter's id is used. The loaded items are stored on the objSelList field.
		ArrayList<Obj_Item> alTemp = db
				.getAllItemsBasedOnListID(objSelListIn.getId());
		db.close();

		objSelList.setItems(alTemp);
	}

	private void createDialWithoutObj() {
		// A null item opens the dialog in create mode. Both create and edit use
		// DIAL_CREATE_UPDATE_ITEM, so a successful result reloads the list and the total.
		D_CreateOrEditItem dialog = D_CreateOrEditItem.newInstance(null, con,
				objSelList.getId(), isAmountHidden, isPriceHidden,
				isCommentHidden);
		dialog.setTargetFragment(this, DIAL_CREATE_UPDATE_ITEM);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void createDialWithObj(Obj_Item objItem) {
		D_CreateOrEditItem dialog = D_CreateOrEditItem.newInstance(objItem, con,
				objSelList.getId(), isAmountHidden, isPriceHidden,
				isCommentHidden);
		dialog.setTargetFragment(this, DIAL_CREATE_UPDATE_ITEM);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void updateListNameHeader() {
		String date = getDateWithParentheses();
		// The header shows the name, then a space and the list date in parentheses.
		tvHeaderListName.setText(objSelList.getName() + date);
	}

	/**
	 * Returns the list date in parentheses.
	 */
	private String getDateWithParentheses() {
		return " (" + objSelList.getDate() + ")";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A_Prefs saves each change at once and sets no result, so any return from it applies them.
		// Other cancelled or failed results are ignored. Only RESULT_OK triggers an action.
		if (requestCode == DIAL_SETTINGS) {
			// Settings may have changed hidden columns or currency, so the adapter is rebuilt and
			// the total row layout is recomputed.
			reloadAdapterDataAndUpdateTotal();
			setLayoutVisBasedOnSettings();
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == DIAL_CREATE_UPDATE_ITEM) {
				// The first successful item save offers the tap-to-cross tutorial once.
				if (!isTut3ClickItemHidden) {
					showTotorial(3);
				}
				reloadAdapterDataAndUpdateTotal();
			} else if (requestCode == EnumDialogItems.SetsSMSsListArchived.SETS
					.getID()) {
				Intent i = new Intent(getActivity(), A_Prefs.class);
				// The settings activity's return lands in the DIAL_SETTINGS branch at the top.
				startActivityForResult(i, DIAL_SETTINGS);

				app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, "Настройки", "",
						0L);
			} else if (requestCode == EnumDialogItems.SetsSMSsListArchived.ALL_LISTS
					.getID()) {
				// Adds the fragment on top and saves it to the back stack.
				F_ListsActive frag = new F_ListsActive();
				// add keeps this fragment underneath the new one. removeInterference is what stops
				// touches on the upper screen from reaching this fragment.
				fm.beginTransaction().add(R.id.flBase, frag)
						.addToBackStack(null).commit();
				app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_ALL_LISTS, "",
						0L);
			} else if (requestCode == EnumDialogItems.SetsSMSsListArchived.ARCHIVED
					.getID()) {
				// Adds the fragment on top and saves it to the back stack.
				F_ListsArchived frag = new F_ListsArchived();
				fm.beginTransaction().add(R.id.flBase, frag)
						.addToBackStack(null).commit();

			} else if (requestCode == DIAL_CREATE_NEW_LIST) {
				// Reloads only the list shown; alLists is not changed.
				addDataFromDBToListView();
			} else if (requestCode == EnumDialogItems.ColorShareListMan.COLOR
					.getID()) {
				showUpdateListNameOrColorDial("color");
			} else if (requestCode == EnumDialogItems.ColorShareListMan.DEL_CROSSED_ITEMS
					.getID()) {
				deleteCrossedItems();
			} else if (requestCode == EnumDialogItems.ColorShareListMan.DEL_LIST
					.getID()) {
				// Archiving from the active-list menu is a soft delete. The archived-list menu
				// below asks for confirmation (DIAL_DEL_CONF) and then deletes the row through
				// processDeletionList.
				setListArchived();
			} else if (requestCode == EnumDialogItems.RestoreDel.DEL_LIST
					.getID()) {
				showDelItemsDial();
			} else if (requestCode == EnumDialogItems.RestoreDel.RESTORE_LIST
					.getID()) {
				setListActive();
			} else if (requestCode == DIAL_DEL_CONF) {
				processDeletionList();
			} else if (requestCode == EnumDialogItems.ColorShareListMan.RESTORE_ITEMS
					.getID()) {
				restoreCrossedItems();
			} else if (requestCode == EnumDialogItems.ColorShareListMan.SHARE
					.getID()) {
				ExportLists.exportListsItems(con, objSelList, alLists, 0,
						selectedCurrency, isAmountHidden, isPriceHidden,
						isCommentHidden);

				app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_SHARE, "",
						0L);
			} else if (requestCode == DIAL_CHOOSE_LIST_NUM) {
				// The extra "pos" defaults to 0 and is used as a 0-based index into alLists, so it
				// must be below alLists.size().
				int pos = data.getIntExtra("pos", 0);
				objSelList = getListBasedOnThePos(pos);
				proccessUpdateList();
			} else if (requestCode == DIAL_NAME_OR_COLOR_CHANGE) {
				// The reload also rewrites the name header, and updateHeaderColor applies a
				// changed color.
				addDataFromDBToListView();
				updateHeaderColor();
			}
		}
	}

	private void setListActive() {
		// The flag is set on the in-memory list and saved, and popBackStack then leaves this
		// screen.
		db.open();
		objSelList.setArchived(false);
		db.updateListData(objSelList);
		db.close();

		fm.popBackStack();

		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_RESTORE_LIST, "",
				0L);
	}

	private void setListArchived() {
		db.open();
		objSelList.setArchived(true);
		db.updateListData(objSelList);
		db.close();

		fm.popBackStack();
		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_DELETE_LIST_ARCHIVE,
				"", 0L);
	}

	private void showDelItemsDial() {
		D_DelLists dialog = D_DelLists.newInstance(con);
		dialog.setTargetFragment(this, DIAL_DEL_CONF);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void showChooseListNumberDial() {
		D_ChooseListNumber dialog = D_ChooseListNumber.newInstance(con,
				getListsTotalAmount());
		dialog.setTargetFragment(this, DIAL_CHOOSE_LIST_NUM);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void showUpdateListNameOrColorDial(String type) {
		D_UpdateListNameOrColor dialog = D_UpdateListNameOrColor.newInstance(
				con, objSelList, type);
		dialog.setTargetFragment(this, DIAL_NAME_OR_COLOR_CHANGE);
		dialog.show(fm, DIALOG_ITEM);
	}

	private void proccessUpdateList() {
		reloadAdapterDataAndUpdateTotal();

		updateHeaderCounter();
		updateHeaderColor();
	}

	private Obj_List getListBasedOnThePos(int pos) {
		return alLists.get(pos);
	}

	private void restoreCrossedItems() {
		db.open();
		// Which items to uncross is decided from the in-memory items. The reload afterwards brings
		// them in line with the database. Uncrossing leaves the total unchanged, so unlike
		// deleteCrossedItems this does not call updateTotalTV.
		for (int i = 0; i < objSelList.getItems().size(); i++) {
			Obj_Item obj = objSelList.getItems().get(i);
			boolean isCrossed = obj.isCrossed();
			if (isCrossed) {
				db.setItemCrossedOrUnCrossedBasedOnID(String.valueOf(obj.getId()), false);
			}
		}
		db.close();
		addDataFromDBToListView();

		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_RESTORE_CROSSED_ITEMS,
				"", 0L);
	}

	private void deleteCrossedItems() {
		db.open();
		// Removing items changes the total, so updateTotalTV runs after the reload to recompute it
		// and save it with the list.
		for (int i = 0; i < objSelList.getItems().size(); i++) {
			Obj_Item obj = objSelList.getItems().get(i);
			boolean isCrossed = obj.isCrossed();
			if (isCrossed) {
				db.deleteItem(obj);
			}
		}
		db.close();
		addDataFromDBToListView();
		updateTotalTV();

		app.mGaTracker.sendEvent(Consts.GA_V2_INSIDE_LIST, E_DELETE_CROSSED_ITEMS, "",
				0L);
	}

	private String calculateTotalPrice() {
		// Sums price × amount over all items and truncates toward zero with a long cast. For
		// example, "12.5"×"2" plus "3"×"" gives 25 + 3 = 28, shown as "28", and 10.9 shows as
		// "10". A total of exactly zero gives "-".
		String out = "-";
		float total = 0.f;
		for (int i = 0; i < objSelList.getItems().size(); i++) {
			String priceStr = objSelList.getItems().get(i).getPrice();
			String amountStr = objSelList.getItems().get(i).getAmount();

			float subTotal = calcSubtotal(priceStr, amountStr);
			total += subTotal;
		}
		if (total != 0.f) {
			out = String.valueOf((long) total);
		}
		return out;
	}

	/**
	 * Calculates subtotal.
	 * 
	 * If amount is empty then 1 is assumed.
	 */
	private float calcSubtotal(String priceStr, String amountStr) {
		// The default applies when the amount is null or empty and the price is null or non-empty.
		// A null price still yields 0 below. For example, price "40" with amount "" gives 40 × 1 =
		// 40, and price "" with amount "3" gives 0.
		if ((amountStr == null || amountStr.length() == 0)
				&& (priceStr == null || priceStr.length() != 0)) {
			amountStr = "1";
		}

		float out = 0.f;
		if (priceStr != null && amountStr != null && priceStr.length() > 0
				&& amountStr.length() > 0) {
			// Non-empty strings must parse as floats; Float.parseFloat throws
			// NumberFormatException otherwise.
			float price = Float.parseFloat(priceStr);
			float amount = Float.parseFloat(amountStr);
			out = price * amount;
		}
		return out;
	}

	private void updateTotalTV() {
		String calculatedTotal = calculateTotalPrice();
		// For example, "28" and the selected currency give "28 " followed by the currency. A zero
		// total gives "- " with the currency.
		String total = calculatedTotal + " " + selectedCurrency;
		tvTotal.setText(total);

		// The displayed string, including "-" for zero, is saved as the list total on every
		// refresh.
		updateTotalInDB(calculatedTotal);
	}

	private void updateTotalInDB(String total) {
		db.open();

		objSelList.setTotal(total);

		db.updateListData(objSelList);
		db.close();
	}

	private void setLayoutVisBasedOnSettings() {
		// The condition is true exactly when isPriceHidden is set. Hiding prices removes the total
		// row and gives the cross view a bottom margin instead.
		if (isPriceHidden || (isAmountHidden && isPriceHidden)) {
			setTotalLayoutToGoneAndSetMargin();
		} else {
			// Shown again as the layout has it when prices are turned back on in settings.
			viewRoot.findViewById(R.id.llTotal).setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0, 0, 0, 0);
		}
	}

	private void setTotalLayoutToGoneAndSetMargin() {
		LinearLayout llTotal = (LinearLayout) viewRoot
				.findViewById(R.id.llTotal);
		llTotal.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cross
				.getLayoutParams();
		// The margin comes from template_item_margin, passed through Common.convertDpToPixel.
		int marDim = (int) con.getResources().getDimension(
				R.dimen.template_item_margin);
		int margin = (int) Common.convertDpToPixel(marDim, con);

		params.setMargins(0, 0, 0, margin);
		cross.setLayoutParams(params);
	}

	private void reloadAdapterDataAndUpdateTotal() {
		// Reload must come first, because the total is computed from the freshly loaded items.
		addDataFromDBToListView();
		updateTotalTV();
	}

	@Override
	public void onStop() {
		super.onStop();

		// db.close runs here even when earlier paths closed it, and it also covers paths that
		// leave it open, such as processDeletionList.
		if (db != null) {
			Log.w(TAG, "closing DB");
			db.close();
		}
	}
}
