// Stand-in for ironSource's Placement (SDK not served): a rewarded placement; the stand-in never reports one.
package com.ironsource.mediationsdk.model;

/**
 * Empty, unlike ironSource's Placement, which carries the reward name and amount.
 */
public class Placement {
}
