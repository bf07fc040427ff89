package com.alvino.datamasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The rules the range and column masking editors rest on: the bounds typed
 * for a date or datetime column become milliseconds that read back as the
 * same value, and serial columns are told apart from other integers.
 */
public class MaskingDateUtilsTest {

    @Test
    public void typedBoundsBecomeTheirMilliseconds() throws Exception {
        IfxColumn date = new IfxColumn("born", new InformixType(7, 4), 1, null);
        long millis = MaskingDateUtils.getTimestampInMills("2001-02-03", date);
        assertEquals("2001-02-03", MaskingDateUtils.formatDate(String.valueOf(millis), date));

        IfxColumn stamp = new IfxColumn("seen", new InformixType(null, "DATETIME YEAR TO SECOND"), 2, null);
        assertEquals(Timestamp.valueOf("2001-02-03 04:05:06").getTime(),
                MaskingDateUtils.getTimestampInMills("2001-02-03 04:05:06", stamp));
    }

    @Test
    public void serialColumnsAreToldApart() {
        assertTrue(MaskingDataUtils.isTypeSerial(new IfxColumn("id", new InformixType(6, 4), 1, null)));
        assertFalse(MaskingDataUtils.isTypeSerial(new IfxColumn("n", new InformixType(2, 4), 1, null)));
    }
}
