package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.data.DB_COPY;
import kz.lorrobex.shopping_list.data.DB_ItemsManager;
import kz.lorrobex.shopping_list.data.Obj_Item;

/**
 * Dialog that adds or edits one item of list listID. A null item in newInstance means a new item
 * is created. While the name is typed, matching product names from DB_COPY are offered in a list.
 */
public class D_CreateOrEditItem extends DialogFragment implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener,
		TextView.OnEditorActionListener {

	protected final String TAG = getClass().getSimpleName().toString();
	public static final String EXTRA_ITEM = "intent.ITEM";
	private View viewRoot;
	private static Context con;

	// Text fields
	private EditText etName;
	private EditText etAmount;
	private EditText etPrice;
	private EditText etComment;

	private DB_COPY dbCopy;

	// Spinner
	private Spinner sUnit;
	private ArrayList<String> alMeasures;

	// Frame layouts
	private FrameLayout flAmount;
	private FrameLayout flPrice;

	// Button
	private Button bHideLVWords;

	// Identify if an expense is hidden or not
	private boolean isAmountHidden;
	private boolean isPriceHidden;
	private boolean isCommentHidden;

	public interface EditItemDialListener {
		void onFinishEditDialog(String inputText);
	}

	// Create a new object that hold the words got from the db
	private ArrayList<String> alWords = new ArrayList<String>();

	private String listID;
	private DB_ItemsManager db;
	private Obj_Item objItem;

	// Ignore the next text change
	private boolean ignoreNextTextChange;

	public static D_CreateOrEditItem newInstance(Obj_Item objItem,
			Context conIn, String listIDIn, boolean isAmountHiddenIn,
			boolean isPriceHiddenIn, boolean isCommentHiddenIn) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_ITEM, objItem);
		// The list id and the hidden fields travel in the arguments, so a restored dialog keeps them
		args.putString("listID", listIDIn);
		args.putBoolean("isAmountHidden", isAmountHiddenIn);
		args.putBoolean("isPriceHidden", isPriceHiddenIn);
		args.putBoolean("isCommentHidden", isCommentHiddenIn);
		D_CreateOrEditItem fragment = new D_CreateOrEditItem();
		fragment.setArguments(args);

		con = conIn;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get the passed in item
		objItem = (Obj_Item) getArguments().getSerializable(EXTRA_ITEM);
		listID = getArguments().getString("listID");
		isAmountHidden = getArguments().getBoolean("isAmountHidden");
		isPriceHidden = getArguments().getBoolean("isPriceHidden");
		isCommentHidden = getArguments().getBoolean("isCommentHidden");
		con = getActivity().getApplicationContext();

		db = new DB_ItemsManager(con);
		dbCopy = new DB_COPY(con);

		viewRoot = inflater.inflate(R.layout.d_edit_item, container);

		// The order matters. init must run before setVisFields, which uses etComment.
		// initAndSetSpinner must run before initFields, because setFields reads alMeasures and
		// sets the spinner.
		setDialDimens();
		init();
		showKeyboard();
		setVisFields();
		initAndSetSpinner();
		initFields();

		return viewRoot;
	}

	private void init() {
		etName = (EditText) viewRoot.findViewById(R.id.etDialName);
		etAmount = (EditText) viewRoot.findViewById(R.id.etDialAmount);
		etPrice = (EditText) viewRoot.findViewById(R.id.etDialSum);
		etComment = (EditText) viewRoot.findViewById(R.id.etDialComment);

		etName.addTextChangedListener(this);
		etName.requestFocus();

		// Set the done listener for editText
		etName.setOnEditorActionListener(this);
		etComment.setOnEditorActionListener(this);
		etAmount.setOnEditorActionListener(this);
		etPrice.setOnEditorActionListener(this);

		Button bOK = (Button) viewRoot.findViewById(R.id.bDialOK);
		Button bCancel = (Button) viewRoot.findViewById(R.id.bDialCancel);
		bCancel.setOnClickListener(this);
		bOK.setOnClickListener(this);

		// LV hiding button
		bHideLVWords = (Button) viewRoot.findViewById(R.id.bHideLV);
		bHideLVWords.setOnClickListener(this);
	}

	// Handle the button event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDialCancel:
			dismiss();
			break;
		case R.id.bDialOK:
			procAddUpdateToDB();
			break;
		case R.id.bHideLV:
			hideWordsList();
			changeButtonBGToNorm();
			setActiveETOrDone();
			break;
		default:
			break;
		}
	}

	private void initFields() {
		// Get the passed in item to edit
		if (objItem != null) {
			// Set the text view values
			setFields();
		} else {
			// Create a new list item
			objItem = new Obj_Item();
		}

	}

	private void initAndSetSpinner() {
		sUnit = (Spinner) viewRoot.findViewById(R.id.sUnits);
		sUnit.setOnItemSelectedListener(this);

		alMeasures = dbCopy.getAllMeasures();
		String[] sizedArray = new String[alMeasures.size()];
		String[] measureArray = alMeasures.toArray(sizedArray);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				R.layout.spinner_text, measureArray);

		adapter.setDropDownViewResource(R.layout.s_drop_down);

		sUnit.setAdapter(adapter);
	}

	private void showKeyboard() {
		// Show the keyboard
		etName.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) con
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(etName, 0);
			}
		}, 100);
	}

	/**
	 * Moves focus to the first visible field in the order amount, price, comment. If all are
	 * hidden, the item is saved at once.
	 */
	private void setActiveETOrDone() {
		if (flAmount.getVisibility() != View.GONE) {
			Log.i(TAG, "etAmount is !gone");
			etAmount.requestFocus();
		} else if (flPrice.getVisibility() != View.GONE) {
			Log.i(TAG, "etPrice is !gone");
			etPrice.requestFocus();
		} else if (etComment.getVisibility() != View.GONE) {
			Log.i(TAG, "etComment is !gone");
			etComment.requestFocus();
		} else {
			procAddUpdateToDB();
		}
	}

	private void changeButtonBGToNorm() {
		bHideLVWords.setBackgroundResource(R.drawable.b_check_add);
	}

	private void setVisFields() {
		flAmount = (FrameLayout) viewRoot.findViewById(R.id.flDialAmount);
		flPrice = (FrameLayout) viewRoot.findViewById(R.id.flDialPrice);

		if (isAmountHidden == true) {
			flAmount.setVisibility(View.GONE);
		}
		if (isPriceHidden == true) {
			flPrice.setVisibility(View.GONE);
		}
		if (isCommentHidden == true) {
			etComment.setVisibility(View.GONE);
		}
	}

	// Show the inputs fields
	private void setFields() {
		// Ignore the next text change
		ignoreNextTextChange = true;

		String name = objItem.getName();
		String amount = objItem.getAmount();
		String price = objItem.getPrice();
		String comment = objItem.getComment();

		sUnit.setSelection(getSelPosSpinner());

		etName.setText(name);
		etAmount.setText(amount);
		etPrice.setText(price);
		etComment.setText(comment);

		// focus on the first field
		etName.setFocusableInTouchMode(true);
		etName.requestFocus();

		// name must be non-null here. Placing the cursor at the end lets the user keep typing.
		int size = name.length();
		etName.setSelection(size);

	}

	// Get the spinner position depending on the object's selected measure
	private int getSelPosSpinner() {
		// If the measure matches no entry, position 0 is used. getMeasure must not return null.
		String selMea = objItem.getMeasure();
		int out = 0;
		for (int i = 0; i < alMeasures.size(); i++) {
			if (selMea.equals(alMeasures.get(i))) {
				out = i;
			}
		}
		return out;
	}

	// Init the dialog dimensions
	private void setDialDimens() {
		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		// Set the top position
		getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER);

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Full width and always visible keyboard
		WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Keeps the soft keyboard open while the dialog is shown.
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		getDialog().getWindow().setAttributes(params);

		viewRoot.setMinimumWidth((int) (displayRectangle.width() * 0.9f));

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private void procAddUpdateToDB() {
		// First set the item properties
		String name = etName.getText().toString();
		String amount = etAmount.getText().toString();
		String comment = etComment.getText().toString();
		String price = etPrice.getText().toString();

		// Get this value only when the amount is filled
		String unit = "";
		if (amount.length() > 0) {
			unit = sUnit.getSelectedItem().toString();
		}

		// objItem is updated before the name check. An empty name still changes objItem, but
		// nothing is saved.
		objItem.setName(name);
		objItem.setAmount(amount);
		objItem.setComment(comment);
		objItem.setPrice(price);
		objItem.setMeasure(unit);

		// Then add an entry into the db using the objItem
		if (isETheaderNameOK()) {
			processAddingData();
			sendResult(Activity.RESULT_OK);
			dismiss();
		}
	}

	// Sends the result to the target fragment
	private void sendResult(int resultCode) {
		if (getTargetFragment() != null) {

			Log.i(TAG, "sendResult resultCode = " + resultCode);

			Intent intent = new Intent();
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					resultCode, intent);

		}
	}

	private void getData(String in) {
		// Each lookup creates a new DB_COPY and replaces alWords entirely.
		dbCopy = new DB_COPY(con);
		alWords = dbCopy.getAllProductsBasedOnName(in);
	}

	private void hideWordsList() {
		ListView lv = (ListView) viewRoot.findViewById(R.id.lvWords);
		lv.setVisibility(View.GONE);
	}

	// Show the words list
	private void showWordsList() {

		ListView lv = (ListView) viewRoot.findViewById(R.id.lvWords);
		lv.setVisibility(View.VISIBLE);
		AD_ListOfWords customAdapter = new AD_ListOfWords(con,
				R.layout.template_words_list, alWords);
		lv.setAdapter(customAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				TextView tvVal = (TextView) v
						.findViewById(R.id.tvTemplateSuggest);
				String val = tvVal.getText().toString();
				Log.i(TAG + " val adapter = ", val);

				// Stops the setText below from running a new lookup and reopening the list.
				ignoreNextTextChange = true;

				// Paste the name-text from the list to the edit-text
				etName.setText(val);

				hideWordsList();

				// Fix the position of the cursor
				etName.setSelection(val.length());
			}
		});
	}

	private void processAddingData() {
		// Close the list where autocomplete suggestions were shown
		hideWordsList();

		// Insert the new item to the db.
		db.open();
		db.createOrUpdateItem(objItem, listID);
		db.close();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// If is not supposed to be ignored, do our logic
		if (!ignoreNextTextChange) {
			String val = "";
			Log.i(TAG, "onTextChanged inside val = " + s);

			// If the length of the string is one, we need to change the green
			// button to green passive
			if (s.length() == 1) {
				Log.i(TAG, "onTextChanged in BG val = " + s);
				bHideLVWords
						.setBackgroundResource(R.drawable.b_check_add_passive);
			} else
			// If the s.length() is less than 2 we don't need to run query so we
			// close the list view
			if (s.length() < 2) {
				hideWordsList();
			} else {
				// Replace all the invalid symbols in the given string
				String out = s.toString();
				Log.i(TAG, "onTextChange beforeRep = " + out);
				// Only Latin or Cyrillic letters, digits, comma and dot count. Input such as "--"
				// leaves nothing, so no query runs and the list keeps its current state.
				out = out.replaceAll("[^A-Za-z0-9а-яА-Я,.]", "");
				Log.i(TAG, "onTextChange afterRep = " + out);
				if (out.length() != 0) {
					// The query uses the text as typed, not the filtered copy.
					val = s.toString();
					// Get the data related to the query
					getData(val);

					// Hide or Show the list view depending on the fetched data
					if (alWords != null && alWords.size() > 0) {
						showWordsList();
					} else {
						hideWordsList();
					}
				}
			}
		}

		// Clear the flag
		ignoreNextTextChange = false;
	}

	private boolean isETheaderNameOK() {
		boolean ok = false;
		// A name made only of spaces passes this check.
		if (etName != null && etName.getText().toString().length() != 0) {
			ok = true;
		}

		// Show toast
		if (!ok) {
			Toast.makeText(con, "Название товара не должно быть пустым",
					Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Just checking the onItemSelected event
		Log.i(TAG, "on spin. item sel pos = " + pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.i(TAG, "onNothingSelected");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done on any of the four fields saves the item. Returning false lets the default Done
		// handling run as well.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			Log.i(TAG, "done key");
			procAddUpdateToDB();
		}
		return false;
	}

}
