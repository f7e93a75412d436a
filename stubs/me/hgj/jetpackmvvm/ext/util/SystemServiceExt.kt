/*
 * Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), which no registry here serves: system services.
 */
package me.hgj.jetpackmvvm.ext.util

import android.content.Context
import android.net.ConnectivityManager

val Context.connectivityManager: ConnectivityManager?
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
