/*
 * Static and instance helpers that screens call with their own Context. Dialog builders take their
 * button labels from string resources. Portal times parse to UTC milliseconds, and the other time
 * helpers format those milliseconds. showLogoText shows a person's initial on a colour from
 * COLOR_MAP and loads the photo through the token-keyed Picasso loaders of DeskPicassoUtil,
 * cropped with CircleTransform. The remaining helpers read the theme, order attachment ids, set
 * the editor's web settings and put an icon into menu titles.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Callback;

import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.common.asap.base.R;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Helpers the screens share: dialogs, strings, times, avatars and the editor's settings.
 */
public class DeskCommonUtil {

    /**
     * One shared instance for the instance methods, which keep no state of their own.
     */
    private static final DeskCommonUtil INSTANCE = new DeskCommonUtil();
    /**
     * Filled once in the static block and handed out as it is by getColorMap(), so a caller that
     * changes it changes the initials' colours everywhere.
     */
    private static final HashMap<String, String> COLOR_MAP = new HashMap<>();

    static {
        COLOR_MAP.put("0", "#1E88E5");
        COLOR_MAP.put("1", "#43A047");
        COLOR_MAP.put("2", "#F4511E");
        COLOR_MAP.put("3", "#8E24AA");
        COLOR_MAP.put("4", "#00897B");
    }

    public static DeskCommonUtil getInstance() {
        return INSTANCE;
    }

    /** Background colours of the initials shown for people without a photo, by key "0" to "4". */
    public static HashMap<String, String> getColorMap() {
        return COLOR_MAP;
    }

    public static AlertDialog.Builder getAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * The cancel button only dismisses the dialog.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        return getAlertDialog(context, message, okListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the builder without showing it, so callers finish it with create().show().
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.DeskPortal_Options_ok), okListener);
        builder.setNegativeButton(context.getString(R.string.DeskPortal_Options_cancel), cancelListener);
        return builder;
    }

    public String getLocalisedString(Context context, int resId) {
        return context.getString(resId);
    }

    /** Milliseconds of a portal time such as "2026-12-10T09:30:00.000Z", or null. */
    public Long getDisplayTime(Context context, String time) {
        // A null or empty time gives null, just as a time that fails to parse does.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // A new formatter is made on each call because SimpleDateFormat keeps parse state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The 'Z' in the pattern is a quoted literal, so the zone must be set to UTC here, or the
        // device's zone would shift the result.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** The time since the given time, such as "3 days ago"; abbreviated when asked. */
    public String calculateTimeElapsed(Context context, Long time, boolean abbreviate) {
        // Null gives an empty string, so a failed getDisplayTime result can be passed in directly.
        if (time == null) {
            return "";
        }
        // Minutes are the smallest unit shown, so a time under a minute old is not given in
        // seconds.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                abbreviate ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    public String getFullDisplayDate(Context context, Long time) {
        if (time == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Shows the person's photo, loaded with the token, in the image view; without a photo, or when
     * it fails to load, the first letter of the name in the text view instead, on a colour picked
     * by the id.
     */
    public static void showLogoText(Context context, String name, final ImageView imageView, final TextView textView, String photoUrl, String id, String token) {
        // The initial is the first character after trimming, upper-cased, and a null or empty name
        // leaves the text empty.
        String initial = TextUtils.isEmpty(name) ? "" : name.trim().substring(0, 1).toUpperCase();
        textView.setText(initial);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The key is the id's hash modulo the map size, made non-negative. A hash of -7 gives -7 %
        // 5 = -2, abs 2, key "2". A null id hashes as the text "null", so it still gets a colour.
        background.setColor(android.graphics.Color.parseColor(COLOR_MAP.get(String.valueOf(Math.abs(String.valueOf(id).hashCode() % COLOR_MAP.size())))));
        textView.setBackground(background);
        // With no photo URL, only the initial shows and nothing is loaded.
        if (TextUtils.isEmpty(photoUrl)) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            return;
        }
        // The image view is shown before the load finishes, and the initial comes back only if the
        // load fails.
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // The loader for this token sends it as a bearer header. The portal's desk key is added as
        // the portalId query, and the loaded image is cut to a circle.
        DeskPicassoUtil.getInstance(context).getPicassoBuilder(token)
                .load(photoUrl + "?portalId=" + ZohoDeskPrefUtil.getInstance(context).getDeskKey())
                .transform(new CircleTransform())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // On failure the views swap back, so the initial set above stays as the
                        // fallback.
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void setWebViewProps(Context context, ZDRichTextEditor editor) {
        // The editor needs JavaScript. Its transparent background lets the screen's own colour
        // show through.
        editor.getSettings().setJavaScriptEnabled(true);
        editor.setVerticalScrollBarEnabled(false);
        editor.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    public static boolean isDarkTheme(Context context) {
        // Only the night bits of uiMode are compared, so the other mode flags have no effect.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // The theme's colorAccent is resolved through any references, and value.data then holds
        // the colour.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }

    /** The ids of the uploaded attachments, in the order they were added. */
    public ArrayList<String> getAttachmentIdsListToSend(Map<Integer, ASAPAttachment> attachmentList) {
        ArrayList<String> ids = new ArrayList<>();
        // Copying into a TreeMap sorts by the Integer key, so ids come out in key order whatever
        // order the map iterates: keys {2, 0, 1} give the ids of 0, 1, 2.
        for (ASAPAttachment attachment : new TreeMap<>(attachmentList).values()) {
            ids.add(attachment.getId());
        }
        return ids;
    }

    /** A menu title with the icon before the text. */
    public static CharSequence menuIconWithText(Drawable icon, String title, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.desk_menu_icon_size);
        // The icon is sized to a square of the menu icon dimension before it goes into the span.
        icon.setBounds(0, 0, size, size);
        // The title is prefixed with four spaces. The span replaces the first of them with the
        // icon, and the other three stay as the gap before the text.
        SpannableString text = new SpannableString("    " + title);
        text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
