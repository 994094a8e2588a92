/*
 * Tests the tutorial overlays of the main and items screens, the screen views sent to analytics
 * and the first-start setup. The tutorial tests don't skip tutorials up front. They use
 * preferences named prefTutorialN to check that each overlay, once acted on, is recorded and not
 * shown again. The first-start test reads the client.db database directly to see what
 * Common.checkForFirstStart stored.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import kz.lorrobex.shopping_list.data.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Tutorials, analytics and the first-start check. */
public class WholeAppTest extends AppTestBase {

	/**
	 * True while the top fragment's view holds the tutorial overlay; the top fragment must already
	 * have a view.
	 */
	private boolean tutorialShown() {
		return top().getView().findViewById(R.id.llTutorialWhole) != null;
	}

	@Test
	public void mainScreenTutorialsShowOnceAndTheirButtonsAct() {
		String id = addList("Дом", 1, false);
		start();
		// The overlay's own add button both closes the overlay and opens the add dialog.
		click(view(R.id.ivAddListTut));
		assertFalse(tutorialShown());
		assertTrue(dialog().isShowing());
		clickDialog(R.id.bDialCancel);

		checkCell(0);
		click(view(R.id.bShareItemsLeftTut));
		assertFalse(tutorialShown());
		assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
		assertTrue(prefs().getBoolean("prefTutorial6", false));

		// Clearing the flag and starting again brings tutorial 6 back, so its delete button can be
		// tried; that archives the list and leads to tutorial 7.
		prefs().edit().putBoolean("prefTutorial6", false).commit();
		start();
		checkCell(0);
		click(view(R.id.bDeleteListsRightTut));
		assertTrue(list(id).isArchived());
		click(view(R.id.ivTut7));
		assertFalse(tutorialShown());
		assertTrue(dialog().isShowing());
		assertTrue(prefs().getBoolean("prefTutorial7", false));
	}

	@Test
	public void itemsScreenTutorialsShowOnceAndTheirButtonsAct() {
		// Marking tutorial 1 as seen lets the items-screen tutorials come up instead.
		prefs().edit().putBoolean("prefTutorial1", true).commit();
		addList("Дом", 1, false);
		addList("Дача", 1, false);
		start();
		openList(0);
		click(view(R.id.ivTut2));
		assertFalse(tutorialShown());
		type(R.id.etDialName, "Хлеб");
		clickDialog(R.id.bDialOK);
		assertTrue(prefs().getBoolean("prefTutorial3", false));
		click(view(R.id.llTutorialWhole));
		assertFalse(tutorialShown());

		clickRow(view(R.id.lvRootItems), 1);
		click(view(R.id.ivTut4));
		assertFalse(tutorialShown());
		assertTrue(dialog().isShowing());

		// Each later start must move on to the next tutorial, and after the arrow tutorial none is
		// left.
		start();
		openList(0);
		click(view(R.id.flRightArrowTut));
		assertFalse(tutorialShown());
		assertEquals("Лист 2 из 2", text(R.id.tvCounter));
		start();
		openList(0);
		assertFalse(tutorialShown());
	}

	@Test
	public void screenViewsAndEventsReachTheTracker() {
		prefs().edit().putBoolean("prefTutorial1", true).commit();
		start();
		click(view(R.id.ivMenu));
		chooseMenu("Корзина");
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2")) {
			log.append(item.msg).append('\n');
		}
		// The full log is passed as the failure message, so a missing hit shows what was logged.
		assertTrue(log.toString(), log.toString().contains("view: Главный экран"));
		assertTrue(log.toString(), log.toString().contains("view: Корзина"));
	}

	@Test
	public void firstStartCopiesAssetsAndRecordsStateOnce() {
		File copy = new File(app.getFilesDir(), "data.sqlite");
		assertFalse(copy.exists());
		Common.checkForFirstStart(app);
		assertTrue(copy.length() > 0);
		// A second call must change nothing: out_data keeps exactly two records, device info and
		// then VERSION 1.2.
		Common.checkForFirstStart(app);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("client.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor vars = db.rawQuery("SELECT value FROM vars WHERE name = ?", new String[] { "VERSION" });
		assertTrue(vars.moveToFirst());
		assertEquals("1.2", vars.getString(0));
		vars.close();
		vars = db.rawQuery("SELECT value FROM vars WHERE name = ?", new String[] { "SERVICE_STATE" });
		assertTrue(vars.moveToFirst());
		assertEquals("ON", vars.getString(0));
		vars.close();
		Cursor out = db.rawQuery("SELECT type, data FROM out_data ORDER BY _id", null);
		assertEquals(2, out.getCount());
		out.moveToFirst();
		assertEquals("DEV_INFO", out.getString(0));
		out.moveToNext();
		assertEquals("VERSION", out.getString(0));
		assertEquals("1.2", new String(out.getBlob(1)));
		out.close();
		db.close();
	}
}
