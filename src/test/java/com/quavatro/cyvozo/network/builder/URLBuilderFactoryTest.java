/*
 * Checks how URLBuilderFactory turns a ParamEntity's public fields into request parameters and a
 * cache key, and how RspInkeDefault parses error answers.
 */
package com.quavatro.cyvozo.network.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLBuilderFactoryTest {

    /**
     * cacheIgoneParam lists fields that stay in the request but are dropped from the cache key.
     */
    @URLBuilder.Path(url = "http://127.0.0.1:18080/api/room/rank_list", cacheIgoneParam = {"page"})
    public static class RankParam extends ParamEntity {
        public Integer liver_uid = 5;
        public Integer page = 2;
        public String tag;
    }

    @URLBuilder.Path(url = "http://127.0.0.1:18080/api/room/info")
    public static class RoomParam extends ParamEntity {
        @URLBuilder.NotNull
        public String live_id;
    }

    @Test
    public void nullFieldsAreLeftOutAndIgnoredParamsStayOutOfTheCacheKey() {
        URLBuilder builder = URLBuilderFactory.build(new RankParam());
        assertTrue(builder.isParseSuccess());
        // liver_uid=5 and page=2 are sent and the null tag is dropped, giving 2; the cache key
        // also drops page, leaving only liver_uid=5 after the URL.
        assertEquals(2, builder.getParams().size());
        assertFalse(builder.getParams().containsKey("tag"));
        assertEquals("http://127.0.0.1:18080/api/room/rank_list&liver_uid=5", builder.getCacheKey());
    }

    @Test
    public void missingRequiredFieldFailsTheParse() {
        // live_id is marked NotNull and left null, so the parse reports failure.
        assertFalse(URLBuilderFactory.build(new RoomParam()).isParseSuccess());
    }

    @Test
    public void answerWithAnErrorCodeIsNoSuccess() {
        RspInkeDefault<Object> rsp = new RspInkeDefault<>(Object.class);
        rsp.parser("{\"dm_error\":611,\"error_msg\":\"login again\"}");
        assertFalse(rsp.isSuccess());
        assertEquals(611, rsp.getErrorCode());
        assertEquals("login again", rsp.getErrorMessage());
        // The same object is reused: unparseable text replaces the earlier 611 with -1.
        rsp.parser("not json");
        assertEquals(-1, rsp.getErrorCode());
    }
}
