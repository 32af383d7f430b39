/*
 * Stand-in for the rich text editor library (the maker's library, not served): a WebView that
 * shows the HTML it is given, linking the external CSS, and reports page finished. While a screen
 * listens for its content the page is editable: the page's script hands each edit to the
 * "editor" JavaScript interface, and getHtmlContent() hands the current HTML to the listener.
 */
package com.zoho.desk.richtexteditorjava;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ZDRichTextEditor extends WebView {

    private String html = "";
    private String externalCSS;
    private ZDEditorUtils.OnPageFinishedListener pageFinishedListener;
    private ZDEditorUtils.OnContentListener contentListener;

    public ZDRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "editor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageFinishedListener != null) {
                    pageFinishedListener.onPageFinished();
                }
            }
        });
    }

    public void setExternalCSS(String cssUrl) {
        externalCSS = cssUrl;
    }

    public void setOnPagefinishedListener(ZDEditorUtils.OnPageFinishedListener listener) {
        pageFinishedListener = listener;
    }

    public void setOnContentListener(ZDEditorUtils.OnContentListener listener) {
        contentListener = listener;
    }

    /** Loads a page showing the content (every caller here asks for a fresh page). */
    public void setThreadContent(String content, boolean freshPage) {
        html = content == null ? "" : content;
        String css = externalCSS == null ? "" : "<link rel=\"stylesheet\" href=\"" + externalCSS + "\">";
        String body = contentListener == null ? "<body>"
                : "<body contenteditable=\"true\" oninput=\"editor.onInput(document.body.innerHTML)\">";
        loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width\">" + css
                + "</head>" + body + html + "</body></html>", "text/html", "utf-8", null);
    }

    /** Called by the page's script on each edit, off the main thread. */
    @JavascriptInterface
    public void onInput(final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                html = content;
                if (contentListener != null) {
                    contentListener.onContentChanged(content);
                }
            }
        });
    }

    public void getHtmlContent() {
        if (contentListener != null) {
            contentListener.onHtmlContent(html);
        }
    }
}
