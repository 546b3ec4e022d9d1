/* Stand-in for the app's backend server: an error answer, sent as a non-2xx status with the body
 * {"errCode":…,"errMessage":…,"errors":[…]} that the app's HttpErrorBean reads. */
package backend;

final class ApiError extends RuntimeException {
    final int status;
    final String code;
    final String field;

    ApiError(int status, String code, String message) {
        this(status, code, message, null);
    }

    ApiError(int status, String code, String message, String field) {
        super(message);
        this.status = status;
        this.code = code;
        this.field = field;
    }

    static ApiError invalid(String field, String message) {
        return new ApiError(400, "900100", message, field);
    }
}
