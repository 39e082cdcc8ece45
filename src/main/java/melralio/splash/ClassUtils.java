/*
 * Reports whether a class of the given name can be loaded, printing the stack trace when not.
 */
package melralio.splash;

public class ClassUtils {
    public static boolean isClassPresent(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz != null;
    }
}
