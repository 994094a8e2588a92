/*
 * Adapts one Obj_List's items to a sectioned pinned list view that has a single section, so every
 * position in section 0 is an index into the item list. Each getItemView call inflates a fresh row
 * and fills a ViewHolder. It then strikes through and checks crossed items, or clears both for the
 * rest, and picks one of four backgrounds from the crossed state and whether a comment exists.
 * setVisibility hides the amount, price and comment blocks using three static flags that the
 * constructor sets. Ticking a checkbox passes the item list and index to Common.processOnCross and
 * then redraws the list.
 */
package kz.lorrobex.shopping_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.libPinnedListView.SectionedBaseAdapter;
import kz.lorrobex.shopping_list.data.Common;
import kz.lorrobex.shopping_list.data.Obj_Item;
import kz.lorrobex.shopping_list.data.Obj_List;

public class AD_ListOfItems extends SectionedBaseAdapter
{
protected final String TAG = this.getClass().getSimpleName().toString();	
	
	private Context con;
	private LayoutInflater li;
	/**
	 * Holds one placeholder entry added in the constructor; only its size matters, which makes
	 * getSectionCount return 1.
	 */
	private ArrayList<String> alSections = new ArrayList<String>();

	/**
	 * The list returned by objIn.getItems(); read by position in getItem, getCountForSection and
	 * getItemView, and handed to processOnCross when a checkbox changes.
	 */
	private ArrayList<Obj_Item> alOut;
	
	/**
	 * Row backgrounds: the Del0 pair is for crossed items and the Chosen pair for uncrossed ones,
	 * with the I-suffixed drawable used when the item's comment is non-empty.
	 */
	private LayerDrawable colorDel0, colorChosen, colorDel0I, colorChosenI;
	
	
	/**
	 * Static, so every new adapter overwrites them for all instances; true means the block is
	 * hidden.
	 */
	private static boolean
	isFieldAmountHidden = false, 
	isFieldCommentHidden = false, 
	isFieldPriceHidden = false;
	
	private Common commonClass;
	
	private String selCurr;
	
	
	
	public AD_ListOfItems(
			Context context,
			Obj_List objIn,
			LayerDrawable colDelIn, 
			LayerDrawable colChosenIn,
			LayerDrawable colDelInI, 
			LayerDrawable colChosenInI,
			String selectedCurr,
			boolean isAmount,
			boolean isPrice,
			boolean isComment
			)
    {
        this.con = context;
        commonClass = new Common(con);
        
        this.li = (LayoutInflater) this.con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        this.colorDel0 = colDelIn;        
        this.colorChosen = colChosenIn;
		this.colorDel0I = colDelInI;
		this.colorChosenI = colChosenInI;
		
        // Exactly one entry means exactly one section, which is why the section arguments are
        // ignored everywhere else.
        this.alSections.add("1");
        
        // The parameters arrive in the order amount, price, comment, but each is stored by name,
        // so isComment goes to the comment flag and isPrice to the price flag.
        AD_ListOfItems.isFieldAmountHidden = isAmount;
        AD_ListOfItems.isFieldCommentHidden = isComment;
        AD_ListOfItems.isFieldPriceHidden = isPrice;
        
        this.selCurr = selectedCurr;
   
        alOut = objIn.getItems();
    }

    @Override
    public Object getItem(int section, int position)
    {
        // The section is ignored; with a single section, position is the index into alOut.
        return alOut.get(position);
    }

    @Override
    public long getItemId(int section, int position)
    {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public int getSectionCount()
    {
        return alSections.size();
    }

    @Override
    public int getCountForSection(int section)
    {
        // The one section holds every item.
        return alOut.size();
    }

    @Override
    public View getItemView (int section, final int index, View convertView,
            ViewGroup parent)
    {
        Obj_Item obj = alOut.get(index);
        
        boolean isCrossed = obj.isCrossed();
        
        View v = null;
        
        
		// A crossed item gets the normal row only when it is first or the item before it is also
		// crossed; the first crossed item after an uncrossed one gets invisible_separator instead.
		// Example: crossed flags [false, false, true, true] give invisible_separator at index 2
		// and template_items_list at index 3. Every lookup below is dereferenced, so both layouts
		// must contain these view ids.
		if (isCrossed) {
				if ((index == 0) || (alOut.get(index - 1).isCrossed()))
					v = li.inflate(R.layout.template_items_list, null);
				else v = li.inflate(R.layout.invisible_separator, null);			
		} 	else
				v = li.inflate(R.layout.template_items_list, null);
        
        // convertView is never reused: each call inflates a new view and builds a new holder, so
        // no state carries over between rows.
        ViewHolder holder = new ViewHolder();

        holder.tvID = (TextView) v.findViewById(R.id.tvTemplateItemsListID); 
        holder.tvName = (TextView) v.findViewById(R.id.tvTemplateItemsListItem); 
        holder.tvAmount = (TextView) v.findViewById(R.id.tvTemplateItemsListAmount);
        holder.tvPrice = (TextView) v.findViewById(R.id.tvTemplateItemsListPrice);
        holder.tvComment = (TextView) v.findViewById(R.id.tvTemplateItemsListComment);
        
        holder.cb = (CheckBox)v.findViewById(R.id.cbTemplate);
        holder.llComment = (LinearLayout)v.findViewById(R.id.llTemplateCommentLayout);
        holder.rlWhole = (RelativeLayout)v.findViewById(R.id.rlTemplateContent);
        
        holder.llAmount = (LinearLayout)v.findViewById(R.id.llTemplateItemsListAmount);
        holder.llPrice = (LinearLayout)v.findViewById(R.id.llTemplateItemsListPrice);
        holder.llCBTVName = (LinearLayout)v.findViewById(R.id.llTemplateCBTVName);
        
        holder.tvAmountUnit = (TextView)v.findViewById(R.id.tvTemplateItemsListUnit);
        holder.tvPriceUnit = (TextView)v.findViewById(R.id.tvTemplateItemsListUnitPrice);
        
        holder.ivSeparTop = (ImageView)v.findViewById(R.id.ivTemplateSepTop);
        holder.ivSeparBottom = (ImageView)v.findViewById(R.id.ivTemplateSepBottom);
        

        v.setTag(holder);

		// The strike-through bit is ORed in for crossed items and masked out with ~ for the rest,
		// so any other paint flags survive either way.
		if (isCrossed) {
	        holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvAmount.setPaintFlags(holder.tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvComment.setPaintFlags(holder.tvComment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvAmountUnit.setPaintFlags(holder.tvAmountUnit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvPriceUnit.setPaintFlags(holder.tvPriceUnit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        
	        // The checkbox state is set before the listener is attached below, so setting it here
	        // does not call processOnCross.
	        holder.cb.setChecked(true);
	        
	        if (obj.getComment().length() == 0)
	        	holder.rlWhole.setBackgroundDrawable(colorDel0);
	        	else  holder.rlWhole.setBackgroundDrawable(colorDel0I);
		} else {
	        holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvAmount.setPaintFlags(holder.tvAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvComment.setPaintFlags(holder.tvComment.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvAmountUnit.setPaintFlags(holder.tvAmountUnit.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.tvPriceUnit.setPaintFlags(holder.tvPriceUnit.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	        
	        holder.cb.setChecked(false);
	        
	        if (obj.getComment().length() == 0)
	        	holder.rlWhole.setBackgroundDrawable(colorChosen);
	        	else holder.rlWhole.setBackgroundDrawable(colorChosenI);
		}

        // index is captured as final; on a toggle the whole list and this index go to
        // processOnCross, then notifyDataSetChanged rebuilds every row from the updated items.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                
            	commonClass.processOnCross(alOut, index, isChecked);
            	
            	notifyDataSetChanged();
            }
        });
        
        holder.tvID.setText(String.valueOf(obj.getId()));
        
        // Runs before the texts are set; it only changes visibility and layout params.
        setVisibility(obj, holder);
        
        
        holder.tvName.setText(obj.getName()); 
        // An empty amount or price shows "-", and setVisibility has already hidden the matching
        // unit label.
        holder.tvAmount.setText((obj.getAmount().length() == 0) ? "-" : obj.getAmount());
        holder.tvPrice.setText((obj.getPrice().length() == 0) ? "-" : obj.getPrice());
        holder.tvComment.setText(obj.getComment());
        holder.tvAmountUnit.setText(obj.getMeasure());
        holder.tvPriceUnit.setText(selCurr);

        return v;
    }
    
    
    /**
     * Only ever hides the amount and price blocks and never shows them again, which holds because
     * each row is freshly inflated with the layout's defaults.
     */
    private void setVisibility(Obj_Item obj, ViewHolder holder){

    	if (AD_ListOfItems.isFieldAmountHidden) {
    		holder.llAmount.setVisibility(View.GONE);
		}
    	
    	if (AD_ListOfItems.isFieldPriceHidden) {
    		holder.llPrice.setVisibility(View.GONE);
		}
    	
        // The comment block is hidden when the flag is set or the comment is empty, and the top
        // separator then gets vertical margins.
        if (((AD_ListOfItems.isFieldCommentHidden) || (obj.getComment().length() == 0))) {
			holder.llComment.setVisibility(View.GONE);
			setTemplateItemMargin(holder);
		} else {
			holder.llComment.setVisibility(View.VISIBLE);
		}
        
        
        if (obj.getAmount().length() == 0) {
    		holder.tvAmountUnit.setVisibility(View.GONE);
		}
        
        if (obj.getPrice().length() == 0) {
    		holder.tvPriceUnit.setVisibility(View.GONE);
		}

        // With both amount and price hidden, both separators go and the name block gets weight 10
        // and side margins of template_item_margin.
        if (AD_ListOfItems.isFieldAmountHidden && AD_ListOfItems.isFieldPriceHidden) {
        	holder.ivSeparTop.setVisibility(View.GONE);
	        holder.ivSeparBottom.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams parNameComment = (LinearLayout.LayoutParams) holder.llCBTVName.getLayoutParams();
			parNameComment.weight = 10;
			// getDimension already converts the dp value to pixels.
			int margin = (int) con.getResources().getDimension(R.dimen.template_item_margin);

			parNameComment.setMargins(margin, 0, margin, 0);
			holder.llCBTVName.setLayoutParams(parNameComment);
			
			// tvComment receives the same LayoutParams instance as llCBTVName, so the two views
			// share one object.
			holder.tvComment.setLayoutParams(parNameComment);
	        
		}
    }
    
    
    /**
     * Puts template_item_margin above and below the top separator, with zero at the sides; the
     * cast truncates the pixel value from getDimension.
     */
    private void setTemplateItemMargin(ViewHolder holder){
    	LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) holder.ivSeparTop.getLayoutParams();
		int margin = (int) con.getResources().getDimension(R.dimen.template_item_margin);
		par.setMargins(0, margin, 0, margin);
		holder.ivSeparTop.setLayoutParams(par);    	
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent)
    {
    	// Headers are empty LinearLayouts, so the single section shows no visible header.
    	LinearLayout layout = new LinearLayout(con);
        return layout;
    }
    
    static class ViewHolder {
    	
    	private TextView 
    	tvID,
    	tvName, 
    	tvAmount,
    	tvPrice,
    	tvComment,
    	tvAmountUnit,
    	tvPriceUnit;
    	
    	private CheckBox cb;
    	
    	private LinearLayout
    	llComment,
    	llAmount,
    	llPrice,
    	llCBTVName;
    	
    	private ImageView 
    	ivSeparTop,
    	ivSeparBottom;
    	
    	private RelativeLayout rlWhole;
    	}
}
