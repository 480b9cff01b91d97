/*
 * Holds how long ago an event happened as a source id, an amount and a unit code. parseFromMap
 * builds one from a single id-to-string map entry, either directly in plugin mode or by splitting
 * the time elapsed into its largest whole unit. toLocalizedString turns the amount and unit into a
 * singular or plural resource string, and toString gives a plain form for logs.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.res.Resources;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.coroutine.AppScope;
import enums.UnitTypes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class RelativeTimeInfo {
    public final int sourceId;
    public final int amount;
    /**
     * The codes set by parseFromMap are 4 for months, 3 for days, 2 for hours and 1 for minutes.
     */
    public final int unitType;

    static {
        AppScope.tagFor(RelativeTimeInfo.class);
    }

    public RelativeTimeInfo(int sourceId, int amount, int unitType) {
        this.sourceId = sourceId;
        this.amount = amount;
        this.unitType = unitType;
    }

    /**
     * Returns null for a null map, a negative id or value, or text that does not parse as a
     * number, since relativeTimeInfo stays null when the NumberFormatException is caught.
     */
    public static RelativeTimeInfo parseFromMap(HashMap map, boolean isOnPlugin) {
        if (map == null) {
            return null;
        }

        RelativeTimeInfo relativeTimeInfo = null;

        // assume only one event-time couple exists
        String id = (String) map.keySet().toArray()[0];
        // With several entries, the one used is whichever key the HashMap's key set yields first.
        String timestamp = (String) map.get(id);

        if (isOnPlugin) {
            try {
                int eventId = Integer.parseInt(id);
                if (eventId < 0) {
                    return null;
                }
                int itemCount = Integer.parseInt(timestamp);
                if (itemCount < 0) {
                    return null;
                }
                // In plugin mode the parsed value becomes sourceId and the parsed key becomes
                // amount, and the unit is always 4.
                relativeTimeInfo = new RelativeTimeInfo(itemCount, eventId, 4);
            } catch (NumberFormatException e) {
                // do nothing
            }
        } else {
            try {
                int eventId = Integer.parseInt(id);
                if (eventId < 0) {
                    return null;
                }
                long time = Long.parseLong(timestamp);
                if (time < 0) {
                    return null;
                }

                // Calculate the relative time
                long now = (new Date()).getTime();
                // A timestamp in the future makes delta negative, so every quotient is zero or
                // below and the result falls through to 1 minute.
                long delta = now - time;

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String convertedTime = simpleDateFormat.format(time);
                String convertedNow = simpleDateFormat.format(now);

                // a month counts as 30 days
                final long unitMonth = 2592000000L;
                final long unitDay = 86400000L;
                final long unitHour = 3600000L;
                final long unitMinute = 60000L;

                // Each step keeps only the remainder for the next unit. For example, delta
                // 190800000 gives 0 months, 2 days (172800000) and 5 hours. Only the largest
                // nonzero unit is kept, so the result is (eventId, 2, 3).
                long diffInMonths = delta / unitMonth;
                delta %= unitMonth;
                long diffInDays = delta / unitDay;
                delta %= unitDay;
                long diffInHours = delta / unitHour;
                delta %= unitHour;
                long diffInMinutes = delta / unitMinute;

                // amount is month
                if (time == 0) {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            12,
                            4);
                } else if (diffInMonths > 0) {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            (int) diffInMonths,
                            4);
                }
                // amount is day
                else if (diffInDays > 0) {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            (int) diffInDays,
                            3);
                }
                // amount is hour
                else if (diffInHours > 0) {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            (int) diffInHours,
                            2);
                }
                // amount is minute
                else if (diffInMinutes > 0) {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            (int) diffInMinutes,
                            1);
                }
                // less then 1 minute ago
                else {
                    relativeTimeInfo = new RelativeTimeInfo(
                            eventId,
                            1,
                            1);
                }
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return relativeTimeInfo;
    }

    /**
     * Only an amount of exactly 1 takes the singular string, so 0 and 3 both use the plural. The
     * args fill the format in the default locale.
     */
    public static String formatResource(Context context, int singularRef, int pluralRef, int amount, Object... args) {
        Resources res = context.getResources();
        String raw = (amount == 1)? res.getString(singularRef) : res.getString(pluralRef);
        return String.format(raw, args);
    }

    public final String toLocalizedString(Context context) {
        String localized = null;

        // The switch is on the value UnitTypes.ordinalOf returns, not the raw code; any result
        // outside 0 to 3 returns null.
        switch (UnitTypes.ordinalOf(this.unitType)) {
            case 3:
                localized = formatResource(
                        context,
                        R.string.month_singular,
                        R.string.month_plural,
                        amount,
                        amount);
                break;

            case 2:
                localized = formatResource(
                        context,
                        R.string.day_singular,
                        R.string.day_plural,
                        amount,
                        amount);
                break;

            case 1:
                localized = formatResource(
                        context,
                        R.string.hour_singular,
                        R.string.hour_plural,
                        amount,
                        amount);
                break;

            case 0:
                localized = formatResource(
                        context,
                        R.string.minute_singular,
                        R.string.minute_plural,
                        amount,
                        amount);
                break;
        }

        return  localized;
    }

    @Override
    public final String toString() {
        // For example, sourceId 7 and amount 2 give "7 in 2 " followed by the name timeUnitName
        // returns for the unit.
        return this.sourceId + " in " + this.amount + " " + androidx.work.SharedHelpers.timeUnitName(this.unitType);
    }
}
