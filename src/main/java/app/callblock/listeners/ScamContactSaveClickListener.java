/*
 * Save-button handler for the scam alert contact editor. It builds an EmergencyContact from the
 * first-name, last-name and phone inputs and compares it with each stored contact. It appends and
 * saves the contact only when no match is found, then closes the screen in either case.
 */
package app.callblock.listeners;

import android.view.View;

import callblock.CallBlockStore;
import callblock.EmergencyContact;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

import java.util.ArrayList;

public final class ScamContactSaveClickListener implements View.OnClickListener {
    public final EditScamAlertContactActivity activity;

    public ScamContactSaveClickListener(EditScamAlertContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditScamAlertContactActivity host = activity;
        EmergencyContact emergencyContact = new EmergencyContact(
                host.firstNameInput.getText().toString(),
                host.lastNameInput.getText().toString(),
                host.phoneInput.getText().toString());
        ArrayList<EmergencyContact> contacts = CallBlockStore.getEmergencyContacts();
        boolean exists = false;
        int n = contacts.size();

        for(int i = 0; i < n; ++i) {
            if (com.google.gson.internal.bind.RuntimeHelpers.b(contacts.get(i), emergencyContact)) {
                exists = true;
                break;
            }
        }

        // Only a new contact causes a write; when a match is found, the stored list is left
        // untouched.
        if (!exists) {
            contacts.add(emergencyContact);
            CallBlockStore.updateEmergencyContacts(contacts);
        }

        // The screen finishes even when nothing was saved.
        host.finish();
    }
}
