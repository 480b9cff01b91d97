package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji code point trie: children by code point; the node where an emoji's last
 * code point ends holds that emoji.
 */
public final class y_2 {
    public final SparseArray<y_2> children;
    public r_2 data;

    public y_2(int initialCapacity) {
        this.children = new SparseArray<>(initialCapacity);
    }

    public y_2() {
        this(1);
    }

    public y_2 get(int codepoint) {
        return children.get(codepoint);
    }

    /** Adds the emoji's code points start..end under this node. */
    public void a(r_2 metadata, int start, int end) {
        int codepoint = metadata.codepointAt(start);
        y_2 node = children.get(codepoint);
        if (node == null) {
            node = new y_2();
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
