/*
 * Writes Date values to JSON as strings of the form yyyy-MM-dd HH:mm:ss in the device's default
 * time zone, the same pattern DateDeserializer reads back. formatDate can also be called directly
 * and returns null for a null date. serialize casts its argument, so only Date values may be
 * routed here.
 */
package lime.taxi.key.lib.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer extends JsonSerializer {

    static String datePattern = "yyyy-MM-dd HH:mm:ss"; 
    
    @Override
    public void serialize(Object object, JsonGenerator jgen,
            SerializerProvider serializerProvider) throws IOException {
        Date date =  (Date)object;
        writeDate(date, jgen, serializerProvider);
    }
    public void writeDate(Date date, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        String str = formatDate(date);
        jgen.writeString(str);
    }
    
    
    public static String formatDate(java.util.Date date) {
        SimpleDateFormat df = new SimpleDateFormat(datePattern);
        return (date == null) ? null : df.format(date);
    }
}
