package uj;

import java.util.ArrayList;
import java.util.List;

/** A zip's central directory: b holds the headers of its entries. */
public final class CentralDirectory {
    public List<ZipEntryHeader> b = new ArrayList<>();
}
