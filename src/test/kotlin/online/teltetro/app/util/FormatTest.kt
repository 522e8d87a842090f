/*
 * Pins Format's text output with worked inputs: twelve-hour times with an Arabic evening or
 * morning marker, Arabic weekday and month names, joined date and time, news timestamps and URL
 * completion.
 */
package online.teltetro.app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class FormatTest {

    @Test
    fun matchTimeIsTwelveHourWithArabicMarker() {
        assertEquals("9:30 م", Format.matchTime("21:30:00"))
        assertEquals("12:05 ص", Format.matchTime("00:05"))
        // Noon stays 12 with the evening marker, and the surrounding spaces are trimmed. Text that
        // is not a time comes back trimmed but otherwise unchanged.
        assertEquals("12:00 م", Format.matchTime(" 12:00 "))
        assertEquals("بعد قليل", Format.matchTime(" بعد قليل "))
    }

    @Test
    fun matchDateNamesWeekdayAndMonth() {
        assertEquals("الخميس 17 ديسمبر", Format.matchDate("2026-12-17"))
        assertEquals("الأحد 1 مارس", Format.matchDate("2026-03-01"))
        // Month 13 is not a valid date, so the input is returned as given.
        assertEquals("2026-13-01", Format.matchDate("2026-13-01"))
    }

    @Test
    fun matchWhenJoinsOnlyTheGivenParts() {
        assertEquals("الخميس 17 ديسمبر  •  8:00 م", Format.matchWhen("2026-12-17", "20:00"))
        // With one part empty, no separator is added.
        assertEquals("8:00 م", Format.matchWhen("", "20:00"))
        assertEquals("الخميس 17 ديسمبر", Format.matchWhen("2026-12-17", ""))
    }

    @Test
    fun newsDateAndFullUrl() {
        assertEquals("2026/12/17  09:45", Format.newsDate("2026-12-17T09:45:12"))
        // A timestamp too short for minutes keeps its date and hour, with the T turned into a
        // space.
        assertEquals("2026-12-17 09", Format.newsDate("2026-12-17T09"))
        assertEquals("https://sports-site.example/", Format.fullUrl(" "))
        assertEquals("http://cdn.example/a.m3u8", Format.fullUrl("http://cdn.example/a.m3u8"))
        assertEquals("https://sports-site.example/embed/help", Format.fullUrl("/embed/help"))
    }
}
