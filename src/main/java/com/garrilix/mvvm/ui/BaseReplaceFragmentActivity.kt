/*
 * start packs a fragment's class name and arguments into an intent, and onCreate rebuilds the
 * fragment through the fragment factory inside a full-screen frame. Only the class and its
 * arguments travel, so the passed instance is never shown, and any other state set on it is lost.
 */
package com.garrilix.mvvm.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Shows one fragment, named by class in the intent, as the whole page.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A framework id gives the container a fixed id without a layout file.
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(KEY_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(KEY_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commit()
        }
    }

    companion object {
        private const val KEY_FRAGMENT = "fragment"
        private const val KEY_ARGUMENTS = "arguments"
        private val CONTAINER_ID = android.R.id.primary

        fun start(fragment: Fragment, context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, BaseReplaceFragmentActivity::class.java)
                .putExtra(KEY_FRAGMENT, fragment.javaClass.name)
                .putExtra(KEY_ARGUMENTS, fragment.arguments)
            context.startActivity(intent)
        }
    }
}
