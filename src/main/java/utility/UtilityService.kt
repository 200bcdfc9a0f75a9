/*
 * Keeps one companion-held instance that owns a cache created eagerly and a ServiceImpl created
 * lazily; configure creates the service on first use, and clear empties only the cache.
 */
package utility

import androidx.annotation.VisibleForTesting

class UtilityService @VisibleForTesting constructor() {
    private val serviceLazy: Lazy<ServiceImpl> = lazy { ServiceImpl() }
    private val cache: ServiceCache = ServiceCache()

    fun getCache(): ServiceCache {
        return cache
    }

    fun getService(): ServiceImpl {
        return serviceLazy.value
    }

    fun clear() {
        cache.clear()
    }

    fun configure(configuration: UtilityServiceConfiguration) {
        getService().configure(configuration)
    }

    companion object {
        @Volatile
        private var instance: UtilityService = UtilityService()

        @JvmStatic
        fun getInstance(): UtilityService {
            return instance
        }
    }
}
