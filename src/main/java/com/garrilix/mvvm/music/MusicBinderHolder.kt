/*
 * Global slot for the music binder, cleared by the service when it is destroyed.
 */
package com.garrilix.mvvm.music

object MusicBinderHolder {
    var binder: MusicService.MusicBinder? = null
}
