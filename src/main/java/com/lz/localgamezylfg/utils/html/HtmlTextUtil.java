/*
 * Turns a string into styled text, either by parsing it as HTML or, when it holds a [URL]...[/URL]
 * block, by replacing that block with link text that opens a URL when tapped. The block's content
 * is a JSON object with optional text, url and color keys. The two span classes below supply the
 * tap action and remove the underline.
 */
package com.lz.localgamezylfg.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlTextUtil {

    /**
     * Returns null for an empty string, a null context, or any exception, including [/URL]
     * appearing before [URL], invalid JSON, or a color that Color.parseColor rejects.
     */
    public static SpannableString getClickableSpan(Context context, String html_text) {
        SpannableString ss = null;

        if (!TextUtils.isEmpty(html_text) && (null != context)) {
            try {
                // Only the first [URL] and first [/URL] are used, and in this branch the whole
                // string stays plain text rather than being parsed as HTML.
                if (html_text.contains("[URL]") && html_text.contains("[/URL]")) {
                    int url_start, url_end;
                    url_start = html_text.indexOf("[URL]");
                    url_end = html_text.indexOf("[/URL]");
                    // The offsets 5 and 6 are the marker lengths; for Go
                    // [URL]{"text":"here","url":"u"}[/URL] now the result is Go here now, and
                    // searching from the head length 3 places the link at 3 to 7.
                    String tempStr = html_text.substring(url_start + 5, url_end);
                    JSONObject jo = new JSONObject(tempStr);
                    String text = "";
                    if (jo.has("text")) {
                        text = jo.getString("text");
                    }
                    String url = "";
                    if (jo.has("url")) {
                        url = jo.getString("url");
                    }
                    String color= "#0000ff";
                    if (jo.has("color")) {
                        color = jo.getString("color");
                    }
                    String head = html_text.substring(0, url_start);
                    String end = html_text.substring(url_end + 6);
                    html_text = head + text + end;
                    // The link text starts where head ends, even if head contains the same words.
                    url_start = html_text.indexOf(text, head.length());
                    url_end = url_start + text.length();
                    if (url_start != -1) {
                        ss = new SpannableString(html_text);
                        ss.setSpan(new Clickable(context, url), url_start, url_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(color))
                        {
                            // The color string is URL-decoded first, so an encoded value such as
                            // %23ff0000 becomes #ff0000.
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(color))), url_start, url_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        ss.setSpan(new NoUnderlineSpan(), url_start, url_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    else
                    {
                        ss = new SpannableString(Html.fromHtml(html_text));
                    }
                }
                else {
                    ss = new SpannableString(Html.fromHtml(html_text));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                ss = null;
            }

        }

        return ss;
    }

    /**
     * Clears underlining on the text it covers, so the link shows only its color.
     */
    public static class NoUnderlineSpan extends UnderlineSpan
    {

        /*
         * (non Javadoc)
         *
         * @see
         * android.text.style.UnderlineSpan#updateDrawState(android.text.TextPaint)
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setUnderlineText(false);
        }

    }

    /**
     * Holds the context and the still-encoded URL; on tap it decodes the URL and asks the system
     * to view it.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private Context context;
        private String mStringurl;

        /**
         * 构造方法
         */

        public Clickable(Context context, String url) {
            this.mStringurl = url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                // Any failure, such as no app that can handle the URI, is printed and the tap does
                // nothing.
                Uri content_url = Uri.parse(URLDecoder.decode(mStringurl));
                intent.setData(content_url);
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
