package com.zoho.desk.asap.kb.fragments;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.asap.kb.R;
import com.zoho.desk.asap.kb.utils.KBFragmentContract;

/**
 * Base of the knowledge base screens: the error layout with its retry button, the events handed
 * to the host app, localised strings and the contract of the hosting activity.
 */
public abstract class DeskKBBaseFragment extends Fragment {

    /** The screen's error layout, holding a message and a retry button. */
    protected View mErrorLayout;
    /** The message shown for the next error. */
    protected int serverMsgResource;

    protected void triggerAnEvent(ZDeskEvents.ScreenName screenName, ZDeskEvents.Event event, ZDeskEvents.SourceOfTheEvent source,
                                  ZDeskEvents.ActionName actionName, String id, String title) {
        ZDeskEvents.trigger(screenName, event, source, actionName, id, title);
    }

    /**
     * Shows the message of serverMsgResource: in a toast when showToast is set, else in the error
     * layout, whose button then calls retry().
     */
    protected void handleError(Exception exception, boolean showToast) {
        String message = getLocalisedString(serverMsgResource);
        if (showToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        ((TextView) mErrorLayout.findViewById(R.id.desk_kb_error_msg)).setText(message);
        mErrorLayout.findViewById(R.id.desk_kb_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    public String getLocalisedString(int id, Object... args) {
        return getString(id, args);
    }

    /** The hosting activity when it opens tapped articles, else null. */
    protected KBFragmentContract.ListFragmentActivityContract getListFragmentActivityContract() {
        if (getActivity() instanceof KBFragmentContract.ListFragmentActivityContract) {
            return (KBFragmentContract.ListFragmentActivityContract) getActivity();
        }
        return null;
    }

    /** Loads again what failed to load. */
    protected abstract void retry();
}
