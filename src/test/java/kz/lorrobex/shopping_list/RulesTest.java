/*
 * Tests the rules the screens rest on, calling the data classes directly: loading lists with their
 * items, sorting items, product suggestions and the shared text. Data is seeded through the
 * AppTestBase helpers. Only the suggestions test starts the app, so that the product database is
 * in place before it is read.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.DB_COPY;
import kz.lorrobex.shopping_list.data.ExportLists;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.data.Obj_List;

import org.junit.Test;

/** The rules the screens rest on: loading lists, sorting items, suggestions and the shared text. */
public class RulesTest extends AppTestBase {

	private static List<String> names(List<Obj_Item> items) {
		List<String> out = new ArrayList<String>();
		for (Obj_Item item : items) {
			out.add(item.getName());
		}
		return out;
	}

	@Test
	public void listsAreLoadedWithTheirOwnItemsAndArchivedFlag() {
		String a = addList("А", 1, false);
		String empty = addList("Пустой", 2, false);
		String c = addList("В", 3, false);
		String archived = addList("Архив", 1, true);
		addItem(a, "а1", "", "", "", "", false);
		addItem(c, "в1", "", "", "", "", true);
		addItem(a, "а2", "", "", "", "", false);
		addItem(archived, "х", "", "", "", "", false);

		// Archived lists are loaded too. Lists with items come first, in creation order (a, c,
		// archived), then the empty list. Each list holds only its own items, in insertion order.
		List<Obj_List> lists = lists();
		assertEquals(4, lists.size());
		assertEquals(Arrays.asList(a, c, archived, empty), Arrays.asList(lists.get(0).getId(),
				lists.get(1).getId(), lists.get(2).getId(), lists.get(3).getId()));
		assertEquals(Arrays.asList("а1", "а2"), names(lists.get(0).getItems()));
		assertEquals(Arrays.asList("в1"), names(lists.get(1).getItems()));
		assertTrue(lists.get(1).getItems().get(0).isCrossed());
		assertTrue(lists.get(2).isArchived());
		assertFalse(lists.get(3).isArchived());
		assertEquals(0, lists.get(3).getItems().size());
		assertEquals(2, lists.get(3).getColor());
	}

	@Test
	public void itemsSortUncrossedFirstThenByName() {
		ArrayList<Obj_Item> items = new ArrayList<Obj_Item>(Arrays.asList(
				item("b", "", "", "", "", true), item("c", "", "", "", "", false),
				item("a", "", "", "", "", true), item("B", "", "", "", "", false)));
		// Uncrossed items come before crossed ones, and within each group the items are sorted by
		// name.
		new Common(app).sortALForAdapterOfItems(items);
		assertEquals(Arrays.asList("B", "c", "a", "b"), names(items));
	}

	@Test
	public void suggestionsMatchCaseVariantsOfCyrillicInput() {
		// start() runs the app once, so the product data is in place before DB_COPY reads it.
		start();
		DB_COPY copy = new DB_COPY(app);
		// The query matches anywhere in a name, in any mix of Cyrillic case ("ЛОКО" finds
		// "Молоко"). A query that matches no product gives an empty list.
		assertEquals(Arrays.asList("Молоко"), copy.getAllProductsBasedOnName("мол"));
		assertEquals(Arrays.asList("Молоко"), copy.getAllProductsBasedOnName("ЛОКО"));
		assertEquals(Arrays.asList("Сыр"), copy.getAllProductsBasedOnName("Сыр"));
		assertEquals(Arrays.asList("Масло сливочное", "Масло подсолнечное"),
				copy.getAllProductsBasedOnName("мАСЛО"));
		assertEquals(0, copy.getAllProductsBasedOnName("zz").size());
	}

	private String shared(Obj_List list, boolean amountHidden, boolean priceHidden,
			boolean commentHidden) {
		// The currency is passed in here, so "USD" replaces the "KZT" seen on the screens.
		ExportLists.exportListsItems(app, list, null, 0, "USD", amountHidden, priceHidden,
				commentHidden);
		return nextStarted().getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void sharedTextLeavesOutHiddenAndEmptyFields() {
		Obj_List list = new Obj_List("1", "Дом", false, 1, new ArrayList<Obj_Item>(Arrays.asList(
				item("X", "5", "", "шт", "c", false), item("Y", "", "2", "кг", "", false),
				item("Z", "", "", "", "", false), item("W", "3", "4", "л", "", false))), "", "-", false);
		// Each item is its name plus, in parentheses, the visible non-empty parts: price with
		// currency, amount with measure (only when the amount is set), then the comment. The items
		// are joined by "; ". Z has no parts, so it gets no parentheses.
		assertEquals("Дом:\n  X (5-USD, c); Y (2-кг); Z; W (3-USD, 4-л).\n\n ",
				shared(list, false, false, false));
		assertEquals("Дом:\n  X (c); Y (2-кг); Z; W (4-л).\n\n ", shared(list, false, true, false));
		assertEquals("Дом:\n  X (5-USD); Y; Z; W (3-USD).\n\n ", shared(list, true, false, true));
		assertEquals("Дом:\n  X; Y; Z; W.\n\n ", shared(list, true, true, true));
		// Called with 2 as its last argument, this list gives an empty string.
		assertEquals("", ExportLists.getListItemsAsAString(list, null, 2));
	}
}
