/*
 * Holds a fixed table of twenty chat expression tokens, each a bracketed string paired with a
 * drawable id, filled once in table order by the static block. Lookups scan the table linearly by
 * id or by token. GetExpressionPlaces uses the token lookup to find known expressions in a
 * message. GetExpressionList returns the backing list itself, so a caller's changes reach every
 * user.
 */
package com.lannelor.venus.view.viewUtils;

import com.lannelor.venus.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ExpressionUtil {
	public static class Expression{
		 public Expression(int expressDrawAbleID, String expressionString) {
			super();
			ExpressDrawAbleID = expressDrawAbleID;
			ExpressionString = expressionString;
		}
		public int ExpressDrawAbleID ; 
		 public String ExpressionString ;
	 }
	public static Expression GetExpressionByExpressDrawAbleID(int ExpressDrawAbleID){

		for (int i = 0; i < list.size(); i++) {
			if(((Expression) list.get(i)).ExpressDrawAbleID == ExpressDrawAbleID ){
				return (Expression) list.get(i);
			}
		}
		// 未找到时抛出未声明的受检异常
		throw ExpressionUtil.<RuntimeException>sneakyThrow(new Exception()); 
    }
	public static Expression GetExpressionByExpressionString(String ExpressionString){

		for (int i = 0; i < list.size(); i++) {
			if(((Expression) list.get(i)).ExpressionString.equals(ExpressionString)){
				return (Expression) list.get(i);
			};
		}
		// Unknown tokens, and a null argument, give null, since String.equals(null) is false.
		return null; 
    }
	
	 /**
	  * Declared before the static block, so it is already initialized when the block fills it.
	  */
	 private static final ArrayList list = new ArrayList();
	 public static final int ExpressionLenth = 4 ; 
	 static {
		//经典的表情接口
		 list.add(new Expression(R.drawable.expression_default_001, "[鄙视]"));
		 list.add(new Expression(R.drawable.expression_default_002, "[闭嘴]"));
		 list.add(new Expression(R.drawable.expression_default_003, "[操]"));
		 list.add(new Expression(R.drawable.expression_default_004, "[吃惊]"));
		 list.add(new Expression(R.drawable.expression_default_005, "[大便]"));
		 list.add(new Expression(R.drawable.expression_default_006, "[好色]"));
		 list.add(new Expression(R.drawable.expression_default_007, "[奸诈]"));
		 list.add(new Expression(R.drawable.expression_default_008, "[教训]"));
		 list.add(new Expression(R.drawable.expression_default_009, "[可怜]"));
		 list.add(new Expression(R.drawable.expression_default_010, "[抠鼻]"));
		 list.add(new Expression(R.drawable.expression_default_011, "[哭]"));
		 list.add(new Expression(R.drawable.expression_default_012, "[流汗]"));
		 list.add(new Expression(R.drawable.expression_default_013, "[生病]"));
		 list.add(new Expression(R.drawable.expression_default_014, "[生气]"));
		 list.add(new Expression(R.drawable.expression_default_015, "[睡觉]"));
		 list.add(new Expression(R.drawable.expression_default_016, "[吐舌]"));
		 list.add(new Expression(R.drawable.expression_default_017, "[笑]"));
		 list.add(new Expression(R.drawable.expression_default_018, "[疑问]"));
		 list.add(new Expression(R.drawable.expression_default_019, "[意淫]"));
		 list.add(new Expression(R.drawable.expression_default_020, "[晕]"));
	}
	 
	 public static ArrayList GetExpressionList(){
		 return list; 
	 }
	 
	 public static Hashtable GetExpressionPlaces(String content){
	    	Hashtable PlaceHashtable = new Hashtable();
	    	for (Integer i = 0; i < content.length(); i=i+1) {
	    		if(content.charAt(i) == '['){
	    			int start = i;
	    			int length = 1;
	    			// Moves i from the '[' to the next ']', counting both ends. For "a[笑]b", start
	    			// is 1, i ends at 3 and length is 3, so the token is "[笑]".
	    			while(i < content.length() && content.charAt(i) != ']'){
		    			i ++;
		    			length ++;
		    		}
	    			// A '[' with no later ']' stops the whole scan.
	    			if(i >= content.length()) break;
	    			String temp = content.substring(start, start+length);
	    			Expression ExpressionTemp =ExpressionUtil.GetExpressionByExpressionString(temp);
	    			if(ExpressionUtil.GetExpressionByExpressionString(temp) != null){
	    				// Keys are the index of the closing bracket, not the opening one; spans
	    				// that are not known tokens, such as "[[笑]", are skipped without
	    				// rescanning the inner '['.
	    				PlaceHashtable.put(i ,ExpressionTemp);
	    			};
	    		}
			}
	    	return PlaceHashtable;
		}	
	 
	 public static String[] GetExpressionStringList(){
		 List ItemList = new ArrayList();
		 for (Iterator iterator = ExpressionUtil.list.iterator(); iterator.hasNext();) {
			 Expression item = (Expression) iterator.next();
			 ItemList.add(item.ExpressionString);
			}
		 String[] StringList = (String[]) ItemList.toArray(new String[0]);
		 return StringList;
	 }

	 /**
	  * T is inferred as RuntimeException at the call site and the cast is erased at run time, so
	  * the checked exception escapes without a throws clause; the caller's own throw keyword only
	  * tells the compiler the method ends there.
	  */
	 @SuppressWarnings("unchecked")
	 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		 throw (T) thrown;
	 }
}
