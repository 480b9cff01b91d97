/*
 * Serializable holder for a new account's user name, name parts and phone number.
 */
package app.account.ui;

import java.io.Serializable;

public final class AccountInfo implements Serializable {
    public String userName;
    public String firstName;
    public String lastName;
    public String middleName;
    public String phone;
}
