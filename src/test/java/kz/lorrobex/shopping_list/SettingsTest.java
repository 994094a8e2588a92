/*
 * Tests the settings screen A_Prefs and how its currency, amount, comment and price choices show
 * up on the main grid, the list screen, the add-item dialog and the shared text. Each test seeds
 * lists and items, starts the app and reaches the settings through a menu. It then changes
 * preferences on a Robolectric-built A_Prefs, hands a result back and checks the other screens.
 * Currency and checkbox changes are also looked for in the analytics log under the tag GAV2.
 */
package kz.lorrobex.shopping_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kz.lorrobex.shopping_list.data.A_Prefs;
import kz.lorrobex.shopping_list.data.Consts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The settings screen and how its choices rule the other screens. */
public class SettingsTest extends AppTestBase {

	/**
	 * True when any message logged under the tag GAV2, where analytics hits are written, contains
	 * text; it scans every entry, so a hit from earlier in the same test also counts.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void currenciesListPopularFirstAndChangesAreReported() {
		skipTutorials();
		String id = addList("Дом", 1, false);
		addItem(id, "Чай", "5", "2", "шт", "зелёный", false);
		start();
		click(view(R.id.ivMenu));
		chooseMenu("Настройки");
		Intent started = nextStarted();
		// The main screen gets an OK result for the settings intent before settings is even built,
		// and must respond by starting nothing further.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
		assertNull(nextStarted());
		// Stopping the main activity first lets restart().resume() later replay a return from
		// settings, so the screen re-reads the new choices.
		controller.pause().stop();
		// Built from the very intent the main screen sent, so A_Prefs gets whatever extras it
		// carried.
		ActivityController<A_Prefs> settings = Robolectric.buildActivity(A_Prefs.class, started).setup();
		A_Prefs screen = settings.get();
		ListPreference currency = (ListPreference) screen.findPreference("prefsCurrCodes");
		List<CharSequence> codes = Arrays.asList(currency.getEntryValues());
		// The first 7 codes are the popular ones in Consts order, and the display names after them
		// must already be alphabetical; with 17 codes in all, 10 sorted ones follow.
		assertEquals(Arrays.asList(Consts.LIST_OF_POP_CURR), codes.subList(0, 7));
		List<String> rest = new ArrayList<String>();
		for (CharSequence name : currency.getEntries()) {
			rest.add(name.toString());
		}
		rest = rest.subList(7, rest.size());
		List<String> sorted = new ArrayList<String>(rest);
		Collections.sort(sorted);
		assertEquals(sorted, rest);
		assertEquals(17, codes.size());
		// Before any change the summary names the default currency; after setValue it must follow
		// the chosen entry.
		assertEquals("Казахстанский тенге", currency.getSummary());

		currency.setValue("USD");
		assertEquals("Доллар США", currency.getSummary());
		assertTrue(logged("event: Настройки / Валюта / Доллар США"));
		((CheckBoxPreference) screen.findPreference("prefIDcbAmount")).setChecked(false);
		assertTrue(logged("event: Настройки / Показывать количество / выкл."));
		((CheckBoxPreference) screen.findPreference("prefIDcbComment")).setChecked(false);
		settings.pause().stop().destroy();
		controller.restart().resume();
		idle();

		// USD now shows as the currency on the grid cell, on the item row's unit price and in the
		// total, while the amount and comment parts of the row and of the add dialog are gone.
		assertEquals("USD", ((TextView) row(grid(), 0)
				.findViewById(R.id.tvTemplateCurrency)).getText().toString());
		openList(0);
		View row = row(view(R.id.lvRootItems), 1);
		assertEquals(View.GONE, row.findViewById(R.id.llTemplateItemsListAmount).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.llTemplateCommentLayout).getVisibility());
		assertEquals("USD", ((TextView) row.findViewById(R.id.tvTemplateItemsListUnitPrice)).getText().toString());
		assertEquals("10 USD", text(R.id.tvTotal));

		click(view(R.id.flBAddItem));
		assertEquals(View.GONE, dialogView(R.id.flDialAmount).getVisibility());
		assertEquals(View.GONE, dialogView(R.id.etDialComment).getVisibility());
		clickDialog(R.id.bDialCancel);
		click(view(R.id.flManageListMenu));
		chooseMenu("Поделиться");
		// With amount and comment off, the shared text keeps only the item name and its 5 with the
		// new currency code.
		assertEquals("Дом:\n  Чай (5-USD).\n\n ", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens the settings from the open list's menu, picks USD and the price box, comes back. */
	private void changeSettingsFromList(boolean priceShown) {
		click(view(R.id.ivMenu));
		chooseMenu("Настройки");
		Intent started = nextStarted();
		ActivityController<A_Prefs> settings = Robolectric.buildActivity(A_Prefs.class, started).setup();
		((ListPreference) settings.get().findPreference("prefsCurrCodes")).setValue("USD");
		((CheckBoxPreference) settings.get().findPreference("prefIDcbPrice")).setChecked(priceShown);
		// finish() fixes the result code A_Prefs set, or RESULT_CANCELED if it set none. That code
		// goes to the list's activity, and idle() lets its refresh run before the checks.
		settings.get().finish();
		shadowOf(activity).receiveResult(started, shadowOf(settings.get()).getResultCode(), null);
		idle();
	}

	@Test
	public void settingsChangedFromAListApplyToThatList() {
		skipTutorials();
		String id = addList("Дача", 1, false);
		addItem(id, "Чай", "5", "2", "шт", "", false);
		start();
		openList(0);
		changeSettingsFromList(false);
		View row = row(view(R.id.lvRootItems), 1);
		assertEquals(View.GONE, row.findViewById(R.id.llTemplateItemsListPrice).getVisibility());
		assertEquals(View.GONE, view(R.id.llTotal).getVisibility());

		changeSettingsFromList(true);
		row = row(view(R.id.lvRootItems), 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.llTemplateItemsListPrice).getVisibility());
		assertEquals("USD", ((TextView) row.findViewById(R.id.tvTemplateItemsListUnitPrice)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.llTotal).getVisibility());
		assertEquals("10 USD", text(R.id.tvTotal));
	}

	@Test
	public void hiddenPriceHidesTotals() {
		skipTutorials();
		// Price is off before start, so the grid cell's total and currency are empty strings, and
		// the list screen hides both the total bar and each row's price.
		prefs().edit().putBoolean("prefIDcbPrice", false).commit();
		String id = addList("Дом", 1, false);
		addItem(id, "Чай", "5", "2", "шт", "", false);
		start();
		View cell = row(grid(), 0);
		assertEquals("", ((TextView) cell.findViewById(R.id.tvTemplateTotal)).getText().toString());
		assertEquals("", ((TextView) cell.findViewById(R.id.tvTemplateCurrency)).getText().toString());
		openList(0);
		assertEquals(View.GONE, view(R.id.llTotal).getVisibility());
		assertEquals(View.GONE, row(view(R.id.lvRootItems), 1)
				.findViewById(R.id.llTemplateItemsListPrice).getVisibility());
	}
}
