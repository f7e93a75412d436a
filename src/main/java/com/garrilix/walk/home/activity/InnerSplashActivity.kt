package com.garrilix.walk.home.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.mlll.ui.fragment.ToolHomeFragment
import com.garrilix.walk.R
import com.garrilix.walk.wifixld.ui.fragment.WifiConnectionFragment

/**
 * The program's start: flow tools, Wi-Fi and wallet as tabs. The POSITION extra picks the tab;
 * 10 is the wallet, as the withdraw flow sends it. One instance (singleTask): a later start
 * picks the tab in onNewIntent.
 */
class InnerSplashActivity : AppCompatActivity() {
    private val pages = listOf(::ToolHomeFragment, ::WifiConnectionFragment, ::UserWalletFragment)
    private lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inner_splash)
        tabs = listOf(R.id.tv_tab_flow, R.id.tv_tab_wifi, R.id.tv_tab_wallet).map { findViewById(it) }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        selectFrom(intent)
    }

    /** singleTask: the withdraw flow's POSITION reaches the one launcher here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectFrom(intent)
    }

    private fun selectFrom(intent: Intent) = select(when (intent.getIntExtra("POSITION", 0)) {
        10, 2 -> 2
        1 -> 1
        else -> 0
    })

    private fun select(index: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val page: Fragment? = supportFragmentManager.findFragmentByTag("tab$index")
        if (page == null) transaction.add(R.id.fl_container, pages[index](), "tab$index") else transaction.show(page)
        transaction.commitNow()
    }
}
