/*
 * Base dialog for entering a list name. onCreateView inflates d_list_name, binds the EditText,
 * sets the dialog's minimum width to 90% of the activity's visible width and shows the keyboard
 * 200 ms later. rg is never assigned here, so getSelColor and getSelColorStr need it set before
 * they are called. sendResult delivers a result code to the target fragment and dismisses the
 * dialog.
 */
package kz.lorrobex.shopping_list;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import kz.lorrobex.shopping_list.data.DB_ItemsManager;

public class D_BaseList extends DialogFragment implements View.OnClickListener{
	
	protected final String TAG = this.getClass().getSimpleName().toString();
	
	protected App app;
	
	/**
	 * The root returned by onCreateView; init reads from it and setDialDimens sizes it.
	 */
	protected View viewRoot;
	/**
	 * Static; set by each subclass's newInstance and again at the start of onCreateView, so a
	 * dialog the system restores without newInstance still has it. db and app both use it.
	 */
	protected static Context con;
	protected EditText et;
	protected DB_ItemsManager db;
	protected RadioGroup rg;
	
	
	protected static final String EXTRA_ITEM = "intent.ITEM";
	
	protected final String E_CREATE = "Создать список";
	protected final String E_LIST_COLOR = "Цвет списка";

	
	public interface EditItemDialListener {
		void onFinishEditDialog(String inputText);

	}
	
	public D_BaseList() {
	}	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Set first because db and app are both derived from it.
		con = getActivity().getApplicationContext();
		db = new DB_ItemsManager(con);		
		
		viewRoot = inflater.inflate(R.layout.d_list_name, container);
		
		
		// The cast requires the application object to be an App.
		app = ((App) con.getApplicationContext());
		
		init();
		
		setDialDimens();
		
		showKeyboard();
		
		return viewRoot;
	}
	
	
	private void init(){
		
		et  = (EditText)viewRoot.findViewById(R.id.etDialListName);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	
	/**
	 * Posted through et's handler with a 200 ms delay, so it runs after onCreateView has returned.
	 */
	protected void showKeyboard(){
		et.postDelayed(new Runnable() { 
			@Override public void run() 
				{ 
					InputMethodManager keyboard = (InputMethodManager) 
					con.getSystemService(Context.INPUT_METHOD_SERVICE); 
					keyboard.showSoftInput(et, 0); 
				} 
		}, 200);
	}
	
	
	/**
	 * Example: a visible frame 1080 px wide gives a minimum width of 972 px.
	 */
	protected void setDialDimens(){
		Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();

         getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        
        
        
       window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        viewRoot.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
	}
	
	
	/**
	 * Maps the checked button to 1 white, 2 yellow or 3 violet; no selection (-1) or any other id
	 * keeps the default 1, while getSelColorStr returns "" in that case.
	 */
	protected int getSelColor(){
		int out = 1;
		
		int id = rg.getCheckedRadioButtonId();
		
		switch (id) {
			case R.id.rbWhite:
				
				out = 1;
				
				break;
				
			case R.id.rbYel:
				
				out = 2;
				
				break;
				
			case R.id.rbViolet:
				
				out = 3;
				
				break;
				
		}
		
		return out;
	}
	
	protected String getSelColorStr(){
		String out = "";
		
		int id = rg.getCheckedRadioButtonId();
		
		switch (id) {
		case R.id.rbWhite:
			
			out = "Белый";
			
			break;
			
		case R.id.rbYel:
			
			out = "Жёлтый";
			
			break;
			
		case R.id.rbViolet:
			
			out = "Фиолетовый";
			
			break;
			
		}
		
		return out;
	}	
	
	
	/**
	 * Does nothing, and does not dismiss, when there is no target fragment. The Intent carries no
	 * extras, so only the request code and resultCode reach the target.
	 */
	protected void sendResult(int resultCode) 
	{
	    if (getTargetFragment() == null) return;

	    Log.i(TAG, "sendResult resultCode = "+resultCode);

	   Intent i1 = new Intent();
	   

	    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i1);
	    
	    dismiss();
	}	
	

	
	/**
	 * True only when et exists and its text is non-empty, and whitespace alone counts as
	 * non-empty; otherwise it shows a short Toast and returns false.
	 */
	protected boolean isETHeaderNameOK() {
		boolean out = false;
		
		if (et != null) 
			if (et.getText().toString().length() != 0) out = true;
		
		if (!out) {
			Toast.makeText(con, 
					"Название списка не должно быть пустым", Toast.LENGTH_SHORT).show();
		}
		
		return out;
	}	
	

}
