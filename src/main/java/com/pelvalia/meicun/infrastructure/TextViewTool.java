/*
 * Builds styled text for TextView widgets in two ways: the HTML helpers join font tags and parse
 * them with Html.fromHtml, and the span helper joins segment texts into one SpannableString and
 * attaches a color and size span to each segment's range. The HTML helpers either set the result
 * on the view or return the Spanned, while the span helper returns its result and also sets it on
 * the view when one is given.
 */
package com.pelvalia.meicun.infrastructure;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.widget.TextView;

import java.util.List;

/**
 * TextView显示工具类
 */
public class TextViewTool {
    /**
     * 采用Html显示富文本
     *
     * @param aTextView    TextView对象
     * @param aContentList 文本内容列表，每个元素为Pair对象，first为html中的color名字，second为文本内容，如<font color=red>我是红色！</font>
     */
    public static void SetColorTextByHtml(TextView aTextView, List<Pair<String, String>> aContentList) {
        String htmlString = "";
        for (int i = 0; i < aContentList.size(); i++) {
            // Each pair becomes one font tag, with its text inserted as it is, so any markup
            // inside the second value is also parsed by Html.fromHtml; an empty list yields an
            // empty Spanned.
            htmlString += "<font color=" + aContentList.get(i).first + ">"
                    + aContentList.get(i).second + "</font>";
        }
        aTextView.setText(Html.fromHtml(htmlString));
    }

    /**
     * 采用Html显示单条富文本
     *
     * @param colorString 文本内容
     * @param colorName   html中的color名字
     */
    public static void SetColorTextByHtml(TextView aTextView, String colorString, String colorName) {
        String htmlString = colorString + "<font color=" + colorName + ">"
                + colorString + "</font>";
        aTextView.setText(Html.fromHtml(htmlString));
    }

    /**
     * 采用Html显示单条富文本
     *
     * @param colorString 文本内容
     * @param colorName   html中的color名字
     * @return Spanned
     */
    public static Spanned SetColorTextByHtml(String colorString, String colorName) {
        String htmlString = colorString + "<font color=" + colorName + ">"
                + colorString + "</font>";
        return Html.fromHtml(htmlString);
    }

    /**
     * 采用Span显示富文本(增强参数)
     *
     * @param aTextView TextView对象
     * @param aList     文本字符串信息增强列表
     * @return SpannableString
     */
    public static SpannableString SetDiffColAndSizeTextBySpanning(TextView aTextView, List<TextSizeColorStruct> aList) {
        String displayString = "";
        for (int i = 0; i < aList.size(); i++) {
            displayString += aList.get(i).content;
        }
        // The full text must exist before any span is set, because spans are attached by index
        // ranges over this one fixed string.
        SpannableString spannableString = new SpannableString(displayString);
        int currentTotalLength = 0;
        // currentTotalLength is the start offset of the current segment; for contents "ab" and
        // "cde" the spans cover [0,2) and [2,5), each with its own color and size.
        for (int i = 0; i < aList.size(); i++) {
            String string = aList.get(i).content;
            int size = aList.get(i).textSize;
            int color = aList.get(i).textColor;
            spannableString.setSpan(new ForegroundColorSpan(color), currentTotalLength, currentTotalLength + string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true argument makes size a dip value, so the text scales with screen density.
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), currentTotalLength, currentTotalLength + string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentTotalLength += string.length();
        }
        //必须在setSpan后再setText
        if (aTextView != null) {
            aTextView.setText(spannableString);
        }
        return spannableString;
    }
}
