/*
 * Unbounded single-producer, single-consumer queue made of equal-size ring buffers linked in a
 * chain. offer belongs to the producer thread and poll to the consumer thread. Each side keeps its
 * own buffer and index, and a null slot means empty. When a ring is full, the producer starts a
 * new buffer, links it from the old buffer's extra last slot and leaves jumpMarker, which poll
 * follows.
 */
package app.queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import queue.BillingBase;

public final class SpscArrayQueue implements BillingBase {

    public final int producerMask;
    public int lookAheadStep;
    public AtomicReferenceArray consumerBuffer;
    public final AtomicLong consumerIndex = new AtomicLong();
    public final int consumerMask;
    public AtomicReferenceArray producerBuffer;
    public final AtomicLong producerIndex = new AtomicLong();
    public long producerBufferLimit;

    public static final int maxLookAheadStep;

    static {
        maxLookAheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    }

    // Placed in a slot to tell the consumer that the rest continues in the linked next buffer
    public static final Object jumpMarker = new Object();

    public SpscArrayQueue(int size) {
        size = Math.max(8, size);
        // Rounding to a power of two lets a mask replace modulo. For example, size 10 gives
        // capacity 16, mask 15, lookAheadStep 4 and a first limit of 14. The extra slot holds the
        // next-buffer link.
        int p2capacity = 1 << (32 - Integer.numberOfLeadingZeros(size - 1));
        AtomicReferenceArray array = this.producerBuffer = new AtomicReferenceArray(p2capacity + 1);
        this.producerMask = p2capacity - 1;
        this.lookAheadStep = Math.min(p2capacity / 4, maxLookAheadStep);
        this.consumerBuffer = array;
        this.consumerMask = this.producerMask;
        this.producerBufferLimit = this.consumerMask - 1;
        this.producerIndex.lazySet(0L);
    }

    public final void storeElement(AtomicReferenceArray buffer, Object element, long index, int offset) {
        buffer.lazySet(offset, element);
        // The slot is written before the index, so the index never counts an element whose slot is
        // still unset.
        this.producerIndex.lazySet(index + 1L);
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public final boolean offer(Object obj) {
        // Null is refused because an empty slot is how poll detects an empty queue.
        if (obj == null) {
            throw new NullPointerException("Null is not a valid element");
        } else {
            AtomicReferenceArray array = this.producerBuffer;
            long producerIndexVal = this.producerIndex.get();
            int mask = this.producerMask;
            int offset = mask & (int) producerIndexVal;
            if (producerIndexVal >= this.producerBufferLimit) {
                long lookAheadOffset = lookAheadStep + producerIndexVal;
                // Past the limit, the producer probes lookAheadStep slots ahead. If that slot is
                // empty, the consumer has cleared up to it, so the limit moves on. For example,
                // with mask 15, step 4 and index 14, slot 2 is checked and the limit becomes 17.
                if (array.get(((int) lookAheadOffset) & mask) == null) {
                    this.producerBufferLimit = lookAheadOffset - 1L;
                } else {
                    long nextOffset = producerIndexVal + 1L;
                    if (array.get(((int) nextOffset) & mask) != null) {
                        // Buffer is full: link a new one and leave a jump marker behind
                        AtomicReferenceArray nextBuffer = new AtomicReferenceArray(array.length());
                        this.producerBuffer = nextBuffer;
                        this.producerBufferLimit = (producerIndexVal + mask) - 1;
                        // The element and link are placed before jumpMarker, so a consumer that
                        // sees the marker finds both.
                        nextBuffer.lazySet(offset, obj);
                        array.lazySet(array.length() - 1, nextBuffer);
                        array.lazySet(offset, jumpMarker);
                        this.producerIndex.lazySet(nextOffset);
                        return true;
                    }
                }
            }
            storeElement(array, obj, producerIndexVal, offset);
            return true;
        }
    }

    @Override
    public final Object poll() {
        AtomicReferenceArray buffer = this.consumerBuffer;
        AtomicLong index = this.consumerIndex;
        long currentIndex = index.get();
        int mask = this.consumerMask;
        int offset = ((int) currentIndex) & mask;
        Object element = buffer.get(offset);
        boolean isJump = element == jumpMarker;
        if (element == null || isJump) {
            if (!isJump) {
                return null;
            }
            // The link sits in the last slot; clearing it drops the old buffer's hold on the new
            // one.
            int linkOffset = mask + 1;
            AtomicReferenceArray nextBuffer = (AtomicReferenceArray) buffer.get(linkOffset);
            buffer.lazySet(linkOffset, null);
            this.consumerBuffer = nextBuffer;
            // The producer stored the element at the same offset in the new buffer, so it is read
            // from there.
            element = nextBuffer.get(offset);
            if (element != null) {
                nextBuffer.lazySet(offset, null);
                index.lazySet(currentIndex + 1);
            }
        } else {
            buffer.lazySet(offset, null);
            index.lazySet(currentIndex + 1);
        }
        return element;
    }

    @Override
    public final void clear() {
        do {
        } while (poll() != null || !isEmpty());
    }
}
