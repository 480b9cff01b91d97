/*
 * Holds one emergency contact's first name, last name and number, plus a selection flag. Two
 * contacts are equal when their three text fields match.
 */
package callblock;

import android.text.TextUtils;

public final class EmergencyContact {
    public boolean selected;
    public String firstName;
    public String lastName;
    public String number;

    {
        // Every new contact starts unselected. The flag is not stored by CallBlockStore and plays
        // no part in equals.
        selected = false;
    }

    /**
     * The arguments are first name, last name and number, in that order, which is the order
     * CallBlockStore uses when it builds contacts.
     */
    public EmergencyContact(String str, String str_1, String str_2) {
        firstName = str;
        lastName = str_1;
        number = str_2;

    }

    @Override
    public final boolean equals(
            Object other
    ) {
        // TextUtils.equals treats two nulls as equal, so matching null fields still compare equal,
        // and selected is ignored.
        if (other instanceof EmergencyContact) {
            return

                    TextUtils.equals(
                            firstName
                            , ((EmergencyContact) other).firstName
                    ) &&

                            TextUtils.equals(
                                    lastName
                                    , ((EmergencyContact) other).lastName
                            ) &&

                            TextUtils.equals(
                                    number
                                    , ((EmergencyContact) other).number
                            );
        }

        return false;
    }
}
