/*
 * ResultBase subclass listing per-scheduler outcomes as ResultOperScheduler entries, each an id
 * with a status flag, together with a string updateTag.
 */
package com.galbeno.socket.bean;

import java.util.List;

public class ResultScheduler extends ResultBase {

    // Serial version
    private static final long               serialVersionUID = 5309923457254491800L;

    private List<ResultOperScheduler> scheduler;
    /**
     * Stored and returned exactly as given, with no parsing or checks.
     */
    private String                    updateTag;

    public List<ResultOperScheduler> getScheduler() {
        return scheduler;
    }

    public void setScheduler(List<ResultOperScheduler> scheduler) {
        this.scheduler = scheduler;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }
}
