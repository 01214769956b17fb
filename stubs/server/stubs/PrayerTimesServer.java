// Stand-in for the AlAdhan prayer-times API (GET timings/{timestamp}): times computed with
// com.batoulapps.adhan for the day and place asked, as "HH:mm" in the asked time zone.
package stubs;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public class PrayerTimesServer {

    /** AlAdhan method numbers that adhan has; any other number uses Muslim World League. */
    private static final Map<Integer, CalculationMethod> METHODS = Map.of(
            1, CalculationMethod.KARACHI, 2, CalculationMethod.NORTH_AMERICA, 3, CalculationMethod.MUSLIM_WORLD_LEAGUE,
            4, CalculationMethod.UMM_AL_QURA, 5, CalculationMethod.EGYPTIAN, 9, CalculationMethod.KUWAIT,
            10, CalculationMethod.QATAR, 11, CalculationMethod.SINGAPORE, 15, CalculationMethod.MOON_SIGHTING_COMMITTEE);

    public PrayerTimesServer(StubServer server) {
        server.route("GET timings/{timestamp}", r -> {
            ZoneId zone = ZoneId.of(r.get("timezonestring"));
            LocalDate day = Instant.ofEpochSecond(Long.parseLong(r.get("timestamp"))).atZone(zone).toLocalDate();
            PrayerTimes times = new PrayerTimes(
                    new Coordinates(Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude"))),
                    new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                    METHODS.getOrDefault(r.getInt("method"), CalculationMethod.MUSLIM_WORLD_LEAGUE).getParameters());
            DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(zone);
            Map<String, String> timings = new LinkedHashMap<>();
            timings.put("Fajr", hhmm.format(times.fajr.toInstant()));
            timings.put("Sunrise", hhmm.format(times.sunrise.toInstant()));
            timings.put("Dhuhr", hhmm.format(times.dhuhr.toInstant()));
            timings.put("Asr", hhmm.format(times.asr.toInstant()));
            timings.put("Sunset", hhmm.format(times.maghrib.toInstant())); // Maghrib is at sunset
            timings.put("Isha", hhmm.format(times.isha.toInstant()));
            // Only data.timings is returned, with Maghrib under Sunset and no Maghrib key, unlike
            // AlAdhan, whose reply also lists Maghrib, Imsak and Midnight and carries date and
            // meta data.
            return Map.of("data", Map.of("timings", timings));
        });
    }
}
