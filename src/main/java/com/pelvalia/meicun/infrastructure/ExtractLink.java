/*
 * Turns #topic#, @name and http(s) address matches into WordSpan links whose URLs carry the
 * prefixes topic|, at| and url|. extractMentionLink links a view's own text in place. span does
 * the linking on a new thread and hands the result to mHandler for display, while Spanning does
 * the same work synchronously and returns the string. span and Spanning share a static LRU cache
 * keyed by KeyGenerator.generateMD5 of the plain text, so a repeated text reuses its earlier
 * linked copy.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.pelvalia.meicun.controller.LinkifyTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 为文本中的 @用户、#话题# 和网址添加可点击的链接
 */
public class ExtractLink {

    static Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
    static String scheme = "at|";

    /**
     * Topic between two hashes; in "#run# now" group 1 is "run", and the lazy match stops at the
     * first closing #.
     */
    static Pattern pattern1 = Pattern.compile("#(\\w+?)#");
    static String scheme1 = "topic|";

    /**
     * An http or https address: a host of at least two dot-separated parts, then an optional tail
     * that cannot end in a dot, comma or colon.
     */
    static Pattern pattern2 = Pattern
            .compile("(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
    static String scheme2 = "url|";

    /**
     * Both filters return group 1, so the link URL keeps only the captured name without its @ or #
     * delimiters; only extractMentionLink passes them to Linkify.
     */
    private Linkify.TransformFilter transformFilter;
    private Linkify.TransformFilter transformFilter1;

    /**
     * Given to each new WordSpan; it is null after the no-argument constructor until
     * extractMentionLink sets it.
     */
    private Context context;

    public ExtractLink() {
        transformFilter = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };

        transformFilter1 = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };
    }

    /**
     * Besides storing the context, it reassigns the shared static patterns and schemes to the same
     * values they start with and builds the same two group-1 filters.
     */
    public ExtractLink(Context context) {
        this.context = context;
        pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");
        scheme = "at|";

        pattern1 = Pattern.compile("#(\\w+?)#");
        scheme1 = "topic|";

        pattern2 = Pattern
                .compile("(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
        scheme2 = "url|";

        transformFilter = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };

        transformFilter1 = new Linkify.TransformFilter() {
            public String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };
    }


    public void extractMentionLink(LinkifyTextView v, Activity context) {

        // Clears the view's own auto-link mask so that a setText done by Linkify does not rerun
        // auto-linking and replace these pattern links.
        v.setAutoLinkMask(0);
        this.context = context;
        long time =System.currentTimeMillis();
        time =System.currentTimeMillis();
        Linkify.addLinks(v, pattern1, scheme1, null,
                transformFilter);
        Linkify.addLinks(v, pattern, scheme, null,
                transformFilter1);
        Linkify.addLinks(v, pattern2, scheme2, null, null);
        stripUnderlines(v);
    }

    /**
     * Each URLSpan is replaced by a WordSpan over the same range with the same URL, then
     * LinkMovementMethod is installed so taps reach the spans. The view's text must already be
     * Spannable for this cast.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // Start and end were read before this removal because a removed span no longer reports
            // its range.
            s.removeSpan(span);
            span = new WordSpan(span.getURL(), context);
            s.setSpan(span, start, end, 0);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shared by every instance and by the static Spanning methods; created on first use with
     * capacity 200.
     */
    public static LruMemoryCache<String, SpannableString> stringMemoryCache;
    /**
     * View that mHandler updates; each span call overwrites it.
     */
    LinkifyTextView linkifyTextView;

    /**
     * On a cache hit the cached linked copy is shown at once. On a miss the given string is shown
     * unlinked, and a new thread links that same object, caches it and posts it to mHandler, which
     * sets it on linkifyTextView.
     */
    public void span(final SpannableString spannableString, LinkifyTextView textView) {
        if (stringMemoryCache == null) {
            stringMemoryCache = new LruMemoryCache<String, SpannableString>(200) {};
        }
        linkifyTextView = textView;
        String keyString = KeyGenerator.generateMD5(spannableString.toString());
        SpannableString cacheString = stringMemoryCache.get(keyString);
        if (cacheString == null) {
            new Thread() {
                @Override
                public void run() {
                    Linkify.addLinks(spannableString, pattern1, scheme1);
                    Linkify.addLinks(spannableString, pattern, scheme);
                    Linkify.addLinks(spannableString, pattern2, scheme2);
                    URLSpan[] spans = spannableString.getSpans(0,
                            spannableString.length(), URLSpan.class);
                    // No transform filter is passed here, so each URL is the scheme plus the whole
                    // match, such as at|@tom or topic|#run#.
                    for (URLSpan span : spans) {
                        WordSpan line = new WordSpan(span.getURL(), context);
                        int start = spannableString.getSpanStart(span);
                        int end = spannableString.getSpanEnd(span);

                        try {
                            spannableString.removeSpan(span);
                        } catch (Exception e) {
                        }
                        spannableString.setSpan(line, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Spans leave the characters unchanged, so this key equals the lookup key
                    // computed before the thread started.
                    String keyString1 = KeyGenerator
                            .generateMD5(spannableString.toString());
                    stringMemoryCache.put(keyString1, spannableString);
                    Message msg = mHandler.obtainMessage();
                    msg.obj = spannableString;
                    msg.sendToTarget();
                }
            }.start();
            // Shown right away without links; the handler sets the same object again once its
            // spans are in place.
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            Logs.v("stringMemoryCache put size" + stringMemoryCache.size());
        } else {
            textView.setText(cacheString, TextView.BufferType.SPANNABLE);
            Logs.v("stringMemoryCache get");
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Synchronous form of span: returns the cached copy for a text seen before, otherwise links
     * the given string in place, caches it and returns that same object.
     */
    public static SpannableString Spanning(final SpannableString spannableString, final Context context) {
        if (stringMemoryCache == null) {
            stringMemoryCache = new LruMemoryCache<String, SpannableString>(200) {};
        }
        String keyString = KeyGenerator.generateMD5(spannableString.toString());
        SpannableString cacheString = stringMemoryCache.get(keyString);
        if (cacheString == null) {
            Linkify.addLinks(spannableString, pattern1, scheme1);
            Linkify.addLinks(spannableString, pattern, scheme);
            Linkify.addLinks(spannableString, pattern2, scheme2);
            URLSpan[] spans = spannableString.getSpans(0,
                    spannableString.length(), URLSpan.class);
            for (URLSpan span : spans) {
                WordSpan line = new WordSpan(span.getURL(), context);
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);

                try {
                    spannableString.removeSpan(span);
                } catch (Exception e) {
                }
                spannableString.setSpan(line, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String keyString1 = KeyGenerator
                    .generateMD5(spannableString.toString());
            stringMemoryCache.put(keyString1, spannableString);
            return spannableString;
        }else {
            return cacheString;
        }
    }

    public static SpannableString Spanning(String rawText, final Context context) {
        return Spanning(SpannableString.valueOf(rawText), context);
    }

    /**
     * Same flow as the other span, except the key comes straight from rawText and the spannable is
     * built here.
     */
    public void span(String rawText, LinkifyTextView textView) {
        if (stringMemoryCache == null) {
            stringMemoryCache = new LruMemoryCache<String, SpannableString>(200) {};
        }
        linkifyTextView = textView;
        String keyString = KeyGenerator.generateMD5(rawText);
        SpannableString cacheString = stringMemoryCache.get(keyString);
        if (cacheString == null) {
            final SpannableString spannableString = SpannableString.valueOf(rawText);
            new Thread() {
                @Override
                public void run() {
                    Linkify.addLinks(spannableString, pattern1, scheme1);
                    Linkify.addLinks(spannableString, pattern, scheme);
                    Linkify.addLinks(spannableString, pattern2, scheme2);
                    URLSpan[] spans = spannableString.getSpans(0,
                            spannableString.length(), URLSpan.class);
                    for (URLSpan span : spans) {
                        WordSpan line = new WordSpan(span.getURL(), context);
                        int start = spannableString.getSpanStart(span);
                        int end = spannableString.getSpanEnd(span);

                        try {
                            spannableString.removeSpan(span);
                        } catch (Exception e) {
                        }
                        spannableString.setSpan(line, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    String keyString1 = KeyGenerator
                            .generateMD5(spannableString.toString());
                    stringMemoryCache.put(keyString1, spannableString);
                    Message msg = mHandler.obtainMessage();
                    msg.obj = spannableString;
                    msg.sendToTarget();
                }
            }.start();
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            Logs.v("stringMemoryCache put size" + stringMemoryCache.size());
        } else {
            textView.setText(cacheString, TextView.BufferType.SPANNABLE);
            Logs.v("stringMemoryCache get");
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object; that thread must have one, and span's results are delivered there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            linkifyTextView.setText((SpannableString) msg.obj);
        }
    };


}
