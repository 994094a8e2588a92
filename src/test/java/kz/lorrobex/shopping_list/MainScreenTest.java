/*
 * Tests the start screen, the grid of active lists. Each test seeds lists in items.db, starts
 * A_Base and then taps cells, check boxes, bottom buttons and the menu. It checks the grid, the
 * dialogs, the stored lists, the tutorial preferences and the started intents.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import kz.lorrobex.shopping_list.data.A_Prefs;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Obj_List;
import kz.lorrobex.shopping_list.list_of_lists.F_ListsArchived;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The grid of active lists. */
public class MainScreenTest extends AppTestBase {

	/**
	 * This test keeps the tutorials, because it checks that tutorial 1 shows once and stays hidden
	 * after a restart.
	 */
	@Test
	public void startCopiesDataAndShowsActiveListsWithTutorialOnce() throws Exception {
		addList("Дом", 2, false);
		addList("Старый", 1, true);
		start();
		// The copy in the files dir must match the asset byte for byte in length; available() is
		// used here as the asset's size.
		assertEquals(app.getAssets().open("data.sqlite").available(),
				new File(app.getFilesDir(), "data.sqlite").length());
		// The archived list is not shown, so only one cell remains.
		assertEquals(1, grid().getAdapter().getCount());
		View cell = row(grid(), 0);
		assertEquals("Дом", ((TextView) cell.findViewById(R.id.tvTemplateListName)).getText().toString());
		assertEquals("KZT", ((TextView) cell.findViewById(R.id.tvTemplateCurrency)).getText().toString());

		click(view(R.id.llTutorialWhole));
		assertNull(top().getView().findViewById(R.id.llTutorialWhole));
		assertTrue(prefs().getBoolean("prefTutorial1", false));
		start();
		assertNull(top().getView().findViewById(R.id.llTutorialWhole));
	}

	/**
	 * NATIVE graphics mode lays out text with real measurements, so getLineCount can check that
	 * the violet label fits on one line.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void createListStoresItAndOpensItsItems() {
		skipTutorials();
		start();
		click(view(R.id.ivAddList));
		assertEquals(1, ((RadioButton) dialogView(R.id.rbViolet)).getLineCount());
		clickDialog(R.id.bDialOK);
		assertEquals("Название списка не должно быть пустым", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		// A refused empty name stores no list at all.
		assertEquals(0, lists().size());

		type(R.id.etDialListName, "Продукты");
		clickDialog(R.id.rbViolet);
		clickDialog(R.id.bDialOK);
		assertFalse(dialog().isShowing());
		// The new list is stored with violet colour 3, today's date and total "-", and the app
		// then opens its items screen.
		Obj_List stored = lists().get(0);
		assertEquals("Продукты", stored.getName());
		assertEquals(3, stored.getColor());
		assertEquals(Common.getTodaysDate(), stored.getDate());
		assertEquals("-", stored.getTotal());
		assertTrue(top() instanceof F_Items);
		assertEquals("Продукты (" + Common.getTodaysDate() + ")", text(R.id.tvF_ItemName));
	}

	@Test
	public void tapOnCellOpensThatList() {
		skipTutorials();
		addList("Первый", 1, false);
		String id = addList("Второй", 2, false);
		addItem(id, "Хлеб", "30", "", "", "", false);
		start();
		// Lists with items come first.
		openList(0);
		assertTrue(top() instanceof F_Items);
		// The list with items comes first and has colour 2, so its header uses the yellow
		// drawable.
		assertEquals("Лист 1 из 2", text(R.id.tvCounter));
		assertEquals("Второй (01.02.24)", text(R.id.tvF_ItemName));
		assertEquals("30 KZT", text(R.id.tvTotal));
		assertEquals(((F_Items) top()).colorYel2H, view(R.id.flHeader).getBackground());
	}

	/**
	 * Tutorials are left on, so tutorial 1 must be dismissed first; checking a cell then brings up
	 * tutorial 6 as well.
	 */
	@Test
	public void checkingListsShowsBottomButtonsAndUncheckingAllHidesThem() {
		addList("А", 1, false);
		addList("Б", 1, false);
		start();
		click(view(R.id.llTutorialWhole));
		View buttons = view(R.id.flBottomButtons);
		assertEquals(View.GONE, buttons.getVisibility());
		checkCell(0);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		assertTrue(prefs().getBoolean("prefTutorial6", false));
		// Tutorial 6 covers the grid and is dismissed before the cell is unchecked.
		click(view(R.id.llTutorialWhole));
		checkCell(0);
		assertEquals(View.GONE, buttons.getVisibility());

		// llCheckAll checks every cell; tapping cbMarkAll again unchecks them all and hides the
		// buttons.
		click(view(R.id.llCheckAll));
		assertTrue(((CheckBox) view(R.id.cbMarkAll)).isChecked());
		assertEquals(View.VISIBLE, buttons.getVisibility());
		assertTrue(((CheckBox) row(grid(), 1).findViewById(R.id.cbTemplateSquare)).isChecked());
		click(view(R.id.cbMarkAll));
		assertEquals(View.GONE, buttons.getVisibility());
		assertFalse(((CheckBox) row(grid(), 1).findViewById(R.id.cbTemplateSquare)).isChecked());
	}

	@Test
	public void shareSendsEveryCheckedList() {
		skipTutorials();
		String id = addList("А", 1, false);
		addItem(id, "Хлеб", "50", "2", "шт", "", false);
		addList("Б", 1, false);
		addList("В", 1, false);
		start();
		// Cell 0 is "А", the only list with an item, and cell 2 is "В".
		checkCell(0);
		checkCell(2);
		assertEquals("Поделиться", text(R.id.bShareItemsOrRestoreLeft));
		click(view(R.id.bShareItemsOrRestoreLeft));
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The item shows its price, not price times amount, followed by amount and measure. A list
		// with no items still gets its own block.
		assertEquals("А:\n  Хлеб (50-KZT, 2-шт).\n\nВ:\n \n", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteMovesCheckedListsToTrash() {
		skipTutorials();
		// Tutorial 7 is turned back on so that it appears after the delete.
		prefs().edit().putBoolean("prefTutorial7", false).commit();
		String kept = addList("А", 1, false);
		String gone = addList("Б", 1, false);
		start();
		checkCell(1);
		click(view(R.id.bDeleteListsRight));
		assertTrue(list(gone).isArchived());
		assertFalse(list(kept).isArchived());
		assertEquals(1, grid().getAdapter().getCount());
		// view() fails unless the tutorial overlay is present.
		view(R.id.llTutorialWhole);
		assertTrue(prefs().getBoolean("prefTutorial7", false));
	}

	@Test
	public void menuOpensSettingsAndTrash() {
		skipTutorials();
		start();
		// The word beside ivMenu also opens the menu when it gets a real touch. On this screen the
		// menu has only two entries.
		TextView word = (TextView) ((ViewGroup) view(R.id.ivMenu).getParent()).getChildAt(1);
		assertEquals("Меню", word.getText().toString());
		touch(word);
		assertEquals(Arrays.asList("Настройки", "Корзина"), menuLabels());
		chooseMenu("Настройки");
		assertEquals(A_Prefs.class.getName(), nextStarted().getComponent().getClassName());

		click(view(R.id.ivMenu));
		chooseMenu("Корзина");
		assertTrue(top() instanceof F_ListsArchived);
		assertEquals("Корзина", text(R.id.tvListOfListsHeaderName));
	}
}
