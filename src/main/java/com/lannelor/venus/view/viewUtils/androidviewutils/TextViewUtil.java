package com.lannelor.venus.view.viewUtils.androidviewutils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextViewUtil {
	// A utility function to justify text. Takes a TextView with
	// text of sufficient length and distributes white spaces so
	// that when printed, the text will be justified.
	public static void justify(TextView t, float width) {
		String text = t.getText().toString();
		TextPaint paint = t.getPaint();
		ArrayList<String> justifiedLines = new ArrayList<String>();
		
		ArrayList<String> beforeSplit = paraBreak(text , t);
		String result = "";
		
		for (int i=0;i<beforeSplit.size();i++){
			String temp = beforeSplit.get(i).trim();
			// The joined lines may begin with whitespace, so the leading whitespace is stripped here.
			temp = TextUtils.join(" ", lineBreak(temp, paint, width)).replaceFirst("\\s*", "");
			// Every paragraph, the last one included, ends with "\n".
			result += temp.replaceFirst("\\s*", "") + "\n";
		}
		t.setText(result);
	}

	// A utility function that takes the justified lines or a 
	// paragraph and sets them to justified alignment.
	private static String justifyLine(String line, int numOfSpaces){
		String[] words = line.split("\\s");
		String space = " ";
		
		// a single word has no gaps to widen
		for ( ; words.length > 1 && numOfSpaces >= words.length-1; numOfSpaces -= words.length-1 ){
			space +=" ";
		}
		int count = 0;
		String justifiedLine = "";
		for (String word : words){
			if (count < numOfSpaces ) justifiedLine += word + " " + space ;
			else justifiedLine += word + space;
			count++;
		}
		return justifiedLine;
	}

	// breaks the paragraph into individual lines
	// based on paint (font size, style), and the width of
	// the view.
	private static ArrayList lineBreak(String inputString, Paint paint, float f){
		String[] words = inputString.split("\\s");
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : words){
			if (paint.measureText(line + " " + word) > f){
				// Spare width is divided by the width of one space and truncated. The last line of
				// a paragraph, added below, is left unjustified.
				lines.add(justifyLine(line, (int)((f-paint.measureText(line)) / paint.measureText(" "))));
				line = word;
			}else
				line = line.isEmpty() ? word : line +  " " + word;
		}
		lines.add(line);
		return lines;
	}

	// splits the text into paragraphs at runs of line breaks
	public static ArrayList paraBreak(String text, TextView t){
		ArrayList<String> lineList = new ArrayList<String>();
		// A run of line breaks counts as a single break, so blank lines between paragraphs are
		// dropped.
		for (String line : text.split("\\n+")){
			lineList.add(line);
		}
		return lineList;
	}
}
