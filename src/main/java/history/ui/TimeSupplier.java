/*
 * Menu action that passes a start time in epoch milliseconds to its consumer. Mode 0 gives one
 * hour before now, mode 1 gives local midnight at the start of today, and any other mode gives 0.
 */
package history.ui;

import java.util.Calendar;
import java.util.function.Consumer;

import app.license.MenuAction;

public final class TimeSupplier implements MenuAction {
	public final int mode;
	public final Consumer consumer;

	public TimeSupplier(Consumer paramLongConsumer, int mode) {
		
		this.mode = mode;
		this.consumer = paramLongConsumer;
	}

	@Override
	public final void perform() {
		switch (mode) {
		case 0:
			// 1000 * 60 * 60 is 3,600,000 ms, which fits in int arithmetic before it is subtracted
			// from the long.
			Long l = System.currentTimeMillis() - 1000 * 60 * 60;
			consumer.accept(l);
			return;
		case 1:

			// Calendar.getInstance uses the default time zone, so "today" follows the device's
			// zone.
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.set(Calendar.HOUR_OF_DAY, 0);
			localCalendar.set(Calendar.MINUTE, 0);
			localCalendar.set(Calendar.SECOND, 0);
			localCalendar.set(Calendar.MILLISECOND, 0);
			l = localCalendar.getTimeInMillis();
			consumer.accept(l);
			return;
		default:
			l = 0L;
			consumer.accept(l);
			return;
		}
	}
}
