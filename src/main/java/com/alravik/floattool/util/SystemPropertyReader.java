package com.alravik.floattool.util;

/**
 * Utility class that gives access to hidden system properties.
 */
public class SystemPropertyReader {

    /**
     * Cached after the first successful lookup so later reads skip Class.forName.
     */
    private static Class<?> systemPropertiesClass;

    // Returns the System Properties Class.
    private static Class getSystemPropertiesClass() throws ClassNotFoundException {

        if (systemPropertiesClass == null) {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        }

        return systemPropertiesClass;
    }

    /**
     * Never throws: any failure in reflection is printed and the caller gets defaultValue back
     * unchanged.
     */
    public static String getSystemProperty(String propertyName, String defaultValue) {

        String propertyValue = defaultValue;

        try {
            propertyValue = readSystemProperty(propertyName, propertyValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return propertyValue;
    }

    private static String readSystemProperty(String propertyName, String defaultValue)
            throws ClassNotFoundException {

        // define a reflector that allows us to do reflection
        Reflector reflector = Reflector.of(getSystemPropertiesClass());
        // Calls the static get(name, default) through reflection, so the property's own fallback
        // is defaultValue as well.
        return reflector.invoke("get", propertyName, defaultValue).get();
    }
}
