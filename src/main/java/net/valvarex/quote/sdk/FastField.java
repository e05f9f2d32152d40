package net.valvarex.quote.sdk;

import java.util.List;

/**
 * A group of fields one marker ({@link Field#allFields} and the like) stands for.
 */
public interface FastField {
    List<Field> getFields();
}
