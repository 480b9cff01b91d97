package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

/**
 * One row of the health check result: which feature it is about (featureId, e.g. 1 threats found)
 * and the title shown for it.
 */
public final class HealthCheckItem {
    private int featureId;
    private String title;

    public HealthCheckItem() {
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
