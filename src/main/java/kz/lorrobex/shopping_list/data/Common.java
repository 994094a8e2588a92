package kz.lorrobex.shopping_list.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import kz.lorrobex.android_client.C_DBHelper;
import kz.lorrobex.android_client.C_Log;
import kz.lorrobex.android_client.C_Utils;
import kz.lorrobex.shopping_list.F_Items;
import kz.lorrobex.shopping_list.R;

public class Common {

	static final String C_TAG = "CS_MainActivity";
	public static boolean finishedLoadingData = true;

	private Context con;
	private DB_ItemsManager db;

	public Common(Context context) {
		con = context;
		db = new DB_ItemsManager(con);
	}

	/**
	 * Reads a whole asset in one read call, sized by available(), and decodes it with the default
	 * charset. Returns an empty string on IOException.
	 */
	public static String getFileStrContent(Context c, String filename) {
		AssetManager assetManager = c.getAssets();
		String strContent = "";
		// The stream is closed whether the read ends or fails
		try (InputStream input = assetManager.open(filename)) {
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);

			// byte buffer into a string
			strContent = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strContent;
	}

	/**
	 * Reorders the list in place. Uncrossed items come first, then crossed ones, and each group is
	 * sorted by name with case-sensitive String.compareTo.
	 */
	public void sortALForAdapterOfItems(ArrayList<Obj_Item> alIn) {
		ArrayList<Obj_Item> alCrossed = new ArrayList<Obj_Item>();
		ArrayList<Obj_Item> alNotCrossed = new ArrayList<Obj_Item>();

		for (int i = 0; i < alIn.size(); i++) {
			Obj_Item obj = alIn.get(i);
			boolean isCrossed = obj.isCrossed();
			if (isCrossed)
				alCrossed.add(alIn.get(i));
			else
				alNotCrossed.add(alIn.get(i));
		}

		sortALBasedOnName(alNotCrossed);
		sortALBasedOnName(alCrossed);
		
		alIn.clear();
		alIn.addAll(alNotCrossed);
		alIn.addAll(alCrossed);
	}

	private void sortALBasedOnName(ArrayList<Obj_Item> alNotCrossed) {
		Collections.sort(alNotCrossed, new Comparator<Obj_Item>() {
			@Override
			public int compare(Obj_Item firstObj, Obj_Item secondObj) {
				String first = firstObj.getName();
				String second = secondObj.getName();
				return first.compareTo(second);
			}
		});
	}

	/**
	 * pos must be a valid index into alIn. The database row is updated before the in-memory item.
	 * The move to the end is then replaced by the full re-sort.
	 */
	public void processOnCross(ArrayList<Obj_Item> alIn, int pos,
			boolean crossed) {
		db.open();

		Obj_Item objItem = alIn.get(pos);
		String id = objItem.getId();
		Log.i("Common", "processOnCross id = " + id);
		db.setItemCrossedOrUnCrossedBasedOnID(String.valueOf(id), crossed);
		objItem.setCrossed(crossed);
		alIn.remove(pos);
		alIn.add(objItem);

		sortALForAdapterOfItems(alIn);
		
		db.close();
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline. For example, at 320 dpi the factor is 2, so 10 dp becomes 20
		// px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * This method converts device specific pixels to density independent
	 * pixels.
	 * 
	 * @param px
	 *            A value in px (pixels) unit. Which we need to convert into db
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// This is the inverse of convertDpToPixel. For example, 20 px at 320 dpi gives 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public void switchFragToItems(Obj_List objSel,
			ArrayList<Obj_List> alValsIn, FragmentActivity fragAct) {
		FragmentManager fm = fragAct.getSupportFragmentManager();
		F_Items frag = F_Items.newInstance(alValsIn, objSel);
		// Added to the back stack so Back returns to the previous fragment.
		fm.beginTransaction().replace(R.id.flBase, frag).addToBackStack(null)
				.commit();
	}

	public static boolean isTablet(Context context) {
		// Both the large and xlarge screen-size buckets count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTodaysDate() {
		// Two-digit day, month and year separated by dots, in the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
		String date = sdf.format(new Date());
		return date;
	}

	/**
	 * Returns a new list of the non-archived entries. As a side effect the caller's list is
	 * emptied.
	 */
	public static ArrayList<Obj_List> getNonArchivedLists(
			ArrayList<Obj_List> alIn) {
		ArrayList<Obj_List> temp = new ArrayList<Obj_List>();
		for (int i = 0; i < alIn.size(); i++) {
			boolean isArch = alIn.get(i).isArchived();
			if (!isArch)
				temp.add(alIn.get(i));
		}
		alIn.clear();
		return temp;
	}

	public static void checkForFirstStart(Context context) {
		C_Log.v(3, C_TAG, "CheckForFirstStart - start");

		C_DBHelper dbHelper = new C_DBHelper(context);
		SQLiteDatabase vDb = dbHelper.getWritableDatabase();
		if (vDb == null) {
			C_Log.v(0, C_TAG,
					"CheckForFirstStart getWritableDatabase is null! - end");
		} else {
			try {
				// A missing VERSION reads as "-", so the first start always enters this block. If
				// the copy throws, VERSION is not written and the block runs again on the next
				// start.
				if (!dbHelper.GetVar(vDb, "VERSION", "-").equals("1.2")) {
					new CopyAssetsFiles().copyAssetFiles(context);
					dbHelper.SetVar(vDb, "VERSION", "1.2");
					dbHelper.SetVar(vDb, "SERVICE_STATE", "ON");
					// update db
					dbHelper.AddOutDataRec(vDb, "DEV_INFO", C_Utils
							.GetDeviceInfo().getBytes());
					dbHelper.AddOutDataRec(vDb, "VERSION",
							"1.2".getBytes());
				}
				vDb.close();
			} catch (Exception e) {
				C_Log.v(0, C_TAG, "CheckForFirstStart err:"
						+ e.getMessage());
			} finally {
				dbHelper.close();
			}
			C_Log.v(3, C_TAG, "CheckForFirstStart - end");
		}

	}

}
