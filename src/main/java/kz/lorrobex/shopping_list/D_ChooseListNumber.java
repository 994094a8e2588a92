/*
 * A dialog asks for a list number between 1 and a maximum passed in by the caller, and appends
 * that range to its title. When OK is pressed, the typed number is checked against the range. A
 * valid number is turned into a zero-based position and handed to the target fragment's
 * onActivityResult under the "pos" extra, then the dialog closes. Invalid input shows a toast and
 * leaves the dialog open. Cancel just dismisses.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class D_ChooseListNumber extends DialogFragment implements
View.OnClickListener {

	protected final String TAG = getClass().getSimpleName().toString();
	/**
	 * Argument key for the highest allowed list number, stored as a string by newInstance and read
	 * back into maxNum.
	 */
	public static final String EXTRA_ITEM= "intent.ITEM";
	private View viewRoot;
	/**
	 * Static; set by newInstance and again in onCreateView, so a dialog the system restores without
	 * newInstance still has it. The error toast uses this context.
	 */
	private static Context con;

	public interface EditItemDialListener {
		void onFinishEditDialog(String inputText);
	}

	private EditText et;
	/**
	 * Highest valid list number as text, parsed on each check; "5" allows 1 to 5.
	 */
	private String maxNum;
	TextView tvTitle;

	public static D_ChooseListNumber newInstance(Context conIn, String lastPos) {
		Bundle args = new Bundle();
		args.putString(EXTRA_ITEM, lastPos);
		D_ChooseListNumber fragment = new D_ChooseListNumber();
		fragment.setArguments(args);

		// Init the context
		con = conIn;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		con = getActivity().getApplicationContext();
		viewRoot = inflater.inflate(R.layout.d_choose_list_num, container);
		maxNum = getArguments().getString(EXTRA_ITEM);

		// init must run before setTitle, because setTitle reads tvTitle, which init looks up.
		init();
		setTitle();
		
		return viewRoot;
	}

	// Append the allowed range to the title
	private void setTitle() {
		String title = tvTitle.getText().toString();
		title +=	" (от 1 до "+ maxNum + ")";
		
		tvTitle.setText(title);
	}

	// Init the UI fields along with listeners
	private void init() {
		// Runs inside onCreateView, before the dialog has its content set, which requestFeature
		// needs.
		setDialDimens();
		tvTitle = (TextView) viewRoot.findViewById(R.id.tvDListNumTitle);

		// Init buttons
		Button bCancel = (Button) viewRoot.findViewById(R.id.bDialCancel);
		Button bOK = (Button) viewRoot.findViewById(R.id.bDialOK);
		bCancel.setOnClickListener(this);
		bOK.setOnClickListener(this);

		// Name
		et = (EditText) viewRoot.findViewById(R.id.etDialListName);

	}

	// Handle the button event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDialCancel:
			dismiss();
			break;
		case R.id.bDialOK:
			if (isETOK()) {
				proc();
			}
			break;

		default:
			break;
		}
	}

	// Init the dialog dimensions
	private void setDialDimens() {
		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// The dialog is at least 90% as wide as the visible display frame; a 1080 px frame gives
		// 972.
		viewRoot.setMinimumWidth((int) (displayRectangle.width() * 0.9f));

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private void proc() {
		String listNum = et.getText().toString();
		// The user types a 1-based number but the receiver gets a 0-based position: "3" becomes 2.
		// This parse cannot fail because isListNumOK has already parsed the same text.
		int listPos = Integer.parseInt(listNum) - 1;
		sendResult(Activity.RESULT_OK, listPos);
		dismiss();
	}

	// Sends the result to the target fragment
	private void sendResult(int resultCode, int listPos) {
		// With no target fragment the result is dropped, but proc still dismisses the dialog.
		if (getTargetFragment() != null) {

			Log.i(TAG, "sendResult resultCode = " + resultCode);

			Intent intent = new Intent();
			intent.putExtra("pos", listPos);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					resultCode, intent);
		}
	}
	
	private boolean isETOK() {
		boolean ok = false;
		// The number must parse and fall in range; otherwise the toast below names the rejected
		// text.
		if (et != null && isListNumOK()) {
			ok = true;
		}

		// Show toast
		if (!ok) {
			Toast.makeText(con, "Лист под номером " + et.getText().toString()
					+ " не существует", Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	private boolean isListNumOK() {
		int num;
		try {
			num = Integer.parseInt(et.getText().toString());
		} catch (NumberFormatException e) {
			// Empty or non-numeric input is not a valid list number
			return false;
		}
		// With maxNum "4", input "0" and "5" fail and "1" to "4" pass; text that is not a number
		// fails earlier, in the catch.
		int max = Integer.parseInt(maxNum);
		return num > 0 && num <= max  ;		
	}
	
}
