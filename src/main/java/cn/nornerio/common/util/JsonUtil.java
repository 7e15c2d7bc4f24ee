/*
 * Wraps one shared Jackson ObjectMapper for three tasks: writing JSON, reading JSON into a class,
 * and converting between object shapes such as a map into a bean. The static block configures it
 * once, before any method can use it. Checked Jackson failures pass through ExceptionUtil.rethrow
 * without being wrapped.
 */
package cn.nornerio.common.util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * JSON 工具（Jackson）。Date 写为 "yyyy-MM-dd HH:mm:ss"，读时也接受毫秒数及 DateUtil.parseDate 认识的文本
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Unknown properties are ignored rather than causing a failure, so extra keys in stored
        // JSON or in source maps do not break reading.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.findAndRegisterModules();
        // Dates are written in the JVM default time zone instead of Jackson's UTC default.
        MAPPER.setTimeZone(TimeZone.getDefault());
        MAPPER.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // This custom deserializer replaces the standard Date reading, so the date format set
        // above governs only the output.
        MAPPER.registerModule(new SimpleModule().addDeserializer(Date.class, new DateDeserializer()));
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ExceptionUtil.rethrow(e);
            return null;
        }
    }

    public static <T> T getObjectByJson(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            ExceptionUtil.rethrow(e);
            return null;
        }
    }

    public static <T> T convert(Object value, Class<T> type) {
        // convertValue goes through Jackson's own model, so map-to-bean conversion follows the
        // same unknown-property and Date rules.
        return MAPPER.convertValue(value, type);
    }

    private static class DateDeserializer extends StdScalarDeserializer<Date> {

        private static final long serialVersionUID = 1L;

        DateDeserializer() {
            super(Date.class);
        }

        @Override
        public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // An integer token is read as epoch milliseconds. Any other token is read as text and
            // passed to DateUtil.parseDate, so empty text gives null and unparseable text throws
            // DateTimeParseException.
            if (p.hasToken(JsonToken.VALUE_NUMBER_INT)) {
                return new Date(p.getLongValue());
            }
            return DateUtil.parseDate(p.getValueAsString());
        }
    }
}
