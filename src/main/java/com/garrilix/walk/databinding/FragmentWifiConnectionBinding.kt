/*
 * Holds the Wi-Fi connection page's views and two slots the fragment fills: its click handlers and
 * its view model. Each view is found once by id when the binding is built from the inflated
 * layout.
 */
package com.garrilix.walk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.mvvm.base.PlainBinding
import com.garrilix.walk.R
import com.garrilix.walk.wifixld.ui.fragment.WifiConnectionFragment
import com.garrilix.walk.wifixld.viewmodel.WifiConnectionViewModel

class FragmentWifiConnectionBinding(root: View) : PlainBinding(root) {
    val wifiIcon: ImageView = root.findViewById(R.id.wifiIcon)
    val wifiStatusText: TextView = root.findViewById(R.id.wifiStatusText)
    val detailText1: TextView = root.findViewById(R.id.detailText1)
    val detailText2: TextView = root.findViewById(R.id.detailText2)
    val detailText3: TextView = root.findViewById(R.id.detailText3)
    val detailText4: TextView = root.findViewById(R.id.detailText4)
    val wifiRecyclerView: RecyclerView = root.findViewById(R.id.wifiRecyclerView)
    val checkRecyclerView: RecyclerView = root.findViewById(R.id.checkRecyclerView)
    val wifiHintView: View = root.findViewById(R.id.wifiHintView)
    val wifiHintTouchView: View = root.findViewById(R.id.wifiHintTouchView)

    /**
     * Both stay null until the owning code assigns them, so readers must handle null.
     */
    var clickProxy: WifiConnectionFragment.ClickProxy? = null
    var viewModel: WifiConnectionViewModel? = null

    companion object {
        /**
         * Inflates with no parent, so the layout root's layout_ attributes are not applied at
         * inflation.
         */
        fun inflate(inflater: LayoutInflater) = FragmentWifiConnectionBinding(inflater.inflate(R.layout.fragment_wifi_connection, null))
    }
}
