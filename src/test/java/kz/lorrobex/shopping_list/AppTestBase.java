package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.shopping_list.data.DB_ItemsManager;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.data.Obj_List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the app as its users do: starts A_Base, taps the real views and reads the screen, the
 * dialogs, items.db and the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Context app = RuntimeEnvironment.getApplication();
	protected ActivityController<A_Base> controller;
	protected A_Base activity;

	protected A_Base start() {
		ShadowLog.clear();
		controller = Robolectric.buildActivity(A_Base.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/**
	 * The system kills the process behind the app and then restores A_Base with its dialogs from
	 * the saved state: the dialogs' static fields start empty, and newInstance is not called.
	 */
	protected void restoreAfterProcessDeath() throws Exception {
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved).pause().stop().destroy();
		for (Class<?> c : new Class<?>[] { D_BaseList.class, D_ChooseListNumber.class,
				D_CreateList.class, D_CreateOrEditItem.class, D_SetsLists.class,
				D_UpdateListNameOrColor.class }) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
		controller = Robolectric.buildActivity(A_Base.class).setup(saved);
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Marks every tutorial as seen, so that none covers the screen. */
	protected void skipTutorials() {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 1; i <= 7; i++) {
			editor.putBoolean("prefTutorial" + i, true);
		}
		editor.commit();
	}

	protected String addList(String name, int color, boolean archived) {
		DB_ItemsManager db = new DB_ItemsManager(app);
		db.open();
		long id = db.createList(name, color, "01.02.24", "-", archived);
		db.close();
		return String.valueOf(id);
	}

	protected static Obj_Item item(String name, String price, String amount, String measure,
			String comment, boolean crossed) {
		Obj_Item item = new Obj_Item();
		item.setName(name);
		item.setPrice(price);
		item.setAmount(amount);
		item.setMeasure(measure);
		item.setComment(comment);
		item.setCrossed(crossed);
		return item;
	}

	protected void addItem(String listID, String name, String price, String amount,
			String measure, String comment, boolean crossed) {
		Obj_Item item = item(name, price, amount, measure, comment, crossed);
		DB_ItemsManager db = new DB_ItemsManager(app);
		db.open();
		db.createOrUpdateItem(item, listID);
		db.close();
	}

	protected ArrayList<Obj_List> lists() {
		DB_ItemsManager db = new DB_ItemsManager(app);
		db.open();
		ArrayList<Obj_List> out = db.getAllListsAndItems();
		db.close();
		return out;
	}

	protected Obj_List list(String id) {
		for (Obj_List list : lists()) {
			if (list.getId().equals(id)) {
				return list;
			}
		}
		return null;
	}

	protected GridView grid() {
		return view(R.id.gvListOfLists);
	}

	/** Taps the check box of the grid cell at position. */
	protected void checkCell(int position) {
		click(row(grid(), position).findViewById(R.id.cbTemplateSquare));
	}

	/** Taps the grid cell at position on the lists screen on top. */
	protected void openList(int position) {
		clickRow(grid(), position);
	}

	/** The view of a grid cell or list row, as its adapter makes it. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	/** The fragment on top of flBase. */
	protected Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.flBase);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		View v = top().getView().findViewById(id);
		assertNotNull("view " + app.getResources().getResourceEntryName(id), v);
		return (T) v;
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T dialogView(int id) {
		View v = dialog().findViewById(id);
		assertNotNull("dialog view " + app.getResources().getResourceEntryName(id), v);
		return (T) v;
	}

	protected static void click(View v) {
		v.performClick();
		idle();
	}

	/** Taps the middle of v with a real touch, down and up, through the activity's window. */
	protected void touch(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	protected void clickDialog(int id) {
		click(dialogView(id));
	}

	protected void type(int id, String text) {
		EditText et = dialogView(id);
		et.setText(text);
		idle();
	}

	/** Taps row position of a list the way AdapterView dispatches a tap. */
	protected static void clickRow(AdapterView<?> list, int position) {
		View row = row(list, position);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	protected static void longClickRow(AdapterView<?> list, int position) {
		View row = row(list, position);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Picks the menu row with this label in the open D_SetsLists. */
	protected void chooseMenu(String label) {
		ListView lv = dialogView(R.id.lvDialSetsLists);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView tv = row(lv, i).findViewById(R.id.tvTemplateDialSetsName);
			if (tv.getText().toString().equals(label)) {
				clickRow(lv, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	protected List<String> menuLabels() {
		ListView lv = dialogView(R.id.lvDialSetsLists);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView tv = row(lv, i).findViewById(R.id.tvTemplateDialSetsName);
			out.add(tv.getText().toString());
		}
		return out;
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
