package app.lifecycle;

/** An amount of memory formatted for display: the number and its unit (e.g. "512" and "MB"). */
public final class MemorySize {
	public final String memoryText;
	public final String unitText;

	public MemorySize(String memoryText, String unitText) {
		this.memoryText = memoryText;
		this.unitText = unitText;
	}

	@Override
	public String toString() {
		return memoryText + unitText;
	}
}
