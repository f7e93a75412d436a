/*
 * Stand-in for the carrier one-click phone login (YiDun), a sign-in service that is not rebuilt
 * here: the carrier cannot be reached, so no phone token is ever issued and the app falls back to
 * its SMS verification.
 */
package unnamed

import android.app.Activity

class YiDunAuthHelper private constructor() {

    /** Prefetches one-click login; the carrier never answers, so onUnavailable is never called. */
    @Suppress("UNUSED_PARAMETER")
    fun preAuth(activity: Activity, onUnavailable: () -> Unit) {}

    /** Answers the token pair; empty, as the carrier cannot be reached. */
    fun getPhoneToken(callback: (token: String, accessToken: String) -> Unit) {
        callback("", "")
    }

    companion object {
        private val instance = YiDunAuthHelper()

        fun getInstance() = instance
    }
}
