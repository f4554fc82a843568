package com.garlevan.imagestovideo.server.retrofit.model

/**
 * Reply to RetrofitClient.sendEmail; no caller reads a field of it.
 */
class ResponseSentMail
