/*
 * Builds a JavaMail Message for a given Session, as a single-method functional interface.
 */
package cz.ralranor.wdfleet3d.utils

import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Session

fun interface IMessagePrepare {
    @Throws(MessagingException::class) operator fun invoke(session: Session): Message
}
