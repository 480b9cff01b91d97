/*
 * Writes and reads two optional strings and two integer lists in a fixed binary order: a presence
 * flag and string, a count and that many ints, a second count and ints, then a second flag and
 * string. readExternal must consume fields in exactly the order writeExternal produces them, or
 * every stored record misreads.
 */
package app.serial;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public final class SavedState implements Externalizable {
    public String firstString = "";
    public final ArrayList firstList = new ArrayList();
    public final ArrayList secondList = new ArrayList();
    public String secondString = "";

    public boolean hasFirstString;
    public boolean hasSecondString;

    @Override
    public final void writeExternal(final ObjectOutput out) throws IOException {
        int i;
        final int n;

        out.writeBoolean(hasFirstString);
        if (hasFirstString) {
            // writeUTF throws UTFDataFormatException for strings longer than 65535 encoded bytes.
            out.writeUTF(firstString);
        }
        final ArrayList list = firstList;
        i = list.size();
        out.writeInt(i);
        for (int j = 0; j < i; j++) {
            // Each element must be an Integer; another type throws ClassCastException and a null
            // throws NullPointerException on unboxing.
            out.writeInt(((Integer) list.get(j)));
        }
        final ArrayList list2 = secondList;
        n = list2.size();
        out.writeInt(n);
        for (int k = 0; k < n; k++) {
            out.writeInt(((Integer) list2.get(k)));
        }
        out.writeBoolean(hasSecondString);
        if (hasSecondString) {
            out.writeUTF(secondString);
        }
    }

    @Override
    public final void readExternal(final ObjectInput in) throws IOException {
        int i;

        // When the flag is false the field keeps its "" default and hasFirstString stays false.
        if (in.readBoolean()) {
            final String utf = in.readUTF();
            hasFirstString = true;
            firstString = utf;
        }
        i = in.readInt();
        // Elements are appended, not replaced, so reading into an instance whose lists already
        // hold values keeps the old ones in front; a count of 0 or below adds nothing.
        for (int j = 0; j < i; j++) {
            firstList.add(in.readInt());
        }
        i = in.readInt();
        for (int k = 0; k < i; k++) {
            secondList.add(in.readInt());
        }
        if (in.readBoolean()) {
            final String utf2 = in.readUTF();
            hasSecondString = true;
            secondString = utf2;
        }
    }
}
