/*
 * Serializable holder whose ConnectionRecord stats collect the connections a power task switched
 * off; both constructors pass 0 to the base.
 */
package app.power;

import java.io.Serializable;

import app.base.BaseComponent;
import app.battery.estimate.ConnectionRecord;

public class ScanResult2 extends BaseComponent implements Serializable {
    
    public ConnectionRecord stats = new ConnectionRecord();

    public ScanResult2() {
        super(0);
    }

    public ScanResult2(int i) {
        super(0);
    }
}
