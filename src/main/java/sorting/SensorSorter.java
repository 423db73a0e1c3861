package sorting;

import android.hardware.Sensor;

import java.util.Comparator;

/**
 * Orders sensors for the device-information report. Kind 3: by type, then by name; any other
 * kind: by name. Names compare without case.
 */
public final class SensorSorter implements Comparator<Sensor> {
	public final int kind;

	public SensorSorter(int kind) {
		this.kind = kind;
	}

	@Override
	public int compare(Sensor lhs, Sensor rhs) {
		if (kind == 3) {
			int byType = Integer.compare(lhs.getType(), rhs.getType());
			if (byType != 0)
				return byType;
		}
		return String.valueOf(lhs.getName()).compareToIgnoreCase(String.valueOf(rhs.getName()));
	}
}
