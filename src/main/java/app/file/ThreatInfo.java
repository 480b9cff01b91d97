/*
 * A mutable record of one scanned file or app: file facts, verdict flags and names, app identity,
 * and optional results of further checks. Every field starts at null, false, zero or an empty
 * version and is set by callers. toString appends the app-level fields to describeFile, which
 * prints only the file-level ones.
 */
package app.file;

import android.content.pm.PackageInfo;

import app.mars.MarsResult;
import app.result.RepackResultInfo;
import app.result.VulResultInfo;

/**
 * Carries the facts of one scanned file or app.
 */
public final class ThreatInfo {

    public String filePath = null;
    public long fileSize = 0;
    /**
     * trusted and isSystemApp have no initializer and so default to false; isSystemApp appears in
     * neither text form.
     */
    public boolean trusted;
    public boolean isSystemApp;
    public boolean external = false;
    public boolean virus  = false;
    public boolean fake = false;
    public String virusName   = null;
    public String virusMajorType = null;
    public String virusMinorType = null;
    public String behavior       = null;

    public String appName = null;
    public String pkgName = null;

    /**
     * version defaults to "" rather than null, so toString prints an empty value until it is set.
     */
    public String version = "";

    public PackageInfo pkgInfo = null;
    public MarsResult marsResult = null;
    public RepackResultInfo repack = null;
    public VulResultInfo vul = null;


    public boolean scanned = false;

    public final String toString() {
        return describeFile() + ", appName: " + this.appName + ", pkgName: " + this.pkgName
                + ", version: " + this.version + ", pkgInfo: " + this.pkgInfo
                + ", marsResult: " + this.marsResult + ", repack: " + this.repack
                + ", vul: " + this.vul;
    }

    /**
     * Gives the file-level half of toString, which can also be used on its own; trusted is printed
     * under the label bTrusted.
     */
    public final String describeFile() {
        return "filePath: " + this.filePath
                + ", fileSize: " + this.fileSize
                + ", isExternal: " + this.external
                + ", isVirus: " + this.virus
                + ", isFake: " + this.fake
                + ", virusName: " + this.virusName
                + ", virusMajorType: " + this.virusMajorType
                + ", virusMinorType: " + this.virusMinorType
                + ", bTrusted: " + this.trusted
                + ", behavior: " + this.behavior;
    }

}
