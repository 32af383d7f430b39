package com.zoho.desk.asap.kb.utils;

import android.content.Context;

/** Settings of the knowledge base screens. */
public class KBUtils {

    private static final KBUtils INSTANCE = new KBUtils();

    /** Set by the host app to leave out the related articles of an article. */
    public boolean relatedArticlesHidden;

    public static KBUtils getInstance() {
        return INSTANCE;
    }

    /** The language the articles are asked in: the device's. */
    public String getLocaleId(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
