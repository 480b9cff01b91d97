package app.serial;

/**
 * A parsed phone number: the country calling code (81 for Japan) and the national significant
 * number without the trunk prefix (090-1234-5678 gives 9012345678).
 */
public final class PhoneNumber {
	public final int countryCode;
	public final long nationalNumber;

	public PhoneNumber(int countryCode, long nationalNumber) {
		this.countryCode = countryCode;
		this.nationalNumber = nationalNumber;
	}

	@Override
	public String toString() {
		return "+" + this.countryCode + this.nationalNumber;
	}
}
