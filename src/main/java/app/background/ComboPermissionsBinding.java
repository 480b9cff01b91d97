package app.background;

import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * The views of the permission wizard's layout (combo_permissions): the page description, the
 * badge, the list of permission groups, the container of an embedded page (the fraud buster's
 * data collection notice), and the allow and skip buttons.
 */
public final class ComboPermissionsBinding {
    public final View root;
    public final Object description;
    public final Object permissionCircle;
    public final Object permissionList;
    public final Object fragmentContainer;
    public final Object allowButton;
    public final Object skipButton;

    public ComboPermissionsBinding(View root) {
        this.root = root;
        this.description = root.findViewById(R.id.combo_permissions_description);
        this.permissionCircle = root.findViewById(R.id.combo_permissions_circle);
        this.permissionList = root.findViewById(R.id.combo_permissions_list);
        this.fragmentContainer = root.findViewById(R.id.fraud_buster_frag_container);
        this.allowButton = root.findViewById(R.id.combo_permissions_allow);
        this.skipButton = root.findViewById(R.id.combo_permissions_skip);
    }
}
