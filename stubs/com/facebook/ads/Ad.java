// Stand-in for Facebook Audience Network's Ad (SDK not served): what every ad object is.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
