/*
 * Serves as the base fragment for the list screens, holding shared context, preferences and
 * paper-style backgrounds. onCreate takes the application context, FragmentManager, inflater and
 * App object, reads preferences into fields, and builds every background LayerDrawable.
 * onCreateView then inflates f_items, creates a database manager and prepares full-size
 * top-aligned RelativeLayout params. Tutorial flags can be changed by callers and written back
 * with saveTutorialSP. The getChosenColor methods turn color codes 1 to 3 into the plain, header
 * or image backgrounds.
 */
package kz.lorrobex.shopping_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Consts;
import kz.lorrobex.shopping_list.data.DB_ItemsManager;

public class F_Base extends Fragment implements View.OnClickListener{

	/**
	 * Built from the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName().toString();
	protected App app;
	protected Context con;
	protected LayoutInflater lInflator;
	protected DB_ItemsManager db;
	protected FragmentManager fm;
	protected View viewRoot;
	protected RelativeLayout.LayoutParams relativeParams;
	protected Common commonClass;
	/**
	 * Read from "prefsCurrCodes", falling back to Consts.DEFAULT_CURRENCY when the key is unset.
	 */
	public String selectedCurrency;
	protected boolean isAmountHidden, isCommentHidden, isPriceHidden,
	isTut1CreateListHidden, isTut2CreateItemHidden, isTut3ClickItemHidden,
	isTut4ListOptionsHidden, isTut5SwitchListsHidden, isTut6BottomButtonsHidden,
	isTut7ArchiveHidden;
	public LayerDrawable colorWhite1, colorYel2, colorViolet3,
	colorWhite1H, colorYel2H, colorViolet3H, colorDel0, colorWhite1I, colorYel2I, colorViolet3I,
	colorDel0I;



	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.i("F_Base", "onCreate");
		// The application context is kept instead of the activity; initSharedPrefs and
		// createColors below both read con, so it must be set first.
		con = getActivity().getApplicationContext();
		commonClass = new Common(con);
		fm = getActivity().getSupportFragmentManager();
		lInflator = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application object must be an App, or this cast throws ClassCastException.
		app = ((App)con.getApplicationContext());
		initSharedPrefs();
		createColors();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		viewRoot = inflater.inflate(R.layout.f_items, container, false);
		Log.i("F_Base", "onCreateView");
		con = getActivity().getApplicationContext();
		// A new manager is made for each view; this method does not open it.
		db = new DB_ItemsManager(con);
		relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Full-size params pinned to the parent's top, stored for subclasses to use when adding
		// views.
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return viewRoot;
	}

	public void initSharedPrefs(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
		selectedCurrency = sharedPrefs.getString("prefsCurrCodes", Consts.DEFAULT_CURRENCY);
		// The preferences store "shown" with a default of true, so each value is negated: a
		// missing key gives a hidden flag of false, and the field is shown.
		isAmountHidden = !sharedPrefs.getBoolean("prefIDcbAmount", true);
		isCommentHidden = !sharedPrefs.getBoolean("prefIDcbComment", true);
		isPriceHidden = !sharedPrefs.getBoolean("prefIDcbPrice", true);

		// Here true means the tutorial was already dismissed; the default false keeps every
		// tutorial visible until saveTutorialSP stores true.
		isTut1CreateListHidden = sharedPrefs.getBoolean("prefTutorial1", false);
		isTut2CreateItemHidden = sharedPrefs.getBoolean("prefTutorial2", false);
		isTut3ClickItemHidden = sharedPrefs.getBoolean("prefTutorial3", false);
		isTut4ListOptionsHidden = sharedPrefs.getBoolean("prefTutorial4", false);
		isTut5SwitchListsHidden = sharedPrefs.getBoolean("prefTutorial5", false);
		isTut6BottomButtonsHidden = sharedPrefs.getBoolean("prefTutorial6", false);
		isTut7ArchiveHidden = sharedPrefs.getBoolean("prefTutorial7", false);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Writes all seven tutorial flags back under the keys initSharedPrefs reads; commit writes
	 * synchronously, and its boolean result is ignored.
	 */
	public void saveTutorialSP(){
		Log.i(TAG, "saveTutorialSP");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("prefTutorial1", isTut1CreateListHidden);
	    editor.putBoolean("prefTutorial2", isTut2CreateItemHidden);
	    editor.putBoolean("prefTutorial3", isTut3ClickItemHidden);
		editor.putBoolean("prefTutorial4", isTut4ListOptionsHidden);
	    editor.putBoolean("prefTutorial5", isTut5SwitchListsHidden);
		editor.putBoolean("prefTutorial6", isTut6BottomButtonsHidden);
	    editor.putBoolean("prefTutorial7", isTut7ArchiveHidden);
	    editor.commit();
	}


	private void createColors(){
		// Each of the eleven LayerDrawables gets its own freshly decoded Bitmap pair, 22 decodes
		// in all: a krai bitmap for the bottom layer and a paper bitmap for the top.
		Bitmap paperWH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_wht);
		Bitmap paperWV = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_wht);

		Bitmap paperYH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_yel);
		Bitmap paperYV = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_yel);

		Bitmap paperVH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_violo);
		Bitmap paperVV = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_violo);

		//header
		Bitmap paperWHH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_wht);
		Bitmap paperWVH = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_wht);

		Bitmap paperYHH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_yel);
		Bitmap paperYVH = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_yel);

		Bitmap paperVHH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_violo);
		Bitmap paperVVH = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_violo);

		//img
		Bitmap paperWHI = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_wht);
		Bitmap paperWVI = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_wht);

		Bitmap paperYHI = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_yel);
		Bitmap paperYVI = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_yel);

		Bitmap paperVHI = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_violo);
		Bitmap paperVVI = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_violo);

		//DEL
		Bitmap paperDH = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_del);
		Bitmap paperDV = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_del);

		//DEL IMG
		Bitmap paperDHI = BitmapFactory.decodeResource(con.getResources(), R.drawable.krai_del);
		Bitmap paperDVI = BitmapFactory.decodeResource(con.getResources(), R.drawable.paper_del);

		// Layer 1 (paper) is inset 6 dp from the left, while layer 0 (krai) fills the whole
		// bounds, so a 6 dp strip of krai shows along the left edge.
		int gap = (int) Common.convertDpToPixel(6, con);
		colorWhite1 = new LayerDrawable(getDrawableArray(paperWH, paperWV));
		colorWhite1.setLayerInset(1, gap, 0, 0, 0);
		colorWhite1.setLayerInset(0, 0, 0, 0, 0);

		colorYel2 = new LayerDrawable(getDrawableArray(paperYH, paperYV));
		colorYel2.setLayerInset(1, gap, 0, 0, 0);
		colorYel2.setLayerInset(0, 0, 0, 0, 0);

		colorViolet3 = new LayerDrawable(getDrawableArray(paperVH, paperVV));
		colorViolet3.setLayerInset(1, gap, 0, 0, 0);
		colorViolet3.setLayerInset(0, 0, 0, 0, 0);

		//Header
		colorWhite1H = new LayerDrawable(getDrawableArray(paperWHH, paperWVH));
		colorWhite1H.setLayerInset(1, gap, 0, 0, 0);
		colorWhite1H.setLayerInset(0, 0, 0, 0, 0);

		colorYel2H = new LayerDrawable(getDrawableArray(paperYHH, paperYVH));
		colorYel2H.setLayerInset(1, gap, 0, 0, 0);
		colorYel2H.setLayerInset(0, 0, 0, 0, 0);

		colorViolet3H = new LayerDrawable(getDrawableArray(paperVHH, paperVVH));
		colorViolet3H.setLayerInset(1, gap, 0, 0, 0);
		colorViolet3H.setLayerInset(0, 0, 0, 0, 0);

		colorDel0 = new LayerDrawable(getDrawableArray(paperDH, paperDV));
		colorDel0.setLayerInset(1, gap, 0, 0, 0);
		colorDel0.setLayerInset(0, 0, 0, 0, 0);

		//IMG
		colorWhite1I = new LayerDrawable(getDrawableArray(paperWHI, paperWVI));
		colorWhite1I.setLayerInset(1, gap, 0, 0, 0);
		colorWhite1I.setLayerInset(0, 0, 0, 0, 0);

		colorYel2I = new LayerDrawable(getDrawableArray(paperYHI, paperYVI));
		colorYel2I.setLayerInset(1, gap, 0, 0, 0);
		colorYel2I.setLayerInset(0, 0, 0, 0, 0);

		colorViolet3I = new LayerDrawable(getDrawableArray(paperVHI, paperVVI));
		colorViolet3I.setLayerInset(1, gap, 0, 0, 0);
		colorViolet3I.setLayerInset(0, 0, 0, 0, 0);

		colorDel0I = new LayerDrawable(getDrawableArray(paperDHI, paperDVI));
		colorDel0I.setLayerInset(1, gap, 0, 0, 0);
		colorDel0I.setLayerInset(0, 0, 0, 0, 0);
	}

	private Drawable[] getDrawableArray(Bitmap paperH, Bitmap paperV){
		// Both layers tile in X and Y, so the pattern repeats to fill any view size instead of
		// stretching; krai comes first in the array and is drawn underneath.
		BitmapDrawable krai = new BitmapDrawable(paperH);
		krai.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapDrawable paper = new BitmapDrawable(paperV);
		paper.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Drawable[] layers = { krai, paper };
		return layers;
	}

	/**
	 * Codes 1, 2 and 3 give white, yellow and violet; any other code, including 0, returns null,
	 * which callers must handle.
	 */
	public LayerDrawable getChosenColor(int color){
		LayerDrawable out = null;
		switch (color) {
		case 1:
			out = colorWhite1;
			break;
		case 2:
			out = colorYel2;
			break;
		case 3:
			out = colorViolet3;
			break;

		default:
			break;
		}
		return out;
	}

	/**
	 * Same mapping as getChosenColor, but returns the header set, so a header and a plain row
	 * never share one drawable object.
	 */
	public LayerDrawable getChosenColorHeader(int color){
		LayerDrawable out = null;
		switch (color) {
		case 1:
			out = colorWhite1H;
			break;
		case 2:
			out = colorYel2H;
			break;
		case 3:
			out = colorViolet3H;
			break;

		default:
			break;
		}
		return out;
	}

	/**
	 * Same mapping again for the image set; unknown codes return null.
	 */
	public LayerDrawable getChosenColorI(int color){
		LayerDrawable out = null;
		switch (color) {
		case 1:
			out = colorWhite1I;
			break;
		case 2:
			out = colorYel2I;
			break;
		case 3:
			out = colorViolet3I;
			break;

		default:
			break;
		}
		return out;
	}

	@Override
	public void onResume(){
		super.onResume();
		Log.i("F_Base", "onResume");

	}

	@Override
	public void onPause(){
		super.onPause();
		Log.i("F_Base", "onPause");
	}

	@Override
	public void onStop(){
		super.onStop();
		Log.i("F_Base", "onStop");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.i("F_Base", "onDestroy");
	}

}
