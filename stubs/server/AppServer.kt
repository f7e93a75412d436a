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
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

class AppServer(seed: File = File("stubs/server/seed.json")) {

    /** The server's whole state; tests may change it. */
    val state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    private var http: HttpServer? = null

    private class Refused(message: String) : Exception(message)

    private val handlers = mapOf<String, (Map<String, String>) -> JsonElement?>(
        "mlll/home_info" to { state["home_info"] ?: throw Refused("暂无数据") },
        "user/destroy_account" to { user().addProperty("destroyed", true); JsonObject() },
        "answer/wallet" to { walletWithStatus() },
        "answer/withdraw" to { withdraw(it) },
        "answer/sign_up" to { wallet().addProperty("bmCgStatus", 2); JsonPrimitive("1") },
        "answer/take_lives" to {
            if (wallet()["video_day_num"].asInt <= 0) throw Refused("今日体力已领完")
            add(wallet(), "video_day_num", -1)
            add(wallet(), "lives", wallet()["video_num"].asInt)
            JsonObject()
        },
        "answer/records" to { state["records"] },
        "answer/question" to { question().deepCopy().apply { remove("answer"); add("lives", wallet()["lives"]) } },
        "answer/answer" to { answer(it) },
        "user/bind_wx" to { need(it, "code"); wallet().addProperty("bind_wx", true); JsonObject() },
        "user/bind_zfb" to { need(it, "auth_code"); wallet().addProperty("bind_zfb", true); JsonObject() },
        "user/verify_phone" to {
            if (need(it, "token").isEmpty() || need(it, "access_token").isEmpty()) throw Refused("本机号码认证失败")
            JsonObject()
        },
        "user/verify_captcha" to { JsonObject().apply { addProperty("result", need(it, "validate").isNotEmpty()) } },
        "user/captcha_error" to {
            add(user(), "captcha_fails", 1)
            val out = user()["captcha_fails"].asInt >= 3
            JsonObject().apply {
                addProperty("captcha_verify_out", out)
                addProperty("captcha_verify_out_text", if (out) "验证失败次数过多，请明天再试" else "")
            }
        },
        "user/sms_code" to {
            user().addProperty("sms_" + need(it, "phone"), (1000..9999).random().toString())
            JsonObject()
        },
        "answer/task_list" to { JsonObject().apply { add("taskList", JsonArray().apply { tasks(need(it, "type")).forEach(::add) }) } },
        "answer/take_task" to { takeTask(need(it, "id")) },
        "answer/sign_in_data" to { signInData() },
        "answer/sign_in" to {
            if (signIn()["last"].asString == today()) throw Refused("今日已签到")
            add(signIn(), "days", 1)
            signIn().addProperty("last", today())
            JsonObject()
        },
        "wifi/ping" to { JsonObject() },
        "wifi/download" to { JsonPrimitive("0".repeat(need(it, "size").toInt())) },
        "user/verify_sms" to {
            if (user()["sms_" + need(it, "phone")]?.asString != it["code"]) throw Refused("验证码错误")
            JsonObject()
        },
    )

    private fun wallet() = state.getAsJsonObject("wallet")

    private fun rules() = wallet().getAsJsonObject("level_withdraw").getAsJsonArray("rule_list").map { it.asJsonObject }

    private fun answered() = state["answered"].asInt

    private fun need(params: Map<String, String>, key: String) = params[key] ?: throw Refused("缺少参数 $key")

    private fun add(target: JsonObject, key: String, amount: Int) = target.addProperty(key, target[key].asInt + amount)

    /** A rule can be withdrawn (status 2) once enough questions were answered, else status 1. */
    private fun walletWithStatus() = wallet().deepCopy().also { copy ->
        copy.getAsJsonObject("level_withdraw").getAsJsonArray("rule_list").forEach {
            val rule = it.asJsonObject
            rule.addProperty("withdraw_status", if (rule["need_answer"].asInt <= answered()) 2 else 1)
        }
    }

    /** Step 1 checks the request; step 2 pays out from the balance and records it. */
    private fun withdraw(params: Map<String, String>): JsonElement {
        val rule = rules().find { it["withdraw_id"].asString == need(params, "withdraw_id") } ?: throw Refused("没有这个提现档位")
        if (rule["need_answer"].asInt > answered()) throw Refused("请先完成答题任务")
        val amount = BigDecimal(rule["money"].asString)
        val balance = BigDecimal(wallet()["money"].asString)
        if (amount > balance) throw Refused("账户余额不足")
        if (!wallet()[if (params["type"] == "2") "bind_zfb" else "bind_wx"].asBoolean) throw Refused("请先绑定提现账号")
        if (need(params, "step") == "1") return JsonObject().apply { addProperty("msg", "") }
        wallet().addProperty("money", balance.subtract(amount).setScale(2).toPlainString())
        state.getAsJsonArray("records").add(JsonObject().apply {
            addProperty("money", rule["money"].asString)
            addProperty("time", LocalDate.now().toString())
            addProperty("status", "已到账")
        })
        return JsonObject().apply {
            addProperty("money", rule["money"].asString)
            addProperty("withdraw_tips_title", "提现成功")
            addProperty("withdraw_tips", "预计24小时内到账")
        }
    }

    private fun question(): JsonObject {
        val questions = state.getAsJsonArray("questions")
        return questions[answered() % questions.size()].asJsonObject
    }

    /** An answer spends a life and counts towards the withdraw rules' tasks. */
    private fun answer(params: Map<String, String>): JsonElement {
        if (wallet()["lives"].asInt <= 0) throw Refused("体力不足")
        val question = question()
        if (question["id"].asString != need(params, "id")) throw Refused("题目已更新")
        add(wallet(), "lives", -1)
        state.addProperty("answered", answered() + 1)
        return JsonObject().apply {
            addProperty("right", question["answer"].asString == params["choice"])
            add("answer", question["answer"])
            add("lives", wallet()["lives"])
        }
    }

    private fun user() = state.getAsJsonObject("user")

    private fun today() = LocalDate.now().toString()

    private fun signIn() = state.getAsJsonObject("sign_in")

    /** A task's status follows what the user did: 0 unfinished, 1 done, 2 its red claimed. */
    private fun tasks(tab: String) = state.getAsJsonArray("tasks").map { it.asJsonObject }.filter { it["tab"].asString == tab }.map { task ->
        val progress = when (task["type"].asInt) {
            1 -> if (signIn()["last"].asString == today()) 1 else 0
            8 -> state.getAsJsonArray("records").size()
            else -> answered()
        }
        task.deepCopy().apply {
            addProperty("status", if (task["claimed"].asBoolean) 2 else if (progress >= task["need"].asInt) 1 else 0)
        }
    }

    /** Pays a done task's red into the balance, once. */
    private fun takeTask(id: String): JsonElement {
        val task = (tasks("1") + tasks("2")).find { it["id"].asString == id } ?: throw Refused("没有这个任务")
        if (task["status"].asInt != 1) throw Refused(if (task["status"].asInt == 2) "奖励已领取" else "任务未完成")
        state.getAsJsonArray("tasks").map { it.asJsonObject }.first { it["id"].asString == id }.addProperty("claimed", true)
        val balance = BigDecimal(wallet()["money"].asString).add(BigDecimal(task["red"].asString))
        wallet().addProperty("money", balance.setScale(2).toPlainString())
        return JsonObject().apply { add("red", task["red"]) }
    }

    /** The sign-in week: days already signed, and today the next one unless signed today. */
    private fun signInData(): JsonElement {
        val signed = signIn()["days"].asInt
        val today = if (signIn()["last"].asString == today()) signed else signed + 1
        return JsonObject().apply {
            add("daily_gold", JsonArray().apply {
                (1..7).forEach { day ->
                    add(JsonObject().apply {
                        addProperty("day", day)
                        addProperty("gold", day * 100)
                        addProperty("jlsp_num", 0)
                        addProperty("is_today", day == today)
                    })
                }
            })
        }
    }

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
