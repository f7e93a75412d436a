package com.garrilix.walk.utils

import com.garrilix.common.utils.DateUtils
import unnamed.SingletonHolder
import unnamed.SpHelper

/**
 * Today's record of an ad place: record() opens it with a count unless it is open already,
 * count() adds a show. A place may show while today's record is under [LIMIT] shows.
 */
class AdRecord private constructor() {

    companion object : SingletonHolder<AdRecord>(::AdRecord) {
        const val LIMIT = 3
        val instance get() = getInstance()
    }

    private fun shows(key: String) =
        if (SpHelper.getString("AD_DATE_$key", "") == DateUtils.getCurrentDate()) SpHelper.get("AD_COUNT_$key", 0) else 0

    fun isRecorded(key: String) = shows(key) < LIMIT

    fun record(key: String, count: Int) {
        if (SpHelper.getString("AD_DATE_$key", "") != DateUtils.getCurrentDate()) save(key, count)
    }

    fun count(key: String) = save(key, shows(key) + 1)

    private fun save(key: String, count: Int) {
        SpHelper.putString("AD_DATE_$key", DateUtils.getCurrentDate())
        SpHelper.put("AD_COUNT_$key", count)
    }
}
