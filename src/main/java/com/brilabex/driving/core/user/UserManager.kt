/*
 * Keeps the process-wide user list and the current user in memory, and mirrors the list as JSON in
 * a file under the app's files directory. init loads the file once. setCurrentUser and deleteUser
 * change the list and write all of it back through save. Every public member locks on this object,
 * so threads see the list and the current user change together. save writes nothing until init has
 * set the file.
 */
package com.brilabex.driving.core.user

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brilabex.driving.UserType
import com.brilabex.driving.core.common.Logger
import com.brilabex.driving.core.common.TripDataHash
import java.io.File
import java.util.Date

/**
 * Users known to the library, kept in driving/users.json in the app's files; each user has a
 * directory under driving/users.
 */
internal object UserManager {

    /**
     * Stays null until init runs. It also serves as the flag that lets init's body run only once.
     */
    private var usersFile: File? = null
    private val users = mutableListOf<User>()
    /**
     * Held in memory only, because save writes the list but not which user is current. After a
     * restart no user is current until setCurrentUser is called.
     */
    private var current: User? = null

    @get:JvmName("currentUserOrNull")
    val currentUser: User?
        get() = synchronized(this) { current }

    /**
     * Throws IllegalStateException instead of returning null. currentUser is the nullable form.
     */
    fun getCurrentUser(): User = synchronized(this) { current ?: throw IllegalStateException("No current user") }

    fun isCurrentUserSet(): Boolean = synchronized(this) { current != null }

    fun init(context: Context) = synchronized(this) {
        if (usersFile != null) return@synchronized
        val file = File(context.filesDir, "driving/users.json")
        usersFile = file
        if (file.exists()) {
            try {
                val type = object : TypeToken<List<User>>() {}.type
                // A read or parse failure is logged and leaves the list unchanged. The next save
                // then overwrites the file.
                users.addAll(Gson().fromJson<List<User>>(file.readText(), type))
            } catch (e: Exception) {
                Logger.logE("Cannot read users: ${e.message}")
            }
        }
    }

    fun getUsers(): List<User> = synchronized(this) { users.toList() }

    /** Makes the user current, creating its directory on first use. */
    fun setCurrentUser(context: Context, userId: String, clientId: String, userType: UserType): User = synchronized(this) {
        // Returns at once if init already ran. The JVM monitor is reentrant, so calling it while
        // holding the lock is allowed.
        init(context)
        val dir = File(context.filesDir, "driving/users/" + TripDataHash.getHash("$clientId:$userId"))
        dir.mkdirs()
        val user = User(userId, clientId, dir.absolutePath, userType, Date().time)
        // Removes every older entry for the same userId and clientId, so this pair ends with
        // exactly one entry, which carries a fresh timestamp.
        users.removeAll { it.userId == userId && it.clientId == clientId }
        users.add(user)
        current = user
        save()
        user
    }

    fun deleteUser(user: User) = synchronized(this) {
        user.dirPath?.let { File(it).deleteRecursively() }
        users.removeAll { it.userId == user.userId && it.clientId == user.clientId }
        // Data-class equality: the current user is cleared only when all its fields, including
        // dirPath, type and timestamp, equal the given user.
        if (current == user) {
            current = null
        }
        save()
    }

    private fun save() {
        val file = usersFile ?: return
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(users))
    }
}
