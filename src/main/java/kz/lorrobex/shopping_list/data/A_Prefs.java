package kz.lorrobex.shopping_list.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.App;
import kz.lorrobex.shopping_list.R;

/**
 * Settings screen. It fills the currency list from the database, shows each list's chosen entry as
 * its summary, and reports every change as an analytics event.
 */
public class A_Prefs extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	protected final String TAG = getClass().getSimpleName().toString();

	private Context con;
	private DB_COPY dbHelper;
	private ArrayList<String> alAlfaCodes, alNamesRU;
	private App app;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		Log.i(TAG, "onCreate");
		init();

		// Only top-level preferences are walked here; initSummary recurses into categories.
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			initSummary(getPreferenceScreen().getPreference(i));
		}
	}

	private void init() {
		app = (App) getApplication();
		con = getApplicationContext();
		alAlfaCodes = new ArrayList<String>();
		alNamesRU = new ArrayList<String>();

		ArrayList<Object_CurrAndCode> alCurr = getDataFromDBCurr();

		setArrays(alCurr);

		setDataForPrefsCodes(alCurr);

	}

	private void setDataForPrefsCodes(ArrayList<Object_CurrAndCode> alCurr) {
		// Sized by alCurr, which matches alAlfaCodes because setArrays adds exactly one code per
		// currency.
		String[] arrACodes = new String[alCurr.size()];
		arrACodes = alAlfaCodes.toArray(arrACodes);
		String[] arrNamesRU = new String[alNamesRU.size()];
		arrNamesRU = alNamesRU.toArray(arrNamesRU);

		// Entries and entry values pair by index. setArrays builds both in one loop so the names
		// stay aligned with their codes.
		ListPreference lp = (ListPreference) findPreference("prefsCurrCodes");
		lp.setEntries(arrNamesRU);
		lp.setEntryValues(arrACodes);
	}

	private ArrayList<Object_CurrAndCode> getDataFromDBCurr() {
		dbHelper = new DB_COPY(con);
		ArrayList<Object_CurrAndCode> alCurr = dbHelper.getAllCurrencySorted();
		return alCurr;
	}

	private void setArrays(ArrayList<Object_CurrAndCode> alCurr) {
		for (int i = 0; i < alCurr.size(); i++) {
			alAlfaCodes.add(alCurr.get(i).getAlfaCode());
			alNamesRU.add(alCurr.get(i).getNameRU());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so changes are only handled while the screen is
		// in the foreground.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.i(TAG, "onSharedPreferenceChanged key = " + key);
		updatePreferences(findPreference(key));
		sendEventToGA(sharedPreferences, key);

	}

	private void sendEventToGA(SharedPreferences sharedPreferences, String key) {
		Preference pref = findPreference(key);
		String val, title;

		if (pref instanceof ListPreference) {
			ListPreference lp = (ListPreference) pref;
			val = lp.getEntry().toString();
			title = lp.getTitle().toString();
		} else {
			boolean out;
			// Any non-list preference is read as a boolean and defaults to true when the key is
			// absent. It is logged with an on/off label.
			out = sharedPreferences.getBoolean(key, true);
			title = pref.getTitle().toString();
			if (out) {
				val = "вкл.";
			} else {
				val = "выкл.";
			}
		}
		Log.i(TAG, "title = " + title);
		Log.i(TAG, "val = " + val);

		// The category is the settings screen name, the action is the preference title and the
		// label is the shown value.
		app.mGaTracker.sendEvent(Consts.GA_V3_SETS, title, val, 0L);

	}

	@Override
	public void onStart() {
		super.onStart();
		app.mGaTracker.sendView(Consts.GA_V3_SETS);
	}

	private void initSummary(@SuppressWarnings("deprecation") Preference p) {
		if (p instanceof PreferenceCategory) {
			PreferenceCategory cat = (PreferenceCategory) p;
			for (int i = 0; i < cat.getPreferenceCount(); i++) {
				initSummary(cat.getPreference(i));
			}
		} else {
			updatePreferences(p);
		}
	}

	private void updatePreferences(@SuppressWarnings("deprecation") Preference p) {
		// Only list preferences get their summary set; other types keep what the XML gives them.
		if (p instanceof ListPreference) {
			ListPreference lp = (ListPreference) p;
			p.setSummary(lp.getEntry());
		}
	}
}
