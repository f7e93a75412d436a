/*
 * Verifies the user by SMS: one button asks the server to text a code to the typed phone, the
 * other sends phone and code back. A verified result is broadcast on the EventBus, then the screen
 * closes. Both requests go through NetworkRequest bound to this activity.
 */
package com.garrilix.walk.auth.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.NetworkRequest
import com.garrilix.common.network.Status
import com.garrilix.common.network.post
import com.garrilix.walk.R
import com.google.gson.JsonElement
import org.greenrobot.eventbus.EventBus

/**
 * 手机号短信认证
 */
class MessageAuthActivity : AppCompatActivity(R.layout.activity_message_auth) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            // Only a whole 11-digit string starting with 1 passes, e.g. "12345678901". A 10-digit
            // entry, or one starting with 0, gets the toast and no request.
            if (!phone.text.matches(Regex("1\\d{10}"))) {
                ToastHelper.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            NetworkRequest.request(this).post<JsonElement>("user/sms_code", "phone" to phone.text.toString()) {
                if (it.status != Status.ERROR) ToastHelper.showToast("验证码已发送")
            }
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Submit checks neither field; the server judges phone and code.
            NetworkRequest.request(this).post<JsonElement>(
                "user/verify_sms", "phone" to phone.text.toString(), "code" to code.text.toString()
            ) {
                // Any status other than ERROR counts as verified: UserVerityEvent(true) is posted
                // first, then finish() closes the page.
                if (it.status != Status.ERROR) {
                    EventBus.getDefault().post(UserVerityEvent(true))
                    finish()
                }
            }
        }
    }
}
