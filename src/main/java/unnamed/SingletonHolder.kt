package unnamed

/**
 * Companion base for classes with one lazily built instance.
 */
open class SingletonHolder<T>(private val creator: () -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(): T = instance ?: synchronized(this) {
        instance ?: creator().also { instance = it }
    }
}
