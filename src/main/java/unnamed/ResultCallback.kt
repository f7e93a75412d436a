package unnamed

import com.garrilix.common.bean.mlll.HomeInfoBean
import com.garrilix.common.network.NetworkResult

/**
 * 首页头部信息请求的回调
 */
class ResultCallback(
    val success: (HomeInfoBean) -> Unit,
    val failure: (NetworkResult<HomeInfoBean>) -> Unit
)
