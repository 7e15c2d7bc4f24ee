/*
 * Tests the cronGenerate routes: the two option lists, and a round trip for the DAY, WEEK and
 * MONTH rates in which getCron builds an expression and getCronDtoByCronExpr must parse it back
 * into the same fields. An unsupported rate must produce a failed reply.
 */
package cn.nornerio.bids.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CronGenerateControllerTest extends WebTestBase {

    @Test
    void listsRateAndFileTypes() throws Exception {
        // Exactly three rate types are expected, and the third has the value DAY with its label.
        mvc.perform(signedIn(get("/cronGenerate!getRateType")))
                .andExpect(jsonPath("$.obj.length()").value(3))
                .andExpect(jsonPath("$.obj[2].value").value("DAY"))
                .andExpect(jsonPath("$.obj[2].label").value("每日"));
        // contains requires exactly these three values in this order.
        mvc.perform(signedIn(get("/cronGenerate!getExportFileType")))
                .andExpect(jsonPath("$.obj[*].value").value(contains("EXCEL", "CSV", "DAT")));
    }

    @Test
    void cronRoundTripForEachRate() throws Exception {
        // The expression fields run second, minute, hour, day-of-month, month, day-of-week. DAY
        // 0/2/2 gives "0 2 2 * * ?". WEEK puts "?" in day-of-month and FRI in day-of-week. MONTH
        // sets day-of-month to 15 and leaves day-of-week as "?".
        roundTrip(Map.of("rate", "DAY", "second", 0, "minute", 2, "hour", 2), "0 2 2 * * ?");
        roundTrip(Map.of("rate", "WEEK", "second", 0, "minute", 3, "hour", 3, "weekName", "FRI"), "0 3 3 ? * FRI");
        roundTrip(Map.of("rate", "MONTH", "second", 5, "minute", 30, "hour", 23, "day", 15), "5 30 23 15 * ?");

        // YEAR is not among the rates, so getCron answers with a 500 and success set to false.
        mvc.perform(signedIn(postJson("/cronGenerate!getCron", Map.of("rate", "YEAR"))))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false));
    }

    /**
     * Checks both directions. Each posted field must come back unchanged from the parsed
     * expression, and day and weekName must be null whenever the rate did not send them.
     */
    private void roundTrip(Map<String, Object> fields, String cron) throws Exception {
        mvc.perform(signedIn(postJson("/cronGenerate!getCron", fields)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.obj").value(cron));
        var back = mvc.perform(signedIn(get("/cronGenerate!getCronDtoByCronExpr").param("cronExpr", cron)))
                .andExpect(status().isOk());
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            back.andExpect(jsonPath("$.obj." + field.getKey()).value(field.getValue()));
        }
        for (String unset : new String[] {"day", "weekName"}) {
            if (!fields.containsKey(unset)) {
                back.andExpect(jsonPath("$.obj." + unset).value(nullValue()));
            }
        }
    }
}
