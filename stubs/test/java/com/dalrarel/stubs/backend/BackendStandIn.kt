/*
 * STAND-IN (stubs/): a local replacement for the app's HTTP backend, which can't be had here.
 * A plain-HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that serves the paths of the app's
 * Retrofit services under /api/v1/ with in-memory state loaded from the JSON files in stubs/backend/seed/
 * (BackendState, BackendRoutes). Success bodies are {"data": …}; errors are
 * {"code": <status>, "message": <readable reason>, "data": …} with the HTTP statuses the app maps
 * (see "Backend paths" in the shared decisions and README.md).
 *
 * In-process: `val backend = BackendStandIn.start()` then point the app at it with
 * `System.setProperty("dealer.api.baseUrl", backend.baseUrl)`; `backend.stop()` at the end.
 * Alone: `mvn -B -o test-compile exec:java -Dexec.mainClass=com.dalrarel.stubs.backend.BackendStandIn
 * -Dexec.classpathScope=test` (port from -Ddealer.backend.port, default 8080).
 */
package com.dalrarel.stubs.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An answer other than 200 {"data": …}: the HTTP status, a readable reason (its message) and the error's data. */
class ApiError(val status: Int, val reason: String, val data: Any? = null) : Exception("$status $reason")

/** A body sent as is, without the envelope (avatar image bytes). */
class RawBody(val bytes: ByteArray, val contentType: String)

/** One multipart/form-data part. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

/** One request as the route handlers see it. */
class Call(
    val method: String,
    /** Path below /api/v1/, without a leading slash, e.g. "users/me". */
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    val body: ByteArray,
) {
    /** The signed-in user, set for routes that need a token. */
    lateinit var user: BackendState.User
    var token: String? = null

    fun header(name: String): String? = headers[name.lowercase()]

    /** The request's JSON object body; an empty body is an empty object, anything else is a 400. */
    val json: Map<String, Any?> by lazy {
        if (body.isEmpty()) emptyMap()
        else try {
            @Suppress("UNCHECKED_CAST")
            normalize(JSON.fromJson(String(body, Charsets.UTF_8))) as? Map<String, Any?>
        } catch (e: Exception) {
            null
        } ?: throw ApiError(400, "The request body is not valid JSON", emptyList<Any>())
    }

    /** The parts of a multipart/form-data body, by name. */
    val parts: Map<String, Part> by lazy { parseMultipart(header("Content-Type"), body) }

    /** Host as the client sent it (no port), to tell which brand's domain was called. */
    val host: String get() = header("Host")?.substringBefore(':').orEmpty()

    /** Absolute URL of this server's API root, as the client reached it. */
    val apiRoot: String get() = "http://${header("Host") ?: "127.0.0.1"}${BackendStandIn.API_PREFIX}"

    /** The language of the request (Accept-Language, "en_US" or "en-US" style), or null. */
    val language: String?
        get() = header("Accept-Language")?.split(',')?.firstOrNull()?.substringBefore(';')?.trim()
            ?.replace('-', '_')?.takeIf { it.isNotEmpty() }
}

class BackendStandIn private constructor(private val server: HttpServer, val state: BackendState) {

    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "backend-stand-in").apply { isDaemon = true }
    }
    private val routes = BackendRoutes(state).routes
    private val forced = mutableListOf<Forced>()

    private class Forced(val method: String, val path: String, val error: ApiError)

    /** Each handled request, "METHOD path -> status", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Where requests are logged; quiet unless set (the standalone start prints them). */
    var log: (String) -> Unit = {}

    val port: Int get() = server.address.port

    /** The value for the app's `dealer.api.baseUrl` setting. */
    val baseUrl: String get() = "http://127.0.0.1:$port$API_PREFIX"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = executor
    }

    /**
     * The next request to [path] (below /api/v1/, e.g. "users/login") with [method] is answered
     * with this error instead of being handled, once; for branches no seed state reaches.
     */
    fun failNext(method: String, path: String, status: Int, reason: String, data: Any? = null) {
        synchronized(forced) { forced.add(Forced(method.uppercase(), path, ApiError(status, reason, data))) }
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val fullPath = exchange.requestURI.rawPath
        val path = fullPath.removePrefix(API_PREFIX)
        val (status, answer) = try {
            if (!fullPath.startsWith(API_PREFIX)) throw ApiError(404, "Unknown path")
            val segments = path.split('/').filter { it.isNotEmpty() }.map(::decode)
            val route = routes.firstOrNull { it.method == method && it.matches(segments) }
                ?: throw ApiError(404, "Unknown path")
            val call = buildCall(exchange, method, path, route.params(segments))
            takeForced(method, path)?.let { throw it }
            synchronized(state) {
                if (state.maintenance) throw ApiError(503, "The service is under maintenance")
                if (route.auth) state.authenticate(call)
                200 to route.handler(call)
            }
        } catch (e: ApiError) {
            // Always told, so a path the app calls and this server lacks shows up in any run.
            if (e.reason == "Unknown path") System.err.println("backend stand-in: no route for $method $fullPath")
            e.status to mapOf("code" to e.status, "message" to e.reason, "data" to e.data)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("code" to 500, "message" to "Something went wrong on the server", "data" to null)
        }
        requests.add("$method $path -> $status")
        log("$method $fullPath -> $status")
        val (bytes, type) = when (answer) {
            is RawBody -> answer.bytes to answer.contentType
            else -> JSON.toJson(if (status == 200) mapOf("data" to answer) else answer)
                .toByteArray(Charsets.UTF_8) to "application/json; charset=utf-8"
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun takeForced(method: String, path: String): ApiError? = synchronized(forced) {
        forced.firstOrNull { it.method == method && it.path == path }?.also { forced.remove(it) }?.error
    }

    private fun buildCall(exchange: HttpExchange, method: String, path: String, params: Map<String, String>): Call {
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }
        val body = exchange.requestBody.use { it.readBytes() }
        return Call(method, path, params, query, headers, body)
    }

    /** A path like "objects/{serial}/errors" with the method, whether it needs a token, and what it does. */
    class Route(val method: String, pattern: String, val auth: Boolean, val handler: (Call) -> Any?) {
        private val parts = pattern.split('/')

        fun matches(segments: List<String>) = segments.size == parts.size &&
            parts.zip(segments).all { (p, s) -> p.startsWith("{") || p == s }

        fun params(segments: List<String>) = parts.zip(segments)
            .filter { it.first.startsWith("{") }.associate { it.first.trim('{', '}') to it.second }
    }

    companion object {
        const val API_PREFIX = "/api/v1/"

        /** Starts a server on 127.0.0.1:[port] (0 = any free port) with a fresh copy of the seed. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return BackendStandIn(server, BackendState.fromSeed()).also { server.start() }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = (args.firstOrNull() ?: System.getProperty("dealer.backend.port", "8080")).toInt()
            val backend = start(port)
            backend.log = { println(it) }
            println("Backend stand-in listening on ${backend.baseUrl}")
            println("Start the app with -Ddealer.api.baseUrl=${backend.baseUrl}")
            println("Seed user: ${backend.state.users.first().email} / ${backend.state.users.first().password}")
            Thread.currentThread().join()
        }
    }
}

private fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")

/** Moshi for untyped JSON; nulls are left out of objects, as the app's nullable fields expect. */
internal val JSON = Moshi.Builder().build().adapter(Any::class.java)

/** Moshi reads every number as Double; whole numbers become Long so they print without ".0". */
internal fun normalize(value: Any?): Any? = when (value) {
    is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) value.toLong() else value
    is Map<*, *> -> LinkedHashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k as String, normalize(v)) } }
    is List<*> -> value.mapTo(mutableListOf()) { normalize(it) }
    else -> value
}

private fun parseMultipart(contentType: String?, body: ByteArray): Map<String, Part> {
    val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
        ?.substringAfter("=")?.trim('"') ?: throw ApiError(400, "The request is not multipart", emptyList<Any>())
    // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
    val text = String(body, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { raw ->
        val headerEnd = raw.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val headers = raw.substring(0, headerEnd).split("\r\n").filter { it.contains(':') }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disposition = headers["content-disposition"].orEmpty()
        fun attr(n: String) = Regex("""\b$n="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        val name = attr("name") ?: return@mapNotNull null
        val content = raw.substring(headerEnd + 4).removeSuffix("\r\n")
        Part(name, attr("filename"), headers["content-type"], content.toByteArray(Charsets.ISO_8859_1))
    }.associateBy { it.name }
}
