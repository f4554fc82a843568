package com.garlevan.imagestovideo.server.retrofit.client

import com.garlevan.imagestovideo.server.retrofit.model.Audiences
import com.garlevan.imagestovideo.server.retrofit.model.InAppAd
import com.garlevan.imagestovideo.server.retrofit.model.ResponseSentMail

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import unnamed.tg1

/**
 * Retrofit service interface. Each method returns a Call that the caller must execute or enqueue;
 * nothing is sent until then.
 */
interface RetrofitClient {
    @Headers("Content-Type: application/json")
    @POST("/api/report/{postfix}")
    fun sendEmail(
        @Path("postfix", encoded = true) postfix: String?,
        @Body body: tg1?
    ): Call<ResponseSentMail>?


    @GET("/repos/{owner}/{repo}/contents/{path}/index.json")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getInAppAd(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<List<InAppAd>?>?

    @GET("/repos/{owner}/{repo}/contents/{path}/index.json?ref=main")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getInAppAdHomeScreen(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<InAppAd?>?

    @GET("/repos/{owner}/{repo}/contents/{path}/index.json?ref=main")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getAudienceNetwork(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<List<Audiences?>?>?

}
