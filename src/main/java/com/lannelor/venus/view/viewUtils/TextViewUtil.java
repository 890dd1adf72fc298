/*
 * Wraps text into lines that fit a pixel width and converts full-width characters to half-width.
 * It also normalizes a few full-width punctuation marks, so for example 【笑】 becomes the [笑] form
 * that the expression lookup recognizes.
 */
package com.lannelor.venus.view.viewUtils;

import android.graphics.Paint;

import java.util.Arrays;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtil {
	  /**
     * 按给定的最大宽度把文本拆分成多行
     * @param text
     * @param p
     * @param maxWidth
     * @return
     */
    private String[] autoSplit(String text, Paint p, float maxWidth) {

    	int lengthOfCopy = text.length(); //获取字符串的长度
    	float textPaintWidth = p.measureText(text);//取（包括了字间距）
    	if (textPaintWidth <= maxWidth) {
    	       //总体长度小于这行的最大宽度就直接赋值，无需下面的判断
    	return new String[]{text};
    	}
    	   //存放截取后每行的字符串数组
    	String[] lines = new String[lengthOfCopy + 1];

    	int start = 0,count = 0;
    	for (int i=1;start<lengthOfCopy;i++) {
    	      //意思为从[start,i)这段区间的宽度，float型
    	    if (p.measureText(text, start, i) > maxWidth) {
    	    	// Cuts before the character that overflowed; if the span holds only one character,
    	    	// that character is kept anyway so the loop always advances. With room for three
    	    	// equal characters, "abcdefg" splits into "abc", "def" and "g".
    	    	int end = i - 1 > start ? i - 1 : i;
    	    	lines[count] = (String) text.subSequence(start, end);
    	       start = end; 
    	       count++;
    	   }
    	    if (i==lengthOfCopy){
    	    	lines[count] = (String) text.subSequence(start, i);
    	    	break;
    	  }
    	}  
    	return Arrays.copyOf(lines, count + 1);
    	}
    
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000, the ideographic space, becomes an ASCII space; U+FF01 to U+FF5E shift down
			// by 65248 to ASCII 33 to 126, so '！' becomes '!'.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	public static String stringFilter(String str){ 
        String regex = "【"; 
        String Str1 =Pattern.compile(regex).matcher(str).replaceAll("[").trim(); 
        String regex2 = "】";
        String Str2 =Pattern.compile(regex2).matcher(Str1).replaceAll("]").trim();   
        String regex3 = "！";
        String Str3 =Pattern.compile(regex3).matcher(Str2).replaceAll("!").trim();
        String regex4 = "：";
        String Str4 =Pattern.compile(regex4).matcher(Str3).replaceAll(":").trim();   
        String regex0 = "[『』]";
        Pattern pattern = Pattern.compile(regex0);
        Matcher matcher = pattern.matcher(Str4);
        Str4 = matcher.replaceAll("").trim();
        return Str4;
    }  
}
