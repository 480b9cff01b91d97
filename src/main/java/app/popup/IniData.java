package app.popup;

import java.util.ArrayList;

import result.IniSection;

/**
 * The ini part of the carrier server's reply (the comment at the top of result.htm): its text and
 * the [sections] read from it.
 */
public final class IniData {
    public final String text;
    public final ArrayList<IniSection> sections = new ArrayList<>();

    public IniData(String text) {
        this.text = text == null ? "" : text;
    }

    /** The value of the key in the first section that has it; null when none has. */
    public String getValue(String key) {
        for (IniSection section : sections) {
            String value = section.get(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
