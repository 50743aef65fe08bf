package unnamed;

public final class PersonConverter {
    /**
     * Persons are never added to the alarm notification, so there is nothing to convert.
     */
    public static Object convert() {
        return null;
    }
}
