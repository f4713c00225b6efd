package com.seltalio.host.doctor_assistant.kit

import android.content.Context
import com.seltalio.host.doctor_assistant.App
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * The app's stored values (SharedPreferences of the App) and the checks and formats screens share.
 * Amounts are kept in fen (1/100 yuan) and shown in yuan.
 */
object FinalKit {

    private const val PREFS = "final_kit"

    /**
     * Looked up on every call. Every key of the app lives in this one file, so keys must not
     * clash.
     */
    private fun prefs() = App.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A key that is absent gives the default.
     */
    @JvmStatic
    @JvmOverloads
    fun fetchString(key: String, default: String = ""): String = prefs().getString(key, default) ?: default

    @JvmStatic
    fun putString(key: String, value: String?) {
        // A null value removes the key, so later reads give the default. apply writes to disk in
        // the background, but the new value can be read at once.
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun fetchBoolean(key: String, default: Boolean = false): Boolean = prefs().getBoolean(key, default)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    /** An 11-digit mainland mobile number starting with 1. */
    @JvmStatic
    fun isMobile(phone: String?): Boolean = phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone)

    /**
     * Needs at least one dot after the @. Before the @ it accepts letters, digits, underscore,
     * dot, plus and hyphen.
     */
    @JvmStatic
    fun isEmail(email: String?): Boolean =
        email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email)

    /** 13812345678 -> 138****5678 */
    @JvmStatic
    fun MobilePsw(phone: String): String =
        if (phone.length < 11) phone else phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)

    /** Keeps the first 4 and last 4 characters of an ID card number. */
    @JvmStatic
    fun IdCardPsw(idCard: String?): String {
        val s = idCard ?: return ""
        // Eight characters or fewer come back whole. An 18-character number keeps 4, gets 10
        // stars, then keeps the last 4.
        return if (s.length <= 8) s else s.substring(0, 4) + "*".repeat(s.length - 8) + s.substring(s.length - 4)
    }

    /** Keeps the last 4 digits of a bank card number. */
    @JvmStatic
    fun BankCardPsw(bankNo: String?): String {
        val s = bankNo ?: return ""
        // The mask is always three groups of stars, whatever the length. Four characters or fewer
        // come back unmasked.
        return if (s.length <= 4) s else "**** **** **** " + s.substring(s.length - 4)
    }

    /** An amount in fen as yuan with at most two decimals: 1250 -> "12.5", null -> "0". */
    @JvmStatic
    fun getNoMoreThanTwoDigits(fen: Long?): String =
        DecimalFormat("0.##").format(BigDecimal.valueOf(fen ?: 0L).divide(BigDecimal(100), 2, RoundingMode.DOWN))

    /** Yuan as typed ("12.5") to fen (1250); text that is no number gives 0. */
    @JvmStatic
    fun CorrectYuan2FenTxt(yuan: String?): Long = try {
        // RoundingMode.DOWN drops anything past the fen: "12.345" gives 1234 and "-1.239" gives
        // -123. Null, blank or non-numeric text throws and ends as 0. BigDecimal also accepts
        // "1e2", which gives 10000.
        BigDecimal(yuan!!.trim()).multiply(BigDecimal(100)).setScale(0, RoundingMode.DOWN).toLong()
    } catch (e: Exception) {
        0L
    }

    /** The app's version name. */
    @JvmStatic
    fun getVersion(): String = try {
        // A null versionName and a failed lookup both give "".
        App.get().packageManager.getPackageInfo(App.get().packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * 3 px at density 1.5 is 2 dip.
     */
    @JvmStatic
    fun px2dip(px: Float): Float = px / App.get().resources.displayMetrics.density
}
