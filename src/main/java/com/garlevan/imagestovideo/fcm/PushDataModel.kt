/*
 * Carries the four optional text fields read from a push data payload over to PushNotification.
 */
package com.garlevan.imagestovideo.fcm

data class PushDataModel(
    val title: String?,
    val body: String?,
    val url: String?,
    val pkg: String?
)
