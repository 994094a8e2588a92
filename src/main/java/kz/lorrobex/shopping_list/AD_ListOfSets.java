/*
 * Shows Obj_Dial entries as rows with a name, the numeric id and an icon picked from that id.
 * getView recycles convertView through a ViewHolder tag, so only the texts and icon are reset for
 * each row.
 */
package kz.lorrobex.shopping_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.shopping_list.data.Obj_Dial;

public class AD_ListOfSets extends ArrayAdapter<Obj_Dial> {
	
	 /**
	  * A separate copy filled in the constructor. getView reads this copy while ArrayAdapter keeps
	  * alIn, so ArrayAdapter add, remove or clear calls do not reach alOut.
	  */
	 public ArrayList<Obj_Dial> alOut;
	 public Context context;
	 
	 static int viewIndex = 0;


	 public AD_ListOfSets(Context context, int textViewResourceId, ArrayList<Obj_Dial> alIn) {
		    super(context, textViewResourceId, alIn);
		    this.context = context;
		                
		    this.alOut = new ArrayList<Obj_Dial>();
		    this.alOut.addAll(alIn);
	 	}
	 
	 @Override
	 public long getItemId(int i) {
	 // The item id is just the position.
	 return i;
	 }	
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		Obj_Dial obj = alOut.get(index);
		int id = obj.getID();

		
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_dial_sets, null);

			holder = new ViewHolder();

			holder.tvName = (TextView) convertView.findViewById(R.id.tvTemplateDialSetsName);
			holder.tvID = (TextView) convertView.findViewById(R.id.tvTemplateDialSetsID);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivTemplateDialSets);
			
			convertView.setTag(holder);  
			
		} else {
			  
			holder = (ViewHolder) convertView.getTag();		
		}
		
		
		holder.tvName.setText(obj.getName());
		holder.tvID.setText(String.valueOf(id));
			
		// Ids 0 to 10 map to icons, and 7 and 8 share icn_basket. Any other id leaves the
		// background untouched, so a recycled row keeps the icon of the row it last showed.
		switch (id) {
			case 0:
				
				holder.iv.setBackgroundResource(R.drawable.icn_settings);
				
				break;
				
			case 1:
				
				holder.iv.setBackgroundResource(R.drawable.icn_import);
				
				break;
				
			case 2:
				
				holder.iv.setBackgroundResource(R.drawable.icn_all);
				
				break;
				
			case 3:
				
				holder.iv.setBackgroundResource(R.drawable.icn_palette);
				
				break;
				
			case 4:
				
				holder.iv.setBackgroundResource(R.drawable.icn_share_green);
				
				break;
				
			case 5:
				
				holder.iv.setBackgroundResource(R.drawable.icn_backup);
				
				break;
			
			case 6:
				
				holder.iv.setBackgroundResource(R.drawable.icn_del_any);
				
				break;
				
			case 7:
				
				holder.iv.setBackgroundResource(R.drawable.icn_basket);
				
				break;
			
			case 8:
				
				holder.iv.setBackgroundResource(R.drawable.icn_basket);
				
				break;
				
			case 9:
				
				holder.iv.setBackgroundResource(R.drawable.icn_backup_basket);
				
				break;
				
			case 10:
				
				holder.iv.setBackgroundResource(R.drawable.icn_del_list);
				
				break;
		}

		return convertView;
		
	 }

	 	static class ViewHolder {
			TextView tvName;
			TextView tvID;
			ImageView iv;
	 	}
	 	
	 
}
