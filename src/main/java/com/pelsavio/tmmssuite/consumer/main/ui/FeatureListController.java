/*
 * Epoxy adapter that lists remote-config entries. rebuildModels replaces the whole model list with
 * one actions row followed by one row per configured item, then displays the result.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import app.web.RemoteConfigStore;
import debugmenu.RemoteConfigActionsModel;
import debugmenu.RemoteConfigInfo;
import debugmenu.RemoteConfigMenuModel;

public final class FeatureListController extends com.airbnb.epoxy.AppEpoxyAdapter {
    public FeatureListController() {
        i();
    }

    public void rebuildModels() {
        com.airbnb.epoxy.AppModelList models = this.i;
        // Clearing first makes each rebuild start fresh instead of appending, so three config
        // items always give four models.
        models.clear();
        RemoteConfigActionsModel remoteConfigActionsModel = new RemoteConfigActionsModel();
        remoteConfigActionsModel.resetId();
        models.add(remoteConfigActionsModel);
        for (RemoteConfigInfo remoteConfigInfo : RemoteConfigStore.configItems) {
            RemoteConfigMenuModel remoteConfigMenuModel = new RemoteConfigMenuModel();
            // Each row's id is its config key, and the row carries the RemoteConfigInfo it
            // renders.
            remoteConfigMenuModel.id((CharSequence) remoteConfigInfo.configKey);
            remoteConfigMenuModel.show();
            remoteConfigMenuModel.info = remoteConfigInfo;
            models.add(remoteConfigMenuModel);
        }
        showModels();
    }

    public FeatureListController(int i) {
        super();
        i();
    }
}
