/*
 * Checks how the app client finds its user key: with AppConfig.userKey emptied, the key stored
 * under "userKey" is used and copied back into AppConfig, while the upload client sends no key and
 * gets 401.
 */
package com.cymezo.lwcamera.http

import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.testsupport.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun userKeyIsReloadedFromTheStoreAndOnlyTheApiClientSendsIt() = runBlocking {
        val user = backend.server.user("tk-stored").apply { nickname = "存储的用户" }
        SPStaticUtils.put("userKey", user.key)
        // Clearing the in-memory key forces the client to fall back on the stored one.
        AppConfig.userKey = ""

        assertEquals("存储的用户", HttpFactory.getApiService().getLoginInfo()!!.result?.nickname)
        assertEquals(user.key, AppConfig.userKey)

        val anonymous = HttpFactory.uploadService().getLoginInfo()!!
        assertEquals(401, anonymous.code)
    }
}
