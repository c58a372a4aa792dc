package com.dalrarel.common.persistence.api.user.impl

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.cache.session.ISessionCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.db.repository.session.ISessionDB
import com.dalrarel.common.persistence.network.deserializers.DateJsonAdapter
import com.dalrarel.common.persistence.network.repository.IUserNetwork
import java.util.Date

/**
 * Repository that joins the remote user API with the session database and the session cache; the
 * cache is always filled from database rows, and every failure leaves as a Repo exception.
 */
internal class UserRepoImpl(
    private val userNetwork: IUserNetwork,
    private val sessionDB: ISessionDB,
    private val sessionCache: ISessionCache
) : IUserRepo {

    /**
     * Realiza una solicitud al IUserNetwork para obtener el token de autorización de una cuenta de usuario en remoto.
     * Si la petición se realizó con éxito, se realiza un proceso para eliminar las sesiones de otros usuarios y guardar la sesión del usuario actual
     *
     * @param email el email o correo electrónico con el que ingresa
     * @param password la clave con la cual se desea autenticar
     *
     * @return objeto de tipo AuthenticatedUser con los datos del usuario autenticado
     *
     * @throws RepoErrorException siempre y cuando ocurra un error en progreso
     */
    override suspend fun authenticate(
        email: String,
        password: String,
        contentIds: List<String>?
    ): AuthenticatedUser {
        try {
            val remoteApiUser = userNetwork.getAuthorizationToken(email, password, contentIds)
            // Sessions of any other public id are removed before the new one is stored, so
            // sessions left by a previous user do not survive this login.
            deleteResidualSessionsExceptFor(remoteApiUser.user.publicId)
            // Runs only after the token request succeeded; if storing fails the caller gets a
            // RepoErrorException even though the server already issued the token.
            createOrUpdateSessionFor(remoteApiUser.session)
            return remoteApiUser
        } catch (e: Exception) {
            // The private helpers already throw RepoErrorException, so their errors are wrapped a
            // second time here and the original cause sits one level deeper.
            throw RepoErrorException(e)
        }
    }

    /**
     * Solicita al IUserNetwork un nuevo token de acceso para la sesión actual
     * y se guarda la sesión del usuario actualmente autorizado.
     *
     * @return objeto de tipo AuthenticatedUser para ser consumido por la aplicación.
     * @throws RepoErrorException siempre que ocurra un error en el progreso
     */
    override suspend fun refreshSession(
        contentIds: List<String>
    ): AuthenticatedUser {
        try {
            // Unlike authenticate, no residual sessions are deleted; only the refreshed session is
            // saved over the stored one.
            val remoteApiUser = userNetwork.refreshAuthorizationToken(contentIds)
            createOrUpdateSessionFor(remoteApiUser.session)
            return remoteApiUser
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Obtiene la sesión actualmente autenticada a la aplicación
     *
     * @throws RepoNoResultException siempre que no haya sesión activa
     * @throws RepoErrorException refleja cualquier error inesperado y no controlado
     *
     * @return un objeto con la sesión activa
     */
    override suspend fun getSession(): UserSession {
        try {
            try {
                // The cache is tried first; only a CacheNoResultException falls through to the
                // database, and any other cache error reaches the outer catch as
                // RepoErrorException.
                return sessionCache.get()
            } catch (e: CacheNoResultException) {
                try {
                    val dbSession: UserSession = sessionDB.get()
                    // The database row is copied into the cache so the next call is answered from
                    // the cache; the session returned by save is what the caller receives.
                    return sessionCache.save(
                        dbSession.publicId,
                        dbSession.token,
                        dbSession.language,
                        dbSession.userId,
                        dbSession.gender,
                        dbSession.weight,
                        dbSession.birthdate,
                        dbSession.acceptHealth
                    )
                } catch (e: DBNoResultException) {
                    // No session in either store means no one is logged in; this is the only path
                    // here that yields RepoNoResultException.
                    throw RepoNoResultException(e)
                }
            }
        } catch (e: RepoNoResultException) {
            // Must stay before the generic catch, otherwise the no-result signal would be wrapped
            // into RepoErrorException.
            throw e
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Elimina la persistencia local de la sesión (base de datos de sesiones y cache)
     */
    override suspend fun deleteAllLocally() {
        try {
            // The database is cleared before the cache; if the delete throws, the cache is left as
            // it was and can still answer getSession.
            sessionDB.deleteAll()
            sessionCache.clear()
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de crear un usuario desde la aplicación
     * @param firstName Primer nombre del usuario
     * @param surName Apellido del usuario
     * @param gender Género del usuario
     * @param email Correo del usuario
     * @param password Clave del usuario
     * @param repeatPassword Confirmación de la clave del usuario
     * @param birthday Fecha de nacimiento del usuario
     * @param phonePrefix Prefijo de celular del usuario
     * @param phoneNumber Telefono del usuario
     * @param userLanguage Idioma del usuario
     * @param countryCode País del usuario
     * @param weight Peso del usuario
     * @param height Estatura del usuario
     * @param acceptConditions Si acepta términos y condiciones
     * @param acceptMail Acepta recibir correos
     * @param acceptMailBrands Acepta recibir correos de marcas
     * @param acceptShare Acepta compartir sus datos
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun create(
        firstName: String?,
        surName: String?,
        gender: UserGenderEnum?,
        email: String,
        password: String,
        repeatPassword: String,
        birthday: Date?,
        phonePrefix: String?,
        phoneNumber: String?,
        userLanguage: String?,
        countryCode: String?,
        weight: Float?,
        height: Float?,
        acceptConditions: Boolean,
        acceptMail: Boolean,
        acceptMailBrands: Boolean,
        acceptShare: Boolean
    ): User {
        try {
            // The account is only created remotely; nothing is written to the session stores until
            // a later authenticate.
            return userNetwork.create(
                firstName,
                surName,
                gender,
                email,
                password,
                repeatPassword,
                birthday,
                phonePrefix,
                phoneNumber,
                userLanguage,
                countryCode,
                weight,
                height,
                acceptConditions,
                acceptMail,
                acceptMailBrands,
                acceptShare
            )
        } catch(e: Exception) {
            // Every failure, including a no-result from the network, surfaces here as
            // RepoErrorException.
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de actualizar el usuario desde la aplicación
     * @param updateUser Objeto de tipo UpdateUserProfile
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun update(updateUser: UpdateUserProfile): User {
        try {
            // The birthday is sent already formatted by DateJsonAdapter; a null birthday stays
            // null.
            val remoteUpdateUser = userNetwork.update(
                              updateUser.firstName,
                              updateUser.surName,
                              updateUser.gender,
                              updateUser.birthday?.let { DateJsonAdapter().birthdayToJson(it) },
                              updateUser.phonePrefix,
                              updateUser.phoneNumber,
                              updateUser.userLanguage,
                              updateUser.countryCode,
                              updateUser.weight,
                              updateUser.height,
                              updateUser.acceptMail,
                              updateUser.acceptMailBrands,
                              updateUser.acceptShare,
                              updateUser.acceptHealth
            )
            // token and userId keep their default values
            val sesionLocal = sessionDB.update(
                remoteUpdateUser.publicId,
                newLanguage = remoteUpdateUser.userLanguage,
                newGender = remoteUpdateUser.gender?.name,
                newWeight = remoteUpdateUser.weight,
                newBirthdate = remoteUpdateUser.birthdate,
                newAcceptHealth = remoteUpdateUser.acceptHealth

            )
            // The cache is refreshed from the row the database returned rather than from the
            // server response, so it matches what the database fallback in getSession would load.
            sessionCache.save(
                sesionLocal.publicId,
                sesionLocal.token,
                sesionLocal.language,
                sesionLocal.userId,
                sesionLocal.gender,
                sesionLocal.weight,
                sesionLocal.birthdate,
                sesionLocal.acceptHealth
            )

            // If a local step above fails, the server is already updated but the caller still gets
            // RepoErrorException and this user is not returned.
            return remoteUpdateUser
        } catch(e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de obtener los datos del usuario autenticado
     * @param publicId Id público del usuario
     * @return User
     * @throws RepoErrorException en casos de error
     * */
    override suspend fun getDetails(publicId: String): User {
        try {
            return userNetwork.getSelf()
        } catch (e: NetworkNoResultException) {
            // A missing result is reported as RepoNoResultException so callers can tell it from
            // other failures; the methods below repeat this catch order, which must keep the
            // specific case first.
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de actualizar el password del usuario desde la aplicación
     * @param oldPassword Clave actual del usuario
     * @param password Clave nueva del usuario
     * @param repeatPassword Confirmación clave
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun updatePassword(
        oldPassword: String,
        password: String,
        repeatPassword: String
    ): User {
        try {
            return userNetwork.updatePasswordForSelf(oldPassword, password, repeatPassword)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de actualizar el email del usuario
     * @param password Clave actual del usuario
     * @param email Email nuevo del usuario
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun updateEmail(password: String, email: String): User {
        try {
            return userNetwork.updateEmailForSelf(password, email)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de eliminar una cuenta de usuario
     * @param password Clave del usuario
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun delete(password: String?): User {
        try {
            // Only the remote account is affected; the local session database and cache are left
            // as they are.
            return userNetwork.deleteSelf(password)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de actualizar el avatar del usuario por uno por defecto
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun updateAvatarByDefault(): User {
        try {
            return userNetwork.updateAvatarByDefault()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de actualizar el avatar del usuario
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun updateAvatar(fileUri: String, mimeType: String): User {
        try {
            return userNetwork.updateAvatar(fileUri, mimeType)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de eliminar la foto de avatar del usuario
     *
     * @return User
     * @throws RepoErrorException en casos de error
     */
    override suspend fun deleteAvatar(): User {
        try {
            return userNetwork.deleteAvatar()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de resetear la clave de usuario
     * @param email Email del usuario
     *
     * @return boolean
     * @throws RepoErrorException en casos de error
     */
    override suspend fun resetPassword(email: String): Boolean {
        try {
            return userNetwork.resetPassword(email)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Método encargado de validar el formato de clave de usuario
     * @param password Clave del usuario
     *
     * @return boolean
     * @throws RepoErrorException en casos de error
     */
    override suspend fun validatePasswordFormat(password: String): Boolean {
        try {
            return userNetwork.validatePasswordFormat(password)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * * Método encargado de desasociar la cuenta de Strava
     * al usuario local
     *
     * @return User con cuenta de Strava desasociada
     * @throws RepoErrorException en casos de error
     *
     */
    override suspend fun unlinkStravaAccountFromCurrentUser(): User {
        try {
            return userNetwork.unlinkStravaAccountFromCurrentUser()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * * Método encargado de asociar la cuenta de Strava
     * al usuario logueado
     *
     * @param authCode código de autorización entregado por Strava
     *
     * @return User con la cuenta de Strava asociada
     * @throws RepoErrorException en casos de error
     *
     */
    override suspend fun linkStravaAccountForCurrentUser(authCode: String): User {
        try {
            return userNetwork.linkStravaAccountForCurrentUser(authCode)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * * Método encargado de obtener los contenidos legales para la app
     *
     * @return una lista de LegalContent con los contenidos legales
     * @throws RepoErrorException en casos de error
     *
     */
    override suspend fun getLegalContents(): List<LegalContent> {
        try {
            return userNetwork.getLegalContents()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * * Método encargado de enviar el correo de activacion del email
     * del usuario
     * */
    override suspend fun sendEmailActivate(email: String): Boolean {
        try {
            return userNetwork.sendEmailActivate(email)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }


    /**
     * Método encargado eliminar todas las sesiones que no sean el del id dado.
     *
     * @throws RepoErrorException siempre que ocurra un error durante el proceso
     *
     * @param userPublicId
     */
    private suspend fun deleteResidualSessionsExceptFor(userPublicId: String) {
        try {
            // Failures are wrapped here and again by the caller's catch in authenticate.
            sessionDB.deleteAllExceptForUser(userPublicId)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Crea o actualiza la sessión basado en el objeto dado
     * @param userSession el objeto con los datos de la sesión
     *
     * @throws RepoErrorException en caso de no poder guardar la información
     */
    private suspend fun createOrUpdateSessionFor(userSession: UserSession): UserSession {
        try {
            // Gender is stored in the database as its enum name, or null when absent.
            val session: UserSession = sessionDB.save(
                userSession.publicId,
                userSession.token,
                userSession.language,
                userSession.userId,
                userSession.gender?.name,
                userSession.weight,
                userSession.birthdate,
                userSession.acceptHealth
            )
            // Written only after the database save succeeded and from the saved row, so this
            // method never puts a session in the cache that the database did not accept.
            sessionCache.save(
                session.publicId,
                session.token,
                session.language,
                session.userId,
                session.gender,
                session.weight,
                session.birthdate,
                userSession.acceptHealth
            )
            // The database result is returned, not the session passed in.
            return session
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }
}
