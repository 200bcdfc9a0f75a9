/*
 * Keeps one shared record of client and device values: languages, tokens, a normal and a test
 * chain, branch id, city, project and account id. Each is read and written through a plain getter
 * and setter pair, with no checks, so a value stays as the last caller left it. Device facts come
 * from Build or are fixed. buildPayload joins the chain that the debug flag selects with a device
 * id, and sign turns such a string into a lowercase hex SHA-256 digest.
 */
package device

import android.os.Build

import java.security.MessageDigest
import java.util.UUID

/**
 * The values the app sets at run time are held in memory; the rest are read from the device.
 */
class DeviceInfo private constructor() {
    /**
     * Starts as a single entry, en, until the app sets the list it supports.
     */
    private var mSupportedLanguages: List<String> = listOf("en")
    private var mAppLanguage: String = ""
    /**
     * Never null; stays an empty string until it is set.
     */
    private var mTokenAuthorization: String = ""
    private var mTokenDevice: String? = null
    private var mChain: String = ""
    /**
     * Set only together with the normal chain, through setChain.
     */
    private var mTestChain: String = ""
    /**
     * Null means no branch id has been set.
     */
    private var mBranchId: Int? = null
    private var mCity: String? = null
    private var mProject: String = ""
    private var mTokenAccess: String? = null
    /**
     * Stored as given, so a fractional value such as 12.9 is kept unchanged here.
     */
    private var mAccountId: Double? = null

    fun getSupportedLanguages(): List<String> {
        return mSupportedLanguages
    }

    fun setSupportedLanguages(languages: List<String>) {
        mSupportedLanguages = languages
    }

    fun getAppLanguage(): String {
        return mAppLanguage
    }

    fun setAppLanguage(appLanguage: String) {
        mAppLanguage = appLanguage
    }

    fun getTokenAuthorization(): String {
        return mTokenAuthorization
    }

    fun setTokenAuthorization(tokenAuthorization: String) {
        mTokenAuthorization = tokenAuthorization
    }

    fun getTokenDevice(): String? {
        return mTokenDevice
    }

    fun setTokenDevice(tokenDevice: String?) {
        mTokenDevice = tokenDevice
    }

    /**
     * The test chain is used when the app is debuggable.
     */
    fun getChain(debug: Boolean): String {
        // For example, after setChain("a", "b"), getChain(true) gives "b" and getChain(false)
        // gives "a"; both are empty before setChain is called.
        return if (debug) mTestChain else mChain
    }

    fun setChain(chain: String, testChain: String) {
        mChain = chain
        mTestChain = testChain
    }

    fun getBranchId(): Int? {
        return mBranchId
    }

    fun setBranchId(branchId: Int?) {
        mBranchId = branchId
    }

    fun getCity(): String? {
        return mCity
    }

    fun setCity(city: String?) {
        mCity = city
    }

    fun getProject(): String {
        return mProject
    }

    fun setProject(project: String) {
        mProject = project
    }

    fun getTokenAccess(): String? {
        return mTokenAccess
    }

    fun setTokenAccess(tokenAccess: String?) {
        mTokenAccess = tokenAccess
    }

    fun getAccountId(): Double? {
        return mAccountId
    }

    fun setAccountId(accountId: Double?) {
        mAccountId = accountId
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getPlatform(): String {
        return "android"
    }

    fun getUserAgent(): String {
        // For example, release 13 on a model named X gives "Android 13; X".
        return "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}"
    }

    fun generateDeviceId(): String {
        // Gives a new random UUID on every call; nothing here keeps it, so the caller must store
        // it to send the same id again.
        return UUID.randomUUID().toString()
    }

    fun buildPayload(debug: Boolean, deviceId: String): String {
        // For example, chain "c" and device id "d1" give "c:d1"; an empty chain gives ":d1".
        return "${getChain(debug)}:$deviceId"
    }

    /**
     * The hex SHA-256 of the payload.
     */
    fun sign(data: String): String {
        // Hashes the string's UTF-8 bytes and writes each byte as two lowercase hex digits ("%02x"
        // also maps negative bytes into 00 to ff), so the 32-byte digest becomes 64 characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(data.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    companion object {
        /**
         * The only instance, because the constructor is private; every caller reads and writes the
         * same fields.
         */
        val instance = DeviceInfo()
    }
}
