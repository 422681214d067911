/*
 * Stand-in for Google Play services availability (README.md, section Stand-ins): Play services
 * count as present when the package com.google.android.gms is installed on the device.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
