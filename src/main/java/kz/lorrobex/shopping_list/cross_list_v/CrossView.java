package kz.lorrobex.shopping_list.cross_list_v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the items list on the items screen, inflated from XML.
 */
public class CrossView extends FrameLayout {

	public CrossView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
