package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/** The views of R.layout.activity_intro_price_pop. */
public final class IntroPricePopBinding {
    public final LinearLayout root;
    public final ScrollView scrollView;
    /** The close icon. */
    public final ImageView iconImage;
    /** The "all features" link. */
    public final TextView captionLabel;
    /** The copyright line. */
    public final TextView primaryLabel;
    /** The offer's title. */
    public final AppCompatTextView badgeLabel;
    /** The offer; tapping it buys. */
    public final LinearLayout detailContainer;

    private IntroPricePopBinding(LinearLayout root) {
        this.root = root;
        this.scrollView = root.findViewById(R.id.intro_price_scroll);
        this.iconImage = root.findViewById(R.id.intro_price_icon);
        this.captionLabel = root.findViewById(R.id.intro_price_caption);
        this.primaryLabel = root.findViewById(R.id.intro_price_primary);
        this.badgeLabel = root.findViewById(R.id.intro_price_badge);
        this.detailContainer = root.findViewById(R.id.intro_price_detail);
    }

    public static IntroPricePopBinding bind(LinearLayout root) {
        return new IntroPricePopBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
