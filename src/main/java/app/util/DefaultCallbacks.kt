/*
 * Supplies default behaviour for several callback interfaces, plus standalone helpers in the
 * companion that take all their input as arguments. The most involved helper deletes text around a
 * collapsed cursor, widening the deletion to whole EmojiMarkSpan ranges inside one batch edit on
 * the input connection. The others test whether a string is a parenthesized copy of another,
 * rebuild a SavedStateHandle from bundles and format a quoted trigger name. A static field holds
 * one shared instance.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.method.TransformationMethod
import android.util.SparseIntArray
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiMarkSpan
import androidx.emoji2.text.EmojiEditLock
import androidx.lifecycle.SavedStateHandle
import com.airbnb.epoxy.DiskFileCache
import text.StringFormatter
import listener.StopListener
import metadata.MetadataProvider
import model.Holder
import progress.BillingBase
import storage.HashSink
import util.CategoryHolder
import util.DeleteApksFragment
import java.io.File
import java.util.Collections

/**
 * Each override returns a constant, does nothing, creates a new CategoryHolder or throws
 * IllegalStateException, so a subclass only needs to replace the overrides it relies on.
 */
open class DefaultCallbacks : androidx.customview.widget.AnimationKeyframes, DiskFileCache, BillingBase,
    MetadataProvider, StopListener {

    constructor()

    constructor(arg: Any?)

    constructor(formatter: StringFormatter?)

    override fun isCached(f: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun currentHolder(): Holder {
        throw IllegalStateException("not implemented")
    }

    override fun isChanged(f: Float): Boolean {
        return false
    }

    open fun attachActivity(activity: Activity) {
    }

    override fun create(): Any {
        return CategoryHolder()
    }

    override fun startProgress(): Float {
        return 0f
    }

    override fun e(s: String) {
    }

    override fun getFile(sink: HashSink): File? {
        return null
    }

    override fun put(
        sink: HashSink,
        fragment: DeleteApksFragment
    ) {
    }

    override fun endProgress(): Float {
        return 1f
    }

    override fun isEmpty(): Boolean {
        return true
    }

    open fun applyFilters(filters: Array<InputFilter>): Array<InputFilter> {
        return filters
    }

    open fun getRangeArrays(): Array<SparseIntArray>? {
        return null
    }

    open fun getRects(): Array<SparseIntArray>? {
        return null
    }

    open fun getActivityRects(activity: Activity): Array<SparseIntArray>? {
        return null
    }

    /**
     * The base version always throws IllegalStateException, so any caller that reaches it needs a
     * subclass override.
     */
    open fun getProviderInfo(info: ResolveInfo?): ProviderInfo {
        throw IllegalStateException("Unable to get provider info prior to API 19")
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and the
     * returned signatures array can be null.
     */
    open fun getSignatures(
        manager: PackageManager,
        providerPackage: String
    ): Array<Signature>? {
        return manager.getPackageInfo(
            providerPackage,
            PackageManager.GET_SIGNATURES
        ).signatures
    }

    open fun isSupported(): Boolean {
        return false
    }

    open fun resolveActivities(
        manager: PackageManager,
        intent: Intent?
    ): List<ResolveInfo> {
        return Collections.emptyList()
    }

    open fun setEnabledState(b: Boolean) {
    }

    open fun setActive(active: Boolean) {
    }

    open fun wrapTransformation(method: TransformationMethod): TransformationMethod {
        return method
    }

    companion object {
        /**
         * Returns true when the strings are equal, or when current is exactly one parenthesized
         * group whose trimmed inside equals s; a null s always yields false.
         */
        fun isParenthesized(
            current: String,
            s: String?
        ): Boolean {
            if (current == s) {
                return true
            }
            // true when the whole string is wrapped in one balanced pair of parentheses
            var surrounded = false
            if (current.length != 0) {
                var nested = 0
                var balanced = true
                for (i in current.indices) {
                    val c = current[i]
                    // The first character must open the group, otherwise current cannot be wrapped
                    // as a whole.
                    if (i == 0 && c != '(') {
                        balanced = false
                        break
                    }
                    if (c == '(') {
                        nested++
                    } else if (c == ')') {
                        // Depth reaching zero before the last character means the group closed
                        // early, as in (a)(b), which is rejected.
                        nested--
                        if (nested == 0 && i != current.length - 1) {
                            balanced = false
                            break
                        }
                    }
                }
                // A depth above zero at the end, as in ((a), means the outer parenthesis never
                // closed.
                surrounded = balanced && nested == 0
            }
            // Example: current "( ab )" and s "ab": depth first returns to zero at the last index,
            // and substring(1, 5) trimmed gives "ab", so the result is true.
            return surrounded && current.substring(1, current.length - 1).trim()
                .toString() == s
        }

        /**
         * Deletes around a collapsed cursor only when an EmojiMarkSpan overlaps the range,
         * returning true only after such a deletion; a real selection, null input or a negative
         * length returns false without editing.
         */
        fun deleteSurrounding(
            connection: InputConnection?,
            editable: Editable?,
            leftLength: Int,
            rightLength: Int,
            forBackspace: Boolean
        ): Boolean {
            val lock = EmojiEditLock.LOCK
            var boolean = false
            if (editable == null || connection == null || leftLength < 0 || rightLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }
            var left = 0
            var right = 0
            if (selectionStart == selectionEnd) {
                // For backspace the lengths count code points, keeping surrogate pairs whole;
                // otherwise they count UTF-16 chars and are clamped to the text bounds.
                if (forBackspace) {
                    // step back by code points, a surrogate pair counting as one; -1 on a broken pair
                    var remaining = Math.max(leftLength, 0)
                    left = selectionStart
                    if (left < 0 || editable.length < left || remaining < 0) {
                        left = -1
                    } else {
                        var waitingForHigh = false
                        // Example: text a, high, low with the cursor at 3 and leftLength 1 visits
                        // the low surrogate at 2, then the high at 1, ending with left 1, so the
                        // pair is one step.
                        while (remaining != 0) {
                            left--
                            if (left < 0) {
                                // Running past the start while a pair is half read gives -1;
                                // otherwise fewer code points than asked simply stop at 0.
                                left = if (waitingForHigh) -1 else 0
                                break
                            }
                            val c = editable[left]
                            if (waitingForHigh) {
                                if (!Character.isHighSurrogate(c)) {
                                    left = -1
                                    break
                                }
                                remaining--
                                waitingForHigh = false
                            } else if (!Character.isSurrogate(c)) {
                                remaining--
                            } else if (Character.isHighSurrogate(c)) {
                                // A high surrogate reached directly is not followed by its low
                                // surrogate, so the pair is broken.
                                left = -1
                                break
                            } else {
                                waitingForHigh = true
                            }
                        }
                    }
                    // step forward by code points, a surrogate pair counting as one; -1 on a broken pair
                    var remainingRight = Math.max(rightLength, 0)
                    val length = editable.length
                    right = selectionEnd
                    if (right < 0 || length < right || remainingRight < 0) {
                        right = -1
                    } else {
                        var waitingForLow = false
                        while (remainingRight != 0) {
                            if (right >= length) {
                                // Reaching the end clamps right to the text length unless a high
                                // surrogate still waits for its low one.
                                right = if (waitingForLow) -1 else length
                                break
                            }
                            val c = editable[right]
                            if (waitingForLow) {
                                if (!Character.isLowSurrogate(c)) {
                                    right = -1
                                    break
                                }
                                remainingRight--
                                right++
                                waitingForLow = false
                            } else if (!Character.isSurrogate(c)) {
                                remainingRight--
                                right++
                            } else if (Character.isLowSurrogate(c)) {
                                right = -1
                                break
                            } else {
                                right++
                                waitingForLow = true
                            }
                        }
                    }
                    // A broken pair on either side cancels the whole deletion.
                    if (left == -1 || right == -1) {
                        return false
                    }
                } else {
                    left = Math.max(selectionStart - leftLength, 0)
                    right = Math.min(selectionEnd + rightLength, editable.length)
                }
                val spanList = editable.getSpans<EmojiMarkSpan>(
                    left,
                    right,
                    EmojiMarkSpan::class.java
                )
                // Nothing is deleted unless at least one EmojiMarkSpan span overlaps the range.
                if (spanList == null || spanList.isEmpty()) {
                    return false
                }
                // Widens the range to cover every overlapping span fully; for example a range 4 to
                // 5 inside a span 3 to 6 becomes 3 to 6, so no emoji is cut in half.
                for (span in spanList) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    left = Math.min(spanStart, left)
                    right = Math.max(spanEnd, right)
                }
                left = Math.max(left, 0)
                right = Math.min(right, editable.length)
                // The delete is wrapped in one batch edit so the input connection receives it as a
                // single change.
                connection.beginBatchEdit()
                editable.delete(left, right)
                connection.endBatchEdit()
                boolean = true
            }
            return boolean
        }

        /**
         * Without restored state, the second bundle's entries are copied into the handle; with
         * restored state, that bundle is ignored and the parallel keys and values lists are paired
         * by index.
         */
        fun toSavedStateHandle(
            cfg: Bundle?,
            coroutineArguments: Bundle?
        ): SavedStateHandle {
            val stateMap: SavedStateHandle
            if (cfg == null) {
                stateMap = if (coroutineArguments == null) {
                    SavedStateHandle()
                } else {
                    val map = HashMap<String, Any?>()
                    for (key in coroutineArguments.keySet()) {
                        map[key] = coroutineArguments.get(key)
                    }
                    SavedStateHandle(map)
                }
                return stateMap
            } else {
                val keys = cfg.getParcelableArrayList<Parcelable>("keys")
                val values = cfg.getParcelableArrayList<Parcelable>("values")
                // Missing lists or lists of different lengths fail with IllegalStateException
                // rather than pairing keys with the wrong values.
                check(keys != null && values != null && keys.size == values.size) { "Invalid bundle passed as restored state" }
                val stateMap =
                    LinkedHashMap<String, Any?>()
                val size = keys.size
                for (i in 0 until size) {
                    stateMap[keys[i] as String] = values[i]
                }
                return SavedStateHandle(stateMap)
            }
        }

        fun triggerName(
            tableName: String,
            triggerType: String
        ): String {
            // Example: tableName items and triggerType INSERT give
            // `room_table_modification_trigger_items_INSERT`, with backticks quoting the name as
            // one SQL identifier.
            return "`room_table_modification_trigger_${tableName}_$triggerType`"
        }

        @JvmField
        var instance: DefaultCallbacks? = null
    }

}
