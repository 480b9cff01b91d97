/*
 * Helpers over a SegmentedBuffer, whose segments form a ring that starts at head. readUtf8Line
 * turns a known newline position into one line of text and consumes the line terminator. select
 * walks the buffered bytes through the flat int trie held in SelectOptions, moving from segment to
 * segment, and reports which option matched; it consumes nothing itself. HEX_DIGITS is built once,
 * when the class loads.
 */
package app.io;

import app.text.CharsetHolder;

import bytestream.BufferSegment;
import bytestream.SegmentedBuffer;
import bytestream.SelectOptions;

import java.nio.charset.Charset;

public abstract class BufferUtils {

    /**
     * Lower-case hex digit bytes, so the byte at index n is the digit for the value n (0 to 15).
     */
    public static final byte[] HEX_DIGITS;
    static {
        Object obj = "0123456789abcdef";
        Charset charset = CharsetHolder.DEFAULT;
        obj = ((String) obj).getBytes(charset);
        com.google.gson.internal.bind.RuntimeHelpers.i(obj, "this as java.lang.String).getBytes(charset)");
        HEX_DIGITS = (byte[]) obj;
    }

    // Reads the text up to the newline at the given index and consumes the line break,
    // including a preceding carriage return (13).
    public static final String readUtf8Line(SegmentedBuffer buffer, long newline) {
        com.google.gson.internal.bind.RuntimeHelpers.j(buffer, "<this>");
        String line;
        // The newline > 0 check keeps byteAt from being asked for index -1 when the line feed is
        // the first byte; that case yields an empty line and skips one byte. Example: for "ab\r\n"
        // with newline 3, byte 2 is 13, so "ab" is read and 2 bytes are skipped.
        if (newline > 0L) {
            long l = newline - 1L;
            if (buffer.byteAt(l) == (byte) 13) {
                line = buffer.readText(l);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readText(newline);
        buffer.skip(1L);
        return line;
    }

    // Matches the buffered bytes against the options trie; returns the selected index,
    // -1 when nothing matches, or -2 when more bytes are needed and hmm is set.
    public static final int select(SegmentedBuffer buffer, SelectOptions which, boolean hmm) {
        com.google.gson.internal.bind.RuntimeHelpers.j(buffer, "<this>");
        com.google.gson.internal.bind.RuntimeHelpers.j(which, "options");
        BufferSegment head = buffer.head;
        if (head == null) {
            return !hmm ? -1 : -2;
        }
        int pos = head.pos;
        int end = head.limit;
        byte[] arr = head.data;

        BufferSegment current = head;

        // Each trie node starts at triePos with a count and a result slot (-1 for none). A count
        // of -n means a scan of n bytes followed by one next step; a count of n means n candidate
        // bytes followed by n next steps. A next step of 0 or more is the answer; a negative one
        // is minus the position of the next node.
        int triePos = 0;
        int ret = -1;

        outer:
        while (true) {
            int valueIndex = triePos + 1;
            int[] arr2 = which.trie;
            int scanOrSelect = arr2[triePos];
            int index = valueIndex + 1;
            int possibleResult = arr2[valueIndex];
            if (possibleResult != -1) {
                ret = possibleResult;
            }
            if (current == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // scan: every byte of the run must match in order
                int scanEnd = scanOrSelect * -1 + index;
                while (true) {
                    nextPos = pos + 1;
                    int value = arr[pos] & 0xff;
                    int nextIndex = index + 1;
                    if (value != arr2[index]) {
                        return ret;
                    }
                    boolean scanComplete = nextIndex == scanEnd;
                    if (nextPos == end) {
                        com.google.gson.internal.bind.RuntimeHelpers.g(current);
                        current = current.next;
                        com.google.gson.internal.bind.RuntimeHelpers.g(current);
                        nextPos = current.pos;
                        end = current.limit;
                        arr = current.data;
                        // Arriving back at head means every buffered byte was read: a scan that is
                        // not yet complete stops as incomplete, while a completed scan clears
                        // current so the next node only records its result.
                        if (current == head) {
                            if (!scanComplete) {
                                break outer;
                            }
                            current = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = arr2[nextIndex];
                        break;
                    }
                    pos = nextPos;
                    index = nextIndex;
                }
            } else {
                // select: pick the branch whose byte equals the current one
                nextPos = pos + 1;
                int value = arr[pos] & 0xff;
                // Example: trie [2, -1, 97, 98, 5, -6] at triePos 0 with current byte 98 gives
                // index 2 and selectEnd 4; 97 misses, 98 matches at index 3, so nextStep is
                // trie[5] = -6 and the walk moves on to the node at 6.
                int selectEnd = index + scanOrSelect;
                while (true) {
                    if (index == selectEnd) {
                        return ret;
                    }
                    if (value == arr2[index]) {
                        nextStep = arr2[index + scanOrSelect];
                        if (nextPos == end) {
                            current = current.next;
                            com.google.gson.internal.bind.RuntimeHelpers.g(current);
                            nextPos = current.pos;
                            end = current.limit;
                            arr = current.data;
                            if (current == head) {
                                current = null;
                            }
                        }
                        break;
                    }
                    index++;
                }
            }
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // Reached when the bytes ran out before a decision, so with hmm set the caller learns that
        // more input could change the answer.
        if (hmm) {
            return -2;
        }
        return ret;
    }

}
