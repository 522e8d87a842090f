// Stand-in for the app's backend API (net/ApiService), for tests and the start runner; not the real server.
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID

/**
 * Serves the API on 127.0.0.1 from the JSON files in [dataDir]; users, sessions, picks, checkouts and
 * paid devices live in memory. Dates in the data are day offsets from today in the JVM's time zone.
 */
class Backend(private val dataDir: File = File(System.getProperty("fel90.stub_data", "stubs/data"))) {
    private class User(val sub: String, val email: String, var name: String, var avatar: String) {
        val picks = mutableMapOf<Int, String>()
    }

    private class Reply(val code: Int, val body: String, val type: String = "application/json; charset=utf-8")

    private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val config = load("config").asJsonObject
    private val logos = load("teams").asJsonObject
    private val matches = objs(load("matches"))
    private val channels = objs(load("channels"))
    private val news = objs(load("news"))
    private val videos = objs(load("videos"))
    private val tournaments = objs(load("tournaments"))
    private val wc = load("wc").asJsonObject
    private val pro = load("pro").asJsonObject
    private val users = objs(load("users")).map { o ->
        User(s(o, "sub"), s(o, "email"), s(o, "name"), s(o, "avatar")).apply {
            o.getAsJsonObject("picks")?.entrySet()?.forEach { (k, v) -> picks[k.toInt()] = v.asString }
        }
    }.toMutableList()
    private val sessions = mutableMapOf<String, User>()
    private val checkouts = mutableMapOf<String, Int>()
    private val paidUntil = mutableMapOf<String, LocalDate>()
    private var server: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    fun start(port: Int = 0): Backend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { serve(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Billing test hook: makes [device] Pro for [days] days from today. */
    @Synchronized
    fun markPaid(device: String, days: Int) {
        paidUntil[device] = today().plusDays(days.toLong())
    }

    private fun serve(ex: HttpExchange) {
        val r = try { route(ex) } catch (e: Exception) { Reply(500, err(e.toString())) }
        val bytes = r.body.toByteArray()
        ex.responseHeaders.set("Content-Type", r.type)
        ex.sendResponseHeaders(r.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.trim('/')
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            dec(k) to dec(v)
        }
        if (ex.requestMethod == "POST") {
            val body = runCatching { JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject }
                .getOrDefault(JsonObject())
            return when (path) {
                "api/v1/auth/google" -> auth(body)
                "api/v1/predict" -> predict(body)
                else -> notFound()
            }
        }
        if (ex.requestMethod != "GET") return notFound()
        val tail = path.substringAfterLast('/')
        return when {
            path == "api/v1/config" -> ok(config)
            path == "api/v1/matches" -> dayMatches(q["day"] ?: "today")
            path.startsWith("api/v1/match/") -> findMatch(path.removePrefix("api/v1/match/"))
                ?.let { ok(obj("match" to detail(it))) } ?: notFound()
            path == "api/v1/channels" -> ok(obj("count" to channels.size, "channels" to arr(channels.map(::channel))))
            path == "api/v1/news" -> ok(page(news.sortedByDescending(::createdAt).map { newsItem(it, false) }, q))
            path.startsWith("api/v1/news/") ->
                news.find { s(it, "slug") == tail }?.let { ok(obj("item" to newsItem(it, true))) } ?: notFound()
            path == "api/v1/videos" -> ok(page(videos.map(::video), q))
            path == "api/v1/search" -> search(q["q"].orEmpty().trim())
            path == "api/v1/tournaments" -> ok(obj(
                "featured" to tournaments.find { b(it, "featured") }?.let(::tournamentItem),
                "tournaments" to arr(tournaments.map(::tournamentItem))))
            path.startsWith("api/v1/tournament/") ->
                tournaments.find { i(it, "id").toString() == tail }?.let { ok(tournament(it)) } ?: notFound()
            path == "api/v1/wc/matches" -> ok(obj("rounds" to rounds(wcMatches().groupBy { s(it, "round") }.toList())))
            path == "api/v1/wc/standings" -> ok(wcStandings())
            path == "api/v1/wc/scorers" -> ok(obj("scorers" to ranked(objs(wc["scorers"]).map {
                it.deepCopy().apply { addProperty("nationality_flag", logo(s(it, "team_name_ar"))) }
            }, "goals", "assists")))
            path == "api/v1/me" ->
                sessions[q["token"]]?.let { ok(obj("user" to userJson(it))) } ?: Reply(401, err("جلسة غير صالحة"))
            path == "api/v1/leaderboard" -> ok(obj("leaders" to leaders()))
            path == "api/v1/predict/matches" -> predictMatches(sessions[q["token"]])
            path == "api/v1/pro/coupon" -> ok(coupon(q["code"].orEmpty()))
            path == "api/v1/pro/checkout" -> checkout(q["device"].orEmpty().trim(), q["coupon"].orEmpty())
            path == "api/v1/pro/status" -> ok(proStatus(q["device"].orEmpty()))
            path.startsWith("pay/") -> checkouts[tail]?.let {
                html("<h3>لم تكتمل عملية الدفع</h3><p>رقم العملية: $tail<br>المبلغ: $it جنيه</p>" +
                    "<p>صفحة دفع تجريبية، لا يتم فيها أي دفع.</p>")
            } ?: notFound()
            else -> notFound()
        }
    }

    private fun dayMatches(day: String): Reply {
        val offset = listOf("yesterday", "today", "tomorrow").indexOf(day) - 1
        if (offset < -1) return Reply(400, err("day must be yesterday, today or tomorrow"))
        val list = matches.filter { date(it) == today().plusDays(offset.toLong()) }.sortedBy(::kickoff)
        return ok(obj("day" to day, "count" to list.size, "matches" to arr(list.map(::match))))
    }

    private fun findMatch(key: String) = matches.find { i(it, "id").toString() == key || s(it, "slug") == key }

    private fun match(m: JsonObject) = JsonObject().apply {
        addProperty("id", i(m, "id"))
        for (k in listOf("slug", "competition", "home_team", "away_team", "match_time", "channel", "commentator")) addProperty(k, s(m, k))
        addProperty("home_logo", logo(s(m, "home_team")))
        addProperty("away_logo", logo(s(m, "away_team")))
        addProperty("match_date", date(m).toString())
        addProperty("status", status(m))
        addProperty("home_score", i(m, "home_score"))
        addProperty("away_score", i(m, "away_score"))
        addProperty("has_stream", objs(m["servers"]).any { objs(it["broadcasts"]).isNotEmpty() })
    }

    private fun detail(m: JsonObject) = match(m).apply {
        remove("has_stream")
        addProperty("stadium", s(m, "stadium"))
        addProperty("article", s(m, "article"))
        addProperty("article_format", s(m, "article_format").ifEmpty { "text" })
        addProperty("live", status(m) == "live")
        add("servers", m["servers"]?.deepCopy() ?: JsonArray())
    }

    private fun channel(c: JsonObject) = c.deepCopy().apply { addProperty("has_stream", s(c, "watch_url").isNotBlank()) }

    private fun createdAt(n: JsonObject) = "${date(n)}T${s(n, "time").ifEmpty { "00:00" }}:00"

    private fun newsItem(n: JsonObject, full: Boolean) = JsonObject().apply {
        for (k in listOf("slug", "title", "excerpt")) addProperty(k, s(n, k))
        addProperty("image", s(n, "image").ifEmpty { "https://img.example/n/${s(n, "slug")}.jpg" })
        addProperty("created_at", createdAt(n))
        if (full) addProperty("article", s(n, "article").ifEmpty { "<p>${s(n, "excerpt")}</p>" })
    }

    private fun video(v: JsonObject) = JsonObject().apply {
        val slug = "video-${i(v, "id")}"
        addProperty("id", i(v, "id"))
        addProperty("slug", slug)
        addProperty("title", s(v, "title"))
        addProperty("thumbnail", "https://img.example/v/$slug.jpg")
        addProperty("category", s(v, "category"))
        addProperty("watch_url", if (v.has("watch_url")) s(v, "watch_url") else "/embed/video/$slug")
    }

    private fun page(items: List<JsonObject>, q: Map<String, String>): JsonObject {
        val total = maxOf(1, (items.size + PAGE - 1) / PAGE)
        val p = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return obj("page" to p, "total_pages" to total, "has_more" to (p < total), "items" to arr(items.drop((p - 1) * PAGE).take(PAGE)))
    }

    private fun search(q: String): Reply {
        fun has(vararg v: String) = q.isNotEmpty() && v.any { it.contains(q, ignoreCase = true) }
        return ok(obj(
            "matches" to arr(matches.filter { has(s(it, "home_team"), s(it, "away_team"), s(it, "competition")) }
                .sortedBy(::kickoff).map(::match)),
            "news" to arr(news.filter { has(s(it, "title")) }.sortedByDescending(::createdAt).map { newsItem(it, false) }),
            "channels" to arr(channels.filter { has(s(it, "name"), s(it, "name_en")) }.map(::channel))))
    }

    private fun tournamentItem(t: JsonObject) =
        obj("id" to i(t, "id"), "name" to s(t, "name"), "logo" to s(t, "logo"), "featured" to b(t, "featured"))

    private fun tournament(t: JsonObject) = obj(
        "name" to s(t, "name"), "logo" to s(t, "logo"), "has_groups" to b(t, "has_groups"),
        "rounds" to rounds(objs(t["rounds"]).map { r ->
            s(r, "round") to (r.getAsJsonArray("matches") ?: JsonArray()).mapNotNull { findMatch(it.asString) }
        }),
        "groups" to arr(objs(t["groups"]).map { g ->
            obj("group" to s(g, "group"), "rows" to ranked(objs(g["rows"]).map {
                it.deepCopy().apply { addProperty("team_logo", logo(s(it, "team_name"))) }
            }, "points", "goal_diff"))
        }),
        "scorers" to ranked(objs(t["scorers"]).map { it.deepCopy() }, "goals", "assists"))

    private fun rounds(list: List<Pair<String, List<JsonObject>>>) =
        arr(list.map { (name, ms) -> obj("round" to name, "matches" to arr(ms.map(::match))) })

    private fun wcMatches() = matches.filter { s(it, "competition") == s(wc, "competition") }.sortedBy(::kickoff)

    /** Group tables worked out from the finished World Cup matches between the group's teams. */
    private fun wcStandings(): JsonObject {
        val done = wcMatches().filter { status(it) == "finished" }
        return obj("groups" to arr(wc.getAsJsonObject("groups").entrySet().map { (letter, teams) ->
            val rows = teams.asJsonArray.map { it.asString }.map { team ->
                var w = 0; var d = 0; var l = 0; var gd = 0
                for (m in done) {
                    val sign = if (s(m, "home_team") == team) 1 else if (s(m, "away_team") == team) -1 else continue
                    val diff = sign * (i(m, "home_score") - i(m, "away_score"))
                    gd += diff
                    if (diff > 0) w++ else if (diff == 0) d++ else l++
                }
                obj("team_name_ar" to team, "group_letter" to letter, "flag" to logo(team), "played" to w + d + l,
                    "won" to w, "drawn" to d, "lost" to l, "goal_diff" to gd, "points" to 3 * w + d)
            }
            obj("group" to letter, "teams" to ranked(rows, "points", "goal_diff"))
        }))
    }

    /** Sorts by [a] then [b], both descending, and numbers the rows in "position". */
    private fun ranked(rows: List<JsonObject>, a: String, b: String) = arr(
        rows.sortedWith(compareByDescending<JsonObject> { i(it, a) }.thenByDescending { i(it, b) })
            .onEachIndexed { k, r -> r.addProperty("position", k + 1) })

    private fun result(m: JsonObject) = compareValues(i(m, "home_score"), i(m, "away_score")).let {
        if (it > 0) "home" else if (it < 0) "away" else "draw"
    }

    private fun correct(u: User) = u.picks.count { (id, pick) ->
        findMatch(id.toString())?.let { status(it) == "finished" && result(it) == pick } == true
    }

    private fun userJson(u: User) = obj("name" to u.name, "avatar" to u.avatar, "points" to 3 * correct(u))

    private fun leaders() = arr(users.sortedWith(compareByDescending<User> { correct(it) }.thenBy { it.name })
        .mapIndexed { k, u ->
            obj("rank" to k + 1, "name" to u.name, "avatar" to u.avatar, "points" to 3 * correct(u), "correct" to correct(u))
        })

    private fun auth(body: JsonObject): Reply {
        val claims = runCatching {
            val parts = s(body, "id_token").split('.')
            require(parts.size == 3)
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8)).asJsonObject
        }.getOrNull()
        val sub = claims?.let { s(it, "sub") }.orEmpty()
        val email = claims?.let { s(it, "email") }.orEmpty()
        if (sub.isEmpty() && email.isEmpty()) return Reply(401, err("رمز الدخول غير صالح"))
        val user = users.find { sub.isNotEmpty() && it.sub == sub }
            ?: users.find { email.isNotEmpty() && it.email.equals(email, ignoreCase = true) }
            ?: User(sub.ifEmpty { email }, email, email.substringBefore('@'), "").also { users += it }
        claims?.let { c ->
            s(c, "name").takeIf { it.isNotBlank() }?.let { user.name = it }
            s(c, "picture").takeIf { it.isNotBlank() }?.let { user.avatar = it }
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user
        return ok(obj("token" to token, "user" to userJson(user)))
    }

    private fun isOpen(m: JsonObject) = status(m) == "scheduled" && kickoff(m).isAfter(LocalDateTime.now())

    private fun predictMatches(user: User?): Reply {
        if (user == null) return ok(obj("logged_in" to false, "matches" to JsonArray()))
        val open = matches.filter { isOpen(it) && date(it) <= today().plusDays(1) }.sortedBy(::kickoff)
        return ok(obj("logged_in" to true, "matches" to arr(open.map { m ->
            val id = i(m, "id")
            val picks = users.mapNotNull { it.picks[id] }
            obj("id" to id, "competition" to s(m, "competition"), "match_time" to s(m, "match_time"),
                "home_team" to s(m, "home_team"), "away_team" to s(m, "away_team"),
                "home_logo" to logo(s(m, "home_team")), "away_logo" to logo(s(m, "away_team")),
                "my_pred" to user.picks[id].orEmpty(),
                "stats" to obj("total" to picks.size, "home" to picks.count { it == "home" },
                    "draw" to picks.count { it == "draw" }, "away" to picks.count { it == "away" }))
        })))
    }

    private fun predict(body: JsonObject): Reply {
        fun fail(msg: String) = ok(obj("ok" to false, "error" to msg))
        val user = sessions[s(body, "token")] ?: return fail("سجّل الدخول الأول")
        val m = matches.find { i(it, "id") == i(body, "match_id") } ?: return fail("المباراة غير موجودة")
        if (!isOpen(m)) return fail("المباراة بدأت، مينفعش تتوقع دلوقتي")
        val choice = s(body, "choice")
        if (choice !in listOf("home", "draw", "away")) return fail("اختيار غير صالح")
        user.picks[i(m, "id")] = choice
        return ok(obj("ok" to true))
    }

    private fun coupon(code: String): JsonObject {
        val norm = code.trim().uppercase()
        val pct = objs(pro["coupons"]).find { s(it, "code").equals(norm, ignoreCase = true) }?.let { i(it, "discount_percent") }
        val price = i(pro, "amount")
        return obj("valid" to (pct != null), "code" to norm, "discount_percent" to (pct ?: 0), "price" to price,
            "final_price" to price - price * (pct ?: 0) / 100)
    }

    private fun checkout(device: String, code: String): Reply {
        if (device.isEmpty()) return ok(obj("error" to "رقم الجهاز مطلوب"))
        val c = coupon(code)
        val amount = if (b(c, "valid")) i(c, "final_price") else i(c, "price")
        val ref = "F" + UUID.randomUUID().toString().replace("-", "").take(10).uppercase()
        checkouts[ref] = amount
        return ok(obj("ref" to ref, "amount" to amount, "payment_url" to baseUrl + "pay/" + ref))
    }

    private fun proStatus(device: String): JsonObject {
        val until = paidUntil[device]
        val left = until?.let { ChronoUnit.DAYS.between(today(), it).toInt() } ?: 0
        return if (left > 0) obj("pro" to true, "expires_at" to until.toString(), "days_left" to left)
        else obj("pro" to false, "days_left" to 0)
    }

    private fun today() = LocalDate.now()
    private fun date(o: JsonObject) = today().plusDays(i(o, "day_offset").toLong())
    private fun kickoff(m: JsonObject) = LocalDateTime.of(date(m), LocalTime.parse(s(m, "match_time").ifEmpty { "00:00" }))
    private fun status(m: JsonObject) = s(m, "status").ifEmpty { "scheduled" }
    private fun logo(team: String) = s(logos, team)

    private fun load(name: String) = JsonParser.parseString(File(dataDir, "$name.json").readText())
    private fun objs(e: JsonElement?) = if (e != null && e.isJsonArray) e.asJsonArray.map { it.asJsonObject } else emptyList()
    private fun s(o: JsonObject, k: String) = o[k]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun i(o: JsonObject, k: String) = runCatching { o[k].asInt }.getOrDefault(0)
    private fun b(o: JsonObject, k: String) = runCatching { o[k].asBoolean }.getOrDefault(false)
    private fun dec(v: String) = URLDecoder.decode(v, Charsets.UTF_8)

    private fun arr(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }
    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in kv) when (v) {
            is JsonElement -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            null -> add(k, null)
            else -> addProperty(k, v.toString())
        }
    }

    private fun ok(body: JsonElement) = Reply(200, gson.toJson(body))
    private fun err(msg: String) = gson.toJson(obj("error" to msg))
    private fun notFound() = Reply(404, err("not found"))
    private fun html(body: String) = Reply(200, "<!doctype html><html dir=\"rtl\" lang=\"ar\"><head><meta charset=\"utf-8\"></head>" +
        "<body>$body</body></html>", "text/html; charset=utf-8")

    private companion object {
        const val PAGE = 10
    }
}
