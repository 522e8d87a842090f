/*
 * Stores a guest device code and the signed-in user's token, name, avatar and points in one
 * private SharedPreferences file. deviceCode creates the code on first request and then keeps
 * returning it. saveSession writes the four session values together, and logout removes only those
 * four, so the device code survives logout. Every write uses apply, which commits asynchronously.
 */
package online.teltetro.app.util

import android.content.Context
import android.content.SharedPreferences

import java.security.SecureRandom

/** Lightweight key-value storage for the device code + auth session. */
object Prefs {
    private const val FILE = "ys_prefs"
    private const val KEY_DEVICE = "device_code"
    private const val KEY_TOKEN = "auth_token"
    private const val KEY_NAME = "u_name"
    private const val KEY_AVATAR = "u_avatar"
    private const val KEY_POINTS = "u_points"

    private fun sp(ctx: Context) = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** Guest device code; generated once and reused. */
    fun deviceCode(ctx: Context): String {
        val s = sp(ctx)
        var code = s.getString(KEY_DEVICE, null)
        // A missing or blank stored value is replaced, so an empty string never becomes the code.
        if (code.isNullOrBlank()) {
            code = genCode()
            s.edit().putString(KEY_DEVICE, code).apply()
        }
        return code!!
    }

    fun saveSession(ctx: Context, token: String, name: String, avatar: String, points: Int) {
        sp(ctx).edit().putString(KEY_TOKEN, token).putString(KEY_NAME, name)
            .putString(KEY_AVATAR, avatar).putInt(KEY_POINTS, points).apply()
    }

    fun token(ctx: Context): String? = sp(ctx).getString(KEY_TOKEN, null)
    fun isLoggedIn(ctx: Context): Boolean = !token(ctx).isNullOrBlank()
    fun userName(ctx: Context): String = sp(ctx).getString(KEY_NAME, "") ?: ""
    fun userAvatar(ctx: Context): String = sp(ctx).getString(KEY_AVATAR, "") ?: ""
    fun userPoints(ctx: Context): Int = sp(ctx).getInt(KEY_POINTS, 0)
    fun setPoints(ctx: Context, p: Int) { sp(ctx).edit().putInt(KEY_POINTS, p).apply() }

    fun logout(ctx: Context) {
        sp(ctx).edit().remove(KEY_TOKEN).remove(KEY_NAME).remove(KEY_AVATAR).remove(KEY_POINTS).apply()
    }

    private fun genCode(): String {
        // The 32-symbol alphabet leaves out I, O, 0 and 1, and eight picks give 32^8 possible
        // codes.
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val r = SecureRandom()
        return (1..8).map { chars[r.nextInt(chars.length)] }.joinToString("")
    }
}
