package app.setup;

import hashing.HashUtils;
import mapping.GravityMapper;

/**
 * Type, channel and identity of an SSS package.
 */
public final class SssPkgInfo {
    public final int type;
    public final int channel;
    public final String packageId;
    public final String packageName;

    /**
     * Type, channel and both ids together make up equality and the hash.
     */
    public SssPkgInfo(int t, int channel, String packageId, String packageName) {
        type = t;
        this.channel = channel;
        this.packageId = packageId;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SssPkgInfo)) {
            return false;
        } else {
            SssPkgInfo that = (SssPkgInfo) other;
            if (this.type != that.type) {
                return false;
            } else if (this.channel != that.channel) {
                return false;
            } else if (!com.google.gson.internal.bind.RuntimeHelpers.b(this.packageId, that.packageId)) {
                return false;
            } else {
                // Both ids are compared with a helper rather than equals on the field, so a null
                // packageId does not throw here.
                return com.google.gson.internal.bind.RuntimeHelpers.b(this.packageName, that.packageName);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = GravityMapper.hashInt(this.type) * 31;
        result = (GravityMapper.hashInt(this.channel) + result) * 31;
        // Adds packageId to the running result, using factor 31.
        result = HashUtils.combineHash(this.packageId, result, 31);
        // packageName is not guarded against null, so hashCode throws for a null name while equals
        // does not.
        return this.packageName.hashCode() + result;
    }

    /**
     * The SSS type stored for the licence (SssStatus.sss_type, the channel SKU id given to the
     * LandeDor SDK): "JP-SSSP" for a Premium package (type 2), "JP-SSS" for a Standard one (type 1).
     */
    public static String typeName(int type) {
        return type == 2 ? "JP-SSSP" : "JP-SSS";
    }

    /** The sales channel: 1 retail, 2 and 3 the two "purchase with PC" store chains. */
    public static String channelName(int channel) {
        switch (channel) {
            case 1:
                return "RETAIL";
            case 2:
                return "NORTHSTAR";
            case 3:
                return "BLUEWAVE";
            default:
                return "CHANNEL_" + channel;
        }
    }

    @Override
    public String toString() {
        // Type and channel are shown by name, not by their numbers.
        return "SssPkgInfo(type=" + typeName(this.type) + ", channel=" + channelName(this.channel) + ", packageId=" + this.packageId + ", packageName=" + this.packageName + ")";
    }
}
