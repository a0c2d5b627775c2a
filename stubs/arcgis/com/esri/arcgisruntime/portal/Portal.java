// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.portal.Portal: an ArcGIS portal; no
// portal server is here, so it fails to load with that error and has no portal info.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.security.UserCredential;

import java.net.ConnectException;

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

    @Override
    protected void onLoad() throws Exception {
        // Always fails, unlike ArcGIS Runtime, which connects to the portal; credential and
        // loginRequired go unused.
        throw new ConnectException("No ArcGIS portal server is here: " + url);
    }

    /** Null: the portal never loads here. */
    public PortalInfo getPortalInfo() {
        return null;
    }
}
