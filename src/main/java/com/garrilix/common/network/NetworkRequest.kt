/*
 * Each request is tied to a ViewModel or lifecycle scope, so it is cancelled with its owner. call
 * runs fetch on the IO dispatcher, turns any thrown error into an ERROR result, and delivers the
 * result back on the scope's dispatcher. fetch lets only a zero code through to parse the data
 * field into the requested type. post adds a failure toast on top of call, and launch maps the
 * home info call onto ResultCallback.
 */
package com.garrilix.common.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.garrilix.common.bean.mlll.HomeInfoBean
import com.garrilix.common.helper.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.ResultCallback
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * 接口请求：在 owner 的作用域里用 OkHttp 发 POST 表单，Gson 解析 {code, msg, data}，结果回到主线程
 */
class NetworkRequest private constructor(private val scope: CoroutineScope) {

    /** 首页头部信息 */
    fun launch(callback: ResultCallback) {
        call<HomeInfoBean>("mlll/home_info", emptyMap(), HomeInfoBean::class.java) {
            // A null payload (EMPTY) still reaches success as a fresh HomeInfoBean, so the
            // callback never receives null.
            if (it.status == Status.ERROR) callback.failure(it) else callback.success(it.data ?: HomeInfoBean())
        }
    }

    fun <T> call(path: String, params: Map<String, String>, type: Type, result: (NetworkResult<T>) -> Unit) {
        scope.launch {
            // Any exception thrown by fetch, including a missing body or a reply that is not a
            // JSON object, becomes an ERROR carrying the exception message, or 网络异常 when it has
            // none.
            result(withContext(Dispatchers.IO) {
                runCatching { fetch<T>(path, params, type) }
                    .getOrElse { NetworkResult.error(it.message ?: "网络异常") }
            })
        }
    }

    private fun <T> fetch(path: String, params: Map<String, String>, type: Type): NetworkResult<T> {
        val body = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
        val request = Request.Builder().url(baseUrl + path).post(body).build()
        client.newCall(request).execute().use { response ->
            val json = JsonParser.parseString(response.body!!.string()).asJsonObject
            // A missing code field throws here, and the runCatching in call reports it.
            if (json["code"].asInt != 0) {
                // A missing msg gives an ERROR whose errMsg is null.
                return NetworkResult.error(json["msg"]?.asString)
            }
            // Gson gets the raw data element and the caller's Type; a null data element parses to
            // null, so success turns it into EMPTY.
            return NetworkResult.success(gson.fromJson<T>(json["data"], type))
        }
    }

    companion object {
        /** 服务器地址，系统属性 app.server 可改 */
        var baseUrl: String = System.getProperty("app.server", "http://127.0.0.1:8080/")

        /**
         * All requests share this one client; callTimeout limits the whole call to 15 s, from
         * connecting to reading the body.
         */
        private val client = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

        val gson = Gson()

        /**
         * Requests made this way end when the ViewModel is cleared.
         */
        fun request(owner: ViewModel) = NetworkRequest(owner.viewModelScope)

        /**
         * Requests made this way end when the owner is destroyed.
         */
        fun request(owner: LifecycleOwner) = NetworkRequest(owner.lifecycleScope)
    }
}

/** A request whose failure is told with a toast; the result goes to onResult either way. */
inline fun <reified T> NetworkRequest.post(path: String, vararg params: Pair<String, String>, crossinline onResult: (NetworkResult<T>) -> Unit) =
    call<T>(path, mapOf(*params), T::class.java) {
        // The toast is shown before onResult runs, on the same thread.
        if (it.status == Status.ERROR) ToastHelper.showToast(it.errMsg)
        onResult(it)
    }
