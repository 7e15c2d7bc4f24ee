package cn.nornerio;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void servesTokenAndSignedInRoutes() throws Exception {
        mvc.perform(get("/bids/getAppToken"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.obj").value(org.hamcrest.Matchers.matchesPattern("[0-9a-f]{32}")));

        mvc.perform(get("/cronGenerate!getWeek").header("X-User-Id", "u1").header("X-Corp-Id", "c1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.obj.length()").value(7))
                .andExpect(jsonPath("$.obj[0].value").value("MON"));

        mvc.perform(get("/cronGenerate!getWeek"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.success").value(false));
    }
}
