/*
 * Saves edits from the scam-alert contact screen. It loads the stored contact list, writes the
 * activity's edited number and names into the entry at its index, and stores the whole list back.
 * Then it closes the screen.
 */
package app.callblock.listeners;

import android.view.View;

import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

import callblock.CallBlockStore;
import callblock.EmergencyContact;

import java.util.ArrayList;

public final class ScamAlertSaveClickListener implements View.OnClickListener {
    public final EditScamAlertContactActivity activity;

    public ScamAlertSaveClickListener(EditScamAlertContactActivity editScamAlertContactActivity) {
        this.activity = editScamAlertContactActivity;
    }

    @Override
    public void onClick(View view) {
        // Works on a fresh copy of the stored list, and the edit is kept only by the update call
        // below.
        ArrayList<EmergencyContact> contacts = CallBlockStore.getEmergencyContacts();
        // The index must be in range for this list, or ArrayList.get throws
        // IndexOutOfBoundsException and nothing is saved.
        EmergencyContact emergencyContact = contacts.get(this.activity.contactIndex);
        emergencyContact.number = this.activity.number;
        emergencyContact.lastName = this.activity.lastName;
        emergencyContact.firstName = this.activity.firstName;
        // Writes the whole list back before finishing, so the saved data is up to date once the
        // screen closes.
        CallBlockStore.updateEmergencyContacts(contacts);
        this.activity.finish();
    }
}
