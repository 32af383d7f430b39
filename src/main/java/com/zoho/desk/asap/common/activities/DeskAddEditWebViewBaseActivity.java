package com.zoho.desk.asap.common.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.common.asap.base.R;
import com.zoho.desk.richtexteditorjava.ZDEditorUtils;
import com.zoho.desk.richtexteditorjava.ZDRichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base of the screens that write a text in the rich text editor with attachments: the editor,
 * attachments picked from files or taken with the camera and uploaded one row each, the send menu
 * item, the confirm dialog on leaving, error toasts, the keyboard and the saved state.
 */
public abstract class DeskAddEditWebViewBaseActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_FILE = 201;
    private static final int REQUEST_CAMERA = 202;

    protected LinearLayout attachmentsLinearLayout;
    protected ScrollView attachmentsScrollView;
    protected TextView attachmentsHeader;
    protected ZDRichTextEditor content;
    /** The editor's HTML as last typed or set; contentText is the HTML handed back for sending. */
    protected String typedContent;
    protected String contentText;
    /** Set by screens that inflate their own menu, send item included. */
    protected boolean skipMenu;
    protected boolean isdataloading;
    protected int serverErrorMsgRes;
    /** Uploaded attachments, and the picked files still uploading, by the index given when picked. */
    protected HashMap<Integer, ASAPAttachment> attachmentList = new LinkedHashMap<>();
    protected HashMap<Integer, Uri> attachmentListTobeUploaded = new HashMap<>();
    protected int uploadAttachmentIndex;
    /** Uploads still running. */
    protected int attachmentCount;
    protected Uri cameraUri;

    /** A field taking focus folds the attachments list away. */
    protected View.OnFocusChangeListener attachViewClearListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                attachmentsScrollView.setVisibility(View.GONE);
            }
        }
    };

    protected abstract void checkAndSend();

    public abstract void sendAction();

    /** Uploads a picked file; the screen reports the result in the row and the header. */
    public abstract void uploadAttachments(String fileName, String token, Uri fileUri, View attachmentLayoutView, int attachIndex, View progressView);

    protected void saveFromInstanceState(Bundle savedInstanceState) {
        typedContent = savedInstanceState.getString("typedContent");
        if (savedInstanceState.getString("camUri") != null) {
            cameraUri = Uri.parse(savedInstanceState.getString("camUri"));
        }
        List<ASAPAttachment> attachments = new Gson().fromJson(savedInstanceState.getString("attachments"),
                new TypeToken<ArrayList<ASAPAttachment>>() {
                }.getType());
        loadAttachment(attachments);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("typedContent", typedContent);
        outState.putString("attachments", new Gson().toJson(new ArrayList<>(attachmentList.values())));
        super.onSaveInstanceState(outState);
    }

    /** Shows the message of serverErrorMsgRes, or the exception's own when none is set. */
    protected void handleError(Exception exception) {
        String message = serverErrorMsgRes != 0 ? getString(serverErrorMsgRes) : exception.getMessage();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void triggerAnEvent(ZDeskEvents.ScreenName screenName, ZDeskEvents.Event event, ZDeskEvents.SourceOfTheEvent source,
                                  ZDeskEvents.ActionName actionName, String id, String title) {
        ZDeskEvents.trigger(screenName, event, source, actionName, id, title);
    }

    public String getLocalisedString(int id) {
        return DeskCommonUtil.getInstance().getLocalisedString(this, id);
    }

    /** Asks before leaving; leaving is reported as the given action. */
    protected void showDialogOnBackPress(final ZDeskEvents.ScreenName screenName, final ZDeskEvents.SourceOfTheEvent source,
                                         final ZDeskEvents.ActionName actionName) {
        DeskCommonUtil.getAlertDialog(this, getLocalisedString(R.string.DeskPortal_Label_back_press_alert_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                triggerAnEvent(screenName, ZDeskEvents.Event.CLICK, source, actionName, null, null);
                finish();
            }
        }).create().show();
    }

    protected void checkAndHideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The header counts the attachments; tapping it shows or hides their list. */
    protected void configureAttachHeader(TextView header) {
        attachmentsHeader = header;
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndHideKeyboard();
                attachmentsScrollView.setVisibility(attachmentsScrollView.isShown() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** The editor keeps typedContent current and hands its HTML to checkAndSend when asked. */
    protected void configureWebView(ZDRichTextEditor editor) {
        content = editor;
        DeskCommonUtil.getInstance().setWebViewProps(this, editor);
        editor.setOnContentListener(new ZDEditorUtils.OnContentListener() {
            @Override
            public void onContentChanged(String html) {
                typedContent = html;
            }

            @Override
            public void onHtmlContent(String html) {
                contentText = html;
                typedContent = html;
                checkAndSend();
            }
        });
    }

    /** While the keyboard takes a quarter of the screen or more, the attachments list is folded. */
    protected void attachKeyboardListeners(final ViewGroup rootLayout) {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootLayout.getRootView().getHeight();
                if (screenHeight - visible.bottom > screenHeight / 4) {
                    attachmentsScrollView.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Shows these uploaded attachments after the ones in attachmentList, one row each. */
    protected void loadAttachment(List<ASAPAttachment> attachments) {
        for (ASAPAttachment attachment : attachments) {
            attachmentList.put(uploadAttachmentIndex++, attachment);
        }
        attachmentsLinearLayout.removeAllViews();
        for (ASAPAttachment attachment : attachmentList.values()) {
            addAttachmentRow(attachment.getName()).findViewById(R.id.desk_sdk_upload_progress).setVisibility(View.GONE);
        }
        if (!attachmentList.isEmpty()) {
            showAttachmentCount();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.desk_sdk_send) {
            sendAction();
        } else if (item.getItemId() == R.id.desk_ticket_attach_newfiles) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_PICK_FILE);
        } else if (item.getItemId() == R.id.open_camera) {
            // The camera writes the photo to this file.
            cameraUri = Uri.fromFile(new File(getExternalCacheDir(), "desk_photo_" + System.currentTimeMillis() + ".jpg"));
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            addAttachment(cameraUri);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_FILE && data != null && data.getData() != null) {
            addAttachment(data.getData());
        }
    }

    /**
     * Adds a row with progress for the file and uploads it once the row is shown. The list's tag is
     * the index of the latest file picked.
     */
    private void addAttachment(final Uri fileUri) {
        final int attachIndex = uploadAttachmentIndex + attachmentListTobeUploaded.size();
        final String fileName = fileUri.getLastPathSegment();
        attachmentListTobeUploaded.put(attachIndex, fileUri);
        attachmentsLinearLayout.setTag(attachIndex);
        attachmentCount++;
        final View row = addAttachmentRow(fileName);
        attachmentsScrollView.setVisibility(View.VISIBLE);
        showAttachmentCount();
        attachmentsLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                ZohoDeskAPIImpl.getInstance(DeskAddEditWebViewBaseActivity.this).checkAndFetchOAuth(new ZDPortalCallback.OAuthTokenCallback() {
                    @Override
                    public void onTokenFetched(String token) {
                        uploadAttachments(fileName, token, fileUri, row, attachIndex, row);
                    }

                    @Override
                    public void onTokenFetchFailed() {
                        // Nobody is signed in: the file stays waiting to be uploaded.
                    }
                });
            }
        });
    }

    private View addAttachmentRow(String fileName) {
        View row = getLayoutInflater().inflate(R.layout.layout_desk_attachment_row, attachmentsLinearLayout, false);
        ((TextView) row.findViewById(R.id.desk_sdk_attachment_name)).setText(fileName);
        attachmentsLinearLayout.addView(row);
        attachmentsLinearLayout.setVisibility(View.VISIBLE);
        return row;
    }

    private void showAttachmentCount() {
        attachmentsHeader.setVisibility(View.VISIBLE);
        attachmentsHeader.setText(getString(R.string.DeskPortal_Label_form_attachments, attachmentListTobeUploaded.size() + attachmentList.size()));
    }
}
