package background;

import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;

/**
 * One queued or finished background job as its work-info query reads it: id, state, last output,
 * how many times it has run, its tags and its progress values.
 */
public final class WorkSpecRecord {
    public String id;
    public WorkInfo.State state;
    public Data output;
    public int attemptCount;
    public List<String> tags;
    public List<Object> outputs;

    public WorkSpecRecord() {
    }

    public String getId() {
        return id;
    }
}
