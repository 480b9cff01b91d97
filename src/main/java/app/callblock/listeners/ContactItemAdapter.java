/*
 * Copies a contact row's name and number text from one list item view into another and paints the
 * target row with the color_cccccc background.
 */
package app.callblock.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import listitems.SimpleItemAdapter;

public final class ContactItemAdapter extends SimpleItemAdapter {
    public ContactItemAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final void bindView(View src, View dest) {
        CharSequence name = ((TextView) src.findViewById(R.id.tv_name)).getText();
        ((TextView) dest.findViewById(R.id.tv_name)).setText(name);
        CharSequence number = ((TextView) src.findViewById(R.id.tv_number)).getText();
        ((TextView) dest.findViewById(R.id.tv_number)).setText(number);
        dest.findViewById(R.id.item_layout).setBackgroundColor(dest.getResources().getColor(R.color.color_cccccc));
    }
}
