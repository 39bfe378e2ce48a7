/*
 * Immutable pair of an error code and a message. The constructor rejects a null code or message,
 * and equality, hashing and the printed form all use only these two strings.
 */
package app.speech;

import java.util.Objects;

public final class ErrorInfo {
    private final String code;
    private final String message;

    public ErrorInfo(String code, String message) {
        Objects.requireNonNull(code, "code");
        Objects.requireNonNull(message, "message");
        this.code = code;
        this.message = message;
    }

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorInfo)) return false;
        ErrorInfo that = (ErrorInfo) other;
        if (!Objects.equals(this.code, that.code)) return false;
        if (!Objects.equals(this.message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Calling hashCode on the fields directly cannot throw, because the constructor already
        // rejected null for both.
        int result = code.hashCode();
        result = 31 * result + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Error(code=" + code + ", message=" + message + ")";
    }
}
