/*
 * Tests the items screen of one active list. Each test seeds items.db through the AppTestBase
 * helpers, starts A_Base and opens grid cell 0, then taps the real views and dialogs. It checks
 * the screen and the stored rows against each other. setUp skips every tutorial and creates list
 * "Дом", whose id all the stored lookups use.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.lorrobex.shopping_list.data.A_Prefs;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsActive;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsArchived;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The items screen of an active list. */
public class ItemsScreenTest extends AppTestBase {

	private String listID;

	@Before
	public void setUp() {
		skipTutorials();
		// Colour 1; with no other list present, this list is grid cell 0.
		listID = addList("Дом", 1, false);
	}

	/**
	 * Call this only after seeding the database, because start() loads the lists as they are
	 * stored at that moment.
	 */
	private void open() {
		start();
		openList(0);
	}

	private ListView rows() {
		return view(R.id.lvRootItems);
	}

	/**
	 * Starts at row 1 because row 0 of lvRootItems is not an item row, and it returns the names in
	 * the order they are shown.
	 */
	private List<String> shownNames() {
		List<String> out = new ArrayList<String>();
		for (int i = 1; i < rows().getAdapter().getCount(); i++) {
			out.add(((TextView) row(rows(), i).findViewById(R.id.tvTemplateItemsListItem)).getText().toString());
		}
		return out;
	}

	/**
	 * Reads the item back from the database rather than the screen; returns null when this list
	 * has no item with that name.
	 */
	private Obj_Item stored(String name) {
		for (Obj_Item item : list(listID).getItems()) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void addItemSavesItAndReloadsListAndTotal() {
		open();
		click(view(R.id.flBAddItem));
		clickDialog(R.id.bDialOK);
		// An empty name is refused with a toast, and the dialog stays open.
		assertEquals("Название товара не должно быть пустым", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());

		type(R.id.etDialName, "Хлеб");
		type(R.id.etDialAmount, "2");
		((Spinner) dialogView(R.id.sUnits)).setSelection(1);
		type(R.id.etDialSum, "50");
		type(R.id.etDialComment, "свежий");
		clickDialog(R.id.bDialOK);
		assertFalse(dialog().isShowing());
		Obj_Item item = stored("Хлеб");
		assertEquals("2", item.getAmount());
		assertEquals("кг", item.getMeasure());
		assertEquals("50", item.getPrice());
		assertEquals("свежий", item.getComment());
		assertEquals(Arrays.asList("Хлеб"), shownNames());
		// The total is price times amount, 50 × 2 = 100. It is shown with " KZT" and stored as
		// plain "100".
		assertEquals("100 KZT", text(R.id.tvTotal));
		assertEquals("100", list(listID).getTotal());
	}

	@Test
	public void typingSuggestsProductNames() {
		open();
		click(view(R.id.flBAddItem));
		ListView words = dialogView(R.id.lvWords);
		type(R.id.etDialName, "м");
		// A single letter gives no suggestions; "мол" shows them with "Молоко" first. Picking a
		// suggestion fills the name field and hides the list.
		assertEquals(View.GONE, words.getVisibility());
		type(R.id.etDialName, "мол");
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals("Молоко", words.getAdapter().getItem(0));
		clickRow(words, 0);
		assertEquals("Молоко", ((EditText) dialogView(R.id.etDialName)).getText().toString());
		assertEquals(View.GONE, words.getVisibility());

		type(R.id.etDialName, "Сыр");
		assertEquals(View.VISIBLE, words.getVisibility());
		// bHideLV hides the suggestions and moves focus to the amount field.
		clickDialog(R.id.bHideLV);
		assertEquals(View.GONE, words.getVisibility());
		assertTrue(dialogView(R.id.etDialAmount).isFocused());
	}

	@Test
	public void longPressEditsTheItem() {
		addItem(listID, "Сыр", "10", "1", "кг", "", false);
		addItem(listID, "Яблоки", "5", "3", "г", "", false);
		open();
		// Row 2 is "Яблоки" because row 1 holds "Сыр", the first name in sort order.
		longClickRow(rows(), 2);
		assertEquals("Яблоки", ((EditText) dialogView(R.id.etDialName)).getText().toString());
		assertEquals("г", ((Spinner) dialogView(R.id.sUnits)).getSelectedItem());
		type(R.id.etDialSum, "7");
		clickDialog(R.id.bDialOK);
		assertEquals(2, list(listID).getItems().size());
		assertEquals("7", stored("Яблоки").getPrice());
		// The edit updates the item instead of adding one, and the total becomes 10 × 1 + 7 × 3 =
		// 31.
		assertEquals("31 KZT", text(R.id.tvTotal));
	}

	@Test
	public void tapCrossesTheItemAndSortsItAfterTheOthers() {
		addItem(listID, "Б", "", "", "", "", false);
		addItem(listID, "А", "", "", "", "", false);
		addItem(listID, "В", "", "", "", "", false);
		open();
		// Items are shown sorted by name, whatever order they were inserted in. Tapping row 2
		// crosses out "Б" and moves it after the uncrossed items, to row 3.
		assertEquals(Arrays.asList("А", "Б", "В"), shownNames());
		clickRow(rows(), 2);
		assertTrue(stored("Б").isCrossed());
		assertEquals(Arrays.asList("А", "В", "Б"), shownNames());
		View crossed = row(rows(), 3);
		// A crossed row is a LinearLayout whose name has the strike-through paint flag set.
		// Tapping its check box uncrosses the item and sorts it back into place.
		assertTrue(crossed instanceof LinearLayout);
		TextView name = crossed.findViewById(R.id.tvTemplateItemsListItem);
		assertNotEquals(0, name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		click(crossed.findViewById(R.id.cbTemplate));
		assertFalse(stored("Б").isCrossed());
		assertEquals(Arrays.asList("А", "Б", "В"), shownNames());
		assertFalse(((CheckBox) row(rows(), 2).findViewById(R.id.cbTemplate)).isChecked());
	}

	@Test
	public void totalCountsEmptyAmountAsOneAndTruncates() {
		addItem(listID, "Сыр", "12.5", "", "", "", false);
		addItem(listID, "Чай", "3", "2", "шт", "", false);
		addItem(listID, "Соль", "", "4", "шт", "", false);
		open();
		// 12.5 × 1 (an empty amount counts as one), plus 3 × 2, plus nothing for the empty price,
		// gives 18.5, which is shown truncated to 18.
		assertEquals("18 KZT", text(R.id.tvTotal));
		assertEquals("18", list(listID).getTotal());
		// Going back to the grid shows the same stored total in the list's cell.
		activity.onBackPressed();
		idle();
		assertEquals("18", ((TextView) row(grid(), 0)
				.findViewById(R.id.tvTemplateTotal)).getText().toString());
	}

	@Test
	public void arrowsCycleThroughListsWithWrapAround() {
		addList("Два", 1, false);
		addList("Три", 1, false);
		open();
		// The screen starts on list 1 of 3. The left arrow wraps around to list 3, and the right
		// arrow from list 3 wraps around to list 1.
		click(view(R.id.flLeftArrow));
		assertEquals("Лист 3 из 3", text(R.id.tvCounter));
		assertEquals("Три (01.02.24)", text(R.id.tvF_ItemName));
		click(view(R.id.flRightArrow));
		assertEquals("Лист 1 из 3", text(R.id.tvCounter));
		click(view(R.id.flRightArrow));
		assertEquals("Лист 2 из 3", text(R.id.tvCounter));
	}

	@Test
	public void counterOpensListNumberDialogWithinBounds() {
		addList("Два", 1, false);
		addList("Три", 1, false);
		open();
		// The title gives the valid range. Above it, below it, or empty, each is refused with a
		// toast and the dialog stays open.
		click(view(R.id.tvCounter));
		assertEquals("Номер листа (от 1 до 3)",
				((TextView) dialogView(R.id.tvDListNumTitle)).getText().toString());
		for (String wrong : new String[] { "4", "0", "" }) {
			type(R.id.etDialListName, wrong);
			clickDialog(R.id.bDialOK);
			assertEquals("Лист под номером " + wrong + " не существует", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog().isShowing());
		}
		type(R.id.etDialListName, "3");
		clickDialog(R.id.bDialOK);
		assertEquals("Лист 3 из 3", text(R.id.tvCounter));
		assertEquals("Три (01.02.24)", text(R.id.tvF_ItemName));
	}

	@Test
	public void tapOnNameRenamesTheList() {
		open();
		click(view(R.id.tvF_ItemName));
		// The rename dialog hides the colour choices, and an empty name is refused.
		assertEquals(View.GONE, dialogView(R.id.flColors).getVisibility());
		type(R.id.etDialListName, "");
		clickDialog(R.id.bDialOK);
		assertEquals("Название списка не должно быть пустым", ShadowToast.getTextOfLatestToast());
		type(R.id.etDialListName, "Дача");
		clickDialog(R.id.bDialOK);
		assertEquals("Дача", list(listID).getName());
		assertEquals("Дача (01.02.24)", text(R.id.tvF_ItemName));
	}

	@Test
	public void manageMenuRecoloursAndShares() {
		addItem(listID, "Хлеб", "", "", "", "к чаю", false);
		open();
		click(view(R.id.flManageListMenu));
		// The manage menu has exactly these five entries, in this order.
		assertEquals(Arrays.asList("Цвет списка", "Поделиться", "Восстановить вычеркнутое",
				"Удалить вычеркнутое", "В корзину"), menuLabels());
		chooseMenu("Цвет списка");
		assertEquals(View.GONE, dialogView(R.id.llDName).getVisibility());
		clickDialog(R.id.rbViolet);
		clickDialog(R.id.bDialOK);
		// Violet is stored as colour 3. The header and each item row switch to the fragment's
		// violet drawables.
		assertEquals(3, list(listID).getColor());
		F_Items items = (F_Items) top();
		assertEquals(items.colorViolet3H, view(R.id.flHeader).getBackground());
		assertEquals(items.colorViolet3I,
				row(rows(), 1).findViewById(R.id.rlTemplateContent).getBackground());

		click(view(R.id.flManageListMenu));
		chooseMenu("Поделиться");
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// A list whose item has only a comment is shared as its name, then the item with the
		// comment in parentheses.
		assertEquals("Дом:\n  Хлеб (к чаю).\n\n ", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void manageMenuRestoresAndDeletesCrossedItems() {
		addItem(listID, "Хлеб", "10", "", "", "", true);
		addItem(listID, "Сыр", "20", "", "", "", true);
		addItem(listID, "Чай", "5", "", "", "", false);
		open();
		click(view(R.id.flManageListMenu));
		// Restoring uncrosses every crossed item. The rows are then Сыр, Хлеб, Чай, so tapping row
		// 1 crosses out "Сыр" alone.
		chooseMenu("Восстановить вычеркнутое");
		assertFalse(stored("Хлеб").isCrossed());
		assertFalse(stored("Сыр").isCrossed());

		clickRow(rows(), 1);
		click(view(R.id.flManageListMenu));
		// Deleting the crossed items removes "Сыр". The total drops to 10 + 5 = 15 on screen and
		// in storage.
		chooseMenu("Удалить вычеркнутое");
		assertEquals(Arrays.asList("Хлеб", "Чай"), shownNames());
		assertEquals(2, list(listID).getItems().size());
		assertEquals("15 KZT", text(R.id.tvTotal));
		assertEquals("15", list(listID).getTotal());
	}

	@Test
	public void manageMenuMovesListToTrashAndGoesBack() {
		open();
		click(view(R.id.flManageListMenu));
		// Moving the list to the trash archives it and returns to the active grid, which is now
		// empty.
		chooseMenu("В корзину");
		assertTrue(list(listID).isArchived());
		assertTrue(top() instanceof F_ListsActive);
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void dialogsRestoredAfterProcessDeathKeepWorking() throws Exception {
		addList("Два", 1, false);
		open();
		click(view(R.id.tvCounter));
		// After each process death the open dialog is rebuilt from saved state while its static
		// fields are cleared. It still has to use the right list, the right bounds (5 is beyond 2
		// lists) and the right target.
		restoreAfterProcessDeath();
		type(R.id.etDialListName, "5");
		clickDialog(R.id.bDialOK);
		assertEquals("Лист под номером 5 не существует", ShadowToast.getTextOfLatestToast());

		click(view(R.id.tvF_ItemName));
		restoreAfterProcessDeath();
		type(R.id.etDialListName, "Дача");
		clickDialog(R.id.bDialOK);
		assertEquals("Дача", list(listID).getName());

		click(view(R.id.flManageListMenu));
		restoreAfterProcessDeath();
		assertEquals("Цвет списка", menuLabels().get(0));

		click(view(R.id.flBAddItem));
		restoreAfterProcessDeath();
		type(R.id.etDialName, "Хлеб");
		clickDialog(R.id.bDialOK);
		// The item added through the restored dialog is stored in this list.
		assertEquals("Хлеб", list(listID).getItems().get(0).getName());
	}

	@Test
	public void topMenuOpensSettingsTrashAndAllLists() {
		open();
		// On the items screen the top menu has a third entry for all lists. Going back from the
		// trash returns to a screen that still has ivMenu.
		click(view(R.id.ivMenu));
		assertEquals(Arrays.asList("Настройки", "Корзина", "Все списки"), menuLabels());
		chooseMenu("Настройки");
		assertEquals(A_Prefs.class.getName(), nextStarted().getComponent().getClassName());
		click(view(R.id.ivMenu));
		chooseMenu("Корзина");
		assertTrue(top() instanceof F_ListsArchived);
		activity.onBackPressed();
		idle();
		click(view(R.id.ivMenu));
		chooseMenu("Все списки");
		assertTrue(top() instanceof F_ListsActive);
	}

	@Test
	public void tapOnAListsScreenOverTheItemsReachesNothingUnderneath() {
		// The lists screen is opened over the items screen. A real touch on its header must not
		// reach any view underneath, so the latest dialog is still the menu.
		open();
		click(view(R.id.ivMenu));
		chooseMenu("Все списки");
		Dialog menu = dialog();
		touch(view(R.id.tvListOfListsHeaderName));
		assertSame(menu, dialog());
	}

	@Test
	public void addListFromItemsScreenOpensTheNewList() {
		open();
		// A list created from the items screen becomes the shown list, dated today, as list 2 of
		// 2.
		click(view(R.id.ivAddList));
		type(R.id.etDialListName, "Новый");
		clickDialog(R.id.bDialOK);
		assertEquals("Новый (" + Common.getTodaysDate() + ")", text(R.id.tvF_ItemName));
		assertEquals("Лист 2 из 2", text(R.id.tvCounter));
	}
}
