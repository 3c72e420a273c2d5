/*
 * Static string helpers: number and boolean formatting, emptiness checks on strings and EditText
 * contents, a literal-separator split with an optional piece limit, and number parsing.
 */
package kr.co.galnetra.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static String getString(Context context, int id){
		return context.getString(id);
	}
	
	public static String doubleToString(Double value)  {
		// A null Double goes through String.valueOf(Object) and yields "null"; the two methods
		// below behave the same way.
		return String.valueOf(value);
	}
	
	public static String integerToString(Integer value)  {
		return String.valueOf(value);
	}
	
	public static String longToString(Long value) {
		return String.valueOf(value);
	}

	public static String substringAfterLast(String source, String target)  {
		// Takes the text from one character past the start of the last match; if there is no
		// match, -1+1 gives 0 and the whole string is returned.
		return source.substring(source.lastIndexOf(target)+1, source.length());		
	}
	
	public static String booleanToString(boolean value) {
		
		if(value) {
			return "true";
		}
		
		return "false";
	}

	public static boolean isEmpty(String value) {
		
		if(value == null || value.length() == 0 || value.equals("") == true) {
			return true;
		}
		
		return false;		
	}
	
	public static boolean isNotEmpty(String value) {
		
		if(value == null || value.length() <= 0 || value.equals("") == true) {
			return false;
		}
		
		return true;		
	}
	
	public static boolean isEmptyText(EditText editText) {
		
		// Surrounding whitespace is trimmed, so "  " counts as empty.
		String str = editText.getText().toString().trim();
		
		if(str.length() == 0){
			return true;
		}
		
		return false;
	}
	
	public static boolean isTrue(String str){

		if(str != null){
			if("true".equalsIgnoreCase(str)){
				return true;
			}
		}
		
		return false;	
	}
	
	
	/**
	 * Each separator found decrements limit, and stopping at zero leaves the rest as one final
	 * piece: "a,b,c" with limit 1 gives "a" and "b,c". A limit of zero or below never hits zero,
	 * so splitting runs to the end.
	 */
	public static String[] split(String str, String splitString, int limit){
		
		int offset = 0;
		int splitStringLength = splitString.length();
		List<String> list = new ArrayList<String>();
		while (true){
			int next = str.indexOf(splitString, offset);
			if (next == -1){
				break;
			}
			list.add(str.substring(offset, next));
			offset = next + splitStringLength;
			limit--;
			if (limit == 0){
				break;
			}		
		}
		
		// No empty trailing piece is added: "a,b," gives "a" and "b", while "a,,b" keeps the empty
		// middle piece.
		if (offset < str.length()){
			list.add(str.substring(offset));			
		}

		return list.toArray(new String[]{});
	}
	
	public static String[] split(String str, String splitString){
		
		return split(str,splitString,-1);
	}
	
	public static int parseIntSafe(String value) {
	    // Null, empty and unparseable text all return 0.
	    if (!TextUtils.isEmpty(value)) {
	    try {
	            return Integer.parseInt(value);
	        } catch (NumberFormatException nfe) {
	        }
	    }
	    return 0;
	}
	
	public static double parseDouble(String str){
		// Throws NumberFormatException for unparseable text and NullPointerException for null.
		return Double.parseDouble(str);
	}
}
