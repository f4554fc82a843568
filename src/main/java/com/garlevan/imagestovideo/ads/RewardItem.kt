/*
 * Holds a reward's optional name and its amount; as a data class, it compares by value.
 */
package com.garlevan.imagestovideo.ads

data class RewardItem(
    val name: String?, val amount: Int
)
