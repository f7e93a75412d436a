/*
 * Holds a time string and a data string, both empty by default.
 */
package com.garrilix.flow.bean

data class FlowData(var time:String = "", var data:String ="")
