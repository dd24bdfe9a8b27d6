/*
 * A clickable URL span that draws in the app's link color without underline. On click it parses
 * its URL text into a type and a content separated by a pipe, and for type "url" it opens
 * WebViewActivity with the content in the "url" extra. A click also clears IsEnableClick on a
 * LinkifyTextView, redraws the widget, and schedules a second redraw 100 ms later.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.WebViewActivity;
import com.pelvalia.meicun.controller.ApplicationBase;
import com.pelvalia.meicun.controller.LinkifyTextView;

import java.util.List;

/**
 * 处理linkify类
 */
public class WordSpan extends URLSpan {
    /**
     * Kept apart from the URL passed to super; onClick strips @ and # from it in place, so later
     * clicks see the already stripped value.
     */
    private String inputString = null;

    /**
     * 延迟刷新view的Runnable
     */
    private class MyRunnable implements Runnable {
        View view;

        public MyRunnable(View v) {
            this.view = v;
        }

        @Override
        public void run() {
            view.invalidate();
        }
    }

    /**
     * Source context for the WebViewActivity intent started in onClick.
     */
    Context context;

    public WordSpan(String url, Context context) {
        super(url);
        this.inputString = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default color and underline that URLSpan would otherwise draw.
        ds.setColor(ApplicationBase.getAppContext().getResources().getColor(R.color.link_text));
        ds.setUnderlineText(false); //去掉下划线

    }

    @Override
    public void onClick(View widget) {
        // The widget is invalidated now and again after the delay through MyRunnable.
        widget.invalidate();
        if (widget instanceof LinkifyTextView)
            ((LinkifyTextView) widget).IsEnableClick = false;

        //延迟100毫秒再刷新控件
        Handler handler = new Handler();
        handler.postDelayed(new MyRunnable(widget), 100);

        Logs.v("wordspan inputString " + inputString);

        inputString = inputString.replace("@", "");
        inputString = inputString.replace("#", "");

        // The separator is the escaped pipe because a bare | would be read as regex alternation.
        List<String> strList = ListTool.stringToList(inputString, "\\|");

        //触发的链接内容带有类别信息
        if (strList.size() >= 2) {

            String type = null;
            String content = null;
            // The size check above already guarantees both elements, so the catch only returns
            // early if get itself throws.
            try {
                type = strList.get(0);
                content = strList.get(1);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Only the "url" type is acted on, and any other type ends the click with no action.
            if (type.equals("url")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", content);
                Intent intent = new Intent(this.context, WebViewActivity.class);
                intent.putExtras(bundle);
                this.context.startActivity(intent);

            }
        }
    }
}
