/*
 * Shows smiley code strings in text as inline images, and deletes a trailing code as one unit. The
 * constructor loads the codes from a string-array resource, pairs them by index with 20 drawables,
 * and compiles one regex over all codes, which replace uses with the map.
 */
package com.lannelor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lannelor.venus.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParserUtil {
    
    private HashMap mSmileyToRes;
    private Context mContext;
    public String[] mSmileyTexts;
    private Pattern mPattern;
    
    public static final int[] DEFAULT_SMILEY_RES_IDS = {      
        R.drawable.expression_default_001,
        R.drawable.expression_default_002,
        R.drawable.expression_default_003,
        R.drawable.expression_default_004,
        R.drawable.expression_default_005,
        R.drawable.expression_default_006,
        R.drawable.expression_default_007,
        R.drawable.expression_default_008,
        R.drawable.expression_default_009,
        R.drawable.expression_default_010,
        R.drawable.expression_default_011,
        R.drawable.expression_default_012,
        R.drawable.expression_default_013,
        R.drawable.expression_default_014,
        R.drawable.expression_default_015,
        R.drawable.expression_default_016,
        R.drawable.expression_default_017,
        R.drawable.expression_default_018,
        R.drawable.expression_default_019,
        R.drawable.expression_default_020,
    };

    public final static int DEFAULT_SMILEY_TEXTS = R.array.default_smiley_texts;

    public SmileyParserUtil(Context context) {
        mContext = context;
        mSmileyTexts = mContext.getResources().getStringArray(DEFAULT_SMILEY_TEXTS);
        // Runs before buildPattern, so a code array whose size is not 20 throws
        // IllegalStateException here, and an empty array never reaches buildPattern.
        mSmileyToRes = buildSmileyToRes();
        mPattern = buildPattern();
    }
    
    /**
     * 构建过滤器
     */
    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
        patternString.append('(');
        for (String s : mSmileyTexts) {
            // Pattern.quote makes each code match literally. Alternatives are tried in array
            // order, so an earlier code that is a prefix of a later one wins.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replaces the trailing '|' with the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private HashMap buildSmileyToRes() {
        if (DEFAULT_SMILEY_RES_IDS.length != mSmileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap smileyToRes = new HashMap(mSmileyTexts.length);
        for (int i = 0; i < mSmileyTexts.length; i++) {
            smileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
        }
        return smileyToRes;
    }

    /**
     * 删除末尾的一个表情代码，末尾不是表情时删除最后一个字符
     */
    public String backspace(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        for (String s : mSmileyTexts) {
            // The first code in array order that ends the text is removed, even if a longer code
            // also matches.
            if (text.endsWith(s)) {
                return text.substring(0, text.length() - s.length());
            }
        }
        return text.substring(0, text.length() - 1);
    }

    /**
     * 替换文字为表情符
     */
    public CharSequence replace(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            // Never misses, because each alternative in the pattern is a key of the map.
            int resId = (Integer) mSmileyToRes.get(matcher.group());
            // Offsets from the original text fit because the builder is an unchanged copy. The
            // characters stay under the image, and EXCLUSIVE_EXCLUSIVE keeps text typed at either
            // edge out of the span.
            builder.setSpan(new ImageSpan(mContext, resId), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
