/*
 * Decompresses GZIP data in two phases, switched by headerPending. First a GzipHeaderReader parses
 * the header; later data goes to the raw-deflate InflaterFilter, since the Inflater is built with
 * nowrap true. crc collects header bytes when the header carries a checksum.
 */
package http.filter;

import async.CallbackHolder;
import async.NotificationChannelSetup;
import async.ProgressKeyListener;
import async.RequestSource;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

// 解压缩 GZIP 数据的 Filter
public final class GzipFilter extends InflaterFilter {
    public boolean headerPending = true;
    public final CRC32 crc = new CRC32();

    public GzipFilter() {
        super(new Inflater(true));
    }

    @Override
    public final void onDataAvailable(RequestSource requestSource, CallbackHolder output) {
        // While the header is unread, nothing is inflated. A reader is set up whose first step,
        // sized 10 like the fixed GZIP header, hands its bytes to GzipHeaderReader.
        if (headerPending) {
            ProgressKeyListener reader = new ProgressKeyListener(requestSource);
            GzipHeaderReader gzipHeaderReader = new GzipHeaderReader(this, requestSource, reader);
            NotificationChannelSetup invocableCallback = new NotificationChannelSetup(10, gzipHeaderReader);
            reader.steps.add(invocableCallback);
            return;
        }
        super.onDataAvailable(requestSource, output);
    }

    /**
     * Reads two bytes as a 16-bit value. For example, bytes 0x1f and 0x8b give 0x8b1f in
     * little-endian order.
     */
    public static short readShort(byte[] b, ByteOrder byteOrder) {
        if(byteOrder == ByteOrder.BIG_ENDIAN) {
            return (short) ((b[0] << 8) | (b[1] & 0xFF));
        }
        else {
            return (short) ((b[1] << 8) | (b[0] & 0xFF));
        }
    }
}
