/*
 * Builds a plain-text summary of shopping lists and hands it to Android's share chooser.
 * exportListsItems stores the currency and the hidden-field flags in static fields, formats the
 * text through getListItemsAsAString, getItemsAsString and convertObjItemToString, then sends it
 * with ACTION_SEND. The static fields keep their values between calls, so calling
 * getListItemsAsAString on its own uses whatever the last export set.
 */
package kz.lorrobex.shopping_list.data;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ExportLists {

	private static String selectedCurrency;
	private static boolean isAmountHidden;
	private static boolean isPriceHidden;
	private static boolean isCommentHidden;

	public static void exportListsItems(Context con, Obj_List objSelList,
			ArrayList<Obj_List> alLists, int type, String selCurr,
			boolean isAmountHid, boolean isPriceHid, boolean isCommentHid) {
		// These must be stored before formatting, because convertObjItemToString reads the fields
		// instead of taking parameters.
		selectedCurrency = selCurr;
		isAmountHidden = isAmountHid;
		isPriceHidden = isPriceHid;
		isCommentHidden = isCommentHid;

		String out = getListItemsAsAString(objSelList, alLists, type);

		Intent sendIntent = new Intent();
		// Lets startActivity succeed when con is not an Activity context.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, out);
		sendIntent.setType("text/plain");
		con.startActivity(sendIntent);
	}

	public static String getListItemsAsAString(Obj_List objSelList,
			ArrayList<Obj_List> alLists, int type) {

		String out = "";

		// Type 0 prints only objSelList and ignores alLists. Type 1 prints each list in alLists
		// whose isChecked is true and ignores objSelList. Any other type returns an empty string.
		if (type == 0) {
			out = objSelList.getName() + ":" + "\n ";
			out += getItemsAsString(objSelList) + "\n ";
		} else if (type == 1) {

			for (int i = 0; i < alLists.size(); i++) {
				if (alLists.get(i).isChecked()) {
					Obj_List obj = alLists.get(i);

					out += obj.getName() + ":" + "\n ";
					out += getItemsAsString(obj) + "\n";
				}
			}
		}

		return out;
	}

	private static String getItemsAsString(Obj_List objSelList) {
		String out = "";

		for (int i = 0; i < objSelList.getItems().size(); i++) {
			Obj_Item obj = objSelList.getItems().get(i);
			out += convertObjItemToString(obj);
			// The last item ends with a period and the others with a semicolon, so two bare items
			// give " Bread; Milk." plus a newline. No items give "".
			if (objSelList.getItems().size() - 1 == i) {
				out += ".";
			} else {
				out += ";";
			}
		}
		if (out.length() > 0) {
			out += "\n";
		}
		return out;
	}

	private static String convertObjItemToString(Obj_Item obj) {
		String name = obj.getName();
		String price;
		String amount;
		String comment;
		String out;

		if (isPriceHidden) {
			price = "";
		} else {
			price = getObjPriceStr(obj.getPrice(), selectedCurrency);
		}
		if (isAmountHidden) {
			amount = "";
		} else {
			amount = getObjAmountStr(obj.getAmount(), obj.getMeasure());
		}
		if (isCommentHidden) {
			comment = "";
		} else {
			comment = getObjComment(obj.getComment());
		}
		// if all of the values are hidden or empty
		if ((isAmountHidden && isPriceHidden && isCommentHidden)
				|| (price.equals("") && amount.equals("") && comment.equals(""))) {
			out = " " + name;
		} else {
			// Example: price "2", currency "USD", amount "1", measure "kg" and an empty comment
			// give " Bread (2-USD, 1-kg)". The second separator is skipped because the comment is
			// empty.
			out = " " + name + " (" + price + addSepOrNot(price, amount)
					+ amount + addSepOrNot(price + amount, comment) + comment + ")";
		}
		return out;
	}

	/**
	 * Returns ", " only when both sides are non-empty, so no separator is left beside a missing
	 * part.
	 */
	private static String addSepOrNot(String price, String amount) {
		if ((price.equals("") && amount.equals("")) || price.equals("")
				|| amount.equals("")) {
			return "";
		}
		return ", ";
	}

	private static String getObjPriceStr(String in, String selectedCurrency) {

		if (in.equals("")) {
			return "";
		}
		return in + "-" + selectedCurrency;
	}

	private static String getObjAmountStr(String inAmount, String inMeasure) {

		if (inAmount.equals("")) {
			return "";
		}
		return inAmount + "-" + inMeasure;
	}

	private static String getObjComment(String in) {

		if (in.equals("")) {
			return "";
		}
		return in;
	}

}
