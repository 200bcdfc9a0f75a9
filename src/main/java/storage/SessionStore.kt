/*
 * Keeps the session id in one shared instance; null means no session is set.
 */
package storage

class SessionStore private constructor() {
    private var mSessionId: String? = null

    fun getSessionId(): String? {
        return mSessionId
    }

    fun setSessionId(sessionId: String?) {
        mSessionId = sessionId
    }

    companion object {
        val instance = SessionStore()
    }
}
