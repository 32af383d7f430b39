/* Stand-in for the portal API's ticket field: what the portal file's "ticketFields" hold. */
package com.zoho.desk.asap.api.response;

import java.util.ArrayList;

public class TicketField {

    private String apiName;
    private String defaultValue;
    private ArrayList<String> allowedValues = new ArrayList<>();
    private boolean isReadOnly;

    public String getApiName() {
        return apiName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public ArrayList<String> getAllowedValues() {
        return allowedValues;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }
}
