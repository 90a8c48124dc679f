// Stand-in for the Thing Home SDK, which no registry here serves: it only lets the kit compile and run.
package com.thingclips.smart.home.sdk

import android.app.Application

object ThingHomeSdk {
    fun init(application: Application, appKey: String, appSecret: String) {}

    fun setDebugMode(isDebug: Boolean) {}
}
