package chart;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Bar data that holds several data sets.
 */
public final class MultiBarData extends BarData {

	/**
	 * Index bounds kept alongside the data sets; this class only stores them.
	 */
	public int minIndex;
	public int maxIndex;

	public MultiBarData(BarDataSet... dataSets) {
		super(dataSets);
	}

}
