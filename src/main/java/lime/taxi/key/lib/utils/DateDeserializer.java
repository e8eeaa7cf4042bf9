/*
 * Parses JSON date strings of the form yyyy-MM-dd HH:mm:ss into Date objects for Jackson, in the
 * device's default time zone. A new SimpleDateFormat is built on each call. Text that does not
 * match raises IllegalArgumentException wrapping the ParseException, not an IOException.
 */
package lime.taxi.key.lib.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer {
    static String datePattern = "yyyy-MM-dd HH:mm:ss"; 
    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return parseDate(jp, ctxt);
    }
    
    
    public Date parseDate(JsonParser jp, DeserializationContext ctxt) throws IOException {
        
        SimpleDateFormat df = new SimpleDateFormat(datePattern);
        Date d = null;
        try {
            d = df.parse(jp.getText());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return d;
    }
}
