/*
 * Holds the email text view and remove button of one row.
 */
package app.email;

import android.widget.Button;
import android.widget.TextView;

public final class EmailItemViews {

    public TextView emailView;
    public Button removeButton;
}
