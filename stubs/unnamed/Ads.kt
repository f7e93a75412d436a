/*
 * Stand-in for the ad SDK, which is not rebuilt here: no ad is fetched or drawn. It runs the
 * callbacks a real ad would (ready, show, close, reward) so the app's flows go on.
 */
package unnamed

import android.app.Activity
import com.garrilix.common.event.RewardVideoEvent
import org.greenrobot.eventbus.EventBus

interface AdListener {
    fun onAdReady()

    fun onAdShow()

    fun onAdClose()
}

/** The ad switches that the server would hand out. */
class AdConfig {
    var wifi_ad_lwfcppl = 1

    companion object {
        val config = AdConfig()
    }
}

class AdRequestBuilder(val activity: Activity, private val adPosition: Int) {
    var eventType = 0
        private set
    private var callback: (() -> Unit)? = null

    fun setEventParams(type: Int, param1: String, param2: String) = apply { eventType = type }

    fun setCallback(callback: (() -> Unit)?) = apply { this.callback = callback }

    fun getAdPosition() = adPosition
}

/** A rewarded video's listener: the reward is handed on as the builder's RewardVideoEvent. */
class RewardAdListener(private val builder: AdRequestBuilder) : AdListener {
    override fun onAdReady() {}

    override fun onAdShow() {}

    override fun onAdClose() {
        EventBus.getDefault().post(RewardVideoEvent(builder.eventType))
    }
}
