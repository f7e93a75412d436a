/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine
 * (loopback only). Its state lives in memory, seeded from seed.json beside this file; each
 * handler computes its answer from that state and the request's form parameters, and answers
 * {"code": 0, "msg": "", "data": ...}, or code 1 with the reason in msg.
 *
 * Start it by hand with the README's start command, or from a test with AppServer().start().
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppServer(seed: File = File("stubs/server/seed.json")) {

    /** The server's whole state; tests may change it. */
    val state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    private var http: HttpServer? = null

    private class Refused(message: String) : Exception(message)

    private val handlers = mapOf<String, (Map<String, String>) -> JsonElement?>(
        "mlll/home_info" to { state["home_info"] ?: throw Refused("暂无数据") },
        "user/destroy_account" to { user().addProperty("destroyed", true); JsonObject() },
    )

    private fun user() = state.getAsJsonObject("user")

    /** Starts on the given port (0 takes a free one) and returns the port. */
    fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        http = server
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val body = JsonObject()
        try {
            val handler = handlers[exchange.requestURI.path.trim('/')] ?: throw Refused("no such request")
            val params = parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val data = synchronized(state) { handler(params) }
            body.addProperty("code", 0)
            body.addProperty("msg", "")
            body.add("data", data)
        } catch (e: Refused) {
            body.addProperty("code", 1)
            body.addProperty("msg", e.message)
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(form: String): Map<String, String> = form.split('&').filter { it.contains('=') }
        .associate { pair ->
            val (key, value) = pair.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val port = AppServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("server on http://127.0.0.1:$port/")
        }
    }
}
