package cz.ralranor.wdfleet3d.utils

import java.util.Properties

import javax.mail.MessagingException
import javax.mail.Session
import javax.mail.Transport

import timber.log.Timber

/**
 * Sends the app's report mails over SMTP. The mail server is the one the `mail.smtp.*` system
 * settings name (host `mail.smtp.host`, port `mail.smtp.port`); without them JavaMail's defaults
 * apply (this machine, port 25).
 */
object MailUtils {

    private const val TIMEOUT_MS = "30000"

    fun getMailSession(): Session {
        val props = Properties()
        System.getProperties().stringPropertyNames()
            .filter { it.startsWith("mail.") }
            .forEach { props[it] = System.getProperty(it) }
        props.putIfAbsent("mail.transport.protocol", "smtp")
        props.putIfAbsent("mail.smtp.connectiontimeout", TIMEOUT_MS)
        props.putIfAbsent("mail.smtp.timeout", TIMEOUT_MS)
        return Session.getInstance(props)
    }

    /**
     * Builds the message with [messagePrepare] and sends it; false when building or sending fails.
     */
    fun sendMail(messagePrepare: IMessagePrepare, session: Session = getMailSession()): Boolean {
        return try {
            Transport.send(messagePrepare(session))
            true
        } catch (e: MessagingException) {
            Timber.w(e, "Cannot send mail")
            false
        }
    }
}
