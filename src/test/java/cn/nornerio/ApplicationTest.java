/*
 * Drives three requests through the web layer with the inherited MockMvc. The first is a token
 * endpoint that needs no sign-in. The second reaches a controller method through its name!method
 * path while signed in, and the third is the same path refused without sign-in.
 */
package cn.nornerio;

import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class ApplicationTest extends WebTestBase {

    @Test
    void servesTokenAndSignedInRoutes() throws Exception {
        // The token is expected in obj as 32 lowercase hex characters, inside the success/obj
        // response envelope.
        mvc.perform(get("/bids/getAppToken"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.obj").value(matchesPattern("[0-9a-f]{32}")));

        // signedIn adds the base class's authentication to the request; the week list must have
        // seven entries starting with MON.
        mvc.perform(signedIn(get("/cronGenerate!getWeek")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.obj.length()").value(7))
                .andExpect(jsonPath("$.obj[0].value").value("MON"));

        // Without sign-in the same route must answer 401, with success false in the JSON body.
        mvc.perform(get("/cronGenerate!getWeek"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.success").value(false));
    }
}
