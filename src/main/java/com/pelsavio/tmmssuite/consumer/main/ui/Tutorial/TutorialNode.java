package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

/**
 * One page of the permission tutorial: the fragment it shows and the pages before and after it
 * (the tutorial walks the list; the last page's next leads back to the first).
 */
public final class TutorialNode {
    /** Page kind (the tutorial pages are all of kind 17). */
    public final int kind;
    public Object fragment;
    public TutorialNode next;
    public TutorialNode prev;

    public TutorialNode(int kind) {
        this.kind = kind;
    }
}
