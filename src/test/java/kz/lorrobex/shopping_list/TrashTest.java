/*
 * Tests the trash screen, which holds archived lists. Setup adds one active list and one archived
 * list with an item, starts the app and opens the trash from the menu. Every test therefore begins
 * there with only the archived list shown. Tests then restore, delete or open that list and check
 * both the stored lists and the screen.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Arrays;

import kz.lorrobex.shopping_list.list_of_lists.F_List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The trash. */
public class TrashTest extends AppTestBase {

	private String archived;
	private String active;

	@Before
	public void setUp() {
		skipTutorials();
		active = addList("Активный", 1, false);
		archived = addList("Старый", 1, true);
		addItem(archived, "Хлеб", "10", "", "", "", false);
		start();
		click(view(R.id.ivMenu));
		chooseMenu("Корзина");
	}

	@Test
	public void trashShowsArchivedListsOnly() {
		// Only the archived list appears, and creating a list from here is refused with a toast.
		assertEquals(1, grid().getAdapter().getCount());
		assertEquals("Старый", ((TextView) row(grid(), 0).findViewById(R.id.tvTemplateListName)).getText().toString());
		click(view(R.id.ivAddList));
		assertEquals("Для того чтобы создать новый список, Вам необходимо перейти в раздел с активными списками",
				ShadowToast.getTextOfLatestToast());
		click(view(R.id.ivMenu));
		assertEquals(Arrays.asList("Настройки", "Все списки"), menuLabels());
	}

	@Test
	public void restoreMakesCheckedListsActive() {
		checkCell(0);
		assertEquals("Восстановить", text(R.id.bShareItemsOrRestoreLeft));
		click(view(R.id.bShareItemsOrRestoreLeft));
		// Restoring clears the archive flag of the checked list, leaves the active one as it was,
		// and removes the list from the trash grid.
		assertFalse(list(archived).isArchived());
		assertFalse(list(active).isArchived());
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void deleteAsksAndRemovesCheckedListsForGood() {
		checkCell(0);
		click(view(R.id.bDeleteListsRight));
		// Cancelling the confirmation keeps the list archived; only OK deletes it, leaving just
		// the active list stored.
		clickDialog(R.id.bDialCancel);
		assertTrue(list(archived).isArchived());

		click(view(R.id.bDeleteListsRight));
		clickDialog(R.id.bDialOK);
		assertNull(list(archived));
		assertEquals(1, lists().size());
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void archivedListOpensReadOnlyAndCanBeRestored() {
		openList(0);
		assertFalse(view(R.id.flBAddItem).isEnabled());
		// getCurrent() picks the drawable for the button's present state, which must be the
		// passive one while adding is disabled.
		assertEquals(R.drawable.b_check_add_passive,
				shadowOf(view(R.id.flBAddItem).getBackground().getCurrent()).getCreatedFromResId());
		assertEquals(R.drawable.b_check_add_passive,
				shadowOf(view(R.id.ivAddList).getBackground().getCurrent()).getCreatedFromResId());
		assertFalse(view(R.id.lvRootItems).isEnabled());
		click(view(R.id.flManageListMenu));
		assertEquals(Arrays.asList("Восстановить", "Удалить"), menuLabels());
		// Restoring from the open list's menu also returns to the lists screen, F_List.
		chooseMenu("Восстановить");
		assertFalse(list(archived).isArchived());
		assertTrue(top() instanceof F_List);
	}

	@Test
	public void archivedListCanBeDeletedAfterConfirmation() {
		openList(0);
		click(view(R.id.flManageListMenu));
		chooseMenu("Удалить");
		clickDialog(R.id.bDialOK);
		assertNull(list(archived));
		assertTrue(top() instanceof F_List);
	}
}
