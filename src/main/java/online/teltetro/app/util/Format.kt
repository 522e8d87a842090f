package online.teltetro.app.util

import java.util.Calendar

/** Arabic date/time formatting helpers. */
object Format {
    private val AR_MONTHS = arrayOf(
        "يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
        "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"
    )
    private val AR_DAYS = arrayOf("الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت")

    /** Make a site-relative path absolute against the site's base URL. */
    fun fullUrl(path: String): String {
        if (path.isBlank()) return "https://sports-site.example/"
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        return "https://sports-site.example/".trimEnd('/') + "/" + path.trimStart('/')
    }

    /** "YYYY/MM/DD  HH:MM" from an ISO string. */
    fun newsDate(iso: String): String {
        if (iso.length < 16) return iso.replace('T', ' ')
        val d = iso.substring(0, 10).replace('-', '/')
        val t = iso.substring(11, 16)
        return "$d  $t"
    }

    /** 12-hour match time with an AM/PM marker. */
    fun matchTime(raw: String): String {
        val m = Regex("""^(\d{1,2}):(\d{2})""").find(raw.trim()) ?: return raw.trim()
        val h = m.groupValues[1].toIntOrNull() ?: return raw.trim()
        val min = m.groupValues[2]
        val ap = if (h >= 12) "م" else "ص"
        var h12 = h % 12; if (h12 == 0) h12 = 12
        return "$h12:$min $ap"
    }

    /** Day-of-week, day and month name of a match date. */
    fun matchDate(raw: String): String {
        val m = Regex("""^(\d{4})-(\d{1,2})-(\d{1,2})""").find(raw.trim()) ?: return raw.trim()
        val y = m.groupValues[1].toInt()
        val mo = m.groupValues[2].toInt()
        val d = m.groupValues[3].toInt()
        val month = AR_MONTHS.getOrNull(mo - 1) ?: return raw.trim()
        val day = try {
            val c = Calendar.getInstance()
            c.set(y, mo - 1, d)
            AR_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]
        } catch (_: Exception) { "" }
        return (if (day.isNotEmpty()) "$day " else "") + "$d $month"
    }

    /** Combined match date and time; either part may be blank. */
    fun matchWhen(date: String, time: String): String {
        val d = matchDate(date); val t = matchTime(time)
        return if (d.isBlank()) t else if (t.isBlank()) d else d + "  •  " + t
    }
}
