package cn.nornerio.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * STAND-IN for the platform's sign-in service (a host service, not part of this program).
 * A request is signed in as the user whose id and corp id it carries in the headers
 * X-User-Id and X-Corp-Id.
 */
public class SignInService {

    public static final String USER_ID_HEADER = "X-User-Id";
    public static final String CORP_ID_HEADER = "X-Corp-Id";

    public static boolean isSignedIn(HttpServletRequest request) {
        String userId = getUserId(request);
        return userId != null && !userId.isEmpty();
    }

    public static String getUserId(HttpServletRequest request) {
        return request.getHeader(USER_ID_HEADER);
    }

    public static String getCorpId(HttpServletRequest request) {
        return request.getHeader(CORP_ID_HEADER);
    }
}
