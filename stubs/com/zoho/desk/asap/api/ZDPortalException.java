/*
 * Stand-in for the portal API's error: what a call of the API stand-in reports when the portal
 * refuses it. Not the maker's code.
 */
package com.zoho.desk.asap.api;

public class ZDPortalException extends Exception {

    private final int errorCode;

    public ZDPortalException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
