package cn.nornerio;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.nornerio.common.util.JsonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The started application on the real MariaDB and Redis, called through MockMvc.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebTestBase {

    /**
     * Subclasses with no other context settings share one cached application context.
     */
    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /** signed in through the sign-in stand-in's headers */
    protected static MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder request) {
        // Every signed-in request acts as user u1 of corp c1.
        return request.header("X-User-Id", "u1").header("X-Corp-Id", "c1");
    }

    /** a POST with a JSON body */
    protected static MockHttpServletRequestBuilder postJson(String url, Object body) {
        // The body is written with the application's own JsonUtil.
        return post(url).contentType(MediaType.APPLICATION_JSON).content(JsonUtil.toJson(body));
    }
}
