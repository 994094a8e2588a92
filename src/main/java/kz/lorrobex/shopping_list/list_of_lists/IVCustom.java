/*
 * ImageView subclass with no added behaviour. Its three constructors forward context, attributes
 * and style, so it can be created in code or inflated from XML layouts.
 */
package kz.lorrobex.shopping_list.list_of_lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IVCustom extends ImageView {
	

	public IVCustom(Context context) {
		super(context);
	}

	public IVCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public IVCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	

}
