/*
 * Every alias names the same class, so any of them accepts any AdListenerBase subclass, and the
 * names differ only in where they are used.
 */
package unnamed

/** Listener kinds the screens and the ad code name; all take the events of AdListenerBase. */
typealias AdLoadListener = AdListenerBase
typealias RewardCallback = AdListenerBase
typealias RewardListener = AdListenerBase
typealias AppOpenAdLoadListener = AdListenerBase
typealias InterstitialAdListener = AdListenerBase
typealias AdListener = AdListenerBase
typealias NativeCallback = AdListenerBase
typealias NativeAdListener2 = AdListenerBase
