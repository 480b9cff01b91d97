package app.background2;

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.pelsavio.socialprivacyscanner.core.model.ScanContent;
import com.pelsavio.socialprivacyscanner.core.model.ScanItem;
import com.pelsavio.socialprivacyscanner.core.util.JSONHelper;

import app.constants2.AppEntry;
import app.constants2.AppGuardRepository;

import fileutil.FileUtils2;

import presenter.OotPresenter;
import presenter.ProgressKeyListener;

import java.io.File;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * kind selects the ordering, and each branch casts both arguments to the type it expects. Kinds
 * above 9 fall through to the last branch.
 */
public final class ItemComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        switch (this.kind) {
            // Length decides first, so any shorter array sorts before any longer one. Equal
            // lengths compare bytes as signed values: 0x7F against 0x80 gives 127 - (-128) = 255,
            // so 0x80 sorts first.
            case 0:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                if (bArr.length == bArr2.length) {
                    while (i < bArr.length) {
                        byte b = bArr[i];
                        byte b2 = bArr2[i];
                        if (b != b2) {
                            return b - b2;
                        }
                        i++;
                    }
                    return 0;
                }
                return bArr.length - bArr2.length;
            case 1:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            case 2:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            case 3:
                return ((ProgressKeyListener) ((OotPresenter) obj)).sortKey.compareTo(((ProgressKeyListener) ((OotPresenter) obj2)).sortKey);
            // Only the first prefixLength characters are compared. A name shorter than that makes
            // substring throw StringIndexOutOfBoundsException, and names with equal prefixes
            // compare as equal.
            case 4: {
                Charset charset = FileUtils2.charset;
                String name = ((File) obj).getName();
                int prefixLength = FileUtils2.prefixLength;
                return name.substring(0, prefixLength).compareTo(((File) obj2).getName().substring(0, prefixLength));
            }
            // Arguments are swapped, so names sort in descending order.
            case 5: {
                Charset charset = FileUtils2.charset;
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            }
            case 6: {
                CopyOnWriteArrayList listeners = AppGuardRepository.listeners;
                // Collator uses the default locale, so the order of labels can change with device
                // language.
                return Collator.getInstance().compare(((AppEntry) obj).label, ((AppEntry) obj2).label);
            }
            case 7:
                return JSONHelper.compareScanItemIds((ScanItem) obj, (ScanItem) obj2);
            case 8:
                return JSONHelper.compareScanContentIds((ScanContent) obj, (ScanContent) obj2);
            case 9:
                return JSONHelper.compareTwitterItemIds((ScanItem) obj, (ScanItem) obj2);
            // Any kind other than 0 to 9 compares by Twitter content ids.
            default:
                return JSONHelper.compareTwitterContentIds((ScanContent) obj, (ScanContent) obj2);
        }
    }

    public ItemComparator(int i) {
        this.kind = i;
    }
}
