package callblock;

import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * The views of a hint/footer bar (the app lock hint bar, the Wi-Fi result footer popup).
 * The root itself is the container; the child views are optional and looked up by id,
 * so a bar without a given child leaves that field null.
 */
public final class CallblockAddContactBinding {
    public final View root;
    /** The bar itself (the app lock screen hides it). */
    public final View hintLayout;
    /** Same as {@link #hintLayout}: the footer popup's container. */
    public final View popupContainer;
    public final View leftIcon;
    public final View rightIcon;
    public final View statusText;
    public final View statusDot;
    public final View actionText;
    public final View actionIcon;

    public CallblockAddContactBinding(View root, View leftIcon, View rightIcon, View statusText, View statusDot,
                                      View actionText, View actionIcon) {
        this.root = root;
        this.hintLayout = root;
        this.popupContainer = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.statusText = statusText;
        this.statusDot = statusDot;
        this.actionText = actionText;
        this.actionIcon = actionIcon;
    }

    public View getRoot() {
        return root;
    }

    public static CallblockAddContactBinding bind(View root) {
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        return new CallblockAddContactBinding(root,
                root.findViewById(R.id.img_left),
                root.findViewById(R.id.img_right),
                root.findViewById(R.id.title_text),
                root.findViewById(R.id.status_dot),
                root.findViewById(R.id.hint_text),
                root.findViewById(R.id.close_button));
    }
}
