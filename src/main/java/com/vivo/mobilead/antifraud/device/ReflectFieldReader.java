/*
 * Reads chosen static fields of a class through reflection and returns their lowercased names
 * mapped to string values. The boolean argument picks which list of field names is used and
 * whether one extra field value is also added. If anything fails, the map keeps whatever entries
 * were added before the failure.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecoder;

import com.vivo.mobilead.antifraud.encoding.ByteStringUtils;
import com.vivo.mobilead.antifraud.encoding.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ReflectFieldReader {

    /*
     *  通过反射读取字段值
     */
    public static HashMap<String, String> collectFieldValues(boolean withValue){

        HashMap<String, String> map=new HashMap<String, String>();

        try{

            // The class name is decoded in two steps and passed to ReflectionHelper, which
            // supplies the fields that the loop below filters.
            String className=ByteStringUtils.decodeText(StringDecoder.decryptString(new byte [] {-87, -52, -11, -60, -3, -97, -89, -61, -6, -54, -13, -59, -4, -98, -6, -53, -14, -62, -6, -103, -3, -52, -82, -54, -14, -109, -86, -100, -91, -106, -81, -51}, 144));
            Field[] classField=ReflectionHelper.getClassFields(className);

            String fieldListKey= StringDecoder.decryptString(new byte [] {}, 197);
            if (withValue)
            {
                try{
                    // This read has its own try block, so a missing or failing field here does not
                    // stop the field loop below.
                    Object fieldValue = ReflectionHelper.getFieldValue(className, ByteStringUtils.decodeText(StringDecoder.decryptString(new byte [] {}, 119)));
                    if(fieldValue != null)
                    {
                        map.put(ByteStringUtils.decodeText(StringDecoder.decryptString(new byte [] {}, 74)), fieldValue.toString());
                    }
                }catch(Throwable ignored){

                }

                // When the flag is set, a different list of names replaces the default list chosen
                // above.
                fieldListKey=StringDecoder.decryptString(new byte [] {}, 240) ;
            }
            String requiredFields= ByteStringUtils.decodeText(fieldListKey);
            for(Field field: classField)
            {
                field.setAccessible(true);
                String fieldName=field.getName().toLowerCase();
                // contains is a substring test on the whole list text, so a field matches if its
                // lowercased name appears anywhere in it, even inside a longer entry.
                if(requiredFields.contains(fieldName))
                {
                    // get(null) reads a static value. An exception here, or a null value, ends the
                    // loop through the outer catch, and entries already added are kept.
                    map.put(fieldName,field.get(null).toString());
                }
            }
        }catch(Exception ignored){

        }
        return  map;
    }
}
