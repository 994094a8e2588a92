/*
 * LinearLayout subclass with no added behaviour. It has only the code and XML-inflation
 * constructors.
 */
package kz.lorrobex.shopping_list.list_of_lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LLCustom extends LinearLayout {

	public LLCustom(Context context) {
		super(context);
	}

	public LLCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
