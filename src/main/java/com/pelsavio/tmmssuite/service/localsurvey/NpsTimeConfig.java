/*
 * Immutable pair of two long timing settings for NPS surveys, exposed through getters.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

public final class NpsTimeConfig {
    private final long coolTimeWhenNPSDone;
    private final long initTimeForPro;

    /**
     * The parameter order (init, cool) is the reverse of the field declarations.
     */
    public NpsTimeConfig(long initTimeForPro, long coolTimeWhenNPSDone) {
        this.initTimeForPro = initTimeForPro;
        this.coolTimeWhenNPSDone = coolTimeWhenNPSDone;
    }

    public final long getCoolTimeWhenNPSDone() {
        return this.coolTimeWhenNPSDone;
    }

    public final long getInitTimeForPro() {
        return this.initTimeForPro;
    }
}
