/*
 * Shows a list of strings as suggestion rows with one TextView each, recycling convertView through
 * a ViewHolder tag.
 */
package kz.lorrobex.shopping_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class AD_ListOfWords extends ArrayAdapter<String> {
	
	 public ArrayList<String> alOut;
	 public Context context;
	 Button bObjOnTheMap;
	 
	 static int viewIndex = 0;


	 public AD_ListOfWords(Context context, int textViewResourceId, ArrayList<String> alIn) {
		    super(context, textViewResourceId, alIn);
		    this.context = context;
		                
		    // Unlike AD_ListOfSets, alOut is the very list handed to the superclass, and getView
		    // indexes it by position.
		    this.alOut = alIn;
	 	}
	 
	 @Override
	 public long getItemId(int i) {
	 // The item id is just the position.
	 return i;
	 }	
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		String obj = alOut.get(index);
		

		
		ViewHolder holder = null;
		
		// Inflates only when there is no recycled view; otherwise the holder is read back from the
		// tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_words_list, null);

			holder = new ViewHolder();

			holder.tvSug = (TextView) convertView.findViewById(R.id.tvTemplateSuggest);
			
			convertView.setTag(holder);  
			
		} else {
			  
			holder = (ViewHolder) convertView.getTag();		
		}
		
		holder.tvSug.setText(obj);

		return convertView;
		
	 }

	 	static class ViewHolder {
			TextView tvSug;
	 	}
	 	
	 
}
