// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.portal.Portal.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.security.UserCredential;

public class Portal extends AbstractLoadable {

    private final String url;
    private final boolean loginRequired;
    private UserCredential credential;

    public Portal(String url, boolean loginRequired) {
        this.url = url;
        this.loginRequired = loginRequired;
    }

    public void setCredential(UserCredential credential) {
        this.credential = credential;
    }

    public PortalInfo getPortalInfo() {
        return null;
    }
}
