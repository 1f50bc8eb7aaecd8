package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for ksoap2's SoapObject (ksoap2 is not served by any registry here): a named XML
 * element with ordered, named properties. A property is a nested SoapObject (an empty element is
 * one without properties) or the text of a leaf element.
 */
public class SoapObject {
    private final String namespace, name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String propertyName, Object value) {
        names.add(propertyName);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property with that name; a missing one is an error, as in ksoap2. */
    public Object getProperty(String propertyName) {
        int index = names.indexOf(propertyName);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + propertyName);
        }
        return values.get(index);
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    String getPropertyName(int index) {
        return names.get(index);
    }
}
