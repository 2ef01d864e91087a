/*
 * Provides static helpers for small int codes that start at 1: yes/no tests on codes 1 to 4,
 * mapping codes to names, a zero-means-null check, and a StringBuilder append helper that returns
 * the whole text.
 */
package app.state;

import java.util.List;

import enums.IntEnums;

import runtime.NullChecks;

import text.StringOps;

public final class StateHelpers {
    public static int[] _values() {
        return IntEnums.range(19);
    }

    /**
     * Codes 1 and 2 give true, 3 and 4 give false, and any other code, including 0, throws
     * NullPointerException through throw null.
     */
    public static boolean isLowOrdinal(int code) {
        if (code == 1) {
            return true;
        }
        if (code == 2) {
            return true;
        }
        if (code == 3) {
            return false;
        }
        if (code != 4) {
            throw null;
        }
        return false;
    }

    /**
     * Codes 1 and 3 give true, 2 and 4 give false; any other code throws NullPointerException.
     */
    public static boolean isOddOrdinal(int code) {
        if (code == 1) {
            return true;
        }
        if (code == 2) {
            return false;
        }
        if (code == 3) {
            return true;
        }
        if (code != 4) {
            throw null;
        }
        return false;
    }

    /**
     * The builder is changed in place and its full contents are returned, not only the appended
     * part.
     */
    public static String appendListAndChar(StringBuilder builder, List list, char c) {
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    public static String appendBooleanAndChar(StringBuilder builder, boolean value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    // a code of 0 stands for a missing value
    public static void checkNotNullCode(int code, String name) {
        // For example, code 0 with name "state" throws with the message "state must not be null",
        // after the stack trace is passed to NullChecks.sanitizeStackTrace.
        if (code == 0) {
            NullPointerException e = new NullPointerException(StringOps.concat(name, " must not be null"));
            NullChecks.sanitizeStackTrace(NullChecks.class.getName(), e);
            throw e;
        }
    }

    /**
     * Throws NullPointerException whatever the arguments are.
     */
    public static void alwaysThrow(Object o, int i, int i1, int i2) {
        throw null;
    }

    public static String nameOfRunReason(int code) {
        if (code == 1) {
            return "INITIALIZE";
        }
        if (code == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (code == 3) {
            return "DECODE_DATA";
        }
        // Unknown codes give the four-letter text "null", not a null reference.
        return "null";
    }

    public static String nameOfState(int code) {
        if (code == 1) {
            return "IDLE";
        }
        if (code == 2) {
            return "QUEUING";
        }
        if (code == 3) {
            return "QUEUED";
        }
        if (code == 4) {
            return "RUNNING";
        }
        // As with the run reasons, codes outside 1 to 4 give the text "null".
        return "null";
    }
}
