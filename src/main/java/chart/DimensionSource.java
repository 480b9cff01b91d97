package chart;

/**
 * Gives the chart marker its size: the renderer that measured the bars tells the dot marker how
 * wide a bar is drawn, so the dot matches it.
 */
public interface DimensionSource {

	float getDotSize();
}
