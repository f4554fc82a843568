// Stand-in for Facebook Audience Network's AudienceNetworkAds (SDK not served): initialization reports success on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub contacts nothing and always posts success with a fixed message, unlike the
         * SDK, which can report failure.
         */
        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onInitialized(new InitResult() {
                    public boolean isSuccess() {
                        return true;
                    }

                    public String getMessage() {
                        return "Initialized";
                    }
                });
            });
        }
    }
}
