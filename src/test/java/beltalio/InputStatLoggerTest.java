/*
 * Robolectric tests for the input-statistics logger's events and for two string helpers.
 */
package beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.Analytics;
import com.lorrelix.baselibrary.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class InputStatLoggerTest {

    @Test
    public void inputRecordsReachTheAnalyticsSinkUnderTheirNames() {
        Analytics.events.clear();
        InputStatLogger logger = InputStatLogger.getInstance(ApplicationProvider.getApplicationContext());
        logger.logCommit(3, "merhaba");
        // A negative position must add no event of another name; allMatch alone would pass on an
        // empty list, so the label check also needs at least one event.
        logger.logCommit(-1, "ignored");
        assertTrue(Analytics.events.stream().allMatch(e -> e.name.equals("INPUT_STAT_3")));
        assertEquals("COMMIT", Analytics.events.get(0).label);
    }

    @Test
    public void kazakhCyrillicIsTransliterated() {
        // Expects Cyrillic letters mapped to Latin, and Arabic script detected as right-to-left.
        assertEquals("Qazaqstan", StringUtils.transliterate("Қазақстан"));
        assertTrue(StringUtils.isRtl("سلام"));
    }
}
