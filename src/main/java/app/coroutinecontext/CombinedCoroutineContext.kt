/*
 * Stores a coroutine context as a chain that leans left: each node holds one element plus the
 * context to its left, and the innermost left is a single element. get, size and containsAll walk
 * that chain in a loop. fold recurses to the innermost element first, so elements are visited from
 * oldest to newest. Equality first compares element counts, then checks that each element of one
 * chain is found by key in the other. minusKey rebuilds nodes only along the path where something
 * was removed.
 */
package app.coroutinecontext

import app.shield.NetworkUtils
import java.io.Serializable
import mitarix.FixActionLambda

class CombinedCoroutineContext(@JvmField val left: CoroutineContextType, @JvmField val element: CoroutineContextElement) : CoroutineContextType, Serializable {
    override fun hashCode(): Int {
        // Adds the two hashes, so a node's hash depends on the hashes of every element in its
        // chain.
        return left.hashCode() + element.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing sizes first means a longer context that contains all of this one's elements is
        // still unequal.
        return other is CombinedCoroutineContext &&
                other.size() == size() &&
                other.containsAll(this)
    }

    private fun size(): Int {
        // Counting starts at 2 for this node's element plus the non-chain left element. For
        // example, Combined(Combined(a, b), c) loops once and returns 3.
        var count = 2
        var left = this.left
        while (true) {
            if (left !is CombinedCoroutineContext) {
                return count
            }
            count++
            left = left.left
        }
    }

    private fun containsAll(context: CombinedCoroutineContext): Boolean {
        var current = context
        // Stops and returns false at the first element of the given chain whose key here maps to a
        // different or missing element.
        while (contains(current.element)) {
            val left = current.left
            if (left is CombinedCoroutineContext) {
                current = left
            } else {
                // The innermost left is cast to an element, so this assumes the chain never ends
                // in a non-element context.
                return contains(left as CoroutineContextElement)
            }
        }
        return false
    }

    private fun contains(element: CoroutineContextElement): Boolean {
        val key = element.key
        return get(key) == element
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R {
        return operation.invoke(left.fold(initial, operation), element)
    }

    override fun get(key: CoroutineContextKey): CoroutineContextElement? {
        var context = this
        while (true) {
            // The newest element is checked before the older ones, so the outermost match for a
            // key wins.
            context.element.get(key)?.let { return it }
            val left = context.left
            if (left is CombinedCoroutineContext) {
                context = left
            } else {
                return left.get(key)
            }
        }
    }

    override fun plus(context: CoroutineContextType): CoroutineContextType = NetworkUtils.plusContext(this, context)

    override fun minusKey(key: CoroutineContextKey): CoroutineContextType {
        // If this node's element matches the key, the whole left side is returned as it is.
        element.get(key)?.let { return left }
        val leftMinus = left.minusKey(key)
        return when {
            // Returns the same instance when nothing was removed, so callers can detect no change
            // with ===.
            leftMinus === left -> this
            // When the left side becomes empty, the node collapses to its bare element rather than
            // wrapping an empty context.
            leftMinus === EmptyCoroutineContext -> element
            else -> CombinedCoroutineContext(leftMinus, element)
        }
    }

    override fun toString(): String = "[" + fold("", FixActionLambda.contextElementName) + "]"
}
