// Stand-in for the Saint Locator backend, which can't be had here: a small in-memory HTTP server
// for exactly the endpoints of data/remote/SaintLocatorApi.kt, with the JSON shapes of the DTOs.
// Its starting data comes from a seed file (stubs/seed.json). Run: StubBackendKt <seed.json> <port>.
package stubs.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

typealias Json = MutableMap<String, Any?>

class HttpError(val status: Int, message: String) : Exception(message)

class StubBackend(seed: File, port: Int) {
    private val moshi = Moshi.Builder().build()
    private val jsonAdapter = moshi.adapter<Any>(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val users: MutableList<Json>
    private val saints: MutableList<Json>
    private val events: MutableList<Json>
    private val releases: MutableList<Json>
    private val applications = mutableListOf<Json>()
    private val tokens = mutableMapOf<String, String>()
    private val service: String

    val port: Int get() = server.address.port

    init {
        @Suppress("UNCHECKED_CAST")
        val data = jsonAdapter.fromJson(seed.readText()) as Map<String, Any?>
        fun list(key: String): MutableList<Json> =
            (data[key] as List<*>? ?: emptyList<Any>()).map { HashMap(it as Map<String, Any?>) }.toMutableList()
        users = list("users")
        saints = list("saints")
        events = list("events")
        releases = list("releases")
        service = data["service"] as String? ?: "saint-locator"
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StubBackend = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            synchronized(this) { 200 to route(exchange) }
        } catch (e: HttpError) {
            e.status to mapOf("error" to e.message)
        } catch (e: Exception) {
            400 to mapOf("error" to (e.message ?: "Bad request"))
        }
        val bytes = jsonAdapter.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body: Map<String, Any?> by lazy {
            @Suppress("UNCHECKED_CAST")
            jsonAdapter.fromJson(exchange.requestBody.readBytes().decodeToString()) as Map<String, Any?>
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        fun me(): Json = token?.let { tokens[it] }?.let { id -> users.first { it["id"] == id } }
            ?: throw HttpError(401, "Sign in required")
        fun admin(): Json = me().also { if (it["role"] != "ADMIN") throw HttpError(403, "Admins only") }
        fun volunteer(): Json = me().also {
            if (it["isVolunteer"] != true && it["role"] != "ADMIN") throw HttpError(403, "Volunteers only")
        }

        return when {
            method == "POST" && path == listOf("api", "auth", "signup") -> signup(body)
            method == "POST" && path == listOf("api", "auth", "login") -> login(body)
            method == "GET" && path == listOf("api", "users", "me") -> profile(me())
            method == "PATCH" && path == listOf("api", "users", "me") -> updateMe(me(), body)
            method == "GET" && path == listOf("api", "saints") -> mapOf("items" to saints.filter {
                matches(query["q"], it, "name", "location", "designation")
            })
            method == "GET" && path.size == 3 && path.take(2) == listOf("api", "saints") -> find(saints, path[2])
            method == "POST" && path == listOf("api", "saints") -> create(saints, body, volunteer(), "name", "designation", "location")
            method == "GET" && path == listOf("api", "events") -> mapOf("items" to events.filter {
                matches(query["q"], it, "title", "saintName", "address") &&
                    (query["type"] == null || (it["type"] as String?).equals(query["type"], ignoreCase = true))
            })
            method == "GET" && path.size == 3 && path.take(2) == listOf("api", "events") -> find(events, path[2])
            method == "POST" && path == listOf("api", "events") -> create(events, body, volunteer(), "title", "saintId", "address")
            method == "POST" && path == listOf("api", "volunteers", "apply") -> apply(me(), body)
            method == "GET" && path == listOf("api", "admin", "volunteers") -> admin().let { mapOf("items" to applications) }
            method == "GET" && path.size == 4 && path.take(3) == listOf("api", "admin", "volunteers") ->
                admin().let { details(find(applications, path[3])) }
            method == "POST" && path.size == 5 && path.take(3) == listOf("api", "admin", "volunteers") &&
                path[4] in setOf("approve", "reject") -> review(admin(), find(applications, path[3]), path[4] == "approve", body)
            method == "GET" && path == listOf("api", "releases", "update-manifest") ->
                mapOf("service" to service, "generatedAt" to Instant.now().toString(), "releases" to releases)
            else -> throw HttpError(404, "No such endpoint")
        }
    }

    private fun matches(q: String?, item: Map<String, Any?>, vararg fields: String): Boolean =
        q.isNullOrBlank() || fields.any { (item[it] as String?).orEmpty().contains(q.trim(), ignoreCase = true) }

    private fun find(list: List<Json>, id: String): Json =
        list.firstOrNull { it["id"] == id } ?: throw HttpError(404, "Not found")

    private fun required(body: Map<String, Any?>, vararg fields: String) = fields.forEach {
        if ((body[it] as? String).isNullOrBlank()) throw HttpError(400, "$it is required")
    }

    private fun newId(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}"

    private fun profile(user: Json): Json = HashMap(user).apply { remove("password") }

    private fun session(user: Json): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = user["id"] as String
        return mapOf("token" to token, "user" to profile(user))
    }

    private fun signup(body: Map<String, Any?>): Map<String, Any?> {
        required(body, "email", "password", "displayName")
        val email = (body["email"] as String).lowercase()
        if (users.any { it["email"] == email }) throw HttpError(409, "Email already registered")
        val user: Json = hashMapOf(
            "id" to newId("user"), "email" to email, "password" to body["password"],
            "displayName" to body["displayName"], "city" to body["city"], "isVolunteer" to false,
            "volunteerStatus" to "none", "role" to "USER", "notificationSettings" to hashMapOf(
                "eventReminders" to true, "newSaintsNearby" to false, "saintLocationUpdates" to true
            )
        )
        users += user
        return session(user)
    }

    private fun login(body: Map<String, Any?>): Map<String, Any?> {
        val email = (body["email"] as String?).orEmpty().lowercase()
        val user = users.firstOrNull { it["email"] == email && it["password"] == body["password"] }
            ?: throw HttpError(401, "Invalid email or password")
        return session(user)
    }

    private fun updateMe(user: Json, body: Map<String, Any?>): Json {
        required(body, "displayName")
        listOf("displayName", "city", "notificationSettings", "language").forEach { key ->
            if (body.containsKey(key)) user[key] = body[key]
        }
        return profile(user)
    }

    private fun create(list: MutableList<Json>, body: Map<String, Any?>, author: Json, vararg fields: String): Json {
        required(body, *fields)
        val item: Json = HashMap(body)
        item["id"] = newId(if (list === saints) "saint" else "event")
        item["createdById"] = author["id"]
        list += item
        return item
    }

    private fun apply(user: Json, body: Map<String, Any?>): Json {
        required(body, "name", "city")
        val application: Json = hashMapOf(
            "id" to newId("application"), "userId" to user["id"], "name" to body["name"],
            "city" to body["city"], "designation" to body["designation"], "status" to "pending",
            "createdAt" to Instant.now().toString()
        )
        applications += application
        user["volunteerStatus"] = "pending"
        return application
    }

    private fun userMin(id: Any?): Map<String, Any?>? = users.firstOrNull { it["id"] == id }?.let { user ->
        user.filterKeys { it in setOf("id", "email", "displayName", "city") }
    }

    private fun details(application: Json): Map<String, Any?> = application
        .filterKeys { it in setOf("id", "status", "reviewNotes", "reviewedById", "reviewedAt", "createdAt") } +
        mapOf("user" to userMin(application["userId"]), "reviewedBy" to userMin(application["reviewedById"]))

    private fun review(reviewer: Json, application: Json, approve: Boolean, body: Map<String, Any?>): Map<String, Any?> {
        if (application["status"] != "pending") throw HttpError(409, "Application already reviewed")
        val status = if (approve) "approved" else "rejected"
        application["status"] = status
        application["reviewNotes"] = body["reviewNotes"]
        application["reviewedById"] = reviewer["id"]
        application["reviewedAt"] = Instant.now().toString()
        users.firstOrNull { it["id"] == application["userId"] }?.let { applicant ->
            applicant["volunteerStatus"] = status
            applicant["isVolunteer"] = approve || applicant["isVolunteer"] == true
        }
        return mapOf("success" to true)
    }
}

fun main(args: Array<String>) {
    val backend = StubBackend(File(args.getOrElse(0) { "stubs/seed.json" }), args.getOrElse(1) { "8080" }.toInt()).start()
    println("Stub backend listening on http://localhost:${backend.port}/")
}
