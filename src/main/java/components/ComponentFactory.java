package components;

import app.scanhistory.ScanHistoryDaoImpl;

/** Makes one component from the container that holds the others. */
public interface ComponentFactory {
    Object createRegistrarComponent(ScanHistoryDaoImpl container);
}
