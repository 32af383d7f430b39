package com.zoho.desk.asap.common.utils;

import com.zoho.desk.asap.api.response.ASAPAttachment;

/**
 * What an upload hands its screen: the stored attachment or the exception that ended it, with the
 * index the screen gave the attachment when it was picked.
 */
public class DeskAttachmentModelWrapper {

    private final ASAPAttachment data;
    private final Exception exception;
    private final int attachIndex;

    public DeskAttachmentModelWrapper(ASAPAttachment data, Exception exception, int attachIndex) {
        this.data = data;
        this.exception = exception;
        this.attachIndex = attachIndex;
    }

    public ASAPAttachment getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public int getAttachIndex() {
        return attachIndex;
    }
}
