/*
 * Orders objects in one of several ways chosen by kind: byte arrays by length and then content,
 * app entries by label under the default locale's collation, and scan items or contents through
 * JSONHelper id comparisons. Kinds 1 to 5 reject every comparison.
 */
package app.background2;

import com.pelsavio.socialprivacyscanner.core.model.ScanContent;
import com.pelsavio.socialprivacyscanner.core.model.ScanItem;
import com.pelsavio.socialprivacyscanner.core.util.JSONHelper;

import app.constants2.AppEntry;
import app.constants2.AppGuardRepository;

import java.text.Collator;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ItemComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        switch (this.kind) {
            case 0:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                // Length decides first, so {5} sorts before {0, 0}; equal lengths compare byte by
                // byte as signed values, so -128 sorts before 0 and {1, 2} against {1, 3} returns
                // -1.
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
            // Kinds 1 to 5 were orderings of library types (media segments, cache spans, files)
            // that this program does not sort; they are not supported.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                throw new IllegalArgumentException("unsupported ordering kind " + this.kind);
            case 6: {
                CopyOnWriteArrayList listeners = AppGuardRepository.listeners;
                // A Collator orders labels by locale rules instead of raw character codes as
                // String.compareTo would.
                return Collator.getInstance().compare(((AppEntry) obj).label, ((AppEntry) obj2).label);
            }
            case 7:
                return JSONHelper.compareScanItemIds((ScanItem) obj, (ScanItem) obj2);
            case 8:
                return JSONHelper.compareScanContentIds((ScanContent) obj, (ScanContent) obj2);
            case 9:
                return JSONHelper.compareTwitterItemIds((ScanItem) obj, (ScanItem) obj2);
            // Any kind not listed, including 10 and above or negative values, uses the content-id
            // comparison.
            default:
                return JSONHelper.compareTwitterContentIds((ScanContent) obj, (ScanContent) obj2);
        }
    }

    public ItemComparator(int i) {
        this.kind = i;
    }
}
