/* Stand-in for the rich text editor library's listeners (the maker's library, not served). */
package com.zoho.desk.richtexteditorjava;

public final class ZDEditorUtils {

    private ZDEditorUtils() {
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    /** Told of each edit of the page, and of the content asked for by getHtmlContent(). */
    public interface OnContentListener {
        void onContentChanged(String html);

        void onHtmlContent(String html);
    }
}
