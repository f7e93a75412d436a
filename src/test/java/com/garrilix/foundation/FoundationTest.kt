/*
 * Checks lower-level building blocks without the server: a data-bound item layout, the home info
 * adapter, the Room battery database and the music service binder holder. Each test builds its own
 * binding, activity, in-memory database or service controller, so the tests share no state.
 */
package com.garrilix.foundation

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garrilix.common.app.App
import com.garrilix.common.bean.mlll.HomeInfoBean
import com.garrilix.mlll.databinding.ItemHomeInfoBinding
import com.garrilix.mlll.ui.adapter.HomeInfoAdapter
import com.garrilix.mvvm.music.MusicBinderHolder
import com.garrilix.mvvm.music.MusicService
import com.garrilix.mvvm.room.database.BatteryDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BatteryEntity

@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun itemBindingShowsItemAndClearsOnNull() {
        val binding = ItemHomeInfoBinding.inflate(LayoutInflater.from(app))
        binding.setItem(HomeInfoBean.ItemBean("电池检测", "查看电池健康", 1))
        // Applies the bound item at once instead of on the next frame.
        binding.executePendingBindings()
        assertEquals("电池检测", binding.tvTitle.text.toString())
        assertEquals("查看电池健康", binding.tvDes.text.toString())

        // Setting null only schedules a rebind. The texts are cleared once the main looper runs
        // it.
        binding.setItem(null)
        assertTrue(binding.hasPendingBindings())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", binding.tvTitle.text.toString())
        assertEquals("", binding.tvDes.text.toString())
    }

    @Test
    fun adapterBindsRowsThroughLayoutTag() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val adapter = HomeInfoAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // The list gets a fixed 720×1280 box so it has room to create the row.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 720, 1280) })
        adapter.setList(listOf(HomeInfoBean.ItemBean("基础信息", "手机信息", 2)))
        // Measuring and laying out by hand makes the RecyclerView create its row now, without
        // waiting for a frame.
        list.measure(720, 1280)
        list.layout(0, 0, 720, 1280)
        // bind wraps the already-inflated row, so its texts show what the adapter set.
        val row = ItemHomeInfoBinding.bind(list.getChildAt(0))
        assertEquals("基础信息", row.tvTitle.text.toString())
    }

    @Test
    fun roomRoundTrip() {
        // In memory, and main-thread queries are allowed because the DAO is called directly from
        // the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, BatteryDatabase::class.java).allowMainThreadQueries().build()
        db.getBatteryDao().insert(BatteryEntity(level = 80, charging = true, time = 1L))
        val rows = db.getBatteryDao().getAll()
        assertEquals(1, rows.size)
        assertEquals(80, rows[0].level)
        // Repeated calls give the same DAO instance.
        assertSame(db.getBatteryDao(), db.getBatteryDao())
        db.close()
    }

    @Test
    fun musicBinderHeldUntilServiceDestroyed() {
        // The app binds the music service at startup, so its connection is already registered.
        assertTrue(shadowOf(app).boundServiceConnections.contains(app.musicConnection))
        val controller = Robolectric.buildService(MusicService::class.java).create()
        val binder = controller.get().onBind(Intent(app, MusicService::class.java)) as MusicService.MusicBinder
        // The connection is fed the binder by hand, which stores it in MusicBinderHolder.
        app.musicConnection.onServiceConnected(ComponentName(app, MusicService::class.java), binder)
        assertSame(binder, MusicBinderHolder.binder)
        assertFalse(binder.isPlaying())

        // Destroying the service clears the holder.
        controller.destroy()
        assertNull(MusicBinderHolder.binder)
        assertFalse(binder.isPlaying())
    }
}
