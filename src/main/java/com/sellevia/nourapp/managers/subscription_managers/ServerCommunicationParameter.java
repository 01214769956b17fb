/*
 * Holds one name and value pair, used both for HTTP headers and for form fields before conversion
 * to BasicNameValuePair.
 */
package com.sellevia.nourapp.managers.subscription_managers;

public class ServerCommunicationParameter {
    public String tag;
    public String parameter;

    public ServerCommunicationParameter(String tag, String parameter) {
        this.tag = tag;
        this.parameter = parameter;
    }
}
