// Stand-in for Google Mobile Ads' InitializationStatus (SDK not served): handed to the init callback.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
