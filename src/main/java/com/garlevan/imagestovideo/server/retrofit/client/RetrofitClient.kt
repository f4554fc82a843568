/*
 * Declares the Retrofit endpoints the app calls: one JSON POST of a report body, and five reads
 * from a repository contents API. Each read uses the raw media type so the response is the file
 * body itself, which Gson parses straight into the named model, or which fetchPolicy returns as
 * raw bytes. RetrofitClientApi creates the implementation through Retrofit.create, supplying the
 * base URL, client and converter. Every method returns a Call that has not been started.
 */
package com.garlevan.imagestovideo.server.retrofit.client

import com.garlevan.imagestovideo.server.retrofit.model.ResponseSentMail

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

import unnamed.AdResponse
import unnamed.AppVersion
import unnamed.AudiencesConfig
import unnamed.InAppModel

interface RetrofitClient {
    /**
     * Each path here starts with a slash, so Retrofit resolves it from the host root and drops any
     * path in the base URL. With encoded = true, postfix is inserted as given, so any slashes in
     * it stay as segment separators.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/report/{postfix}")
    fun sendEmail(
        @Path("postfix", encoded = true) postfix: String?,
        @Body body: RequestBody?
    ): Call<ResponseSentMail>?


    @GET("/repos/{owner}/{repo}/contents/{path}/index.json")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getInAppModels(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<List<InAppModel>>

    /**
     * Unlike getInAppModels and getVersions, this method and getAudiences pin the read to the main
     * ref with a query string inside the path.
     */
    @GET("/repos/{owner}/{repo}/contents/{path}/index.json?ref=main")
    @Headers("accept: application/vnd.github.v3.raw")
    fun fetchNativeAd(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<AdResponse?>

    @GET("/repos/{owner}/{repo}/contents/{path}/index.json?ref=main")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getAudiences(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<List<AudiencesConfig?>?>

    @GET("/repos/{owner}/{repo}/contents/{path}/index.json")
    @Headers("accept: application/vnd.github.v3.raw")
    fun getVersions(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<List<AppVersion>?>

    @GET("/repos/{owner}/{repo}/contents/{path}")
    @Headers("accept: application/vnd.github.v3.raw")
    fun fetchPolicy(
        @Path("owner") owner: String?,
        @Path("repo") repo: String?,
        @Path("path") path: String?
    ): Call<ResponseBody>

}
