/*
 * STAND-IN (stubs/): the routes of the backend stand-in (BackendStandIn): every path the app's
 * Retrofit services call below /api/v1/, with the checks and state changes a backend makes. A
 * handler returns the value of "data"; an ApiError gives the error answer the app maps to its
 * Network*Exception (400 fields, 401, 403, 404, 409, 412, 429, 451 legal texts, 503).
 */
package com.dalrarel.stubs.backend

import com.dalrarel.stubs.backend.BackendStandIn.Route
import com.dalrarel.stubs.backend.BackendState.Companion.now
import com.dalrarel.stubs.backend.BackendState.User

/**
 * Dispatches each method and path below the API root to a handler that reads the parsed Call,
 * checks it, and reads or changes the shared BackendState, returning the value sent as "data".
 * Checks gather field maps inside fieldErrors, which throws a single 400 ApiError listing every
 * failed field once its whole block has run; handlers run such blocks before changing state. Login
 * and refresh both end in sessionFor, which stores the contents_id ids sent before asking for
 * pending legal texts, so a retry naming them can pass the 451 check. After five wrong passwords
 * in a row, login resets the count and answers 429 for 15 minutes.
 */
@Suppress("UNCHECKED_CAST")
class BackendRoutes(private val state: BackendState) {

    val routes: List<Route> = listOf(
        // users (IUserService)
        Route("POST", "users/login", false, ::login),
        Route("POST", "users/refresh", true, ::refresh),
        Route("DELETE", "users/me/logout", true) { call -> state.tokens.remove(call.token); userDto(call.user) },
        Route("POST", "users/register", false, ::register),
        Route("POST", "validate/password", false) { call ->
            fieldErrors { passwordRules(call.parts["password"]?.text, "password", this) }
            emptyList<Any>()
        },
        Route("POST", "users/reset", false, ::resetPassword),
        Route("POST", "users/activate", false, ::resendActivation),
        Route("GET", "users/activate/{code}", false) { call ->
            if (!state.activate(call.pathParams.getValue("code"))) throw ApiError(404, "The activation link is not valid")
            emptyMap<String, Any>()
        },
        Route("GET", "users/me", true) { call -> userDto(call.user) },
        Route("PATCH", "users/me", true, ::updateMe),
        Route("DELETE", "users/me", true, ::deleteMe),
        Route("GET", "users/me/avatar", true) { call -> call.user.avatar ?: throw ApiError(404, "There is no avatar") },
        Route("PUT", "users/me/avatar", true, ::putAvatar),
        Route("DELETE", "users/me/avatar", true) { call ->
            call.user.avatar = null
            call.user.fields["avatar"] = ""
            userDto(call.user)
        },
        Route("GET", "avatars/{publicId}", false) { call ->
            state.users.firstOrNull { it.publicId == call.pathParams["publicId"] }?.avatar ?: throw ApiError(404, "There is no avatar")
        },
        Route("GET", "users/me/contents", true) { call ->
            state.legalContents(call.user.acceptedContents.sorted(), call.language)
        },
        Route("POST", "users/me/email", true, ::changeEmail),
        Route("PATCH", "users/me/password", true, ::changePassword),
        Route("GET", "users/auth/strava/callback", true) { call ->
            if (call.query["code"].isNullOrBlank()) throw badRequest("code", null, "The authorization code is missing", "query")
            call.user.fields["strava_linked"] = true
            userDto(call.user)
        },
        Route("DELETE", "users/auth/strava", true) { call ->
            call.user.fields["strava_linked"] = false
            userDto(call.user)
        },
        // preferences and device (IPreferenceService, IDeviceService)
        Route("GET", "users/me/preferences", true) { call -> call.user.preferences },
        Route("PATCH", "users/me/preferences", true, ::updatePreferences),
        Route("PUT", "users/me/devices", true, ::setDevice),
        // brands (IBrandsService)
        Route("GET", "users/me/brands", true) { call ->
            call.user.brands.mapNotNull { state.brandById(it) }.map { brandWithLogos(call, it) }
        },
        Route("GET", "brands", false) { call -> state.brands.map { brandWithLogos(call, it) } },
        Route("GET", "brands/active", false) { call -> brandWithLogos(call, state.activeBrand(call.host)) },
        Route("GET", "brands/{id}/logos/{variant}", false, ::brandLogo),
        Route("GET", "brands/active/contents", false) { call ->
            state.legalContents(state.legalIdsOf(state.activeBrand(call.host)), call.language)
        },
        // countries, languages, configuration
        Route("GET", "countries", false) { state.countries.map { it - "phone_code" } },
        Route("GET", "countries/phone-codes", false) { state.countries },
        Route("GET", "languages", false) { state.languages },
        Route("GET", "languages/default", false) { state.defaultLanguage() },
        Route("GET", "languages/{id}", false) { call ->
            state.language(call.pathParams["id"]) ?: throw ApiError(404, "The language does not exist")
        },
        Route("GET", "languages/{id}/strings", false, ::languageStrings),
        Route("GET", "configuration", false, ::configuration),
        // contents (ICContentsService, ITutorialContentsService)
        Route("GET", "contents/technical", true, ::technicalContents),
        Route("GET", "contents/tutorials", false) { state.tutorials },
        Route("GET", "contents/tutorials/{id}", false) { call ->
            val id = call.pathParams.getValue("id").toIntOrNull()
            state.tutorials.firstOrNull { it["id"].asInt() == id } ?: throw ApiError(404, "The tutorial does not exist")
        },
        // objects (IObjectsManagementService, IObjectErrorCodes*Service)
        Route("GET", "objects/{serial}", true) { call -> state.objectDto(objectOf(call)) },
        Route("PATCH", "objects/{serial}", true, ::updateObject),
        Route("GET", "objects/{serial}/errors", true) { call -> activeErrors(objectOf(call)) },
        Route("GET", "objects/{serial}/errors/{code}", true) { call ->
            val obj = objectOf(call)
            val code = call.pathParams.getValue("code")
            state.objectErrors.firstOrNull { it["object_id"] == obj["id"] && it["code"] == code && it["status"] == "ACTIVE" }
                ?.let { state.objectErrorDto(it) } ?: throw ApiError(404, "The error is not active on this bike")
        },
        Route("POST", "objects/{serial}/errors", true) { call -> publishErrors(call, reporter = null) },
        Route("POST", "objects/{serial}/errors/me", true) { call -> publishErrors(call, reporter = call.user.id) },
    )

    // ---- users ----

    private fun userDto(user: User): Map<String, Any?> =
        user.fields + ("country_name" to state.country(user.fields["country_code"] as? String)?.get("country_name"))

    private fun authenticatedUserDto(user: User, token: String): Map<String, Any?> =
        (userDto(user) - "strava_linked") + mapOf(
            "token" to token,
            "profiles" to user.profiles,
            "preferences" to user.preferences,
        )

    private fun login(call: Call): Any {
        val email = call.json["email"] as? String
        val password = call.json["password"] as? String
        fieldErrors {
            emailRules(email, this, mustBeFree = false)
            if (password.isNullOrEmpty()) add(field("password", null, "The password is required"))
        }
        val user = state.userByEmail(email) ?: throw ApiError(401, "The email or the password is not correct")
        val now = System.currentTimeMillis()
        if (user.lockedUntil > now) throw ApiError(429, "Too many sign-in attempts, try again later")
        if (user.password != password) {
            user.failedLogins++
            if (user.failedLogins >= MAX_LOGIN_ATTEMPTS) {
                user.failedLogins = 0
                user.lockedUntil = now + LOCK_MILLIS
                throw ApiError(429, "Too many sign-in attempts, try again later")
            }
            throw ApiError(401, "The email or the password is not correct")
        }
        user.failedLogins = 0
        if (user.blocked) throw ApiError(403, "The account is blocked")
        if (!user.verified) throw ApiError(412, "The account is not activated")
        return sessionFor(user, call)
    }

    private fun refresh(call: Call): Any {
        if (call.user.blocked) throw ApiError(403, "The account is blocked")
        return sessionFor(call.user, call)
    }

    /** Accepts the legal texts the body names, stops at those still pending (451), else a new token. */
    private fun sessionFor(user: User, call: Call): Map<String, Any?> {
        (call.json["contents_id"] as? List<Any?>).orEmpty().forEach { id ->
            id?.toString()?.toDoubleOrNull()?.toInt()?.let { user.acceptedContents.add(it) }
        }
        val pending = state.pendingLegal(user, call.host, call.language)
        if (pending.isNotEmpty()) throw ApiError(451, "There are legal texts to accept", pending)
        return authenticatedUserDto(user, state.issueToken(user))
    }

    private fun register(call: Call): Any {
        val body = call.json
        val email = body["email"] as? String
        fieldErrors {
            emailRules(email, this)
            passwordRules(body["password"] as? String, "password", this)
            if (body["repeat_password"] != body["password"]) add(field("repeat_password", null, "The passwords do not match"))
            if (body["accept_conditions"] != true) add(field("accept_conditions", body["accept_conditions"], "The terms and conditions must be accepted"))
            body["birthdate"]?.let { if (it !is String || BackendState.parseDate(it) == null) add(field("birthdate", it, "The birth date is not valid")) }
            profileRules(body, this)
        }
        val brand = state.activeBrand(call.host)
        val user = User(linkedMapOf(
            "id" to state.newId(),
            "public_id" to "usr-" + java.util.UUID.randomUUID().toString().take(8),
            "password" to body["password"],
            "verified" to false,
            "accepted_contents" to state.legalIdsOf(brand),
            "brands" to listOf(brand["id"]),
            "profiles" to listOf(mapOf("id" to 3, "alias" to "DEALER", "description" to "Dealer workshop access", "profile_name" to "DEALER")),
        ))
        for (key in listOf("firstname", "surname", "birthdate", "height", "weight", "email", "languages_id", "country_code",
            "phone_prefix", "phone_number", "gender")) user.fields[key] = body[key]
        user.email = email!!.trim()
        for (key in listOf("accept_mail", "accept_mail_brands", "accept_share")) user.fields[key] = body[key] == true
        user.fields["accept_health"] = false
        user.fields["avatar"] = ""
        user.fields["strava_linked"] = false
        user.preferences.putAll(state.defaultPreferences)
        state.users.add(user)
        state.sendActivationMail(user, call.apiRoot)
        return userDto(user)
    }

    private fun resetPassword(call: Call): Any {
        val email = call.json["email"] as? String
        fieldErrors { emailRules(email, this, mustBeFree = false) }
        val user = state.userByEmail(email) ?: throw ApiError(404, "There is no account with this email")
        state.outbox.add(BackendState.Mail(user.email, "Reset your password",
            "Someone asked to reset the password of your account. If it was you, follow the steps in the app."))
        return emptyMap<String, Any>()
    }

    private fun resendActivation(call: Call): Any {
        val email = call.json["email"] as? String
        fieldErrors { emailRules(email, this, mustBeFree = false) }
        val user = state.userByEmail(email) ?: throw ApiError(404, "There is no account with this email")
        if (user.verified) throw badRequest("email", email, "The account is already activated")
        state.sendActivationMail(user, call.apiRoot)
        return emptyMap<String, Any>()
    }

    private fun updateMe(call: Call): Any {
        // A field sent as the app's "clear this value" marker (a string, or the smallest float for a number) is emptied.
        val cleared = call.json.filterValues { it == CLEAR_MARKER || it.toString().toFloatOrNull() == Float.MIN_VALUE }.keys
        val body = call.json - cleared
        fieldErrors {
            if ("firstname" in cleared) add(field("firstname", null, "The name is required"))
            (body["firstname"] as? String)?.let { if (it.isBlank()) add(field("firstname", it, "The name is required")) }
            body["birthdate"]?.let { if (parseBirthdate(it) == null) add(field("birthdate", it, "The birth date is not valid")) }
            for (key in listOf("weight", "height")) body[key]?.let {
                if (it.toString().toFloatOrNull()?.takeIf { v -> v > 0 } == null) add(field(key, it, "The $key is not valid"))
            }
            profileRules(body, this)
        }
        for (key in cleared) if (key in UPDATABLE_USER_FIELDS) call.user.fields[key] = null
        for ((key, value) in body) {
            if (value == null || key !in UPDATABLE_USER_FIELDS) continue
            call.user.fields[key] = when (key) {
                "birthdate" -> parseBirthdate(value)
                "weight", "height" -> value.toString().toFloat().toDouble()
                else -> value
            }
        }
        return userDto(call.user)
    }

    private fun parseBirthdate(value: Any?): String? {
        val text = value as? String ?: return null
        val date = BackendState.parseDate(text) ?: BackendState.parseDate("$text 00:00:00") ?: return null
        return BackendState.formatDate(date).substring(0, 10) + " 00:00:00"
    }

    private fun deleteMe(call: Call): Any {
        val body = call.json
        fieldErrors {
            if (body["password"] != call.user.password) add(field("password", null, "The password is not correct"))
            if (body["accept"] != true) add(field("accept", body["accept"], "The deletion must be accepted"))
        }
        val dto = userDto(call.user)
        state.deleteUser(call.user)
        return dto
    }

    private fun putAvatar(call: Call): Any {
        val photo = call.parts["photo"] ?: throw badRequest("photo", null, "The photo is missing")
        val type = photo.contentType ?: "application/octet-stream"
        if (!type.startsWith("image/") || photo.bytes.isEmpty()) throw badRequest("photo", photo.fileName, "The photo must be an image")
        call.user.avatar = RawBody(photo.bytes, type)
        call.user.fields["avatar"] = "${call.apiRoot}avatars/${call.user.publicId}?v=${state.newId()}"
        return userDto(call.user)
    }

    private fun changeEmail(call: Call): Any {
        val email = call.json["email"] as? String
        fieldErrors {
            if (call.json["password"] != call.user.password) add(field("password", null, "The password is not correct"))
            emailRules(email, this)
        }
        call.user.email = email!!.trim()
        state.outbox.add(BackendState.Mail(call.user.email, "Your email has changed", "This is now the email of your account."))
        return userDto(call.user)
    }

    private fun changePassword(call: Call): Any {
        val body = call.json
        fieldErrors {
            if (body["old_password"] != call.user.password) add(field("old_password", null, "The current password is not correct"))
            passwordRules(body["password"] as? String, "password", this)
            if (body["repeat_password"] != body["password"]) add(field("repeat_password", null, "The passwords do not match"))
        }
        call.user.password = body["password"] as String
        state.outbox.add(BackendState.Mail(call.user.email, "Your password has changed", "The password of your account was changed."))
        return userDto(call.user)
    }

    private fun updatePreferences(call: Call): Any {
        val prefs = call.user.preferences
        fieldErrors {
            for ((key, allowed) in UNIT_VALUES) {
                val value = call.json[key] ?: continue
                if (value !in allowed) add(field(key, value, "Allowed values: ${allowed.joinToString()}"))
            }
        }
        for ((key, value) in call.json) if (value != null && key in prefs) prefs[key] = value
        return prefs
    }

    private fun setDevice(call: Call): Any {
        val uuid = call.json["uuid"] as? String
        if (uuid.isNullOrBlank()) throw badRequest("uuid", uuid, "The device id is required")
        val device = call.user.devices.getOrPut(uuid) { linkedMapOf("id" to state.newId().toString(), "uuid" to uuid) }
        for (key in listOf("push_id", "model", "brand", "carrier")) device[key] = call.json[key]
        device["device_os"] = call.header("X-Platform")
        device["user_agent"] = call.header("User-Agent")
        return device
    }

    // ---- languages, configuration, contents ----

    private fun languageStrings(call: Call): Any {
        val category = call.query["category"]
        if (category.isNullOrBlank()) throw badRequest("category", null, "The category is required", "query")
        val language = state.language(call.pathParams["id"]) ?: state.defaultLanguage()
        return state.strings[language["id"]]?.get(category) ?: emptyMap<String, String>()
    }

    private fun configuration(call: Call): Any {
        val platform = call.query["platform"]
        val app = call.query["app"]
        fieldErrors {
            if (platform.isNullOrBlank()) add(field("platform", null, "The platform is required", "query"))
            if (app.isNullOrBlank()) add(field("app", null, "The app is required", "query"))
        }
        val config = state.configurations.firstOrNull {
            (it["platform"] as String).equals(platform, true) && (it["app"] as String).equals(app, true)
        } ?: throw ApiError(404, "The app is not known")
        return config - "platform" - "app"
    }

    private fun technicalContents(call: Call): Any {
        val raw = call.query["objects_models_id"]
        val modelId = raw?.let { it.toIntOrNull() ?: throw badRequest("objects_models_id", it, "Must be a number", "query") }
        return state.technicalContents
            .filter { modelId == null || modelId in it["objects_models_id"].asList().map { id -> id.asInt() } }
            .map { it - "objects_models_id" }
    }

    // ---- objects ----

    /** The object of the path's serial: 404 if unknown, 403 if it is of a brand the user doesn't serve. */
    private fun objectOf(call: Call): MutableMap<String, Any?> {
        val obj = state.objects[call.pathParams.getValue("serial")] ?: throw ApiError(404, "The bike does not exist")
        if (state.brandIdOf(obj) !in call.user.brands) throw ApiError(403, "The bike is of another brand")
        return obj
    }

    private fun updateObject(call: Call): Any {
        val obj = objectOf(call)
        val body = call.json
        fieldErrors {
            (body["serial"] as? String)?.let { if (it != obj["serial"]) add(field("serial", it, "The serial does not match the object")) }
            body["odometry"]?.let { if (it !is Number || it.toDouble() < 0) add(field("odometry", it, "The odometry is not valid")) }
        }
        if (call.query["root_values"] == "true") {
            body["odometry"]?.let { obj["odometry"] = it }
        }
        val tree = body["object_tree"].asList().map { it.asMap() }
        if (tree.isNotEmpty()) {
            val children = (obj.getOrPut("object_tree") { mutableListOf<Any?>() } as MutableList<Any?>)
            for (sent in tree) {
                val alias = sent["object_type_alias"] as? String ?: continue
                val child = children.map { it as MutableMap<String, Any?> }.firstOrNull { state.aliasOf(it).equals(alias, true) }
                    ?: state.componentModelFor(alias, state.brandIdOf(obj))?.let { model ->
                        linkedMapOf<String, Any?>("id" to state.newId(), "object_model_id" to model["id"],
                            "status" to obj["status"], "diagnosis_status" to "ACTIVE").also { children.add(it) }
                    } ?: continue // a component type the server doesn't know is not registered
                for (key in listOf("serial", "firmware", "hardware", "coding", "range", "remaining_capacity",
                    "nominal_capacity", "charging_cycles")) sent[key]?.let { child[key] = it }
            }
            obj["diagnosed"] = true
            obj["diagnosed_at"] = now()
        }
        when (call.query["activated"]) {
            "true" -> {
                if (obj["activation_date"] == null) obj["activation_date"] = now()
                obj["status"] = "SOLD"
            }
            "false" -> obj.remove("activation_date")
        }
        return state.objectDto(obj)
    }

    private fun activeErrors(obj: Map<String, Any?>) =
        state.objectErrors.filter { it["object_id"] == obj["id"] && it["status"] == "ACTIVE" }.map { state.objectErrorDto(it) }

    /** Each code sent becomes an active error of the bike (a code already active gets the new date and place). */
    private fun publishErrors(call: Call, reporter: Int?): Any {
        val obj = objectOf(call)
        val codes = call.json["error_code"].asList()
        fieldErrors {
            if (codes.isEmpty()) add(field("error_code", null, "At least one error code is required"))
            codes.filter { it == null || it.toString().isBlank() }.forEach { add(field("error_code", it, "An error code is empty")) }
        }
        for (code in codes.map { it.toString() }.distinct()) {
            val error = state.objectErrors.firstOrNull { it["object_id"] == obj["id"] && it["code"] == code && it["status"] == "ACTIVE" }
                ?: linkedMapOf<String, Any?>("id" to state.newId(), "object_id" to obj["id"], "code" to code, "status" to "ACTIVE")
                    .also { state.objectErrors.add(it) }
            error["date"] = now()
            error["latitude"] = call.json["latitude"]
            error["longitude"] = call.json["longitude"]
            error["reported_by"] = reporter
        }
        return activeErrors(obj)
    }

    // ---- brand logos ----

    /** A brand as the API sends it, with the addresses of its logos (`resources`). */
    private fun brandWithLogos(call: Call, brand: Map<String, Any?>): Map<String, Any?> =
        state.brandDto(brand) + ("resources" to LOGO_VARIANTS.associateWith { "${call.apiRoot}brands/${brand["id"]}/logos/$it" })

    /** A brand's logo: a placeholder PNG, one solid block of the brand's colour (white for the inverse logo). */
    private fun brandLogo(call: Call): Any {
        val brand = call.pathParams["id"]?.toIntOrNull()?.let { state.brandById(it) } ?: throw ApiError(404, "The brand does not exist")
        val variant = call.pathParams["variant"]?.takeIf { it in LOGO_VARIANTS } ?: throw ApiError(404, "The logo does not exist")
        val colour = if (variant == "logo_inverse") 0xFFFFFF
            else ((brand["theme"] as? Map<*, *>)?.get("primary") as? String)?.removePrefix("#")?.toInt(16) ?: 0x808080
        val image = java.awt.image.BufferedImage(if (variant == "logo_mini") 32 else 120, 32, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, colour)
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }
        return RawBody(png.toByteArray(), "image/png")
    }

    // ---- validation (express-validator style field errors) ----

    private fun field(param: String, value: Any?, msg: String, location: String = "body") =
        mapOf("location" to location, "param" to param, "value" to value, "msg" to msg)

    private fun badRequest(param: String, value: Any?, msg: String, location: String = "body") =
        ApiError(400, "Some fields are not valid", listOf(field(param, value, msg, location)))

    private inline fun fieldErrors(check: MutableList<Map<String, Any?>>.() -> Unit) {
        val errors = mutableListOf<Map<String, Any?>>().apply(check)
        if (errors.isNotEmpty()) throw ApiError(400, "Some fields are not valid", errors)
    }

    private fun emailRules(email: String?, errors: MutableList<Map<String, Any?>>, mustBeFree: Boolean = true) {
        when {
            email.isNullOrBlank() || !EMAIL.matches(email.trim()) -> errors.add(field("email", email, "The email is not valid"))
            mustBeFree && state.userByEmail(email) != null -> errors.add(field("email", email, "The email is already registered"))
        }
    }

    private fun passwordRules(password: String?, param: String, errors: MutableList<Map<String, Any?>>) {
        if (password == null || password.length < 8 || password.none { it.isUpperCase() } ||
            password.none { it.isLowerCase() } || password.none { it.isDigit() }) {
            errors.add(field(param, null, "The password needs at least 8 characters with an upper-case letter, a lower-case letter and a digit"))
        }
    }

    /** Values of the profile fields that must name something the server knows. */
    private fun profileRules(body: Map<String, Any?>, errors: MutableList<Map<String, Any?>>) {
        body["gender"]?.let { if (it !in GENDERS) errors.add(field("gender", it, "Allowed values: ${GENDERS.joinToString()}")) }
        body["country_code"]?.let { if (state.country(it as? String) == null) errors.add(field("country_code", it, "Unknown country")) }
        body["languages_id"]?.let { if (state.language(it as? String) == null) errors.add(field("languages_id", it, "Unknown language")) }
    }

    companion object {
        /** The logo keys of a brand's `resources`. */
        val LOGO_VARIANTS = listOf("logo", "logo_inverse", "logo_mini")
        /** What the app sends for a profile field the user emptied. */
        const val CLEAR_MARKER = "##CANCELLABLE##"
        const val MAX_LOGIN_ATTEMPTS = 5
        const val LOCK_MILLIS = 15 * 60 * 1000L
        private val EMAIL = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")
        private val GENDERS = listOf("MALE", "FEMALE", "OTHER")
        private val UPDATABLE_USER_FIELDS = setOf("firstname", "surname", "birthdate", "weight", "height", "gender",
            "phone_prefix", "phone_number", "accept_mail", "accept_mail_brands", "accept_share", "accept_health",
            "languages_id", "country_code")
        private val UNIT_VALUES = mapOf(
            "unit_distance" to listOf("KM", "MI"), "unit_temperature" to listOf("C", "F"),
            "unit_height" to listOf("CM", "IN"), "unit_weight" to listOf("KG", "LB"), "unit_elevation" to listOf("M", "FT"),
        )
    }
}
