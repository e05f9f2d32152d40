package net.valvarex.http

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Calls of any address: a POST with query parameters and a body.
 */
interface DZBaseApi {
    @POST
    fun postApiCall(@Url url: String, @QueryMap params: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>
}
