/*
 * Checks RestRepository.isHourInInterval on "HH:mm" strings: both bounds count as inside, and a
 * start later than the end wraps past midnight, so 23:30 and 05:59 fall in 18:00 to 06:00 while
 * 12:00 and 06:01 do not.
 */
package com.norvidor.devcomjm.data.repositories;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RestRepositoryTest {

    @Test
    public void hourInIntervalWithinADay() {
        assertTrue(RestRepository.isHourInInterval("11:00", "11:00", "23:00"));
        assertTrue(RestRepository.isHourInInterval("23:00", "11:00", "23:00"));
        assertFalse(RestRepository.isHourInInterval("23:01", "11:00", "23:00"));
        assertFalse(RestRepository.isHourInInterval("10:59", "11:00", "23:00"));
    }

    @Test
    public void hourInIntervalAcrossMidnight() {
        assertTrue(RestRepository.isHourInInterval("23:30", "18:00", "06:00"));
        assertTrue(RestRepository.isHourInInterval("05:59", "18:00", "06:00"));
        assertFalse(RestRepository.isHourInInterval("12:00", "18:00", "06:00"));
        assertFalse(RestRepository.isHourInInterval("06:01", "18:00", "06:00"));
    }
}
