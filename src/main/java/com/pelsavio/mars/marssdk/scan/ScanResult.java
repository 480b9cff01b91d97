/*
 * Holds the outcome of scanning one file and renders it as a JSON string. The parts are a bit-mask
 * status, a string map of engine, package and local-detection fields, lists of ScanDetail objects
 * and several timing and error strings. Private setters fill the object. Public getters read the
 * values back, and the boolean predicates each test one group of bits in scanStatus. toJson first
 * checks for cancellation. It then builds a "mars" section from the map entries not reserved for
 * local or package data and a "local" section from the local virus fields and detail lists, and
 * formats both with the remaining fields.
 */
package com.pelsavio.mars.marssdk.scan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScanResult {

    /**
     * Each flag is a single bit of one long, so several can be set together; for example
     * MARS_SCANNED | MARS_ENETWORK is 128 | 1024 = 1152, and each predicate below masks out just
     * the bits it cares about.
     */
    public final static long SCAN_CANCELLED = 1;
    public final static long SCAN_EXCEPTION = (1<<1);

    public final static long LOCAL_SCANNED = (1<<2);
    public final static long LOCAL_EREADFILE = (1<<3);
    public final static long LOCAL_EEXTRACT = (1<<4);
    public final static long LOCAl_EUNKNOWFILE = (1<<5);

    public final static long MARS_SCANNED = (1<<7);
    /**
     * MARS_ETIMEOUT takes bit 6 (64), below MARS_SCANNED at bit 7 (128); all values stay distinct,
     * so OR-ing any of them together loses nothing.
     */
    public final static long MARS_ETIMEOUT = (1<<6);
    public final static long MARS_ECONTEXT = (1<<8);
    public final static long MARS_EPARAMS = (1<<9);
    public final static long MARS_ENETWORK = (1<<10);
    public final static long MARS_EMISSINGSAMPLE = (1<<11);
    public final static long MARS_ERESPONSECODE = (1<<12);
    public final static long MARS_EPARSERESULT = (1<<13);
    public final static long MARS_INVALIDAPK = (1<<14);
    public final static long MARS_DOHASHQUERY = (1<<17);
    public final static long MARS_MARSWITHCACHE = (1<<18);

    /*
        Key for ResultMap
     */
    public final static String KEY_LOCAL_VIRUSNAME = "localvirusname";
    /**
     * These local keys are filled by setLocalVirusName, and toJson keeps them out of the mars
     * section and prints them only in the local section.
     */
    public final static String KEY_LOCAL_MAJORTYPE = "localmajortype";
    public final static String KEY_LOCAL_MINORTYPE = "localminortype";
    private final static String KEY_LABEL = "label";
    private final static String KEY_PKGNAME = "pkgname";
    private final static String KEY_VERSIONCODE = "versioncode";
    /**
     * These keys are only read here (getters and toJson), so their values can reach resultMap only
     * through addResult under the same key text.
     */
    private final static String KEY_FLAG = "SampleBasicFlag";
    private final static String KEY_ENGINE_ERROR = "engine_error";
    private final static String KEY_SAMPLE_ERROR = "sample_error";

    /**
     * When doUnPacker is absent toJson prints "false", and when dumpdex_status is absent it prints
     * "0"; the two dumped-dex values print as whatever the map holds, including null.
     */
    private final static String KEY_DO_UNPACKER = "doUnPacker";
    private final static String KEY_DUMPED_DEX_RESULT = "dumpDexResult";
    private final static String KEY_DUMPED_DEX_TIME = "dumpDexTime";
    private final static String KEY_DUMP_DEX_STATUS = "dumpdex_status";


    /**
     * A bitwise OR of the flags above; 0 means no flag has been set.
     */
    private long scanStatus = 0;
    private String path;
    private Map<String, String> resultMap;
    /**
     * toJson adds the key to the mars section only when it is non-null.
     */
    private String key = null;
    private String eMsg = null;
    /**
     * Expected to be a count of nanoseconds followed by "ns"; getScanTime parses it, while toJson
     * prints it as is.
     */
    private String elapse = null;
    private String cloudQueryErrorMsg = null;
    private long cloudQueryTime = 0;
    /**
     * Created on the first addInfected, so null means no detail was added, and getInfected then
     * returns null rather than an empty iterator.
     */
    private List<ScanDetail> infected = null;
    /**
     * Groups details under a caller-chosen key; toJson writes one detectionList entry per key.
     */
    private Map<String, List<ScanDetail>> fullInfected = null;

    public ScanResult(){
        resultMap = new HashMap<>();
    }

    private void setScanStatus(long status){
        this.scanStatus = status;
    }

    private void setKey(String key){
        this.key = key;
    }

    private void setPath(String path){
        this.path = path;
    }

    private void addInfected(ScanDetail detail){
        if (infected == null) {
            infected = new ArrayList<>();
        }
        infected.add(detail);
    }

    /**
     * The list is fetched or newly created and then always put back, which stores a new list under
     * its key; for an existing list the put just replaces it with itself.
     */
    private void addMoreInfected(String key, ScanDetail detail){
        if (fullInfected == null) {
            fullInfected = new HashMap<>();
        }
        List<ScanDetail> detailList = fullInfected.get(key);
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        detailList.add(detail);
        fullInfected.put(key, detailList);
    }

    private void seteMsg(String eMsg) {
        this.eMsg = eMsg;
    }

    private void addResult(String key, String value){
        resultMap.put(key, value);
    }

    private void setPkgName(String pkgName){
        resultMap.put(KEY_PKGNAME, pkgName);
    }

    private void setVersionCode(int versionCode){
        // Locale.US keeps the digits ASCII so that getVersionCode can parse them back with
        // Integer.parseInt.
        resultMap.put(KEY_VERSIONCODE, String.format(Locale.US, "%d", versionCode));
    }

    private void setLabel(String label) {
        resultMap.put(KEY_LABEL, label);
    }

    private void setCloudQueryTime(long time) {
        cloudQueryTime = time;
    }

    private void setCloudQueryErrorMsg(String errorMsg){
        cloudQueryErrorMsg = errorMsg;
    }

    /**
     * message must be non-null. Parts are split on ':'; for example "A:B:C:D" stores name A, major
     * type B and minor type "C,D". split drops trailing empty parts, so "A:" yields one part (name
     * only), and ":" yields none, so nothing is stored.
     */
    private void setLocalVirusName(String message){
        if (message.contains(":")) {
            String[] temp = message.split(":");
            int count = temp.length;
            if (count == 2) {
                resultMap.put(KEY_LOCAL_VIRUSNAME, temp[0]);
                resultMap.put(KEY_LOCAL_MAJORTYPE, temp[1]);
            } else if (count >= 3) {
                resultMap.put(KEY_LOCAL_VIRUSNAME, temp[0]);
                resultMap.put(KEY_LOCAL_MAJORTYPE, temp[1]);
                StringBuilder sb = new StringBuilder();
                // Parts from index 2 onward are joined with commas; the i > 2 check stops a
                // leading comma before the first minor part.
                for (int i = 2; i < count; i++) {
                    if (i > 2) {
                        sb.append(",");
                    }
                    sb.append(temp[i]);
                }
                resultMap.put(KEY_LOCAL_MINORTYPE, sb.toString());
            } else if (count == 1) {
                resultMap.put(KEY_LOCAL_VIRUSNAME, temp[0]);
            }
        } else {
            resultMap.put(KEY_LOCAL_VIRUSNAME, message);
        }
    }

    private void setErrorCode(String engineError, String sampleError){
        resultMap.put(KEY_ENGINE_ERROR, engineError);
        resultMap.put(KEY_SAMPLE_ERROR, sampleError);
    }

    public String getPath() {
        return path;
    }

    public String getKey(){
        return key;
    }

    public Iterator<ScanDetail> getInfected(){
        if (infected != null) {
            return infected.iterator();
        }
        return null;
    }

    public String getLabel() {
        return resultMap.get(KEY_LABEL);
    }

    public String getEngineError() {
        return resultMap.get(KEY_ENGINE_ERROR);
    }

    public String getSampleError() {
        return resultMap.get(KEY_SAMPLE_ERROR);
    }

    public String getNetworkErrorMsg() {
        return cloudQueryErrorMsg;
    }

    public String getLocalVirusName() {
        return resultMap.get(KEY_LOCAL_VIRUSNAME);
    }

    public String getFlag() {
        return resultMap.get(KEY_FLAG);
    }

    public String getLocalMajorType() {
        return resultMap.get(KEY_LOCAL_MAJORTYPE);
    }

    public String getLocalMinoType() {
        return resultMap.get(KEY_LOCAL_MINORTYPE);
    }

    public String getPkgName(){
        return resultMap.get(KEY_PKGNAME);
    }

    /**
     * Returns -1 both when no version code is stored and when the stored text is not a valid int.
     */
    public int getVersionCode() {
        String versionCode = resultMap.get(KEY_VERSIONCODE);
        if (versionCode != null) {
            try {
                return Integer.parseInt(versionCode);
            } catch (Exception e){
                return -1;
            }
        }
        return -1;
    }

    public long getScanTime() {
        // elapse must be non-null. The "ns" suffix is stripped and the number divided by 1,000,000
        // to give milliseconds; for example "2500000000ns" gives 2500. An empty value or any other
        // suffix gives 0.
        if ((elapse.length() != 0) && elapse.endsWith("ns")) {
            return Long.parseLong(elapse.substring(0, elapse.length() - 2)) / 1_000_000;
        }
        return 0;
    }

    public long getCloudQueryTime() {
        return cloudQueryTime;
    }

    public long getScanStatus() {
        return scanStatus;
    }

    public String geteMsg() {
        return eMsg;
    }

    public boolean isMissingSample() {
        return (scanStatus & MARS_EMISSINGSAMPLE) != 0;
    }

    public boolean isMarsScanned() {
        return (scanStatus & MARS_SCANNED) != 0;
    }

    public boolean isLocalScanned() { return (scanStatus & LOCAL_SCANNED) != 0; }

    /**
     * True when none of the five listed error bits is set; MARS_ECONTEXT, MARS_EMISSINGSAMPLE and
     * MARS_INVALIDAPK do not count as failure, and MARS_SCANNED is not required, so toJson checks
     * isMarsScanned first.
     */
    public boolean marsScanSuccess() {
        return (scanStatus & (MARS_ETIMEOUT | MARS_EPARAMS | MARS_ENETWORK | MARS_ERESPONSECODE
                | MARS_EPARSERESULT )) == 0;
    }

    /**
     * True when none of the three local error bits is set; like marsScanSuccess, it does not
     * itself require LOCAL_SCANNED.
     */
    public boolean localScanSuccess() {
        return (scanStatus & (LOCAL_EREADFILE | LOCAL_EEXTRACT | LOCAl_EUNKNOWFILE )) == 0;
    }

    public boolean scanException() {
        return (scanStatus & SCAN_EXCEPTION ) != 0;
    }

    public String getDoUnpacker(){
        return resultMap.get(KEY_DO_UNPACKER);
    }

    public String getDumpedDexResult(){
        return resultMap.get(KEY_DUMPED_DEX_RESULT);
    }

    public String getDumpedDexTime(){
        return resultMap.get(KEY_DUMPED_DEX_TIME);
    }

    /**
     * Returns null for a key that is absent.
     */
    public String getValueByKey(String key) {
        if (resultMap.containsKey(key)) {
            return resultMap.get(key);
        }
        return null;
    }

    public String toJson() {
        String marsDetection = null, localDetection = null;
        // A cancelled scan short-circuits: only the path and elapse are written, and every other
        // field is ignored.
        if ((scanStatus & SCAN_CANCELLED) != 0) {
            return String.format("{\"%s\" : { \"elapse\" : \"%sns\", \"result\" : \"cancelled\"}}", path, elapse);
        }

        if (isMarsScanned()) {
            if (marsScanSuccess()) {
                StringBuilder marsResult = new StringBuilder();
                int counter = 0;
                marsResult.append("[");
                // HashMap iteration order decides the entry order, so the mars entries have no
                // fixed order between runs.
                if (resultMap.size() > 0) {
                    for (String k : resultMap.keySet()) {
                        // Local fields, package name, version code and any key ending in "label"
                        // are skipped; every other entry becomes a one-pair object such as {"x" :
                        // "y"}.
                        if (!k.equals(KEY_LOCAL_MAJORTYPE) && !k.equals(KEY_LOCAL_MINORTYPE) && !k.equals(KEY_LOCAL_VIRUSNAME)
                        && !k.endsWith(KEY_LABEL) && !k.equals(KEY_PKGNAME) && !k.equals(KEY_VERSIONCODE)) {
                            if (counter > 0) {
                                marsResult.append(", ");
                            }
                            // The a230 value is wrapped in braces without quotes, so it must
                            // already be valid JSON object members for the output to parse.
                            if (k.equals("a230")) {
                                String value = String.format("{\"%s\" : {%s}}", k, resultMap.get(k));
                                marsResult.append(value);
                            } else {
                                String value = String.format("{\"%s\" : \"%s\"}", k, resultMap.get(k));
                                marsResult.append(value);
                            }
                            counter++;
                        }
                    }
                    // When every key was filtered out, the placeholder keeps the array non-empty.
                    if (counter == 0) {
                        marsResult.append("{\"result\" : \"N/A\"}");
                    }
                } else {
                    marsResult.append("{\"result\" : \"N/A\"}");
                }
                if (key != null) {
                    marsResult.append(String.format(", {\"key\" : \"%s\"}", key));
                }
                // The key (when set) and the query time always follow the entries, for example
                // [{"x" : "y"}, {"key" : "k"}, {"time" : 120}].
                marsResult.append(String.format(Locale.US, ", {\"time\" : %d}", cloudQueryTime));
                marsResult.append("]");
                marsDetection = marsResult.toString();
            } else {
                // Any one of the mars error bits replaces the whole section with a fail marker and
                // the cloud query error message.
                marsDetection = String.format("[{\"result\" : \"fail\"}, {\"error msg\" : \"%s\"}]", cloudQueryErrorMsg);
            }
        }
        if (isLocalScanned()) {
            if (localScanSuccess()) {
                StringBuilder localResult = new StringBuilder();
                localResult.append("[");
                // Without a local virus name the section reports "normal", even if detail lists
                // exist.
                if (resultMap.containsKey(KEY_LOCAL_VIRUSNAME)) {
                    localResult.append("{\"virus name\" : \"").append(resultMap.get(KEY_LOCAL_VIRUSNAME)).append("\"}");
                    if (resultMap.containsKey(KEY_LOCAL_MAJORTYPE)) {
                        localResult.append(", {\"major type\" : \"").append(resultMap.get(KEY_LOCAL_MAJORTYPE)).append("\"}");
                    }
                    if (resultMap.containsKey(KEY_LOCAL_MINORTYPE)){
                        localResult.append(", {\"minor type\" : \"").append(resultMap.get(KEY_LOCAL_MINORTYPE)).append("\"}");
                    }
                    // The details are nested under the virus name, each written by its own
                    // ScanDetail.toJson and separated by commas.
                    if (infected != null) {
                        localResult.append(", {\"detection\" : { ");
                        localResult.append(String.format("\"%s\" : [", getLocalVirusName()));
                        for (int i = 0; i < infected.size(); i++) {
                            if (i > 0) {
                                localResult.append(",");
                            }
                            localResult.append(infected.get(i).toJson());
                        }
                        localResult.append("]}}");
                    }

                    if (fullInfected != null) {
                        localResult.append(", {\"detectionList\" : [");
                        Iterator i =  fullInfected.keySet().iterator();
                        while(i.hasNext()) {
                            String key = (String) i.next();
                            // Each key's entry is closed with "]}," so every entry ends in a
                            // comma; the trailing one is removed after the loop.
                            localResult.append(String.format("{\"local\" : \"%s\", \"localDetection\":[", key));
                            List<ScanDetail> detailList = fullInfected.get(key);
                            if (detailList != null) {
                                for (int j = 0; j < detailList.size(); j++) {
                                    if (j > 0) {
                                        localResult.append(",");
                                    }
                                    localResult.append(detailList.get(j).toJson());
                                }
                            }
                            localResult.append("]},");
                        }
                        // The last character is a comma whenever at least one key was written;
                        // with an empty map it is '[' and nothing is removed.
                        if (localResult.charAt(localResult.length() - 1) == ',') {
                            localResult.deleteCharAt(localResult.length() - 1);
                        }
                        localResult.append("]}");
                    }
                } else {
                    localResult.append("{\"result\" : \"normal\"}");
                }
                localResult.append("]");
                localDetection = localResult.toString();
            } else {
                // Any one of the local error bits gives a bare fail marker with no detail.
                localDetection = "[{\"result\" : \"fail\"}]";
            }
        } else {
            localDetection = "[{\"result\" : \"N/A\"}]";
        }
        // Version is formatted with %d, so a missing or invalid code shows as -1; other missing
        // string fields print as the text null.
        return String.format(Locale.US,
                "{\"%s\" : {\"engine_error\" : \"%s\", \"sample_error\" :\" %s\", \"mars\" : %s, \"local\" : %s, \"status\" : %d, \"missing sample\" : \"%s\", \"exception\" : \"%s\", \"scan msg\" : \"%s\", \"pkgname\" : \"%s\", \"version\" : %d, \"label\" : \"%s\", \"elapsed\" : \"%s\", \"sampleBasicFlag\" : \"%s\", \"doUnpacker\" : \"%s\",  \"dumpedDexResult\" : \"%s\",\"dumpedDexTime\" : \"%s\",\"dumpdex_status\" : \"%s\"}}",
                this.path,
                getEngineError(),
                getSampleError(),
                marsDetection,
                localDetection,
                scanStatus,
                (isMissingSample()?"true":"false"),
                (scanException()?"true":"false"),
                eMsg,
                getPkgName(),
                getVersionCode(),
                getLabel(),
                elapse,
                getFlag(),
                getDoUnpacker() != null ? getDoUnpacker() : "false",
                getDumpedDexResult(),
                getDumpedDexTime(),
                (resultMap.get(KEY_DUMP_DEX_STATUS) != null) ? resultMap.get(KEY_DUMP_DEX_STATUS) : "0");
    }

    /**
     * Delegates to toJson, so printing or concatenating a ScanResult yields its JSON form.
     */
    @Override
    public String toString() {
        return this.toJson();
    }
}
