/*
 * Formats an elapsed time in milliseconds as hh:mm:ss followed by two hundredths digits. Two
 * buffers are reused across calls, so calls on one instance share state.
 */
package unnamed;

import java.util.Calendar;

public final class TimeFormatter {

    private StringBuffer buffer = new StringBuffer(12);
    private StringBuffer fieldBuffer = new StringBuffer(3);
    private float msInHour;
    private float msInMinute;
    private int msInSecond;
    private int hours;
    private int minutes;
    private int seconds;

    public final String format(long ms) {
    	// convert ms to hh:mm:ss followed by hundredths of a second
        msInHour = ms % 3600000L;
        // Example: 3723456 ms leaves 123456 ms past the hour, 3456 past the minute and 456 past
        // the second, which gives 01:02:03.45.
        msInMinute = msInHour % 60000.0F;
        msInSecond = (int) (msInMinute % 1000.0F);
        hours = (int)(ms / 3600000L);
        minutes = (int)(msInHour / 60000.0F);
        seconds = (int)msInMinute / 1000;

        buffer.delete(0, 12);
        buffer.append(formatField(Calendar.HOUR_OF_DAY, hours)).append(":").append(formatField(Calendar.MINUTE, minutes)).append(":").append(formatField(Calendar.SECOND, seconds)).append(".").append(formatField(Calendar.MILLISECOND, msInSecond));
        return buffer.toString();
    }

    private String formatField(int param, int value) {
        fieldBuffer.delete(0, 3);
        // The Calendar constants only tag which field is being formatted. Milliseconds are cut to
        // two hundredths digits, so 456 gives 45, 56 gives 05 and 7 gives 00.
        if (param == Calendar.MILLISECOND) {
            if (value >= 100) {
                fieldBuffer.append(value / 10);
            } else {
                fieldBuffer.append(0).append(value / 10);
            }
        } else if (value < 10) {
            fieldBuffer.append(0).append(value);
        } else {
            fieldBuffer.append(value);
        }
        return fieldBuffer.toString();
    }
}
