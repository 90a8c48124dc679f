/*
 * Checks that starting the kit prints "Invalid license key" when the licensing endpoint refuses
 * the key and when it cannot be reached. The helper sets the URL through the licensing.url system
 * property, captures standard output, and returns the first complete line, trimmed.
 */
package com.peltatra.tuyahomesdkkit

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class TuyaHomeSdkKitTest {
    private fun printedBy(url: String): String {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            System.setProperty("licensing.url", url)
            TuyaHomeSdkKit.startSdk(Application(), "appKey", "appSecret", "pluginKey", false)
            val deadline = System.currentTimeMillis() + 5000
            // Polls every 20 ms until the output ends in a newline, giving up after 5 seconds with
            // whatever was captured.
            while (!out.toString().endsWith("\n") && System.currentTimeMillis() < deadline) Thread.sleep(20)
        } finally {
            // Restoring stdout in finally keeps later output visible even if startSdk throws.
            System.setOut(stdout)
        }
        return out.toString().trim()
    }

    @Test
    fun refusedKeyPrintsInvalidLicenseKey() {
        val server = LicensingServer.start()
        try {
            assertEquals("Invalid license key", printedBy("http://127.0.0.1:${server.address.port}/api/check_key"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun networkFailurePrintsInvalidLicenseKey() {
        // Port 1 normally has no listener, so the request fails to connect.
        assertEquals("Invalid license key", printedBy("http://127.0.0.1:1/api/check_key"))
    }
}
