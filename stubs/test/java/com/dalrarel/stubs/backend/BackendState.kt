/*
 * STAND-IN (stubs/): the in-memory state of the backend stand-in (BackendStandIn). It starts from
 * the seed files in stubs/backend/seed/ (on the test class path as backend/seed/…) and holds the
 * accounts, sessions, sent mails, brands, legal texts, languages, bikes (objects) and their error
 * codes, with the rules the routes apply to them. Records are kept as JSON maps under their wire
 * names, so what is stored is what is served.
 */
package com.dalrarel.stubs.backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class BackendState private constructor(seed: (String) -> Any?) {

    /** An account: [fields] are the UserDTO fields; the rest is what only the server knows. */
    class User(val fields: MutableMap<String, Any?>) {
        var password: String = fields.remove("password") as String
        var verified: Boolean = fields.remove("verified") as? Boolean ?: false
        /** An account an administrator disabled: correct credentials are answered 403. */
        var blocked: Boolean = fields.remove("blocked") as? Boolean ?: false
        val acceptedContents: MutableSet<Int> =
            (fields.remove("accepted_contents") as? List<Any?>).orEmpty().map { it.asInt() }.toMutableSet()
        val brands: MutableList<Int> = (fields.remove("brands") as? List<Any?>).orEmpty().map { it.asInt() }.toMutableList()
        val profiles: List<Any?> = fields.remove("profiles") as? List<Any?> ?: emptyList()
        val preferences: MutableMap<String, Any?> = (fields.remove("preferences") as? Map<String, Any?>).orEmpty().toMutableMap()
        val devices = LinkedHashMap<String, MutableMap<String, Any?>>()
        var failedLogins = 0
        var lockedUntil = 0L
        var avatar: RawBody? = null

        val id: Int get() = fields["id"].asInt()
        val publicId: String get() = fields["public_id"] as String
        var email: String
            get() = fields["email"] as String
            set(value) { fields["email"] = value }
    }

    /** A mail the server "sent": tests read [link] to follow it as the user would. */
    data class Mail(val to: String, val subject: String, val body: String, val link: String? = null)

    val users = mutableListOf<User>()
    /** The preferences a new account starts with. */
    val defaultPreferences: Map<String, Any?> = seed("users.json").asMap()["default_preferences"].asMap()
    /** token → user id. Refresh adds a token and keeps the old ones; logout drops the one used. */
    val tokens = LinkedHashMap<String, Int>()
    val outbox = mutableListOf<Mail>()
    /** activation code → user id */
    private val activationCodes = HashMap<String, Int>()

    val brands: List<MutableMap<String, Any?>> = seed("brands.json").asList().map { it.asMap().toMutableMap() }
    private val configurationSeed = seed("configuration.json").asMap()
    /** All routes answer 503 MAINTENANCE while this is on. */
    var maintenance: Boolean = configurationSeed["maintenance"] as? Boolean ?: false
    /** One record per platform and app: min_version, force_update, … (editable by tests). */
    val configurations: List<MutableMap<String, Any?>> = configurationSeed["apps"].asList().map { it.asMap().toMutableMap() }

    private val contents = seed("contents.json").asMap()
    val legalContents: MutableList<MutableMap<String, Any?>> = contents["legal"].asList().map { it.asMap().toMutableMap() }.toMutableList()
    val technicalContents: List<Map<String, Any?>> = contents["technical"].asList().map { it.asMap() }
    val tutorials: List<Map<String, Any?>> = contents["tutorials"].asList().map { it.asMap() }

    val countries: List<Map<String, Any?>> = seed("countries.json").asList().map { it.asMap() }
    val languages: List<Map<String, Any?>> = seed("languages.json").asList().map { it.asMap() }
    /** language id → category → key → text */
    val strings: Map<String, Map<String, Map<String, String>>> =
        languages.associate { lang -> lang["id"] as String to (seed("strings-${lang["id"]}.json").asMap() as Map<String, Map<String, String>>) }

    private val objectsSeed = seed("objects.json").asMap()
    val objectTypes: List<Map<String, Any?>> = objectsSeed["object_types"].asList().map { it.asMap() }
    val objectModels: List<Map<String, Any?>> = objectsSeed["object_models"].asList().map { it.asMap() }
    /** serial → object record (with object_model_id and an object_tree of child records) */
    val objects: MutableMap<String, MutableMap<String, Any?>> = objectsSeed["objects"].asList()
        .map { deepCopy(it) as MutableMap<String, Any?> }.associateByTo(LinkedHashMap()) { it["serial"] as String }
    val errorCatalogue: List<Map<String, Any?>> = seed("error_codes.json").asList().map { it.asMap() }
    /** Error records of the bikes: id, object_id, code, date, status, latitude, longitude (+ reported_by). */
    val objectErrors = mutableListOf<MutableMap<String, Any?>>()

    private var nextId = 10_000

    init {
        seed("users.json").asMap()["users"].asList().forEach { record ->
            val user = User(deepCopy(record) as MutableMap<String, Any?>)
            if (user.preferences.isEmpty()) user.preferences.putAll(defaultPreferences)
            users.add(user)
        }
    }

    fun newId(): Int = nextId++

    // ---- accounts and sessions ----

    fun userByEmail(email: String?): User? = users.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }

    fun issueToken(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }

    /** Sets the call's user from its Authorization header (the token, or "Bearer <token>"), else 401. */
    fun authenticate(call: Call) {
        val token = call.header("Authorization")?.trim()?.removePrefix("Bearer ")?.trim()
        val user = token?.let { tokens[it] }?.let { id -> users.firstOrNull { it.id == id } }
            ?: throw ApiError(401, "The session is not valid")
        call.user = user
        call.token = token
    }

    fun sendActivationMail(user: User, apiRoot: String) {
        val code = UUID.randomUUID().toString()
        activationCodes[code] = user.id
        val link = "${apiRoot}users/activate/$code"
        outbox.add(Mail(user.email, "Activate your account", "Open this link to activate your account: $link", link))
    }

    /** What the activation link does; false for an unknown or used code. */
    fun activate(code: String): Boolean {
        val user = activationCodes.remove(code)?.let { id -> users.firstOrNull { it.id == id } } ?: return false
        user.verified = true
        return true
    }

    fun deleteUser(user: User) {
        users.remove(user)
        tokens.values.removeAll { it == user.id }
    }

    // ---- brands and legal texts ----

    fun defaultBrand(): Map<String, Any?> = brands.firstOrNull { it["is_default"] == true } ?: brands.first()

    /** The brand whose dns is the host the app called, else the default brand. */
    fun activeBrand(host: String): Map<String, Any?> =
        brands.firstOrNull { (it["dns"] as? String).equals(host, ignoreCase = true) } ?: defaultBrand()

    fun brandById(id: Int): Map<String, Any?>? = brands.firstOrNull { it["id"].asInt() == id }

    fun brandDto(brand: Map<String, Any?>): Map<String, Any?> = brand - "legal_contents"

    fun legalIdsOf(brand: Map<String, Any?>): List<Int> = brand["legal_contents"].asList().map { it.asInt() }

    /** The legal texts with these ids, each in the language closest to [language]. */
    fun legalContents(ids: Collection<Int>, language: String?): List<Map<String, Any?>> =
        ids.mapNotNull { id -> localized(legalContents.filter { it["contents_id"].asInt() == id }, language) }

    /** Legal texts of the brand [host] names that the user has not accepted yet. */
    fun pendingLegal(user: User, host: String, language: String?): List<Map<String, Any?>> =
        legalContents(legalIdsOf(activeBrand(host)).filter { it !in user.acceptedContents }, language)

    /** Of a record's versions per language (languages_id), the one for [language], its language, or the default. */
    fun localized(versions: List<Map<String, Any?>>, language: String?): Map<String, Any?>? {
        fun lang(v: Map<String, Any?>) = v["languages_id"] as? String
        return versions.firstOrNull { lang(it) == language }
            ?: versions.firstOrNull { language != null && lang(it)?.substringBefore('_') == language.substringBefore('_') }
            ?: versions.firstOrNull { lang(it) == defaultLanguage()["id"] }
            ?: versions.firstOrNull()
    }

    // ---- languages and countries ----

    fun defaultLanguage(): Map<String, Any?> = languages.firstOrNull { it["is_default"] == true } ?: languages.first()

    /** The language with this id, or one of the same language ("en" for "en_GB"); null if none. */
    fun language(id: String?): Map<String, Any?>? {
        val wanted = id?.replace('-', '_') ?: return null
        return languages.firstOrNull { (it["id"] as String).equals(wanted, ignoreCase = true) }
            ?: languages.firstOrNull { (it["id"] as String).substringBefore('_').equals(wanted.substringBefore('_'), ignoreCase = true) }
    }

    fun country(code: String?): Map<String, Any?>? = countries.firstOrNull { (it["country_code"] as String).equals(code, ignoreCase = true) }

    // ---- objects (bikes) ----

    fun objectTypeById(id: Any?) = objectTypes.firstOrNull { it["id"].asInt() == id.asInt() }
    fun objectModelById(id: Any?) = objectModels.firstOrNull { it["id"].asInt() == id.asInt() }

    fun brandIdOf(obj: Map<String, Any?>): Int? = objectModelById(obj["object_model_id"])?.get("brand_id")?.asInt()

    /** The object as ObjectDTO: its model (with type and brand) and its tree composed in. */
    fun objectDto(obj: Map<String, Any?>): Map<String, Any?> {
        val out = LinkedHashMap(obj)
        out.remove("object_model_id")
        out["object_model"] = objectModelById(obj["object_model_id"])?.let { model ->
            LinkedHashMap(model).apply {
                remove("object_type_id"); remove("brand_id")
                put("object_type", objectTypeById(model["object_type_id"]))
                put("brand", (model["brand_id"])?.let { brandById(it.asInt()) }?.let { brandDto(it) })
            }
        }
        (obj["object_tree"] as? List<Any?>)?.let { tree -> out["object_tree"] = tree.map { objectDto(it.asMap()) } }
        if (obj.containsKey("object_tree")) {
            out["active_error_count"] = objectErrors.count { it["object_id"] == obj["id"] && it["status"] == "ACTIVE" }
        }
        return out
    }

    /** The type alias (e.g. battery) of a tree child. */
    fun aliasOf(child: Map<String, Any?>): String? =
        objectModelById(child["object_model_id"])?.let { objectTypeById(it["object_type_id"]) }?.get("alias") as? String

    /** A component model of the given type alias, preferring the bike's brand; null for an unknown type. */
    fun componentModelFor(alias: String, brandId: Int?): Map<String, Any?>? {
        val type = objectTypes.firstOrNull { (it["alias"] as String).equals(alias, ignoreCase = true) } ?: return null
        val models = objectModels.filter { it["object_type_id"].asInt() == type["id"].asInt() }
        return models.firstOrNull { it["brand_id"]?.asInt() == brandId } ?: models.firstOrNull()
    }

    /** An error record as ObjectErrorDTO, with the alias, title and description of its code. */
    fun objectErrorDto(error: Map<String, Any?>): Map<String, Any?> {
        val entry = errorCatalogue.firstOrNull { it["code"] == error["code"] }
        return (error - "reported_by") + mapOf(
            "alias" to (entry?.get("alias") ?: "E${error["code"]}"),
            "title" to (entry?.get("title") ?: "Unknown error"),
            "description" to (entry?.get("description") ?: "This error code has no description yet."),
        )
    }

    companion object {
        private const val SEED_PATH = "backend/seed/"

        /** A fresh state from the seed files on the class path. */
        fun fromSeed(): BackendState = BackendState { name ->
            val stream = BackendState::class.java.classLoader.getResourceAsStream(SEED_PATH + name)
                ?: throw IllegalStateException("seed file $SEED_PATH$name is not on the class path")
            normalize(JSON.fromJson(stream.bufferedReader(Charsets.UTF_8).readText()))
        }

        private val dateFormat = ThreadLocal.withInitial {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        }

        /** A date as the app's DateJsonAdapter writes and reads it (UTC). */
        fun formatDate(date: Date): String = dateFormat.get().format(date)
        fun parseDate(text: String): Date? = try {
            dateFormat.get().apply { isLenient = false }.parse(text)
        } catch (e: Exception) {
            null
        }
        fun now(): String = formatDate(Date())
    }
}

internal fun Any?.asInt(): Int = when (this) {
    is Number -> toInt()
    is String -> toInt()
    else -> throw IllegalArgumentException("not a number: $this")
}

@Suppress("UNCHECKED_CAST")
internal fun Any?.asMap(): Map<String, Any?> = this as? Map<String, Any?> ?: emptyMap()

@Suppress("UNCHECKED_CAST")
internal fun Any?.asList(): List<Any?> = this as? List<Any?> ?: emptyList()

internal fun deepCopy(value: Any?): Any? = when (value) {
    is Map<*, *> -> LinkedHashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k as String, deepCopy(v)) } }
    is List<*> -> value.mapTo(mutableListOf()) { deepCopy(it) }
    else -> value
}
