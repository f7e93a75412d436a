/*
 * Shows a Wi-Fi screen that lists networks and network-check tools from a view model. It keeps a
 * status icon and a latency line in step with the system's default network, and runs a chain of
 * dialogs when a network row is tapped. onViewCreated builds the views, then the observers, then
 * the first data load, and registers for DelayEvent on EventBus. onVisible registers the
 * default-network callback once and, on Android 10 and up, asks for location permission. Network
 * callbacks, the permission result and the list observer all lead into refreshWifiList, which
 * resets the adapter list and its click listener together so row positions match.
 */
package com.garrilix.walk.wifixld.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.App
import com.garrilix.common.base.BaseFragment
import com.garrilix.common.bean.CheckListBean
import com.garrilix.common.bean.WifiListBean
import com.garrilix.common.event.DelayEvent
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.utils.AdRecord
import com.garrilix.walk.utils.NetworkUtils
import com.garrilix.walk.utils.WifiUtils
import com.garrilix.walk.wifixld.adapter.NetworkCheckListAdapter
import com.garrilix.walk.wifixld.adapter.WifiListAdapter
import com.garrilix.walk.wifixld.ui.dialog.ConnectWifiFailDialog
import com.garrilix.walk.wifixld.ui.dialog.ConnectingWifiDialog
import com.garrilix.walk.wifixld.ui.dialog.InputWifiPasswordDialog
import com.garrilix.walk.wifixld.ui.dialog.UnlockWifiDialog
import com.garrilix.walk.wifixld.viewmodel.WifiConnectionViewModel
import kotlin.random.Random
import me.hgj.jetpackmvvm.ext.util.connectivityManager
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig
import unnamed.AdListener
import unnamed.SpHelper
import unnamed.StatHelper

class WifiConnectionFragment : BaseFragment() {
    private lateinit var binding: com.garrilix.walk.databinding.FragmentWifiConnectionBinding
    private lateinit var multiplePermissionsContract: ActivityResultContracts.RequestMultiplePermissions
    /**
     * Ensures the default-network callback is registered at most once, and that onDestroy
     * unregisters it only when it was registered.
     */
    private var networkCallbackRegistered = false
    private lateinit var multiplePermissionLauncher: ActivityResultLauncher<Array<String>>
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Key in SpHelper that reads true when absent, so the hint overlay shows until the user first
     * touches it.
     */
    private val wifiHintKey = "Wifi_Free_Connection_Hint_Key"

    private val clickProxy by lazy { ClickProxy() }
    private val wifiListAdapter by lazy { WifiListAdapter() }
    private val networkCheckListAdapter by lazy { NetworkCheckListAdapter() }
    private val viewModel by lazy { ViewModelProvider(this).get(WifiConnectionViewModel::class.java) }

    /**
     * A value of -1 means no DelayEvent has arrived yet, and updateDetailText then draws a random
     * latency instead.
     */
    private var latencyMs: Int = -1
    /**
     * Read only when the ad config mode is 1. It starts true, turns false once an ad shows, and
     * turns true again when one is ready.
     */
    private var wifiAdAllowed = true
    /**
     * Callbacks run off the main thread, so each one posts to the view; if the view is gone, view
     * is null and the update is dropped. Availability changes redraw the icon, and capability
     * changes rebuild the list, which adds or removes the connected row.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            view?.post { updateNetworkIcon() }
        }

        override fun onLost(network: Network) {
            view?.post { updateNetworkIcon() }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            view?.post { refreshWifiList() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = com.garrilix.walk.databinding.FragmentWifiConnectionBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is cleared before unregistering, so it stays false even if
        // unregisterNetworkCallback throws; runCatching keeps that throw inside onDestroy.
        runCatching {
            if (networkCallbackRegistered) {
                networkCallbackRegistered = false
                activity?.connectivityManager?.unregisterNetworkCallback(networkCallback)
            }
        }

        // Unregistering happens in onDestroy rather than onDestroyView, so a DelayEvent can arrive
        // while no view exists; updateDelay checks for that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so updateDelay can write to views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateDelayEvent(event: DelayEvent) {
        updateDelay(event.delay)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. initViews sets up the adapters and the permission launcher,
        // createObserver attaches to LiveData, and only then does initData start the load that the
        // observers render.
        initViews()
        createObserver()
        initData()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onVisible() {
        super.onVisible()
        runCatching {
            // Registration and the Q+ permission request happen only on the first visible pass;
            // later passes only show the ad and reload data that is still missing.
            if (!networkCallbackRegistered) {
                networkCallbackRegistered = true
                activity?.connectivityManager?.registerDefaultNetworkCallback(networkCallback)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestLocationPermission()
                }
            }
        }
        showWifiAd()
        // 数据为空时重新加载
        if (viewModel.wifiListData.value == null || viewModel.checkListData.value == null) {
            viewModel.refresh()
        }
    }

    fun updateDelay(latency: Int) {
        latencyMs = latency
        // The latency is stored even when the view is not ready, so a later updateDetailText uses
        // it instead of a random value. For example, 42 renders wifi_detail_1 with "42MS".
        if (::binding.isInitialized && isAttached() && !isRecycled()) {
            binding.detailText1.text = Html.fromHtml(
                getContext()?.getString(R.string.wifi_detail_1, "${latencyMs}MS")
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        binding.clickProxy = clickProxy
        binding.viewModel = viewModel
        binding.wifiRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = wifiListAdapter
        }
        binding.checkRecyclerView.apply {
            // Lays out the check tools in two columns.
            layoutManager = GridLayoutManager(context, 2).apply { orientation = GridLayoutManager.VERTICAL }
            adapter = networkCheckListAdapter
        }

        multiplePermissionsContract = ActivityResultContracts.RequestMultiplePermissions()
        // This must be registered during view setup, before the fragment reaches STARTED. The list
        // refreshes only when every requested permission was granted, so granting coarse location
        // alone leaves it unchanged.
        multiplePermissionLauncher = registerForActivityResult(multiplePermissionsContract) { isGranted ->
            if (isGranted.values.all { it }) {
                view?.post { refreshWifiList() }
            }
        }

        if (SpHelper.instance.get(wifiHintKey, true)) {
            binding.wifiHintView.visible()
            // The first touch hides the hint, saves false and removes the listener. Returning
            // false leaves the touch unconsumed, so it keeps being dispatched.
            binding.wifiHintTouchView.setOnTouchListener { view, motionEvent ->
                binding.wifiHintView.gone()
                SpHelper.instance.put(wifiHintKey, false)
                binding.wifiHintTouchView.setOnTouchListener(null)
                false
            }
        } else {
            binding.wifiHintView.gone()
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .statusBarColor("#ffffff")
            .navigationBarColor("#ffffff")
            .init()
    }

    fun initData() {
        viewModel.refresh()
        updateDetailText()
        updateNetworkIcon()
    }

    fun createObserver() {
        // Null values are skipped. Otherwise the list is rebuilt from the current LiveData value
        // rather than from list, so that the connected row can be put first.
        viewModel.wifiListData.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            refreshWifiList()
        }
        
        viewModel.checkListData.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            val dataList = list.data.toList()
            // The listener captures this copy of the list, so it is reset together with setList to
            // keep positions and items matched. Type "wlcs" opens the speed test, "aqjc" opens the
            // security check, and other types do nothing.
            networkCheckListAdapter.setOnItemClickListener { adapter, view, position ->
                when(dataList[position].type) {
                    "wlcs" -> clickProxy.openSpeedTest(dataList[position])
                    "aqjc" -> clickProxy.openSecurityCheck(dataList[position])
                }
            }
            networkCheckListAdapter.setList(dataList)
        }
    }

    private fun refreshWifiList() {
        if (WifiUtils.isConnected(App.context)) {
            // 已连接时把当前 WiFi 放在列表首位
            val wifiName = runCatching { WifiUtils.ssid() }.getOrDefault("")
            val connectedWifi = WifiListBean.ItemBean(name = wifiName ?: "unknown", isConnected = true)
            val dataList = ArrayList<WifiListBean.ItemBean>()
            dataList.add(connectedWifi)
            dataList.addAll(viewModel.wifiListData.value?.data ?: emptyList())
            // The click listener below indexes into this same snapshot, so row 0 is the connected
            // network and row n maps to item n-1 of the view model's data.
            val newList = dataList.toList()
            wifiListAdapter.setList(newList)
            wifiListAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = newList[position]
                when(view.id) {
                    R.id.wifiItemMoreIv -> clickProxy.onWifiMoreClick(item)
                    R.id.wifiItemBtn -> clickProxy.gotoWifiConnect(item)
                }
            }
        } else {
            // The held entries are compared with the new ones. After a disconnect, the adapter still
            // holds the extra connected row, so the list is rebuilt. Null data counts as changed and
            // clears the list.
            val isChanged = viewModel.wifiListData.value?.data?.let {
                // Kotlin != on lists compares element by element, so a list with the same content
                // returns early and leaves the adapter untouched.
                wifiListAdapter.data != it
            } ?: true
            if (!isChanged) return
            val dataList = viewModel.wifiListData.value?.data?.toList() ?: emptyList()
            wifiListAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = dataList[position]
                when(view.id) {
                    R.id.wifiItemMoreIv -> clickProxy.onWifiMoreClick(item)
                    R.id.wifiItemBtn -> clickProxy.gotoWifiConnect(item)
                }
            }
            wifiListAdapter.setList(dataList)
        }
    }

    private fun updateDetailText() {
        // Seeded with the current time. With no latency yet, the value falls in 50..200 (the upper
        // bound is exclusive), the percentage in 85..98, and the quality draw of 0, 1 or 2 picks
        // low, medium or high.
        val rd = Random(System.currentTimeMillis())
        val latency = if (latencyMs == -1) rd.nextInt(50, 201) else latencyMs
        val text1 = getContext()?.getString(R.string.wifi_detail_1, "${latency}MS")
        val text2 = getContext()?.getString(R.string.wifi_detail_2, "${rd.nextInt(85, 99)}%")
        val text3 = getContext()?.getString(R.string.wifi_detail_3, "安全")
        val quality = when(rd.nextInt(0, 3)) {
            0 -> "低"
            2 -> "高"
            else -> "中"
        }
        val text4 = getContext()?.getString(R.string.wifi_detail_4, quality)
        // Each formatted string is parsed as HTML before it is displayed.
        binding.detailText1.text = Html.fromHtml(text1)
        binding.detailText2.text = Html.fromHtml(text2)
        binding.detailText3.text = Html.fromHtml(text3)
        binding.detailText4.text = Html.fromHtml(text4)
    }

    private fun updateNetworkIcon() {
        // Network callbacks can post here after the view is gone, so the method returns early when
        // the fragment is detached or recycled.
        if (!isAttached() || isRecycled()) return

        if (NetworkUtils.isWifiConnected()) {
            binding.wifiIcon.setImageResource(R.mipmap.icon_home_wifi_wifi)
            binding.wifiStatusText.text = "已连接WiFi"
        } else {
            binding.wifiIcon.setImageResource(R.mipmap.icon_home_wifi_liuliang)
            binding.wifiStatusText.text = "移动网络"
        }
    }

    /**
     * A null array yields false, and an empty array yields true because all() holds over no
     * elements.
     */
    private fun hasPermissions(permissions: Array<String>?) = permissions?.all {
        ContextCompat.checkSelfPermission(requireActivity(), it) == PackageManager.PERMISSION_GRANTED
    } ?: false

    private fun requestLocationPermission() {
        if (!hasPermissions(locationPermissions)) {
            multiplePermissionLauncher.launch(locationPermissions)
        }
    }

    private fun requireFragmentActivity(): FragmentActivity = requireActivity()

    inner class ClickProxy {
        fun openSecurityCheck(data: CheckListBean.ItemBean?) {
            BaseReplaceFragmentActivity.start(ToolWIfiSecurityCheckFragment(), activity)
        }

        fun openSpeedTest(data: CheckListBean.ItemBean?) {
            BaseReplaceFragmentActivity.start(TestSpeedFragment(), activity)
        }

        // Tapping the connected row does nothing. UnlockWifiDialog is given two callbacks: the
        // first connects at once, and the second asks for a password first and connects after
        // that. A null item connects with an empty name.
        fun gotoWifiConnect(data: WifiListBean.ItemBean?) {
            if (activity == null) return
            if (data != null && data.isConnected) return
            UnlockWifiDialog.show(activity, {
                connectWifiByName(data?.name ?: "")
            }, {
                InputWifiPasswordDialog.show(activity, data?.name ?: "") {
                    connectWifiByName(data?.name ?: "")
                }
            })
        }

        fun onWifiMoreClick(data: WifiListBean.ItemBean?) {

        }
    }

    /**
     * The lambda passed to ConnectingWifiDialog opens the failure dialog, and the failure dialog's
     * lambda calls this method again with the same name, so retries can repeat any number of
     * times.
     */
    private fun connectWifiByName(wifiName: String) {
        ConnectingWifiDialog.show(activity, wifiName) {
            ConnectWifiFailDialog.show(activity) {
                connectWifiByName(wifiName)
            }
        }
    }

    private fun showWifiAd() {
        if (isRecycled()) return

        // Mode 1 uses the in-memory wifiAdAllowed flag, mode 2 asks AdRecord whether the key is
        // recorded, and any other mode shows no ad.
        val allow = when (AdConfig.config.wifi_ad_lwfcppl) {
            1 -> wifiAdAllowed
            2 -> AdRecord.instance.isRecorded("WIFI_PAGE_AD_KEY")
            else -> false
        }
        if (!allow) return

        // The listener updates the same gate checked above and re-reads the mode on each callback.
        // In mode 1, ready sets the flag true and show sets it false; in mode 2, ready records the
        // key with 0 and show counts it. Closing tracks a stat event in every mode.
        val presenter = AdPresenter.create(requireActivity()).apply {
            setAdListener(object : AdListener {
                override fun onAdReady() {
                    when (AdConfig.config.wifi_ad_lwfcppl) {
                        1 -> wifiAdAllowed = true
                        2 -> AdRecord.instance.record("WIFI_PAGE_AD_KEY", 0)
                    }
                }

                override fun onAdShow() {
                    when (AdConfig.config.wifi_ad_lwfcppl) {
                        1 -> wifiAdAllowed = false
                        2 -> AdRecord.instance.count("WIFI_PAGE_AD_KEY")
                    }
                }

                override fun onAdClose() {
                    StatHelper.get().track(App.context, "count_show_cp")
                }
            })
        }
        presenter.show(requireFragmentActivity(), 10016)
    }
}
