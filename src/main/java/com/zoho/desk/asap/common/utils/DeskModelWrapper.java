package com.zoho.desk.asap.common.utils;

/**
 * What a view model hands its screen: the data of a call, or the exception that ended it.
 */
public class DeskModelWrapper<T> {

    private final T data;
    private final Exception exception;

    public DeskModelWrapper(T data, Exception exception) {
        this.data = data;
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }
}
