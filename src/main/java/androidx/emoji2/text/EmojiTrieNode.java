package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji code point trie: children by code point; the node where an emoji's last
 * code point ends holds that emoji.
 */
public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiMetadata data;

    public EmojiTrieNode(int initialCapacity) {
        this.children = new SparseArray<>(initialCapacity);
    }

    public EmojiTrieNode() {
        this(1);
    }

    public EmojiTrieNode get(int codepoint) {
        return children.get(codepoint);
    }

    /** Adds the emoji's code points start..end under this node. */
    public void addEmoji(EmojiMetadata metadata, int start, int end) {
        int codepoint = metadata.codepointAt(start);
        EmojiTrieNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode();
            children.put(codepoint, node);
        }
        if (end > start) {
            node.addEmoji(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
