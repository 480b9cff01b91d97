/*
 * Wraps one piece of content for an Epoxy-style list: each constructor stores its argument in
 * content and then calls the superclass method i.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;


public final class EpoxyContentModel extends com.airbnb.epoxy.AppEpoxyAdapter {
   /**
    * The context, footer or other object given at construction; fixed afterwards.
    */
   public final Object content;

    public EpoxyContentModel(Context context) {
        super();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        this.content = context;
        super.i();
    }

    public EpoxyContentModel(MainUIDemoFooter content) {
        super();
        this.content = content;
        super.i();
    }

    /** Any other content, for example a permission entry of the permission wizard. */
    public EpoxyContentModel(Object content) {
        super();
        this.content = content;
        super.i();
    }
}
