/*
 * Plain mutable holder of three public strings, with no logic or validation.
 */
package transsion.sdk.bean;

/**
 * ClassName:ExtraContent
 */
public class ExtraContent {

    public String imgs;
    public String link;

    public String text;

}
