/*
 * Stand-in for the maker's JSON library (com.transsion.json), which is not served: the JSON key
 * of a field.
 */
package com.transsion.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TserializedName {
    String name();
}
