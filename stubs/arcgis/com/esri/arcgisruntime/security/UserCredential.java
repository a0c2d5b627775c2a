// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.security.UserCredential: a user name
// and password for a portal or service.
package com.esri.arcgisruntime.security;

/**
 * No getters, unlike the ArcGIS class.
 */
public class UserCredential {
    private final String username;
    private final String password;

    public UserCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
