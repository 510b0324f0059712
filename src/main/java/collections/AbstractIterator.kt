/*
 * Implements hasNext and next on an integer state. hasNext computes and caches the next element,
 * reading a ring buffer's slots through the iterator's index and remaining count. next hands that
 * element out and resets the state.
 */
package collections

import util.EnumUtil

abstract class AbstractIterator<T> : Iterator<T> {
    var value: T? = null

    var state = 2// NotReady

    final override fun hasNext(): Boolean {
        // State 4 is set at the start of each computing step and replaced by its end, so it stays
        // only if that step threw; require then rejects later calls with IllegalArgumentException.
        require(state != 4) // Failed
        return when (EnumUtil.ordinal(state)) {
            0 -> true // Ready
            2 -> false // Done
            else -> {
                state = 4 // Failed
                // The only subclass is the ring buffer iterator; its next step is done here
                @Suppress("UNCHECKED_CAST")
                val iterator = this as b0_2<T>.a

                val count = iterator.count
                if (count == 0) {
                    iterator.state = 3 // Done
                } else {
                    val ringBuffer = iterator.owner
                    val buffer: Array<Any?> = ringBuffer.buffer
                    val index: Int = iterator.index
                    @Suppress("UNCHECKED_CAST")
                    iterator.value = (buffer[index] as T)
                    iterator.state = 1 // Ready
                    // The index wraps at the capacity: with capacity 4, index 3 moves to 0.
                    iterator.index = (index + 1) % ringBuffer.capacity
                    iterator.count = count - 1
                }

                return state == 1 // Ready
            }
        }
    }

    final override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = 2 // NotReady
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
