/*
 * Parses a GZIP header for a GzipFilter. It checks the magic number and the flag byte, then queues
 * further reads for the optional extra field, name, comment and header checksum before letting the
 * filter inflate. onParsed hands on to readOptionalFields, which hands on to finishHeader. Each
 * queued ProgressKeyListener step carries a helper callback built with this instance. The
 * no-argument constructor makes a kind 1 instance whose toString prints the fields under URL-style
 * labels.
 */
package http.filter;

import async.ChildViewHolder;
import async.NotificationChannelSetup;
import async.ProgressKeyListener;
import async.RequestSource;
import async.UninstallFragment;

import adapter.AppListAdapter;
import util.LazyInitializer;
import compat.SdkVersionCheck;
import session.AppSession;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.Locale;

// 解析 GZIP 头部
public final class GzipHeaderReader implements UninstallFragment {
    /**
     * FLG byte taken from header offset 3. Its bits 2, 4, 8 and 16 choose which optional parts
     * follow.
     */
    public int flag;
    public final int kind;
    public Object gzipFilter;
    public Object requestSource;
    public boolean isDeflated;
    public Object reader;

    public GzipHeaderReader() {
        this.kind = 1;
        this.isDeflated = false;
    }

    public GzipHeaderReader(GzipFilter gzipFilter, RequestSource requestSource, ProgressKeyListener reader) {
        this.kind = 0;
        this.gzipFilter = gzipFilter;
        this.requestSource = requestSource;
        this.reader = reader;
    }

    @Override
    public final void onParsed(Object o) {
        byte[] header = (byte[]) o;
        short magic = GzipFilter.readShort(header, ByteOrder.LITTLE_ENDIAN);
        // 0x8b1f is the GZIP magic 1f 8b read little-endian. Any other value fails the filter with
        // an IOException and stops parsing.
        if (magic != (short) 0x8b1f) {
            ((GzipFilter) gzipFilter).report(new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", magic)));
            ((RequestSource) requestSource).setCallback(new AppSession(24));
            return;
        }
        flag = header[3]; // FLG header byte
        // Bit 2 marks a header CRC16. When it is set, the fixed header bytes are added to the
        // filter's crc.
        isDeflated = (flag & 2) != 0;
        if (isDeflated) {
            ((GzipFilter) gzipFilter).crc.update(header, 0, header.length);
        }
        // Bit 4 marks an extra field, which starts with a 2-byte length, so a 2-byte step is
        // queued first.
        if ((flag & 4) != 0) {
            ((ProgressKeyListener) reader).steps.add(new NotificationChannelSetup(2, new SdkVersionCheck(this, 26)));
        }
        else {
            readOptionalFields();
        }
    }

    public final void readOptionalFields() {
        ProgressKeyListener reader = new ProgressKeyListener((RequestSource) requestSource);
        LazyInitializer callback = new LazyInitializer(this, 24);
        LinkedList steps = reader.steps;
        // Bit 8 is checked before bit 16, and only the first set bit queues a step. In that case
        // finishHeader is not called here.
        if ((flag & 8) != 0) {
            steps.add(new ChildViewHolder(callback));
            return;
        }
        if ((flag & 16) != 0) {
            steps.add(new ChildViewHolder(callback));
            return;
        }
        finishHeader();
    }

    public final void finishHeader() {
        // Without bit 2 the header is complete, so clearing headerPending sends later data to the
        // inflater. With bit 2 set, a 2-byte step for the header CRC16 is queued instead.
        if (!isDeflated) {
            ((GzipFilter) gzipFilter).headerPending = false;
            ((GzipFilter) gzipFilter).setSource((RequestSource) requestSource);
            return;
        }
        ((ProgressKeyListener) reader).steps.add(new NotificationChannelSetup(2, new AppListAdapter(this, 29)));
    }

    @Override
    public final String toString() {
        // Kind 1 prints requestSource and reader cast to String, and flag and isDeflated as port
        // labels. Kind 0 and any other kind use the default Object text.
        switch (kind) {
            case 0:
                return super.toString();
            case 1:
                return "url: " + (String) requestSource + ", fullUrl: " + (String) reader + ", port: " + flag + ", specifiedPort: " + isDeflated;
            default:
                return super.toString();
        }
    }
}
