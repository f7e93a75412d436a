/*
 * Stand-in for the VIP purchase state, a billing service that is not rebuilt here: nothing is
 * bought, so the user is not VIP unless a test sets it.
 */
package unnamed

object VipUtils {
    var vip = false

    fun isVip() = vip
}
