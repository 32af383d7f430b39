/* Stand-in for the portal API's attachment: what the portal file holds of an attachment. */
package com.zoho.desk.asap.api.response;

public class ASAPAttachment {

    private String id;
    private String name;
    private String size;
    private String href;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
