package javax.microedition.sensor;

/**
 * Stand-in for the JSR-256 Mobile Sensor API: a unit, shown by its symbol.
 */
public class Unit {

	private final String symbol;

	private Unit(String symbol) {
		this.symbol = symbol;
	}

	public static Unit getUnit(String symbol) {
		return new Unit(symbol);
	}

	public String toString() {
		return symbol;
	}
}
