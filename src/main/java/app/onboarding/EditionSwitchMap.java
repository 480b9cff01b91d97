package app.onboarding;

/**
 * The compiler's switch table over {@link Edition} for the welcome intro's start button
 * (ClickHandler kind 5): FULL is case 1, LITE case 2, and DIRECT has no case (0).
 */
public final class EditionSwitchMap {
    public static final int[] $SwitchMap$app$onboarding$Edition = new int[Edition.values().length];

    static {
        $SwitchMap$app$onboarding$Edition[Edition.FULL.ordinal()] = 1;
        $SwitchMap$app$onboarding$Edition[Edition.LITE.ordinal()] = 2;
    }

    private EditionSwitchMap() {
    }
}
