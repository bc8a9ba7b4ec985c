/*
 * Shows a paged list of chat messages in a RecyclerView, choosing an outgoing or incoming row
 * layout from each message's type. Construction injects the preference objects and then resolves
 * the theme's bubble backgrounds once. Binding fills each row with an icon, a background, a
 * location button, an attachment button with a looping progress animation, text colours, the time
 * and an optional day separator. Clicks go to the two listeners passed in, which get the Message,
 * MessageLocation or MessageAttachment from the clicked view's tag.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.LayoutMessageIncomingBinding
import cz.ralranor.wdfleet3d.databinding.LayoutMessageOutgoingBinding
import cz.ralranor.wdfleet3d.model.enums.FileState
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject

/**
 * Both listeners are shared by every row, so they tell clicks apart by the view and by the tag
 * object set in populateItem.
 */
class MessagesAdapter(private val context: Context,
                      private val mOnClickListener: View.OnClickListener,
                      private val mOnLongClickListener: View.OnLongClickListener)
                                         :  PagingDataAdapter<Message, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Message wrapper for attachment.
     */
    class MessageAttachment(val mId: Long, val mAttachmentSignedName: String, val mAttachmentFileId: Long,
                            val mState: FileState)

    /**
     * Message location for navigation.
     */
    class MessageLocation {
        /**
         * Both coordinates stay 0.0 until set, and populateItem only creates an instance when both
         * are non-zero.
         */
        var mLatitude : Double = 0.0
        var mLongitude : Double = 0.0
    }

    /**
     * Drawable resource ids resolved from the current theme in init, falling back to the day
     * drawables when an attribute is missing.
     */
    private val mMessageOutgoing: Int
    private val mMessageIncoming: Int
    private val mMessageIncomingUnread: Int

    /**
     * Filled by the inject call in init; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mPPref: PersistentPref

    companion object {
        /**
         * View item type ids for outgoing and incoming messages
         */
        private const val MESSAGE_FROM: Int = 1
        /**
         * Also used as the fallback view type for any unknown or missing message type.
         */
        private const val MESSAGE_TO: Int = 2

        /**
         * DiffCallback for messages
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Message>() {
            // Rows count as the same message when their mMessId values match, whatever their
            // contents.
            override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
                return oldItem.mMessId == newItem.mMessId
            }

            // Relies on Message.equals, so any difference it reports makes the row rebind.
            override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Injection must run first because mPPref is read on the next lines to pick the theme.
     */
    init {
        FleetApp.getComponent(context).inject(this)

        val theme = context.theme
        // Reads three attributes from the style chosen for the night mode; indices 0, 1 and 2
        // below follow the order of this array.
        val typeArray = theme.obtainStyledAttributes(
            Utils.getThemeResId(context, mPPref.nightModes()),
            intArrayOf(R.attr.fleetMessageOutgoing, R.attr.fleetMessageIncoming,
                R.attr.fleetMessageIncomingUnread))
        mMessageOutgoing = typeArray.getResourceId(0, R.drawable.message_outgoing_day)
        mMessageIncoming = typeArray.getResourceId(1, R.drawable.message_incoming_day)
        mMessageIncomingUnread = typeArray.getResourceId(2, R.drawable.message_incoming_day_unread)
        // The TypedArray must be recycled only after all three ids have been read.
        typeArray.recycle()
    }

    /**
     * Message view item type, defines view content.
     */
    override fun getItemViewType(position: Int): Int {
        // getItem returns null for a placeholder that is not loaded yet, which maps to MESSAGE_TO,
        // as does an unknown type such as 3.
        val item = getItem(position)
        return when (item?.mMessType) {
            MESSAGE_FROM -> MESSAGE_FROM
            MESSAGE_TO -> MESSAGE_TO
            else -> MESSAGE_TO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The error branch cannot be reached, because getItemViewType only returns 1 or 2.
        return when (viewType) {
            MESSAGE_FROM -> {
                val binding = LayoutMessageOutgoingBinding.inflate(LayoutInflater.from(context), parent,
                    false)
                MessagesViewHolderOutgoing(binding)
            }
            MESSAGE_TO -> {
                val binding = LayoutMessageIncomingBinding.inflate(LayoutInflater.from(context), parent,
                    false)
                MessagesViewHolderIncoming(binding)
            }
            else -> error("Invalid viewType! - $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder classes created above extend MessagesViewHolder. A null placeholder item
        // leaves the row's views unchanged.
        val messagesHolder = holder as MessagesViewHolder
        val item = getItem(position)
        item?.let { populateItem(messagesHolder, it, position) }
    }

    private fun populateItem(holder: MessagesViewHolder, item: Message, position: Int) {
        // Focus ids are reset to NO_ID on the other positions because recycled views would
        // otherwise keep the links from an earlier position.
        if (position == 0) {
            holder.mLayout.nextFocusDownId = R.id.messagesEdit
        } else {
            holder.mLayout.nextFocusDownId = View.NO_ID
        }
        // True only for the last row, for example position 19 when itemCount is 20.
        if (itemCount - position == 1) {
            holder.mLayout.nextFocusUpId = R.id.fragment_messages_filter_edit
        } else {
            holder.mLayout.nextFocusUpId = View.NO_ID
        }
        var background : Int
        val icon : Int
        if (item.mMessType == MESSAGE_FROM) {
            // An id of -1 selects the sending visuals and -2 the error visuals; any other id gets
            // the themed outgoing bubble.
            if ((item.mMessId == -1L)) {
                background = R.drawable.message_from_sending
                icon = R.drawable.ic_message_sending_black
            } else if ((item.mMessId == -2L)) {
                background = R.drawable.message_from_error
                icon = R.drawable.ic_message_unsent_black
            } else {
                background = mMessageOutgoing
                icon = R.drawable.ic_message_sent_black
            }
        } else {
            background = if ("not_read" == item.mMessStatus) {
                mMessageIncomingUnread
            } else {
                mMessageIncoming
            }
            // A null mType is looked up as code 0.
            val db = EMessagesFilterDb.findByCode(item.mType ?: 0)
            if (EMessagesFilterDb.ALARM == db) {
                icon = R.drawable.ic_message_alarm_black
            } else {
                icon = R.drawable.ic_message_recieved_black
            }
        }
        holder.mIcon.setImageResource(icon)
        holder.mLayout.setBackgroundResource(background)
        // The click listener reads the Message back from this tag.
        holder.mLayout.tag = item
        holder.mLayout.setOnClickListener(mOnClickListener)
        holder.mLayout.setOnLongClickListener(mOnLongClickListener)
        var hasLocation = false
        // Missing coordinates become 0.0, and a zero in either one hides the location; for
        // example, latitude 50.08 with longitude 0.0 shows no button.
        val latitude = item.mLatitude?.toDouble() ?: 0.0
        val longitude = item.mLongitude?.toDouble() ?: 0.0
        if (latitude != 0.0 && longitude != 0.0) {
            val locAux = MessageLocation()
            locAux.mLatitude = latitude
            locAux.mLongitude = longitude
            holder.mLoc.tag = locAux
            holder.mLoc.setOnClickListener(mOnClickListener)
            hasLocation = true
        }
        // Only incoming messages show the button, even when an outgoing message has coordinates.
        holder.mLoc.visibility = if (hasLocation && item.mMessType == MESSAGE_TO) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val messId = item.mAttachmentFileId
        val messSourceFileName = item.mAttachmentFileName
        val messSourceSize = item.mAttachmentFileSize
        var state : FileState? = null
        // Because the added checks require a non-null id, the effective rule is an incoming
        // message with a non-zero id, a file name and a size.
        val hasAttachment = hasAttachment(item) &&
            (item.mMessType == MESSAGE_TO && messId != null && messSourceFileName != null &&
                messSourceSize != null)

        // Repeating the null checks lets Kotlin smart-cast the three values to non-null types for
        // the calls below.
        if (hasAttachment && item.mMessType == MESSAGE_TO && messId != null && messSourceFileName != null &&
            messSourceSize != null) {
            val signatureMess = FileUtils.getFileNameWithSignature(messId, messSourceFileName, mLPref)
            // The state is computed from the signed file name and the expected size on each bind.
            state = FileUtils.getAttachmentFileState(holder.mLayout.context, signatureMess, messSourceSize, null)
            // A null mlId is stored as 0.
            val a = MessageAttachment(item.mlId?.toLong() ?: 0, signatureMess, messId, state)
            holder.mAttachment.tag = a
            holder.mAttachment.setOnClickListener(mOnClickListener)
        }

        if (hasAttachment) {
            var attachmentDrawable = 0
            // Downloaded and NotDownloaded stop any running animation before showing a static
            // icon.
            if (state == FileState.Downloaded) {
                holder.mAnimProgress?.cancel()
                holder.mAnimProgress = null
                holder.mAttachment.setImageResource(R.drawable.ic_attachment_dowloaded)
                attachmentDrawable = R.drawable.ic_attachment_dowloaded
            } else if (state is FileState.Progress) {
                attachmentDrawable = R.drawable.ic_attachment_downloading_animated
            } else if (state == FileState.NotDownloaded) {
                holder.mAnimProgress?.cancel()
                holder.mAnimProgress = null
                holder.mAttachment.setImageResource(R.drawable.ic_attachment_missing)
                attachmentDrawable = R.drawable.ic_attachment_missing
            }
            // A new animator starts only when none is running, so rebinding a row whose download
            // is still in progress keeps its current animation.
            if (null == holder.mAnimProgress && state is FileState.Progress) {
                holder.mAttachment.setImageResource(attachmentDrawable)
                val drawable = holder.mAttachment.drawable
                if (drawable != null) {
                    // Sweeps the drawable level across its full 0 to 10000 range every 900 ms and
                    // repeats until cancelled.
                    val animationOut = ObjectAnimator.ofInt(drawable, "level", 0, 10000).setDuration(900)
                    animationOut.repeatMode = ObjectAnimator.RESTART
                    animationOut.repeatCount = ObjectAnimator.INFINITE
                    animationOut.start()
                    holder.mAnimProgress = animationOut
                }
            }
            holder.mAttachment.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, and the animator is
            // cancelled so it does not keep running on a recycled row.
            holder.mAttachment.visibility = View.INVISIBLE
            holder.mAnimProgress?.cancel()
            holder.mAnimProgress = null
        }

        holder.mText.text = (item.mMessBody)
        // Unread messages draw the sender and time in grey_6, and read ones in turquoise_dark and
        // grey_5.
        if ("not_read" == item.mMessStatus) {
            holder.mFrom.setTextColor(ContextCompat.getColor(context, R.color.grey_6))
            holder.mTime.setTextColor(ContextCompat.getColor(context, R.color.grey_6))
        } else {
            holder.mFrom.setTextColor(ContextCompat.getColor(context, R.color.turquoise_dark))
            holder.mTime.setTextColor(ContextCompat.getColor(context, R.color.grey_5))
        }

        val messTimeStr = item.mMessTime ?: ""
        // A null time is passed on as an empty string, and the text is parsed in the Prague zone.
        val messDate = TimeUtils.parseApiDateTime(messTimeStr, TimeUtils.ZONE_ID_PRAGUE)
        holder.mTime.text = (TimeUtils.getOptimizedHumanReadableTime(messDate))

        //show day label only if the next message is from another day
        val nextItem = if (position + 1 >= itemCount) null else { getItem(position + 1) }
        val dayLabel = messDate.format(TimeUtils.READABLE_DATE_FORMATTER)
        val nextDayLabel = nextItem?.mMessTime?.let { TimeUtils.parseApiDateTime(it, TimeUtils.ZONE_ID_PRAGUE)
            .format(TimeUtils.READABLE_DATE_FORMATTER) }


        if (null != nextDayLabel && dayLabel != nextDayLabel) {
            holder.mDay.text = (dayLabel)
            holder.mDay.visibility = View.VISIBLE
        } else {
            holder.mDay.text = ""
            holder.mDay.visibility = View.GONE
        }
        holder.mFrom.text = (item.mMessFrom)
    }

    private fun hasAttachment(item: Message) : Boolean {
        // Returns true for a null id; only an id of exactly 0 counts as no attachment here.
        return (item.mAttachmentFileId == null || item.mAttachmentFileId != 0L)
    }

    /**
     * mAnimProgress keeps the running progress animator for this row between binds so populateItem
     * can cancel it or leave it running.
     */
    abstract class MessagesViewHolder(parent: View, val mDay: TextView, val mText: TextView,
                                      val mTime: TextView, val mFrom: TextView,
                                      val mLoc: ImageButton, val mAttachment: ImageButton,
                                      val mIcon: ImageView, val mLayout: RelativeLayout,
                                      var mAnimProgress: ObjectAnimator? = null) : RecyclerView.ViewHolder(parent)

    /**
     * Maps the outgoing layout's nested content views onto the shared holder fields.
     */
    class MessagesViewHolderOutgoing(private val binding: LayoutMessageOutgoingBinding) : MessagesViewHolder(binding.root,
            binding.messageDayText,
            binding.messageContentOutgoing.messageText,
            binding.messageContentOutgoing.messageTime,
            binding.messageContentOutgoing.messageLeftInfo,
            binding.messageContentOutgoing.messageNavigateButton,
            binding.messageContentOutgoing.messageAttachmentButton,
            binding.messageContentOutgoing.messageIcon,
            binding.messageLayout)

    /**
     * Same mapping as the outgoing holder, taken from the incoming layout.
     */
    class MessagesViewHolderIncoming(private val binding: LayoutMessageIncomingBinding) : MessagesViewHolder(binding.root,
            binding.messageDayText,
            binding.messageContentIncoming.messageText,
            binding.messageContentIncoming.messageTime,
            binding.messageContentIncoming.messageLeftInfo,
            binding.messageContentIncoming.messageNavigateButton,
            binding.messageContentIncoming.messageAttachmentButton,
            binding.messageContentIncoming.messageIcon,
            binding.messageLayout
        )
}
