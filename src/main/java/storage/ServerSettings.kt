/*
 * Keeps the base URL, which App reads once when it first builds its ApiService, and the device id;
 * both start null.
 */
package storage

class ServerSettings private constructor() {
    var baseUrl: String? = null
    private var mDeviceId: String? = null

    fun getDeviceId(): String? {
        return mDeviceId
    }

    fun setDeviceId(deviceId: String) {
        mDeviceId = deviceId
    }

    companion object {
        val instance = ServerSettings()
    }
}
