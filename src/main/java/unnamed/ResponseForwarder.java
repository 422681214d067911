/*
 * Adapts ad callbacks to an AdResponseListener, passing clicks and closes straight through and
 * turning errors into an AdFailure tagged with the ad unit ID and format captured at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbxc;

public final class ResponseForwarder implements AdEventCallback {
    private final AdResponseListener listener;
    private final String adUnitId;
    private final String format;
    private final zzbxc error;

    public ResponseForwarder(AdResponseListener listener, AdResponseParams param) {
        this.listener = listener;
        error = param.error;
        adUnitId = param.adUnitId;
        format = param.format;
    }

    @Override
    public final void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public final void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public final void onAdError(zzbxc adError) {
        String description;
        int code;
        zzbxc other;

        // A stored error takes precedence over the one passed in
        other = error;
        if (other != null) {
            adError = other;
        }
        // Example: with no stored error and a null argument, the listener gets AdFailure("", 1);
        // otherwise the chosen error's c and i fields become its two arguments.
        if (adError != null) {
            description = adError.c;
            code = adError.i;
        } else {
            description = "";
            code = 1;
        }
        AdFailure err = new AdFailure(description, code);
        listener.onAdFailed(err, adUnitId, format);
    }
}
