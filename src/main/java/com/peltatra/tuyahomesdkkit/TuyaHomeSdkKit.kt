/*
 * Gates start-up of the home SDK on a remote licence check. startSdk posts the plugin key as JSON
 * and returns at once. On a background OkHttp callback, the SDK is initialised only when the
 * reply's "success" field is true, so callers cannot assume it is ready when startSdk returns.
 */
package com.peltatra.tuyahomesdkkit

import android.app.Application
import com.alibaba.fastjson.JSON
import com.thingclips.smart.home.sdk.ThingHomeSdk
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class TuyaHomeSdkKit {
    companion object {
        // Validates the plugin key remotely and only initialises the SDK when it is accepted.
        fun startSdk(
            application: Application,
            appKey: String,
            appSecret: String,
            pluginKey: String,
            isDebug: Boolean
        ) {
            try {
                val client = OkHttpClient()
                val json = JSON.toJSONString(mapOf("key" to pluginKey))
                val mediaType = MediaType.parse("application/json; charset=utf-8")
                val requestBody = RequestBody.create(mediaType, json)
                // The endpoint comes from the "licensing.url" system property and falls back to
                // the built-in default when that property is unset.
                val request = Request.Builder()
                    .url(System.getProperty("licensing.url", "https://licensing.example/api/check_key"))
                    .post(requestBody)
                    .build()
                // The call is asynchronous, so the surrounding try/catch covers only building and
                // enqueuing the request, not anything thrown inside these callbacks.
                client.newCall(request).enqueue(object : Callback {
                    // Network errors print the same message as a rejected key.
                    override fun onFailure(call: Call, e: IOException) {
                        println("Invalid license key")
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val json = JSON.parse(response.body()?.string()) as Map<String, Any>
                        val is_valid = json["success"] as Boolean
                        if (is_valid) {
                            // Debug mode is applied right after init, and only on the accepted
                            // path.
                            ThingHomeSdk.init(application, appKey, appSecret)
                            ThingHomeSdk.setDebugMode(isDebug)
                            println(is_valid)
                        } else {
                            println("Invalid license key")
                        }
                    }
                })
            } catch (e: Exception) {
                // This reaches only errors raised before enqueue, such as an unparseable endpoint
                // URL.
                println(e.message)
            }
        }
    }
}
