/*
 * Extends ScanRule with the outcome of a block decision. It adds which source blocked the item,
 * whether the PC or WRS exception rules matched, whether the result came from cache, and notes,
 * extra text, engine name and blocking mode. toString appends the type label and flags to the
 * parent's description.
 */
package rule;

public final class BlockRule extends ScanRule
{
    static public final int BlockedType_WRS = 0;
    static public final int BlockedType_PC = 1;
    static public final int BlockedType_SS_Black_LIST = 2;
    static public final int BlockedType_PC_Black_LIST = 3;

    /**
     * Shared instance with public mutable fields, so any write to it is seen by every holder of
     * DEFAULT.
     */
    static public final BlockRule DEFAULT = new BlockRule();

    /** 來自哪一個擋網站殺手 */
    public int blockedType = -1;

    /** 是否符合例外規則 */
    public boolean pcException = false;

    /** 是否符合例外規則 */
    public boolean wrsException = false;

    public String notes = "";

    /** 是否來自快取 */
    public boolean cacheHit = false;

    public String extra = "";

    public String engineName = "unknown";

    /** 封鎖模式 */
    public String accessibilityMode = "Accessibility";

    public BlockRule()
    {
        super();

        System.currentTimeMillis();
    }

    public BlockRule(ScanRule rhs)
    {
        // Copies only the ScanRule fields. Every BlockRule field keeps its initial value, for
        // example blockedType -1.
        super(rhs);
    }

    @Override
    public String toString()
    {
        StringBuilder sbDesc = new StringBuilder(super.toString());

        sbDesc.append(", nBlockedType: ").append(blockedTypeName(blockedType))
              .append(", bPCException: ").append(pcException)
              .append(", bWRSException: ").append(wrsException)
              .append(", bCacheHit: ").append(cacheHit);

        return sbDesc.toString();
    }

    /**
     * Codes 0 to 3 map to short labels. Any other value, including the initial -1, gives UNKNOWN.
     */
    static public String blockedTypeName(int nBlockedType)
    {
        switch(nBlockedType)
        {
            case BlockedType_WRS: return "WRS";
            case BlockedType_PC: return "PC";
            case BlockedType_SS_Black_LIST: return "SS_BLACK";
            case BlockedType_PC_Black_LIST: return "PC_BLACK";
            default: break;
        }

        return "UNKNOWN";
    }
}
