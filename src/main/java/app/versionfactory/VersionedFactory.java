/*
 * Chooses between the modern and legacy PageEvent implementations based on the SDK version
 * recorded in VersionInfo.
 */
package app.versionfactory;

import billing.BillingBase;

import events.LegacyPageEvent;
import events.PageEvent;

import modernevents.ModernPageEvent;

public class VersionedFactory extends BillingBase
{

    @Override
    public final PageEvent createPageEvent()
    {
        // Unknown or 34 and above get the modern implementation
        boolean flag;
        // For example, 33 gives LegacyPageEvent, while 34 or null gives ModernPageEvent.
        if (VersionInfo.sdkVersion == null || VersionInfo.sdkVersion.intValue() >= 34)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
        {
            return new ModernPageEvent();
        } else
        {
            return new LegacyPageEvent();
        }
    }
}
